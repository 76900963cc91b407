// Stand-in for the printer SDK's PortStatus (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.TcpPortStatus;

import java.util.List;

/**
 * Reads the state of a printer's TCP ports.
 */
public class PortStatus {

  private PortStatus() {
  }

  public static List<TcpPortStatus> getPortStatus(Connection connection, String communityName) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
