// Stand-in for the printer SDK's ObjectGrabberOperation (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;

import java.io.InputStream;

/**
 * Reads one object (file) from the printer.
 */
public class ObjectGrabberOperation extends PrinterOperationCaresAboutLinkOsVersion<InputStream> {

  private static final long serialVersionUID = 1L;

  private final String fileName;

  public ObjectGrabberOperation(String fileName, Connection connection, PrinterLanguage printerLanguage, LinkOsInformation linkOsInformation) {
    super(connection, printerLanguage, linkOsInformation);
    this.fileName = fileName;
  }

  @Override
  public InputStream execute() throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }
}
