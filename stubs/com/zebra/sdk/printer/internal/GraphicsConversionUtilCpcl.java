// Stand-in for the printer SDK's GraphicsConversionUtilCpcl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts an image to CPCL.
 */
public class GraphicsConversionUtilCpcl implements GraphicsConversionUtil {

  public GraphicsConversionUtilCpcl() {
  }

  @Override
  public void sendImageToStream(String fileName, ZebraImageInternal image, int x, int y, OutputStream out) throws IOException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }
}
