// Stand-in for the printer SDK's PrinterAlert (not the maker's code).
package com.zebra.sdk.printer;

/**
 * One alert configured on a printer: a condition (e.g. "PAPER OUT") sent to a destination (e.g.
 * "TCP") when it is set and/or cleared, to an address and port, quelled or not.
 */
public class PrinterAlert {

  private final Object condition;
  private final Object destination;
  private final boolean onSet;
  private final boolean onClear;
  private final String destinationAddress;
  private final int port;
  private final boolean quelling;

  public PrinterAlert(Object condition, Object destination, boolean onSet, boolean onClear, String destinationAddress, int port, boolean quelling) {
    this.condition = condition;
    this.destination = destination;
    this.onSet = onSet;
    this.onClear = onClear;
    this.destinationAddress = destinationAddress;
    this.port = port;
    this.quelling = quelling;
  }

  public Object getCondition() {
    return condition;
  }

  public Object getDestination() {
    return destination;
  }

  public boolean isOnSet() {
    return onSet;
  }

  public boolean isOnClear() {
    return onClear;
  }

  public String getDestinationAddress() {
    return destinationAddress;
  }

  public int getPort() {
    return port;
  }

  public boolean isQuelling() {
    return quelling;
  }
}
