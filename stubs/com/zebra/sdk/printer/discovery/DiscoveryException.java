// Stand-in for the printer SDK's DiscoveryException (not the maker's code).
package com.zebra.sdk.printer.discovery;

/**
 * Printer discovery could not run.
 */
public class DiscoveryException extends Exception {

  private static final long serialVersionUID = 1L;
}
