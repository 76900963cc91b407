// Stand-in for the printer SDK's FileUtilities (not the maker's code).
package com.zebra.sdk.util.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;

/**
 * Printer file name helpers.
 */
public class FileUtilities {

  private FileUtilities() {
  }

  public static String changeExtension(String fileName, String extension) {
    throw new UnsupportedOperationException("not written yet");
  }

  public static PrinterFilePath parseDriveAndExtension(String path) throws ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }
}
