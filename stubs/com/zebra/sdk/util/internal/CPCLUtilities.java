// Stand-in for the printer SDK's CPCLUtilities (not the maker's code).
package com.zebra.sdk.util.internal;

/**
 * CPCL facts.
 */
public class CPCLUtilities {

  /** appl.name prefixes that mark a CPCL printer (stand-in convention). */
  public static final String[] VERSION_PREFIXES = {"CPCL"};

  private CPCLUtilities() {
  }
}
