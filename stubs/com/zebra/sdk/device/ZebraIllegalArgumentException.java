// Stand-in for the printer SDK's ZebraIllegalArgumentException (not the maker's code).
package com.zebra.sdk.device;

/**
 * An argument or a printer reply that cannot be used.
 */
public class ZebraIllegalArgumentException extends Exception {

  private static final long serialVersionUID = 1L;

  public ZebraIllegalArgumentException(String message) {
    super(message);
  }
}
