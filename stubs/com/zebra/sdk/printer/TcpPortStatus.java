// Stand-in for the printer SDK's TcpPortStatus (not the maker's code).
package com.zebra.sdk.printer;

/**
 * One TCP port of a printer: its number, state (LISTEN or ESTABLISHED) and, when connected, the
 * remote address and port.
 */
public class TcpPortStatus {

  private final String printerPort;
  private final String status;
  private final String remoteIpAddress;
  private final String remotePort;

  public TcpPortStatus(String printerPort, String status, String remoteIpAddress, String remotePort) {
    this.printerPort = printerPort;
    this.status = status;
    this.remoteIpAddress = remoteIpAddress;
    this.remotePort = remotePort;
  }

  public String getPrinterPort() {
    return printerPort;
  }

  public String getStatus() {
    return status;
  }

  public String getRemoteIpAddress() {
    return remoteIpAddress;
  }

  public String getRemotePort() {
    return remotePort;
  }

  @Override
  public String toString() {
    return printerPort + " " + status + (remoteIpAddress.length() > 0 ? " " + remoteIpAddress + ":" + remotePort : "");
  }
}
