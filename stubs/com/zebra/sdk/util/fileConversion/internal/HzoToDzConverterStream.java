// Stand-in for the printer SDK's HzoToDzConverterStream (not the maker's code).
package com.zebra.sdk.util.fileConversion.internal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Converts HZO object data to DZ framing.
 */
public class HzoToDzConverterStream extends InputStream {

  private final InputStream source;

  public HzoToDzConverterStream(InputStream source) {
    this.source = source;
  }

  @Override
  public int read() throws IOException {
    throw new UnsupportedOperationException("not written yet");
  }
}
