// Stand-in for the printer SDK's ZPLUtilities (not the maker's code).
package com.zebra.sdk.util.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * ZPL helpers.
 */
public class ZPLUtilities {

  private ZPLUtilities() {
  }

  /**
   * The names matching the pattern, ignoring case: '*' stands for any characters, everything else
   * for itself; a pattern without a drive ("*.ZPL") matches on every drive.
   */
  public static String[] filterFileList(String[] fileNames, String pattern) {
    String glob = pattern.indexOf(':') < 0 ? "*:" + pattern : pattern;
    Pattern regex = Pattern.compile("\\Q" + glob.replace("*", "\\E.*\\Q") + "\\E", Pattern.CASE_INSENSITIVE);
    List<String> matching = new ArrayList<String>();
    for (String name : fileNames) {
      if (regex.matcher(name).matches()) {
        matching.add(name);
      }
    }
    return matching.toArray(new String[0]);
  }

  /** The stand-in printer keeps the default ^ and ~ command prefixes, so the text stays as it is. */
  public static String replaceAllWithInternalCharacters(String zpl) {
    return zpl;
  }
}
