// Stand-in for the printer SDK's ZebraPrinterFactory (not the maker's code).
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.internal.ZebraPrinterFactoryHelper;

/**
 * Makes printer objects for a connection.
 */
public class ZebraPrinterFactory {

  private ZebraPrinterFactory() {
  }

  public static ZebraPrinter getInstance(Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {
    return ZebraPrinterFactoryHelper.getInstance(connection);
  }

  public static ZebraPrinterLinkOs getLinkOsPrinter(Connection connection) throws ConnectionException {
    return ZebraPrinterFactoryHelper.getLinkOsPrinter(connection);
  }

  public static ZebraPrinterLinkOs createLinkOsPrinter(ZebraPrinter printer) throws ConnectionException {
    return ZebraPrinterFactoryHelper.createLinkOsPrinter(printer);
  }
}
