/*
 * Routes one discovery request to the network, Bluetooth and USB discoverers, starting each one
 * whose type is listed and passing the same callback to all of them. The three discoverers are
 * injected, so callers that share these instances join any search already running for a type
 * instead of starting a second one.
 */
package com.zebra.connectionmanager.service.discovery;

import android.bluetooth.BluetoothAdapter;
import android.os.RemoteException;

import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.IDiscoverPrintersCallback;
import com.zebra.connectionmanager.service.BluetoothDisabledException;
import com.zebra.connectionmanager.service.UnsupportedConnectionTypeException;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.discovery.DiscoveryException;

import java.util.List;

import javax.inject.Inject;

public class ConnMgrDiscoverer {
    private static final String TAG = ConnMgrDiscoverer.class.getName();

    private final NetworkDiscovery networkDiscovery;
    private final BluetoothDiscovery bluetoothDiscovery;
    private final UsbDiscovery usbDiscovery;

    @Inject
    public ConnMgrDiscoverer(NetworkDiscovery networkDiscovery,
                             BluetoothDiscovery bluetoothDiscovery,
                             UsbDiscovery usbDiscovery)
    {
        this.networkDiscovery = networkDiscovery;
        this.bluetoothDiscovery = bluetoothDiscovery;
        this.usbDiscovery = usbDiscovery;
    }

    /**
     * Types are checked in the fixed order network, Bluetooth, USB, and an empty list starts
     * nothing. Each performDiscovery call either starts a search or joins one in progress.
     */
    public void performDiscovery(IDiscoverPrintersCallback handler, List<ConnectionType> connectionTypes) throws ConnectionException, DiscoveryException, RemoteException, UnsupportedConnectionTypeException, BluetoothDisabledException {
        if (connectionTypes.contains(ConnectionType.NETWORK)) {
            networkDiscovery.performDiscovery(handler);
        }
        if (connectionTypes.contains(ConnectionType.BLUETOOTH)) {
            // getDefaultAdapter returns null on devices without Bluetooth; that case and a
            // switched-off adapter both throw, after network discovery may already have begun and
            // before USB is tried.
            if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                throw new BluetoothDisabledException();
            }

            bluetoothDiscovery.performDiscovery(handler);
        }

        if (connectionTypes.contains(ConnectionType.USB)) {
            usbDiscovery.performDiscovery(handler);
        }
    }
}
