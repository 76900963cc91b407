// Stand-in for the printer SDK's GraphicsUtilZpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;

/**
 * Helper of a ZPL printer, bound to one connection: prints images.
 */
public class GraphicsUtilZpl {

  protected final Connection connection;

  public GraphicsUtilZpl(Connection connection) {
    this.connection = connection;
  }

  /** Scales the image to width x height, then sends it at x,y as a ^GF field, in its own label unless inside a format. */
  public void printImage(ZebraImageI image, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException {
    ZebraImageInternal imageModel = (ZebraImageInternal) image;
    imageModel.scaleImage(width, height);
    String field = "^FO" + x + "," + y + GraphicsConversionUtilZpl.graphicField(imageModel) + "^FS";
    connection.write((insideFormat ? field : "^XA" + field + "^XZ").getBytes());
  }
}
