// Stand-in for the printer SDK's SGDUtilities (not the maker's code).
package com.zebra.sdk.util.internal;

/**
 * Builds SGD command strings.
 */
public class SGDUtilities {

  private SGDUtilities() {
  }

  /** ! U1 getvar "name" followed by CR LF. */
  public static String decorateWithGetCommand(String setting) {
    return "! U1 getvar \"" + setting + "\"\r\n";
  }
}
