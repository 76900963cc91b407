// Stand-in for the printer SDK's ReflectionUtil (not the maker's code).
package com.zebra.sdk.util.internal;

import com.zebra.sdk.graphics.ZebraImageI;

import java.io.IOException;

/**
 * Loads images through the platform's image factory.
 */
public class ReflectionUtil {

  private ReflectionUtil() {
  }

  public static ZebraImageI invokeZebraImageFactory_getImage(String imagePath) throws IOException {
    throw new UnsupportedOperationException("not written yet");
  }
}
