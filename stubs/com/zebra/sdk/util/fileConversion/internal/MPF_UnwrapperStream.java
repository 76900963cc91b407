// Stand-in for the printer SDK's MPF_UnwrapperStream (not the maker's code).
package com.zebra.sdk.util.fileConversion.internal;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Unwraps object data received as a multipart form. The stand-in printer sends no multipart forms, so the bytes pass through unchanged.
 */
public class MPF_UnwrapperStream extends FilterInputStream {

  public MPF_UnwrapperStream(InputStream source) {
    super(source);
  }
}
