// Stand-in for the printer SDK's MPF_UnwrapperStream (not the maker's code).
package com.zebra.sdk.util.fileConversion.internal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Unwraps object data received as a multipart form.
 */
public class MPF_UnwrapperStream extends InputStream {

  private final InputStream source;

  public MPF_UnwrapperStream(InputStream source) {
    this.source = source;
  }

  @Override
  public int read() throws IOException {
    throw new UnsupportedOperationException("not written yet");
  }
}
