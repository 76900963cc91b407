// Stand-in for the printer SDK's ZebraImageInternal (not the maker's code).
package com.zebra.sdk.graphics.internal;

import com.zebra.sdk.graphics.ZebraImageI;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An image with the operations the graphics code needs.
 */
public interface ZebraImageInternal extends ZebraImageI {

  /** Scales to width x height; a size of 0 or less keeps the aspect ratio, both keep the image. */
  void scaleImage(int width, int height);

  void writeDitheredPng(OutputStream outputStream) throws IOException;

  int getWidth();

  int getHeight();

  /** One bit a pixel, 1 = black (darker than mid-grey), each row padded to whole bytes. */
  byte[] getDitheredBits();
}
