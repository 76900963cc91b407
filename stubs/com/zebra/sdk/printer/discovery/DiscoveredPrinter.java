// Stand-in for the printer SDK's DiscoveredPrinter (not the maker's code).
package com.zebra.sdk.printer.discovery;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.MultichannelTcpConnection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A printer found by discovery, with its discovery data. This plain form is a network printer.
 */
public class DiscoveredPrinter {

  public final String address;
  protected final Map<String, String> discoSettings;

  public DiscoveredPrinter(String address, Map<String, String> discoSettings) {
    this.address = address;
    this.discoSettings = discoSettings;
  }

  public Map<String, String> getDiscoveryDataMap() {
    return new LinkedHashMap<String, String>(discoSettings);
  }

  /** A connection to the printing and status ports named in the discovery data. */
  public Connection getConnection() {
    return new MultichannelTcpConnection(address, Integer.parseInt(discoSettings.get("PORT_NUMBER")), Integer.parseInt(discoSettings.get("JSON_PORT_NUMBER")));
  }
}
