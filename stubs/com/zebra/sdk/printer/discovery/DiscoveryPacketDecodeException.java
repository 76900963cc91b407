// Stand-in for the printer SDK's DiscoveryPacketDecodeException (not the maker's code).
package com.zebra.sdk.printer.discovery;

/**
 * A discovery packet that cannot be decoded.
 */
public class DiscoveryPacketDecodeException extends Exception {

  private static final long serialVersionUID = 1L;

  public DiscoveryPacketDecodeException(String message) {
    super(message);
  }
}
