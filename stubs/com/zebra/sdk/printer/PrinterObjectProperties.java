// Stand-in for the printer SDK's PrinterObjectProperties (not the maker's code).
package com.zebra.sdk.printer;

import com.zebra.sdk.util.internal.PrinterFilePath;

/**
 * A file stored on a printer: its drive, name and extension (as PrinterFilePath splits them) and
 * its size.
 */
public class PrinterObjectProperties extends PrinterFilePath {

  private final long fileSize;

  public PrinterObjectProperties(String drive, String fileName, String extension, long fileSize) {
    super(drive, fileName, extension);
    this.fileSize = fileSize;
  }

  public long getFileSize() {
    return fileSize;
  }

  /** drive:NAME.EXT */
  public String getFullName() {
    return getDrive() + ":" + getFileName() + (getExtension() == null ? "" : getExtension());
  }
}
