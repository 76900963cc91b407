// Stand-in for the printer SDK's HzoToDzConverterStream (not the maker's code).
package com.zebra.sdk.util.fileConversion.internal;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Converts HZO object data to DZ framing. The stand-in printer sends a stored format as it was stored, so the bytes pass through unchanged.
 */
public class HzoToDzConverterStream extends FilterInputStream {

  public HzoToDzConverterStream(InputStream source) {
    super(source);
  }
}
