// Stand-in for the printer SDK's UsbConnection (not the maker's code).
package com.zebra.sdk.comm;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Connection to a printer attached over USB (bulk transfers).
 */
public class UsbConnection extends ConnectionA {

  private final UsbManager usbManager;
  private final UsbDevice device;

  public UsbConnection(UsbManager usbManager, UsbDevice device) {
    this.usbManager = usbManager;
    this.device = device;
  }

  @Override
  public void open() throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
