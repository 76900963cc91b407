// Stand-in for the printer SDK's JsonHelper (not the maker's code).
package com.zebra.sdk.settings.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds JSON setting requests ({} followed by one object) and reads flat JSON replies.
 */
public class JsonHelper {

  private JsonHelper() {
  }

  /** {}{"a":null,"b":null} */
  public static byte[] buildQuery(List<String> settingNames) {
    StringBuilder sb = new StringBuilder("{}{");
    for (int i = 0; i < settingNames.size(); i++) {
      if (i > 0) {
        sb.append(',');
      }
      sb.append(quote(settingNames.get(i))).append(":null");
    }
    return sb.append('}').toString().getBytes();
  }

  /** {}{"a":"v","b":"w"} */
  public static byte[] buildSetCommand(Map<String, String> settings) {
    StringBuilder sb = new StringBuilder("{}{");
    boolean first = true;
    for (Map.Entry<String, String> entry : settings.entrySet()) {
      if (!first) {
        sb.append(',');
      }
      first = false;
      sb.append(quote(entry.getKey())).append(':').append(entry.getValue() == null ? "null" : quote(entry.getValue()));
    }
    return sb.append('}').toString().getBytes();
  }

  /** Reads a flat JSON object of string (or null/literal) values into name -> value. */
  public static Map<String, String> parseGetResponse(byte[] response) throws ZebraIllegalArgumentException {
    String s = response == null ? "" : new String(response);
    Map<String, String> result = new LinkedHashMap<String, String>();
    int[] pos = {s.indexOf('{')};
    if (pos[0] < 0) {
      throw new ZebraIllegalArgumentException("Not a JSON object: " + s);
    }
    pos[0]++;
    skipSpace(s, pos);
    if (pos[0] < s.length() && s.charAt(pos[0]) == '}') {
      return result;
    }
    while (true) {
      skipSpace(s, pos);
      String key = readString(s, pos);
      skipSpace(s, pos);
      expect(s, pos, ':');
      skipSpace(s, pos);
      String value;
      if (pos[0] < s.length() && s.charAt(pos[0]) == '"') {
        value = readString(s, pos);
      } else {
        int start = pos[0];
        while (pos[0] < s.length() && ",} \t\r\n".indexOf(s.charAt(pos[0])) < 0) {
          pos[0]++;
        }
        value = s.substring(start, pos[0]);
        if (value.length() == 0) {
          throw new ZebraIllegalArgumentException("Missing value for " + key);
        }
        if (value.equals("null")) {
          value = null;
        }
      }
      result.put(key, value);
      skipSpace(s, pos);
      if (pos[0] < s.length() && s.charAt(pos[0]) == ',') {
        pos[0]++;
      } else {
        expect(s, pos, '}');
        return result;
      }
    }
  }

  private static String quote(String text) {
    return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
  }

  private static void skipSpace(String s, int[] pos) {
    while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
      pos[0]++;
    }
  }

  private static void expect(String s, int[] pos, char c) throws ZebraIllegalArgumentException {
    if (pos[0] >= s.length() || s.charAt(pos[0]) != c) {
      throw new ZebraIllegalArgumentException("Malformed JSON, expected '" + c + "' at " + pos[0] + ": " + s);
    }
    pos[0]++;
  }

  private static String readString(String s, int[] pos) throws ZebraIllegalArgumentException {
    expect(s, pos, '"');
    StringBuilder sb = new StringBuilder();
    while (pos[0] < s.length()) {
      char c = s.charAt(pos[0]++);
      if (c == '"') {
        return sb.toString();
      }
      if (c == '\\' && pos[0] < s.length()) {
        char e = s.charAt(pos[0]++);
        switch (e) {
          case 'n': sb.append('\n'); break;
          case 'r': sb.append('\r'); break;
          case 't': sb.append('\t'); break;
          case 'u':
            if (pos[0] + 4 > s.length()) {
              throw new ZebraIllegalArgumentException("Malformed JSON escape: " + s);
            }
            sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
            pos[0] += 4;
            break;
          default: sb.append(e);
        }
      } else {
        sb.append(c);
      }
    }
    throw new ZebraIllegalArgumentException("Unterminated JSON string: " + s);
  }
}
