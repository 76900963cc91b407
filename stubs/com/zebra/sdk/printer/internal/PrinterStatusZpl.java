// Stand-in for the printer SDK's PrinterStatusZpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterStatus;

/**
 * Status of a ZPL printer, read when made.
 */
public class PrinterStatusZpl extends PrinterStatus {

  public PrinterStatusZpl(Connection connection) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
