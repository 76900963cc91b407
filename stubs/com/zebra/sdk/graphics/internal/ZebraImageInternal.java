// Stand-in for the printer SDK's ZebraImageInternal (not the maker's code).
package com.zebra.sdk.graphics.internal;

import com.zebra.sdk.graphics.ZebraImageI;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An image with the operations the graphics code needs.
 */
public interface ZebraImageInternal extends ZebraImageI {

  void scaleImage(int width, int height);

  void writeDitheredPng(OutputStream outputStream) throws IOException;
}
