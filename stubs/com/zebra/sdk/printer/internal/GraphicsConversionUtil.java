// Stand-in for the printer SDK's common type of the graphics converters, named GraphicsConversionUtil here (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts an image to printer commands.
 */
public interface GraphicsConversionUtil {

  void sendImageToStream(String fileName, ZebraImageInternal image, int x, int y, OutputStream out) throws IOException, ZebraIllegalArgumentException;
}
