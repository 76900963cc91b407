// Stand-in for the printer SDK's TCP printing-channel connection, named TcpConnection here (not the maker's code).
package com.zebra.sdk.comm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connection to a printer's TCP port.
 */
public class TcpConnection extends ConnectionA {

  protected final String address;
  protected final int port;
  private Socket socket;

  public TcpConnection(String address, int port) {
    this.address = address;
    this.port = port;
  }

  @Override
  public void open() throws ConnectionException {
    if (isConnected) {
      return;
    }
    try {
      socket = new Socket();
      socket.connect(new InetSocketAddress(address, port), maxTimeoutForRead);
      inputStream = socket.getInputStream();
      outputStream = socket.getOutputStream();
      isConnected = true;
    } catch (IOException e) {
      throw new ConnectionException("Could not connect to " + this + ": " + e.getMessage());
    }
  }

  @Override
  public void close() throws ConnectionException {
    try {
      super.close();
    } finally {
      try {
        if (socket != null) {
          socket.close();
        }
      } catch (IOException e) {
        // already closed
      }
      socket = null;
    }
  }

  @Override
  public String toString() {
    return "TCP:" + address + ":" + port;
  }
}
