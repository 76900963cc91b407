// Stand-in for the printer SDK's MultipartFileSender (not the maker's code).
package com.zebra.sdk.util.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterObjectProperties;
import com.zebra.sdk.printer.operations.internal.ObjectsListingOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores files on a printer (in the same framing as CisdfFileSender), then reads the printer's
 * directory and reports the stored files as the printer lists them.
 */
public class MultipartFileSender {

  private MultipartFileSender() {
  }

  public static List<PrinterObjectProperties> send(Connection connection, List<PrinterFileDescriptor> files) throws ConnectionException {
    CisdfFileSender.send(connection, files);
    List<PrinterObjectProperties> stored = new ArrayList<PrinterObjectProperties>();
    for (PrinterObjectProperties object : ObjectsListingOperation.readDirectory(connection)) {
      for (PrinterFileDescriptor file : files) {
        if (object.getFullName().equalsIgnoreCase(FileUtilities.withDrive(file.getFileName()))) {
          stored.add(object);
        }
      }
    }
    return stored;
  }
}
