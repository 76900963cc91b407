// Stand-in for the printer SDK's ObjectsListingOperation (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterObjectProperties;

import java.util.List;

/**
 * Lists the objects stored on the printer.
 */
public class ObjectsListingOperation extends PrinterOperationCaresAboutLinkOsVersion<List<PrinterObjectProperties>> {

  private static final long serialVersionUID = 1L;

  public ObjectsListingOperation(Connection connection, PrinterLanguage printerLanguage, LinkOsInformation linkOsInformation) {
    super(connection, printerLanguage, linkOsInformation);
  }

  @Override
  public List<PrinterObjectProperties> execute() throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }
}
