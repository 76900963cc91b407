// Stand-in for the printer SDK's PortStatus (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.TcpPortStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the state of a printer's TCP ports from its ip.port_status setting: one line per port,
 * "port LISTEN" or "port ESTABLISHED address:port".
 */
public class PortStatus {

  private PortStatus() {
  }

  /** The stand-in protocol has no SNMP, so the community name is not used. */
  public static List<TcpPortStatus> getPortStatus(Connection connection, String communityName) throws ConnectionException {
    List<TcpPortStatus> ports = new ArrayList<TcpPortStatus>();
    for (String line : SGD.GET("ip.port_status", connection).split("\r\n")) {
      String[] fields = line.trim().split(" ");
      if (fields.length >= 2) {
        String remote = fields.length > 2 ? fields[2] : ":";
        int colon = remote.lastIndexOf(':');
        ports.add(new TcpPortStatus(fields[0], fields[1], remote.substring(0, colon), remote.substring(colon + 1)));
      }
    }
    return ports;
  }
}
