// Stand-in for the printer SDK's UsbDiscoverer (not the maker's code).
package com.zebra.sdk.printer.discovery;

import android.content.Context;

/**
 * Finds printers attached over USB.
 */
public class UsbDiscoverer {

  private UsbDiscoverer() {
  }

  public static void findPrinters(Context context, DiscoveryHandler handler) throws DiscoveryException {
    throw new UnsupportedOperationException("not written yet");
  }
}
