/*
 * Keeps the managed-printer map and the connection handler in step with Bluetooth printer links by
 * reacting to system Bluetooth broadcasts. When the adapter turns off, every Bluetooth connection
 * in managedPrinters is torn down. ACL connect and disconnect events are handled for devices that
 * report the printer device class or are already managed. These events run under
 * BluetoothPrinterManager's Bluetooth connection lock and are skipped when ConnectionHandler's
 * ignore check fails. A connect opens a status channel if the printer is not yet managed and then
 * reports the link. A disconnect closes the channel, drops comm locks, reports the change, and
 * always removes the entry.
 */
package com.zebra.connectionmanager.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.zebra.connectionmanager.aidl.ConnMgrBluetoothConnection;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.service.printer.BluetoothPrinterManager;
import com.zebra.connectionmanager.service.printer.CommLockManager;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.util.internal.Sleeper;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    private final static String TAG = BluetoothBroadcastReceiver.class.getName();

    // 1664 is the major and minor device class for Bluetooth printers
    private static final int BLUETOOTH_CONNECTED_PRINTER_CLASS = 1664;

    private final ManagedPrinters managedPrinters;
    private final BluetoothPrinterManager btPrinterManager;
    private final ConnectionHandler connectionHandler;
    private CommLockManager commLockManager;

    public BluetoothBroadcastReceiver(ManagedPrinters managedPrinters, BluetoothPrinterManager btPrinterManager,
                                      ConnectionHandler connectionHandler, CommLockManager commLockManager) {
        this.managedPrinters = managedPrinters;
        this.btPrinterManager = btPrinterManager;
        this.connectionHandler = connectionHandler;
        this.commLockManager = commLockManager;
    }

    /**
     * A device that reports no class is treated as class 0 and so is not a printer; only an exact
     * match of the combined major and minor class passes.
     */
    private boolean isPrinterClass(BluetoothDevice device) {
        int btClass = 0;
        final BluetoothClass bluetoothClass = device.getBluetoothClass();

        if (bluetoothClass != null) {
            btClass = bluetoothClass.getDeviceClass();
            Log.d(TAG,
                    String.format(
                            "Verifying printer class for device: %s - class %d",
                            device.toString(), bluetoothClass.getDeviceClass()));
        }

        return btClass == BLUETOOTH_CONNECTED_PRINTER_CLASS;
    }

    /**
     * Lets through devices that do not report the printer class but are already in
     * managedPrinters, matched by a connection built from the device's address and name.
     */
    private boolean isKnownPrinter(BluetoothDevice device) {
        final ConnMgrBluetoothConnection conduitConnection =
                new ConnMgrBluetoothConnection(device.getAddress(), device.getName());
        return managedPrinters.containsKey(conduitConnection);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // State-change broadcasts carry no device extra, so they are handled here and return
        // before the device lookup; every state other than off is ignored.
        if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if(state == BluetoothAdapter.STATE_OFF) {
                Log.v(TAG, "BT Disabled.  Removing all BT printer connections.");
                for (ConnMgrConnectionA conduitConn : managedPrinters.keySet()) {
                    if(conduitConn instanceof ConnMgrBluetoothConnection) {
                        Log.v(TAG, "Removing printer due to BT disabled: "+ ((ConnMgrBluetoothConnection) conduitConn).getFriendlyName());
                        handlePrinterDisc((ConnMgrBluetoothConnection) conduitConn);
                    }
                }
            }
            return;
        }

        final BluetoothDevice device =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        Log.d(TAG, "BT Event received: " + device + " - " + action);

        // Any other action that passes these checks takes the lock and then does nothing.
        if (isPrinterClass(device) || isKnownPrinter(device)) {
            // Everything inside, including the 2.5 second pause in handlePrinterConn, runs while
            // this lock is held, so other code that takes the same lock waits for it.
            synchronized (btPrinterManager.getBluetoothConnectionLock()) {
                ConnMgrBluetoothConnection conduitConnection =
                        new ConnMgrBluetoothConnection(device.getAddress(), device.getName());

                if(connectionHandler.isntInIgnoreList(conduitConnection)) {
                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        handlePrinterConn(conduitConnection);
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
                        handlePrinterDisc(conduitConnection);
                    }
                } else {
                    Log.d(TAG, "Received BT Event but ignoring");
                }
            }
        }
    }

    /**
     * An already-managed printer is reported again without reconnecting. For an unmanaged one, it
     * pauses 2.5 seconds, opens a status channel, and reports the connection only if a printer
     * object came back. A ConnectionException or RemoteException is logged and nothing is
     * reported.
     */
    private void handlePrinterConn(ConnMgrBluetoothConnection conduitConnection) {
        try {
            Log.d(TAG,"handlePrinterConn: new conduitConnection " + conduitConnection.getFriendlyName() + " " + conduitConnection.getMacAddress() + " " + conduitConnection.hashCode());

            Log.d(TAG,"manangedPrinters list size= "+managedPrinters.size());
            for (ConnMgrConnectionA thisConn : managedPrinters.keySet()){
                Log.d(TAG,thisConn.hashCode()+" = "+managedPrinters.get(thisConn).getGetCommunityName());
            }

            ZebraPrinterLinkOs printer = managedPrinters.get(conduitConnection);

            if(printer == null) {
                Sleeper.sleep(2500);
                printer = btPrinterManager.connectBtStatusFromThirdParty(conduitConnection);
            }

            if(printer != null) {
                connectionHandler.handleEvent(conduitConnection, true, ConnectionType.BLUETOOTH);
            }
        } catch (ConnectionException e) {
            Log.e(TAG, "Failed to open status channel to third party managed printer: " + conduitConnection.getFriendlyName(), e);
        } catch (RemoteException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Closes the status channel, removes the printer connection's entries from commLockManager,
     * then reports the disconnect. A printer that was never managed only gets the map removal. A
     * RemoteException skips the remaining steps, but the finally block still removes the entry.
     */
    private void handlePrinterDisc(ConnMgrBluetoothConnection conduitConnection) {
        Log.i(TAG,"Disconnecting printer: "+conduitConnection);
        try {
            ZebraPrinterLinkOs printer = managedPrinters.get(conduitConnection);
            if(printer != null) {
                btPrinterManager.disconnectPrinter(conduitConnection);
                commLockManager.removeLocks(printer.getConnection());
                connectionHandler.handleEvent(conduitConnection, false, ConnectionType.BLUETOOTH);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to close status channel to third party managed printer: " + conduitConnection.getFriendlyName(), e);
        } finally {
            // Guarantee removing from managed printers even if we fail to cleanly close the connection
            Log.d(TAG,"(2) Stopped managing " + conduitConnection + " from " + managedPrinters);
            managedPrinters.remove(conduitConnection);
        }
    }
}
