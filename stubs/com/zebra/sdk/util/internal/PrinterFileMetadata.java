// Stand-in for the printer SDK's PrinterFileMetadata (not the maker's code).
package com.zebra.sdk.util.internal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Size and check values of a file to store on a printer.
 */
public class PrinterFileMetadata {

  private final long fileSize;
  private final String crc32;
  private final String checksum;

  public PrinterFileMetadata(long fileSize, String crc32, String checksum) {
    this.fileSize = fileSize;
    this.crc32 = crc32;
    this.checksum = checksum;
  }

  /** Reads the stream to its end to measure it. */
  public PrinterFileMetadata(InputStream fileData) throws IOException {
    long size = 0;
    byte[] buffer = new byte[8192];
    for (int n = fileData.read(buffer); n >= 0; n = fileData.read(buffer)) {
      size += n;
    }
    this.fileSize = size;
    this.crc32 = "0000";
    this.checksum = "0000";
  }

  public long getFileSize() {
    return fileSize;
  }
}
