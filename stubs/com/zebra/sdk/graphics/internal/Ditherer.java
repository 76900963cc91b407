// Stand-in for the printer SDK's Ditherer (not the maker's code).
package com.zebra.sdk.graphics.internal;

/**
 * Image dithering helpers.
 */
public class Ditherer {

  private Ditherer() {
  }

  public static int[] getZebraSpecificPngHeader(int width, int height) {
    throw new UnsupportedOperationException("not written yet");
  }
}
