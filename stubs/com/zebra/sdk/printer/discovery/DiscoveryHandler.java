// Stand-in for the printer SDK's DiscoveryHandler (not the maker's code).
package com.zebra.sdk.printer.discovery;

/**
 * Told about each printer a discovery finds, and when it ends.
 */
public interface DiscoveryHandler {

  void foundPrinter(DiscoveredPrinter printer);

  void discoveryFinished();

  void discoveryError(String message);
}
