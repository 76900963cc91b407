// Stand-in for the printer SDK's TCP status-channel connection, named TcpStatusConnection here (not the maker's code).
package com.zebra.sdk.comm;

/**
 * Connection to a printer's TCP status (JSON) port.
 */
public class TcpStatusConnection extends TcpConnection implements StatusConnection {

  public TcpStatusConnection(String address, int port) {
    super(address, port);
  }

  @Override
  public String toString() {
    return "TCP_STATUS:" + address + ":" + port;
  }
}
