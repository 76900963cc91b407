/*
 * Finds network printers through NetworkDiscoverer and turns each result's discovery data map into
 * a network connection record with an address, a printing port and a status port. DiscoveryA
 * supplies the start, caching and callback logic.
 */
package com.zebra.connectionmanager.service.discovery;

import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;
import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.printer.discovery.DiscoveryHandlerLinkOsOnly;
import com.zebra.sdk.printer.discovery.NetworkDiscoverer;

import java.util.Map;

/**
 * Connection Manager specific for discovering network printers
 */
public class NetworkDiscovery extends DiscoveryA {
    public NetworkDiscovery() {
        // The field initializer in DiscoveryA has already run, so this wraps the base handler; the
        // DiscoveryHandlerLinkOsOnly class decides which results it passes on.
        discoHandler = new DiscoveryHandlerLinkOsOnly(discoHandler);
    }

    @Override
    public void startDiscovery() throws ConnectionException, DiscoveryException {
        NetworkDiscoverer.findPrinters(discoHandler);
    }

    @Override
    public DiscoveredPrinterConnMgr getDiscoConnMgrPrinter(DiscoveredPrinter discoveredPrinter) {
        Map<String, String> discoDataMap = discoveredPrinter.getDiscoveryDataMap();
        String address = discoDataMap.get("ADDRESS");
        String printingPort = discoDataMap.get("PORT_NUMBER");
        String statusPort = discoDataMap.get("JSON_PORT_NUMBER");

        // Ports arrive as strings, so "9100" becomes 9100; Integer.valueOf throws
        // NumberFormatException if either port entry is absent or is not a number.
        ConnMgrConnectionA printer = new NetworkConnMgrConnection(address, Integer.valueOf(printingPort), Integer.valueOf(statusPort));

        return new DiscoveredPrinterConnMgr(printer, discoDataMap);
    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.NETWORK;
    }
}
