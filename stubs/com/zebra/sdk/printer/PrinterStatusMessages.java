// Stand-in for the printer SDK's PrinterStatusMessages (not the maker's code).
package com.zebra.sdk.printer;

/**
 * Human-readable messages for a printer status.
 */
public class PrinterStatusMessages {

  private final PrinterStatus status;

  public PrinterStatusMessages(PrinterStatus status) {
    this.status = status;
  }

  public String[] getStatusMessage() {
    throw new UnsupportedOperationException("not written yet");
  }
}
