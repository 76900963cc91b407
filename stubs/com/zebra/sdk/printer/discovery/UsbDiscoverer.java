// Stand-in for the printer SDK's UsbDiscoverer (not the maker's code).
package com.zebra.sdk.printer.discovery;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds printers attached over USB: the attached devices with the printer maker's vendor id.
 * Reports them to the handler, then discoveryFinished, before it returns.
 */
public class UsbDiscoverer {

  /** The vendor id of the printers (a plain value chosen for the stand-ins). */
  public static final int PRINTER_VENDOR_ID = 0x1234;

  private UsbDiscoverer() {
  }

  public static void findPrinters(Context context, DiscoveryHandler handler) throws DiscoveryException {
    UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    for (UsbDevice device : usbManager.getDeviceList().values()) {
      if (device.getVendorId() == PRINTER_VENDOR_ID) {
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("ADDRESS", device.getDeviceName());
        data.put("PRODUCT_NAME", device.getProductName());
        handler.foundPrinter(new DiscoveredPrinterUsb(usbManager, device, data));
      }
    }
    handler.discoveryFinished();
  }
}
