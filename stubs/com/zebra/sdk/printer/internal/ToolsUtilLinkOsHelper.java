// Stand-in for the printer SDK's ToolsUtilLinkOsHelper (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.operations.internal.ClockSetter;

/**
 * Printer tools: directory label and clock.
 */
public class ToolsUtilLinkOsHelper {

  private final Connection connection;
  private final PrinterLanguage language;

  public ToolsUtilLinkOsHelper(Connection connection, PrinterLanguage language) {
    this.connection = connection;
    this.language = language;
  }

  /** Sends the ZPL directory label of every drive, ^XA^WD*:*.*^XZ. */
  public void printDirectoryLabel() throws ConnectionException {
    connection.write("^XA^WD*:*.*^XZ".getBytes());
  }

  public void setClock(String dateTime) throws ConnectionException, ZebraIllegalArgumentException {
    new ClockSetter(dateTime, connection, language).execute();
  }
}
