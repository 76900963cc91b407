/*
 * Finds Bluetooth printers by handing the shared discoHandler from DiscoveryA to
 * BluetoothDiscoverer. Each printer found comes back through getDiscoConnMgrPrinter and is wrapped
 * as a Bluetooth connection record. DiscoveryA keeps all the bookkeeping of callers, found
 * printers and the running flag.
 */
package com.zebra.connectionmanager.service.discovery;

import android.content.Context;

import com.zebra.connectionmanager.aidl.ConnMgrBluetoothConnection;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.discovery.BluetoothDiscoverer;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveredPrinterBluetooth;

public class BluetoothDiscovery extends DiscoveryA {
    private final Context applicationContext;

    public BluetoothDiscovery(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void startDiscovery() throws ConnectionException {
        // Called by DiscoveryA.performDiscovery while discoLock is held; results arrive later
        // through discoHandler.
        BluetoothDiscoverer.findPrinters(applicationContext, discoHandler);
    }

    @Override
    public DiscoveredPrinterConnMgr getDiscoConnMgrPrinter(DiscoveredPrinter discoveredPrinter) {
        // The cast assumes that only Bluetooth discovery results reach here, which holds while
        // BluetoothDiscoverer alone feeds this instance's discoHandler.
        final DiscoveredPrinterBluetooth discoBt = (DiscoveredPrinterBluetooth) discoveredPrinter;
        ConnMgrConnectionA connection = new ConnMgrBluetoothConnection(discoBt.address, discoBt.friendlyName);
        return new DiscoveredPrinterConnMgr(connection, discoveredPrinter.getDiscoveryDataMap());

    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.BLUETOOTH;
    }
}
