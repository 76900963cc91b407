// Stand-in for the printer SDK's NotALinkOsPrinterException (not the maker's code).
package com.zebra.sdk.printer;

/**
 * The printer does not run Link-OS.
 */
public class NotALinkOsPrinterException extends Exception {

  private static final long serialVersionUID = 1L;

  public NotALinkOsPrinterException() {
    super();
  }
}
