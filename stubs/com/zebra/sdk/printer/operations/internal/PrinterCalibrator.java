// Stand-in for the printer SDK's PrinterCalibrator (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;

/**
 * Calibrates the printer: sends the ZPL calibrate command ~JC.
 */
public class PrinterCalibrator extends PrinterOperationBase<Void> {

  private static final long serialVersionUID = 1L;

  public PrinterCalibrator(Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
  }

  @Override
  public Void execute() throws ConnectionException {
    connection.write("~JC".getBytes());
    return null;
  }
}
