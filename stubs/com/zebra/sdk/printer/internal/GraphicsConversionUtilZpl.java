// Stand-in for the printer SDK's GraphicsConversionUtilZpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;
import com.zebra.sdk.util.internal.FileUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts an image to ZPL: downloads it under the file name (~DG for a GRF, ~DY for a PNG) and
 * prints it at x,y (^XG or ^IM). A name without a drive goes to E:.
 */
public class GraphicsConversionUtilZpl implements GraphicsConversionUtil {

  public GraphicsConversionUtilZpl() {
  }

  @Override
  public void sendImageToStream(String fileName, ZebraImageInternal image, int x, int y, OutputStream out) throws IOException, ZebraIllegalArgumentException {
    String name = FileUtilities.withDrive(fileName.trim().toUpperCase());
    int rowBytes = (image.getWidth() + 7) / 8;
    String zpl;
    if (name.endsWith(".PNG")) {
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      image.writeDitheredPng(png);
      zpl = "~DY" + name.substring(0, name.length() - 4) + ",A,P," + png.size() + "," + rowBytes + "," + toHex(png.toByteArray())
          + "^XA^FO" + x + "," + y + "^IM" + name + "^FS^XZ";
    } else {
      byte[] bits = image.getDitheredBits();
      zpl = "~DG" + name + "," + bits.length + "," + rowBytes + "," + toHex(bits) + "^XA^FO" + x + "," + y + "^XG" + name + ",1,1^FS^XZ";
    }
    out.write(zpl.getBytes());
  }

  /** A ZPL graphic field of the image, ^GFA,total,total,bytes-a-row,hex. */
  public static String graphicField(ZebraImageInternal image) {
    byte[] bits = image.getDitheredBits();
    return "^GFA," + bits.length + "," + bits.length + "," + (image.getWidth() + 7) / 8 + "," + toHex(bits);
  }

  /** Upper-case hexadecimal, two digits a byte. */
  public static String toHex(byte[] data) {
    StringBuilder hex = new StringBuilder(data.length * 2);
    for (byte b : data) {
      hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16))).append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
    }
    return hex.toString();
  }
}
