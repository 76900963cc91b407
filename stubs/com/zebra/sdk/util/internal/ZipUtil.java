// Stand-in for the printer SDK's ZipUtil (not the maker's code).
package com.zebra.sdk.util.internal;

import java.io.IOException;

/**
 * Reads entries of a zip file.
 */
public class ZipUtil {

  private final String zipFilePath;

  public ZipUtil(String zipFilePath) {
    this.zipFilePath = zipFilePath;
  }

  public byte[] extractEntry(String entryName) throws IOException {
    throw new UnsupportedOperationException("not written yet");
  }
}
