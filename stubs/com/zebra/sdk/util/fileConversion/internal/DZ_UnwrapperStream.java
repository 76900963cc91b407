// Stand-in for the printer SDK's DZ_UnwrapperStream (not the maker's code).
package com.zebra.sdk.util.fileConversion.internal;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Unwraps DZ-framed object data. The stand-in printer sends a stored format as it was stored, so the bytes pass through unchanged.
 */
public class DZ_UnwrapperStream extends FilterInputStream {

  public DZ_UnwrapperStream(InputStream source) {
    super(source);
  }
}
