// Stand-in for the printer SDK's ConnectionException (not the maker's code).
package com.zebra.sdk.comm;

/**
 * A failure talking to the printer.
 */
public class ConnectionException extends Exception {

  private static final long serialVersionUID = 1L;

  public ConnectionException(String message) {
    super(message);
  }
}
