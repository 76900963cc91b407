// Stand-in for the printer SDK's PrinterStatusLinkOs (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterStatus;

/**
 * Status of a Link-OS printer, read when made.
 */
public class PrinterStatusLinkOs extends PrinterStatus {

  protected final Connection connection;

  public PrinterStatusLinkOs(Connection connection) throws ConnectionException {
    this.connection = connection;
    throw new UnsupportedOperationException("not written yet");
  }

  protected byte[] getStatusInfoFromPrinter() throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
