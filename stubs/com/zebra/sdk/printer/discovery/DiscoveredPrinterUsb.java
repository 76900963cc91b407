// Stand-in for the printer SDK's DiscoveredPrinterUsb (not the maker's code).
package com.zebra.sdk.printer.discovery;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.UsbConnection;

import java.util.Map;

/**
 * A printer attached over USB; address is its device name.
 */
public class DiscoveredPrinterUsb extends DiscoveredPrinter {

  public final UsbDevice device;
  private final UsbManager usbManager;

  public DiscoveredPrinterUsb(UsbManager usbManager, UsbDevice device, Map<String, String> discoSettings) {
    super(device.getDeviceName(), discoSettings);
    this.usbManager = usbManager;
    this.device = device;
  }

  @Override
  public Connection getConnection() {
    return new UsbConnection(usbManager, device);
  }
}
