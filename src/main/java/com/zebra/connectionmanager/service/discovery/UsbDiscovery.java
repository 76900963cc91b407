/*
 * Finds USB printers by handing DiscoveryA's shared discoHandler to UsbDiscoverer. It wraps each
 * result's device in a USB connection record and keeps the SDK's discovery data map alongside it.
 * DiscoveryA supplies caller tracking and callbacks.
 */
package com.zebra.connectionmanager.service.discovery;

import android.content.Context;

import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;
import com.zebra.connectionmanager.aidl.UsbConnMgrConnection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveredPrinterUsb;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.printer.discovery.UsbDiscoverer;

public class UsbDiscovery extends DiscoveryA {
    private final Context applicationContext;

    public UsbDiscovery(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void startDiscovery() throws ConnectionException, DiscoveryException {

        // Runs under discoLock from DiscoveryA.performDiscovery, using the application context
        // injected at construction.
        UsbDiscoverer.findPrinters(applicationContext, discoHandler);
    }

    @Override
    public DiscoveredPrinterConnMgr getDiscoConnMgrPrinter(DiscoveredPrinter discoveredPrinter) {
        // The cast assumes that results reach here only from UsbDiscoverer through this instance's
        // discoHandler.
        final DiscoveredPrinterUsb discoUsb = (DiscoveredPrinterUsb) discoveredPrinter;

        ConnMgrConnectionA connection = new UsbConnMgrConnection(discoUsb.device);

        return new DiscoveredPrinterConnMgr(connection, discoveredPrinter.getDiscoveryDataMap());
    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.USB;
    }
}
