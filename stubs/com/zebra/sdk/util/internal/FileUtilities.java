// Stand-in for the printer SDK's FileUtilities (not the maker's code).
package com.zebra.sdk.util.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;

/**
 * Printer file name helpers. A printer file name is "drive:NAME.EXT"; the drive is one letter.
 */
public class FileUtilities {

  private FileUtilities() {
  }

  /** Replaces the extension of the name (after any drive) with the given one, or appends it. */
  public static String changeExtension(String fileName, String extension) {
    int dot = fileName.lastIndexOf('.');
    return (dot > fileName.indexOf(':') ? fileName.substring(0, dot) : fileName) + extension;
  }

  /** "E:LOGO.PNG" gives drive "E", name "LOGO", extension ".PNG"; no drive gives "", no extension null. */
  public static PrinterFilePath parseDriveAndExtension(String path) throws ZebraIllegalArgumentException {
    int colon = path.indexOf(':');
    String name = path.substring(colon + 1);
    int dot = name.lastIndexOf('.');
    if (dot == 0 || name.length() == 0) {
      throw new ZebraIllegalArgumentException("No file name in \"" + path + "\"");
    }
    return new PrinterFilePath(colon < 0 ? "" : path.substring(0, colon), dot < 0 ? name : name.substring(0, dot), dot < 0 ? null : name.substring(dot));
  }

  /** The name on drive E: when it names no drive. */
  public static String withDrive(String fileName) {
    return fileName.indexOf(':') < 0 ? "E:" + fileName : fileName;
  }
}
