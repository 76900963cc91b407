// Stand-in for the printer SDK's BluetoothStatusConnection (not the maker's code).
package com.zebra.sdk.comm;

/**
 * Connection to a printer's status channel over Bluetooth.
 */
public class BluetoothStatusConnection extends BluetoothConnection implements StatusConnection {

  public BluetoothStatusConnection(String macAddress) {
    super(macAddress);
  }
}
