// Stand-in for the printer SDK's ObjectsListingOperation (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterObjectProperties;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.util.internal.FileUtilities;
import com.zebra.sdk.util.internal.PrinterFilePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the objects stored on the printer from its file.dir setting (one "drive:NAME.EXT size" a
 * line).
 */
public class ObjectsListingOperation extends PrinterOperationCaresAboutLinkOsVersion<List<PrinterObjectProperties>> {

  private static final long serialVersionUID = 1L;

  public ObjectsListingOperation(Connection connection, PrinterLanguage printerLanguage, LinkOsInformation linkOsInformation) {
    super(connection, printerLanguage, linkOsInformation);
  }

  @Override
  public List<PrinterObjectProperties> execute() throws ConnectionException, ZebraIllegalArgumentException {
    selectProperChannel();
    return readDirectory(connection);
  }

  /** Asks for file.dir (over the status channel when open) and reads each line. */
  public static List<PrinterObjectProperties> readDirectory(Connection connection) throws ConnectionException {
    List<PrinterObjectProperties> objects = new ArrayList<PrinterObjectProperties>();
    for (String line : SGD.GET("file.dir", connection).split("\r\n")) {
      int space = line.lastIndexOf(' ');
      if (space > 0) {
        try {
          PrinterFilePath path = FileUtilities.parseDriveAndExtension(line.substring(0, space));
          objects.add(new PrinterObjectProperties(path.getDrive(), path.getFileName(), path.getExtension(), Long.parseLong(line.substring(space + 1))));
        } catch (ZebraIllegalArgumentException e) {
          throw new ConnectionException("Unreadable file.dir line: " + line);
        }
      }
    }
    return objects;
  }
}
