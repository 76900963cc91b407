// Stand-in for the printer SDK's NetworkConfigurationLabelPrinter (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;

/**
 * Prints the printer's network configuration label: sends the ZPL command ~WL.
 */
public class NetworkConfigurationLabelPrinter extends PrinterOperationCaresAboutLinkOsVersion<Void> {

  private static final long serialVersionUID = 1L;

  public NetworkConfigurationLabelPrinter(Connection connection, PrinterLanguage printerLanguage, LinkOsInformation linkOsInformation) {
    super(connection, printerLanguage, linkOsInformation);
  }

  @Override
  public Void execute() throws ConnectionException {
    connection.write("~WL".getBytes());
    return null;
  }
}
