// Stand-in for the printer SDK's DitheringStream (not the maker's code).
package com.zebra.sdk.graphics.internal;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;

/**
 * Reads an image as printer graphic (GRF) bytes: its dithered bits, row after row.
 */
public class DitheringStream extends FilterInputStream {

  public DitheringStream(ZebraImageInternal image) {
    super(new ByteArrayInputStream(image.getDitheredBits()));
  }
}
