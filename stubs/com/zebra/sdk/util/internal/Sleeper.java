// Stand-in for the printer SDK's Sleeper (not the maker's code).
package com.zebra.sdk.util.internal;

/**
 * Sleeps without a checked exception; an interrupt ends the sleep early.
 */
public class Sleeper {

  private Sleeper() {
  }

  public static void sleep(long milliseconds) {
    try {
      Thread.sleep(milliseconds);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
