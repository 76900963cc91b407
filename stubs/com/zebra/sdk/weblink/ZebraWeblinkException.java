// Stand-in for the printer SDK's ZebraWeblinkException (not the maker's code).
package com.zebra.sdk.weblink;

/**
 * A weblink configuration failed.
 */
public class ZebraWeblinkException extends Exception {

  private static final long serialVersionUID = 1L;

  public ZebraWeblinkException(String message) {
    super(message);
  }

  public ZebraWeblinkException(Exception cause) {
    super(cause);
  }
}
