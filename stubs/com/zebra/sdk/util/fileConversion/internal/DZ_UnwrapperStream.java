// Stand-in for the printer SDK's DZ_UnwrapperStream (not the maker's code).
package com.zebra.sdk.util.fileConversion.internal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Unwraps DZ-framed object data.
 */
public class DZ_UnwrapperStream extends InputStream {

  private final InputStream source;

  public DZ_UnwrapperStream(InputStream source) {
    this.source = source;
  }

  @Override
  public int read() throws IOException {
    throw new UnsupportedOperationException("not written yet");
  }
}
