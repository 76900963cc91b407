// Stand-in for the printer SDK's PrinterFileDescriptor (not the maker's code).
package com.zebra.sdk.util.internal;

import java.io.InputStream;

/**
 * A file to store on a printer: its data, printer file name and metadata.
 */
public class PrinterFileDescriptor {

  private final InputStream fileData;
  private final String fileName;
  private final PrinterFileMetadata metadata;

  public PrinterFileDescriptor(InputStream fileData, String fileName, PrinterFileMetadata metadata) {
    this.fileData = fileData;
    this.fileName = fileName;
    this.metadata = metadata;
  }

  public InputStream getFileData() {
    return fileData;
  }

  public String getFileName() {
    return fileName;
  }

  public PrinterFileMetadata getMetadata() {
    return metadata;
  }
}
