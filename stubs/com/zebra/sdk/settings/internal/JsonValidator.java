// Stand-in for the printer SDK's JsonValidator (not the maker's code).
package com.zebra.sdk.settings.internal;

import com.zebra.sdk.comm.internal.ResponseValidator;

/**
 * Says a reply is complete once it holds one whole JSON object.
 */
public class JsonValidator implements ResponseValidator {

  public JsonValidator() {
  }

  @Override
  public boolean isResponseComplete(byte[] response) {
    String text = new String(response);
    int depth = 0;
    boolean inString = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (inString) {
        if (c == '\\') {
          i++;
        } else if (c == '"') {
          inString = false;
        }
      } else if (c == '"') {
        inString = true;
      } else if (c == '{') {
        depth++;
      } else if (c == '}') {
        depth--;
        if (depth == 0) {
          return true;
        }
      }
    }
    return false;
  }
}
