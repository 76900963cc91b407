// Stand-in for the printer SDK's MultichannelTcpConnection (not the maker's code).
package com.zebra.sdk.comm;

/**
 * TCP printing port plus TCP status port of one printer.
 */
public class MultichannelTcpConnection extends MultichannelConnectionA {

  private final String address;
  private final int printingPort;
  private final int statusPort;

  public MultichannelTcpConnection(String address, int printingPort, int statusPort) {
    this.address = address;
    this.printingPort = printingPort;
    this.statusPort = statusPort;
    this.raw = new TcpConnection(address, printingPort);
    this.settings = new TcpStatusConnection(address, statusPort);
  }

  @Override
  public String toString() {
    return "TCP_MULTI:" + address + ":" + printingPort + ":" + statusPort;
  }
}
