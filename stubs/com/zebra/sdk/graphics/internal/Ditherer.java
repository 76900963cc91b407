// Stand-in for the printer SDK's Ditherer (not the maker's code).
package com.zebra.sdk.graphics.internal;

/**
 * Image dithering helpers.
 */
public class Ditherer {

  private Ditherer() {
  }

  /** The stand-in printer stores a stored PNG as a plain PNG, so the header is empty. */
  public static int[] getZebraSpecificPngHeader(int width, int height) {
    return new int[0];
  }
}
