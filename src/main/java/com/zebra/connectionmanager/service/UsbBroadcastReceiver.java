/*
 * Handles two broadcast actions with the UsbPrinterManager it is built with. A permission answer
 * sets a static flag on UsbPrinterManager. A detach wraps the device in a UsbConnMgrConnection and
 * asks the manager to disconnect it. Any other action is only logged.
 */
package com.zebra.connectionmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.RemoteException;
import android.util.Log;

import com.zebra.connectionmanager.aidl.UsbConnMgrConnection;
import com.zebra.connectionmanager.service.printer.UsbPrinterManager;

/**
 * Ends UsbPrinterManager's wait when the USB permission answer arrives, and releases the printer
 * of a detached device.
 */
public class UsbBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = UsbBroadcastReceiver.class.getName();

    private final UsbPrinterManager usbPrinterManager;

    public UsbBroadcastReceiver(UsbPrinterManager usbPrinterManager) {
        this.usbPrinterManager = usbPrinterManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "USB Event received: " + action);
        if (UsbPrinterManager.CONDUIT_USB_PERMISSION_INTENT.equals(action)) {
            // Records only that an answer arrived; the intent's grant result and device are not
            // read here.
            UsbPrinterManager.USB_PERMISSION_DONE = true;
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            try {
                // A RemoteException from the disconnect is logged and not rethrown.
                usbPrinterManager.disconnectPrinter(new UsbConnMgrConnection(device));
            } catch (RemoteException e) {
                Log.e(TAG, "Error releasing detached USB printer", e);
            }
        }
    }
}
