// Stand-in for the printer SDK's NetworkDiscoverer (not the maker's code).
package com.zebra.sdk.printer.discovery;

import com.zebra.sdk.comm.TcpStatusConnection;
import com.zebra.sdk.printer.discovery.internal.DiscoveredPrinterNetworkFactory;
import com.zebra.sdk.settings.SettingsValues;
import com.zebra.sdk.util.internal.Base64;

import java.util.Collections;

/**
 * Asks each host named by the system property com.zebra.sdk.discovery.hosts (comma list of
 * host:statusPort, default 127.0.0.1:9200) for its ip.discovery_packet over JSON. Nothing is
 * broadcast. Runs on its own thread. A host that does not answer is simply not found, as a printer
 * that is off is not found by a broadcast.
 */
public class NetworkDiscoverer {

  private static final String HOSTS_PROPERTY = "com.zebra.sdk.discovery.hosts";

  private NetworkDiscoverer() {
  }

  public static void findPrinters(final DiscoveryHandler handler) {
    final String hosts = System.getProperty(HOSTS_PROPERTY, "127.0.0.1:9200");
    new Thread(new Runnable() {
      @Override
      public void run() {
        for (String host : hosts.split(",")) {
          if (host.trim().length() > 0) {
            askHost(host.trim(), handler);
          }
        }
        handler.discoveryFinished();
      }
    }, "NetworkDiscoverer").start();
  }

  private static void askHost(String host, DiscoveryHandler handler) {
    TcpStatusConnection connection = null;
    DiscoveredPrinter printer;
    try {
      int colon = host.lastIndexOf(':');
      connection = new TcpStatusConnection(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)));
      connection.open();
      String packet = new SettingsValues().getValues(Collections.singletonList("ip.discovery_packet"), connection, null, null).get("ip.discovery_packet");
      if (packet.contains(":")) {
        packet = packet.substring(0, packet.indexOf(':'));
      }
      printer = DiscoveredPrinterNetworkFactory.getDiscoveredPrinterNetwork(Base64.decode(packet));
    } catch (Exception e) {
      return;
    } finally {
      try {
        if (connection != null) {
          connection.close();
        }
      } catch (Exception e) {
        // nothing more to do
      }
    }
    handler.foundPrinter(printer);
  }
}
