// Stand-in for the printer SDK's BluetoothConnection (not the maker's code).
package com.zebra.sdk.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.zebra.sdk.util.internal.Sleeper;

import java.io.IOException;
import java.util.UUID;

/**
 * Connection to a printer over a Bluetooth RFCOMM socket (serial port profile), by MAC address.
 * close() first waits timeToWaitBeforeClose ms so that data just written can drain to the printer.
 */
public class BluetoothConnection extends ConnectionA {

  private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

  protected final String macAddress;
  protected String friendlyName;
  protected int timeToWaitBeforeClose = 5000;
  private BluetoothSocket socket;

  public BluetoothConnection(String macAddress) {
    this.macAddress = macAddress;
  }

  @Override
  public void open() throws ConnectionException {
    if (isConnected) {
      return;
    }
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    if (adapter == null || !adapter.isEnabled()) {
      throw new ConnectionException("Bluetooth is not enabled");
    }
    try {
      socket = adapter.getRemoteDevice(macAddress).createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
      socket.connect();
      inputStream = socket.getInputStream();
      outputStream = socket.getOutputStream();
      isConnected = true;
    } catch (IOException | IllegalArgumentException e) {
      socket = null;
      throw new ConnectionException("Could not connect to " + macAddress + ": " + e.getMessage());
    }
  }

  /** Closes the socket (which closes its streams), after the wait for written data to drain. */
  @Override
  public void close() throws ConnectionException {
    if (isConnected) {
      Sleeper.sleep(timeToWaitBeforeClose);
    }
    isConnected = false;
    inputStream = null;
    outputStream = null;
    try {
      if (socket != null) {
        socket.close();
      }
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage());
    } finally {
      socket = null;
    }
  }

  public String getMACAddress() {
    return macAddress;
  }

  /** The name the paired device gives itself; known without opening the connection. */
  public String getFriendlyName() {
    if (friendlyName == null && BluetoothAdapter.getDefaultAdapter() != null) {
      friendlyName = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress).getName();
    }
    return friendlyName;
  }

  @Override
  public String toString() {
    return "BT:" + macAddress;
  }
}
