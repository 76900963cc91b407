// Stand-in for the printer SDK's GraphicsConversionUtilCpcl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts an image to a CPCL label that prints it at x,y with the EG (expanded graphics) command;
 * the file name only chose the language.
 */
public class GraphicsConversionUtilCpcl implements GraphicsConversionUtil {

  public GraphicsConversionUtilCpcl() {
  }

  @Override
  public void sendImageToStream(String fileName, ZebraImageInternal image, int x, int y, OutputStream out) throws IOException, ZebraIllegalArgumentException {
    String cpcl = "! 0 200 200 " + (y + image.getHeight()) + " 1\r\n"
        + "EG " + (image.getWidth() + 7) / 8 + " " + image.getHeight() + " " + x + " " + y + " "
        + GraphicsConversionUtilZpl.toHex(image.getDitheredBits()) + "\r\nPRINT\r\n";
    out.write(cpcl.getBytes());
  }
}
