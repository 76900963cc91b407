// Stand-in for the printer SDK's PrinterReconnectionHandler (not the maker's code).
package com.zebra.sdk.printer;

/**
 * Told when a printer is back online after a reset.
 */
public interface PrinterReconnectionHandler {

  void printerOnline(ZebraPrinterLinkOs printer, String firmwareVersion);
}
