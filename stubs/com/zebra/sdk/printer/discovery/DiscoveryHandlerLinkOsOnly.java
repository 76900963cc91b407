// Stand-in for the printer SDK's DiscoveryHandlerLinkOsOnly (not the maker's code).
package com.zebra.sdk.printer.discovery;

import com.zebra.sdk.printer.discovery.internal.DiscoveredPrinterNetworkFactory;

/**
 * Passes on only the Link-OS printers a discovery finds.
 */
public class DiscoveryHandlerLinkOsOnly implements DiscoveryHandler {

  private final DiscoveryHandler handler;

  public DiscoveryHandlerLinkOsOnly(DiscoveryHandler handler) {
    this.handler = handler;
  }

  @Override
  public void foundPrinter(DiscoveredPrinter printer) {
    if (DiscoveredPrinterNetworkFactory.isLinkOsPrinter(printer)) {
      handler.foundPrinter(printer);
    }
  }

  @Override
  public void discoveryFinished() {
    handler.discoveryFinished();
  }

  @Override
  public void discoveryError(String message) {
    handler.discoveryError(message);
  }
}
