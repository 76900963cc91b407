package com.zebra.connectionmanager.service.discovery;

import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryException;

/**
 * Private interface to make sure different Conn MGR Discoverer classes all do the same things
 */
interface DiscoveryI {
    /**
     * Called by performDiscovery while it holds discoLock; results arrive through discoHandler.
     */
    public void startDiscovery() throws ConnectionException, DiscoveryException;
    /**
     * Turns an SDK result into the entry that is stored and passed to callbacks.
     */
    public DiscoveredPrinterConnMgr getDiscoConnMgrPrinter(DiscoveredPrinter discoveredPrinter);
    public ConnectionType getConnectionType();
}
