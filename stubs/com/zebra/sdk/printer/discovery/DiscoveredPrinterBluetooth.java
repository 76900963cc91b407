// Stand-in for the printer SDK's DiscoveredPrinterBluetooth (not the maker's code).
package com.zebra.sdk.printer.discovery;

import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;

import java.util.Map;

/**
 * A printer found over Bluetooth; address is its MAC address.
 */
public class DiscoveredPrinterBluetooth extends DiscoveredPrinter {

  public final String friendlyName;

  public DiscoveredPrinterBluetooth(String address, String friendlyName, Map<String, String> discoSettings) {
    super(address, discoSettings);
    this.friendlyName = friendlyName;
  }

  @Override
  public Connection getConnection() {
    return new BluetoothConnection(address);
  }
}
