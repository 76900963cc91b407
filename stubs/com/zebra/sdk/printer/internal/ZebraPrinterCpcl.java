// Stand-in for the printer SDK's ZebraPrinterCpcl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterStatus;

/**
 * A printer speaking CPCL (or in line print mode).
 */
public class ZebraPrinterCpcl extends ZebraPrinterA {

  private final PrinterLanguage language;

  public ZebraPrinterCpcl(Connection connection, PrinterLanguage language) {
    super(connection);
    this.language = language;
  }

  @Override
  public PrinterLanguage getPrinterControlLanguage() {
    return language;
  }

  @Override
  public void setConnection(Connection connection) {
    this.connection = connection;
  }

  /** device.host_status read by SGD, as for any printer. */
  @Override
  public PrinterStatus getCurrentStatus() throws ConnectionException {
    return new PrinterStatusZpl(connection);
  }
}
