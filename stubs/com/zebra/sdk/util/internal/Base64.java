// Stand-in for the printer SDK's Base64 (not the maker's code).
package com.zebra.sdk.util.internal;

/**
 * Base64 decoding; characters outside the alphabet (line breaks) are skipped.
 */
public class Base64 {

  private Base64() {
  }

  public static byte[] decode(String text) {
    return java.util.Base64.getMimeDecoder().decode(text);
  }
}
