// Stand-in for the printer SDK's ConnectionBuilderInternal (not the maker's code).
package com.zebra.sdk.comm.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelTcpConnection;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.comm.TcpStatusConnection;

/**
 * Builds a connection from a description: TCP_MULTI:host:port:statusPort, TCP:host:port,
 * TCP_STATUS:host:port, host:port, or host alone (port 9100).
 */
public class ConnectionBuilderInternal {

  private static final int DEFAULT_PRINTING_PORT = 9100;

  private ConnectionBuilderInternal() {
  }

  /**
   * This stub builds only TCP connections, so any other description throws; the SDK's
   * ConnectionBuilder also accepts Bluetooth and USB descriptions, such as ones starting with BT:
   * or USB:.
   */
  public static Connection build(String description) throws ConnectionException {
    if (description == null || description.trim().length() == 0) {
      throw new ConnectionException("No connection description given");
    }
    String[] parts = description.trim().split(":");
    try {
      if (parts[0].equals("TCP_MULTI") && parts.length == 4) {
        return new MultichannelTcpConnection(parts[1], Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
      } else if (parts[0].equals("TCP") && parts.length == 3) {
        return new TcpConnection(parts[1], Integer.parseInt(parts[2]));
      } else if (parts[0].equals("TCP_STATUS") && parts.length == 3) {
        return new TcpStatusConnection(parts[1], Integer.parseInt(parts[2]));
      } else if (parts.length == 2) {
        return new TcpConnection(parts[0], Integer.parseInt(parts[1]));
      } else if (parts.length == 1) {
        return new TcpConnection(parts[0], DEFAULT_PRINTING_PORT);
      }
    } catch (NumberFormatException e) {
      // falls through to the error below
    }
    throw new ConnectionException("Cannot build a connection from \"" + description + "\"");
  }
}
