// Stand-in for the printer SDK's ReflectionUtil (not the maker's code).
package com.zebra.sdk.util.internal;

import com.zebra.sdk.graphics.ZebraImageFactory;
import com.zebra.sdk.graphics.ZebraImageI;

import java.io.IOException;

/**
 * Loads images through the platform's image factory (in this stand-in the JVM's, called directly).
 */
public class ReflectionUtil {

  private ReflectionUtil() {
  }

  public static ZebraImageI invokeZebraImageFactory_getImage(String imagePath) throws IOException {
    return ZebraImageFactory.getImage(imagePath);
  }
}
