// Stand-in for the printer SDK's BluetoothDiscoverer (not the maker's code).
package com.zebra.sdk.printer.discovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.zebra.sdk.comm.ConnectionException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds bonded Bluetooth printers: the paired devices of the printer device class. Reports them
 * to the handler, then discoveryFinished, before it returns.
 */
public class BluetoothDiscoverer {

  /** Major and minor device class of a printer (imaging, printer). */
  private static final int PRINTER_CLASS = 1664;

  private BluetoothDiscoverer() {
  }

  public static void findPrinters(Context context, DiscoveryHandler handler) throws ConnectionException {
    for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
      BluetoothClass bluetoothClass = device.getBluetoothClass();
      if (bluetoothClass != null && bluetoothClass.getDeviceClass() == PRINTER_CLASS) {
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("ADDRESS", device.getAddress());
        data.put("FRIENDLY_NAME", device.getName());
        handler.foundPrinter(new DiscoveredPrinterBluetooth(device.getAddress(), device.getName(), data));
      }
    }
    handler.discoveryFinished();
  }
}
