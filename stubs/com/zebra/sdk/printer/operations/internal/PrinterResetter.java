// Stand-in for the printer SDK's PrinterResetter (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.SGD;

/**
 * Resets (reboots) the printer: sets device.reset by SGD; the printer then drops its connections.
 */
public class PrinterResetter extends PrinterOperationBase<Void> {

  private static final long serialVersionUID = 1L;

  public PrinterResetter(Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
  }

  @Override
  public Void execute() throws ConnectionException {
    SGD.SET("device.reset", "", connection);
    return null;
  }
}
