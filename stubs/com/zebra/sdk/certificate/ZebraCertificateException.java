// Stand-in for the printer SDK's ZebraCertificateException (not the maker's code).
package com.zebra.sdk.certificate;

/**
 * A certificate that cannot be read.
 */
public class ZebraCertificateException extends Exception {

  private static final long serialVersionUID = 1L;

  public ZebraCertificateException(String message) {
    super(message);
  }

  public ZebraCertificateException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
