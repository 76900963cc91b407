// Stand-in for the printer SDK's StringUtilities (not the maker's code).
package com.zebra.sdk.util.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.internal.JsonHelper;

import java.io.IOException;
import java.util.Map;

/**
 * String helpers.
 */
public class StringUtilities {

  private StringUtilities() {
  }

  /** Reads a flat JSON object into name -> value. */
  public static Map<String, String> convertKeyValueJsonToMap(byte[] json) throws IOException {
    try {
      return JsonHelper.parseGetResponse(json);
    } catch (ZebraIllegalArgumentException e) {
      throw new IOException(e.getMessage());
    }
  }

  public static boolean doesPrefixExistInArray(String[] prefixes, String text) {
    for (String prefix : prefixes) {
      if (text.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }

  public static int getIntValueForKey(Map<String, String> map, String key) {
    return Integer.parseInt(map.get(key).trim());
  }
}
