// Stand-in for the printer SDK's PrinterLanguage (not the maker's code).
package com.zebra.sdk.printer;

/**
 * The control language a printer speaks.
 */
public enum PrinterLanguage {
  ZPL,
  CPCL,
  LINE_PRINT;

  /**
   * Reads a device.languages value: containing "zpl" gives ZPL, "line_print" LINE_PRINT, "cpcl"
   * CPCL.
   */
  public static PrinterLanguage getLanguage(String languages) throws ZebraPrinterLanguageUnknownException {
    String value = languages == null ? "" : languages.toLowerCase();
    if (value.contains("zpl")) {
      return ZPL;
    } else if (value.contains("line_print")) {
      return LINE_PRINT;
    } else if (value.contains("cpcl")) {
      return CPCL;
    }
    throw new ZebraPrinterLanguageUnknownException("Unknown printer language: " + languages);
  }
}
