// Stand-in for the printer SDK's ConfigurationLabelPrinter (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;

/**
 * Prints the printer's configuration label: the ZPL command ~WC, over the channel the Link-OS
 * version allows.
 */
public class ConfigurationLabelPrinter extends PrinterOperationCaresAboutLinkOsVersion<Void> {

  private static final long serialVersionUID = 1L;

  public ConfigurationLabelPrinter(Connection connection, PrinterLanguage printerLanguage, LinkOsInformation linkOsInformation) {
    super(connection, printerLanguage, linkOsInformation);
  }

  @Override
  public Void execute() throws ConnectionException {
    selectProperChannel();
    connection.write("~WC\r\n".getBytes());
    return null;
  }
}
