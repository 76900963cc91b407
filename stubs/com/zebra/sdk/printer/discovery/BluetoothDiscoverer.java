// Stand-in for the printer SDK's BluetoothDiscoverer (not the maker's code).
package com.zebra.sdk.printer.discovery;

import android.content.Context;

import com.zebra.sdk.comm.ConnectionException;

/**
 * Finds bonded Bluetooth printers.
 */
public class BluetoothDiscoverer {

  private BluetoothDiscoverer() {
  }

  public static void findPrinters(Context context, DiscoveryHandler handler) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
