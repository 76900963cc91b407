/*
 * Handles printers reached over USB and makes sure Android has granted access to the device before
 * the shared connect logic runs. On connect, when getPrinter finds nothing for the connection, it
 * asks for permission and waits for an answer by polling a static flag. It then reports a USB
 * connection event and delegates to the superclass. Disconnect drops the printer from the managed
 * set, closes its SDK connection and tells the connection handler. getConnection builds a
 * UsbConnection for the connection's device.
 */
package com.zebra.connectionmanager.service.printer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.UsbConnMgrConnection;
import com.zebra.connectionmanager.service.BluetoothDisabledException;
import com.zebra.connectionmanager.service.BluetoothSecurityModeTooLowException;
import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.fabric.AnswerAttributes;
import com.zebra.connectionmanager.service.fabric.AnswerEvents;
import com.zebra.connectionmanager.service.fabric.ReportAnswersEvent;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.UsbConnection;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

public class UsbPrinterManager extends PrinterManagerA
{
    private static final String TAG = UsbPrinterManager.class.getName();
    /**
     * Action of the Intent wrapped in the PendingIntent given to requestPermission, so the
     * system's answer arrives as a broadcast with this action.
     */
    public static final String CONDUIT_USB_PERMISSION_INTENT = "com.zebra.connectionmanager.service.USB_PERMISSION";
    /**
     * Milliseconds to wait for an answer. With the 250 ms poll this allows about 120 checks.
     */
    private static final int USB_PERMISSION_DONE_TIMEOUT = 30000;

    /**
     * Static and volatile so the polling loop sees a change made on another thread. Nothing in
     * this class sets it true, so the wait ends early only if other code does.
     */
    public static volatile boolean USB_PERMISSION_DONE = false;
    private final UsbManager usbManager;
    private final Context applicationContext;

    public UsbPrinterManager(ManagedPrinters managedPrinters, ConnectionHandler connectionHandler,
                             CommLockManager commLockManager, Context applicationContext)
    {
        super(managedPrinters, connectionHandler, commLockManager);
        this.applicationContext = applicationContext;
        usbManager = (UsbManager) applicationContext.getSystemService(Context.USB_SERVICE);
    }

    @Override
    public ZebraPrinterLinkOs connectPrinter(ConnMgrConnectionA conduitConnection) throws ConnectionException, RemoteException, BluetoothSecurityModeTooLowException, BluetoothDisabledException
    {
        ZebraPrinterLinkOs zebraPrinterLink = getPrinter(conduitConnection);
        if (zebraPrinterLink == null)
        {
            // The cast throws ClassCastException for a non-USB connection. Permission is requested
            // only on this branch, when getPrinter returned null.
            this.getUsbDevicePermissionIfNeeded ((UsbConnMgrConnection)conduitConnection);

            ReportAnswersEvent.reportEvent(AnswerEvents.CONNECTION.toString(), AnswerAttributes.TYPE.toString(), "USB");
        }

        // Also runs when a printer was already found, which leaves that case to the superclass.
        return super.connectPrinter(conduitConnection);
    }

    @Override
    public void disconnectPrinter(ConnMgrConnectionA conduitConnection) throws RemoteException
    {
        final ZebraPrinterLinkOs zebraPrinterLinkOs = this.getPrinter(conduitConnection);
        if (zebraPrinterLinkOs != null)
        {
            Log.d(TAG, "Disconnecting printer " + conduitConnection.toString());
            // Removed before any close is attempted, so the printer leaves the managed set even if
            // closing fails or the connection is already down.
            this.managedPrinters.remove(conduitConnection);
            Connection connection = zebraPrinterLinkOs.getConnection();
            // Close and the event happen only when the status channel or the main connection still
            // reports connected. Otherwise the printer is dropped without an event.
            if (isStatusChannelConnected(connection) || connection.isConnected())
            {
                try
                {
                    connection.close();
                } catch (ConnectionException e)
                {
                    Log.e(TAG, "Error closing SDK Connection");
                }
                finally
                {
                    // In finally, so the disconnect event is still sent when close throws.
                    this.connectionHandler.handleEvent( conduitConnection, false, ConnectionType.USB);
                }
            }
        }
    }

    @Override
    public @NonNull Connection getConnection (ConnMgrConnectionA conduitConnection) throws ConnectionException
    {
        // Each call creates a new UsbConnection and looks up the USB service again. The cast
        // requires a USB connection.
        return new UsbConnection((UsbManager) applicationContext.getSystemService(Context.USB_SERVICE), ((UsbConnMgrConnection) conduitConnection).getDevice());
    }

    private void getUsbDevicePermissionIfNeeded(UsbConnMgrConnection conduitConnection) throws ConnectionException
    {
        final UsbDevice usbDevice = conduitConnection.getDevice();
        if (!usbManager.hasPermission(usbDevice))
        {
            // Locking on this manager keeps two requests from it from resetting the one static
            // flag while the other is waiting.
            synchronized (this)
            {
                Log.i(TAG, "Requesting permissions for USB Device: " + usbDevice.getDeviceName());
                USB_PERMISSION_DONE = false;
                PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(applicationContext, 0, new Intent(CONDUIT_USB_PERMISSION_INTENT), 0);
                usbManager.requestPermission(usbDevice, usbPermissionIntent);
                try
                {
                    long waitStartTime = System.currentTimeMillis();
                    // Example: if no answer comes, the loop sleeps 250 ms at a time until 30000 ms
                    // have passed, then falls through to the check below.
                    while (!(USB_PERMISSION_DONE) &&
                            ((waitStartTime + USB_PERMISSION_DONE_TIMEOUT) > System.currentTimeMillis()))
                    {
                        Thread.sleep(250);
                    }
                    // The decision comes from asking UsbManager again, not from the flag, so a
                    // flag that was set after a denial still leads to the throw.
                    if (!usbManager.hasPermission (usbDevice))
                    {
                        throw new ConnectionException("Failed to connect to USB device due to lack of permissions");
                    }
                }
                catch (InterruptedException e)
                {
                    // An interrupted wait is reported as the same permission failure.
                    throw new ConnectionException("Failed to connect to USB device due to lack of permissions");
                }
                finally
                {
                    // Cleared on every exit path so the next request starts from false.
                    USB_PERMISSION_DONE = false;
                }
            }
        }
    }

}
