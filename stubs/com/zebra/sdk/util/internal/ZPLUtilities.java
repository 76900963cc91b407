// Stand-in for the printer SDK's ZPLUtilities (not the maker's code).
package com.zebra.sdk.util.internal;

/**
 * ZPL helpers.
 */
public class ZPLUtilities {

  private ZPLUtilities() {
  }

  public static String[] filterFileList(String[] fileNames, String pattern) {
    throw new UnsupportedOperationException("not written yet");
  }

  public static String replaceAllWithInternalCharacters(String zpl) {
    throw new UnsupportedOperationException("not written yet");
  }
}
