// Stand-in for the printer SDK's PrinterObjectProperties (not the maker's code).
package com.zebra.sdk.printer;

/**
 * A file stored on a printer: drive, name, extension and size.
 */
public class PrinterObjectProperties {

  private final String drive;
  private final String fileName;
  private final String extension;
  private final long fileSize;

  public PrinterObjectProperties(String drive, String fileName, String extension, long fileSize) {
    this.drive = drive;
    this.fileName = fileName;
    this.extension = extension;
    this.fileSize = fileSize;
  }

  public String getDrive() {
    return drive;
  }

  public String getFileName() {
    return fileName;
  }

  /** Without the dot; empty when the name has none. */
  public String getExtension() {
    return extension;
  }

  public long getFileSize() {
    return fileSize;
  }

  /** drive:NAME.EXT */
  public String getFullName() {
    return drive + ":" + fileName + (extension.length() > 0 ? "." + extension : "");
  }
}
