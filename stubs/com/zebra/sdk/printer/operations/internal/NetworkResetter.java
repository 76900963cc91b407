// Stand-in for the printer SDK's NetworkResetter (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;

/**
 * Resets the printer's network (print server): sends the ZPL command ~WR.
 */
public class NetworkResetter extends PrinterOperationBase<Void> {

  private static final long serialVersionUID = 1L;

  public NetworkResetter(Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
  }

  @Override
  public Void execute() throws ConnectionException {
    connection.write("~WR".getBytes());
    return null;
  }
}
