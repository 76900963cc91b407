// Stand-in for the printer SDK's BluetoothConnection (not the maker's code).
package com.zebra.sdk.comm;

/**
 * Connection to a printer over a Bluetooth RFCOMM socket, by MAC address.
 */
public class BluetoothConnection extends ConnectionA {

  protected final String macAddress;
  protected String friendlyName;

  public BluetoothConnection(String macAddress) {
    this.macAddress = macAddress;
  }

  @Override
  public void open() throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getMACAddress() {
    return macAddress;
  }

  public String getFriendlyName() {
    return friendlyName;
  }
}
