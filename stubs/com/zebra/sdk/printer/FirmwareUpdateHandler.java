// Stand-in for the printer SDK's FirmwareUpdateHandler (not the maker's code).
package com.zebra.sdk.printer;

/**
 * Told how a firmware update goes.
 */
public interface FirmwareUpdateHandler {

  void progressUpdate(int bytesWritten, int totalBytes);

  void firmwareDownloadComplete();

  void printerOnline(ZebraPrinterLinkOs printer, String firmwareVersion);
}
