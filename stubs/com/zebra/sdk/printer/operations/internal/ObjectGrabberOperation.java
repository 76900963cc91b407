// Stand-in for the printer SDK's ObjectGrabberOperation (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.util.internal.FileUtilities;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Reads one object (file) from the printer: ! U1 do "file.type" "drive:NAME.EXT" answers with the
 * file's bytes, or nothing for an unknown file. A name without a drive is read from E:.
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
    selectProperChannel();
    return new ByteArrayInputStream(readFile(connection, fileName));
  }

  /** The file's bytes over the given channel; an unknown (or empty) file is refused. */
  public static byte[] readFile(Connection channel, String fileName) throws ConnectionException, ZebraIllegalArgumentException {
    String name = FileUtilities.withDrive(fileName);
    byte[] data = channel.sendAndWaitForResponse(("! U1 do \"file.type\" \"" + name + "\"\r\n").getBytes(),
        channel.getMaxTimeoutForRead(), channel.getTimeToWaitForMoreData(), null);
    if (data.length == 0) {
      throw new ZebraIllegalArgumentException("The printer has no file " + name);
    }
    return data;
  }
}
