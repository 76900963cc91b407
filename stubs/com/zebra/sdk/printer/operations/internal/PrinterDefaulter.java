// Stand-in for the printer SDK's PrinterDefaulter (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;

/**
 * Restores the printer's settings to their factory defaults: sends ZPL ^XA^JUF^XZ.
 */
public class PrinterDefaulter extends PrinterOperationBase<Void> {

  private static final long serialVersionUID = 1L;

  public PrinterDefaulter(Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
  }

  @Override
  public Void execute() throws ConnectionException {
    connection.write("^XA^JUF^XZ".getBytes());
    return null;
  }
}
