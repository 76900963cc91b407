/*
 * Collects the outcome of a printer information request: the printers found, in the order added,
 * and one error message per connection.
 */
package com.zebra.connectionmanager.service;

import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;

import java.util.ArrayList;
import java.util.HashMap;

public class PrinterInfoResult {
    private ArrayList<DiscoveredPrinterConnMgr> discoveredPrinters = new ArrayList<>();
    /**
     * A second error for an equal connection replaces the first.
     */
    private HashMap<ConnMgrConnectionA, String> errors = new HashMap<>();

    public void addDiscoveredPrinter(DiscoveredPrinterConnMgr discoveredPrinterConnMgr) {
        discoveredPrinters.add(discoveredPrinterConnMgr);
    }

    public void addError(ConnMgrConnectionA conduitConnection, String error) {
        errors.put(conduitConnection, error);
    }

    /**
     * Both getters return the live collections, so a caller's changes alter this result.
     */
    public ArrayList<DiscoveredPrinterConnMgr> getDiscoveredPrinters() {
        return discoveredPrinters;
    }

    public HashMap<ConnMgrConnectionA, String> getErrors() {
        return errors;
    }
}
