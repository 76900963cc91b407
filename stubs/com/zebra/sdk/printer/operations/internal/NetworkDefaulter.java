// Stand-in for the printer SDK's NetworkDefaulter (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;

/**
 * Restores the printer's network settings to their defaults: sends ZPL ^XA^JUN^XZ.
 */
public class NetworkDefaulter extends PrinterOperationBase<Void> {

  private static final long serialVersionUID = 1L;

  public NetworkDefaulter(Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
  }

  @Override
  public Void execute() throws ConnectionException {
    connection.write("^XA^JUN^XZ".getBytes());
    return null;
  }
}
