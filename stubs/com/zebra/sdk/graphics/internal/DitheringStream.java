// Stand-in for the printer SDK's DitheringStream (not the maker's code).
package com.zebra.sdk.graphics.internal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an image as dithered printer graphic bytes.
 */
public class DitheringStream extends InputStream {

  private final ZebraImageInternal image;

  public DitheringStream(ZebraImageInternal image) {
    this.image = image;
  }

  @Override
  public int read() throws IOException {
    throw new UnsupportedOperationException("not written yet");
  }
}
