// Stand-in for the printer SDK's MultichannelBluetoothConnection (not the maker's code).
package com.zebra.sdk.comm;

/**
 * Bluetooth printing channel plus Bluetooth status channel of one printer.
 */
public class MultichannelBluetoothConnection extends MultichannelConnectionA {

  public MultichannelBluetoothConnection(String macAddress) {
    this.raw = new BluetoothConnection(macAddress);
    this.settings = new BluetoothStatusConnection(macAddress);
  }
}
