package com.zebra.connectionmanager.service.UI;

import com.zebra.connectionmanager.aidl.ConnMgrBluetoothConnection;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;
import com.zebra.connectionmanager.service.printer.BluetoothPrinterManager;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to help with dashboard UI handling
 */
public class DashboardHelper {
    /**
     * This method is used to generate a list of ConnMgrConnection objects based on the connectionType chosen
     * @param managedPrinters Printers managed by this service
     * @param connectionType Filter by printer connection types
     * @return Filtered List of ConnMgrConnectionA objects based on connection type and also the printers managed by this service
     */
    public static List<ConnMgrConnectionA> filterConnectionList(ManagedPrinters managedPrinters, ConnectionType connectionType) {
        // A new list is built on each call, so callers can change it without touching
        // managedPrinters.
        List<ConnMgrConnectionA> filteredPrinters = new ArrayList<>();

        // Only keys of managedPrinters are considered. A connection type other than NETWORK or
        // BLUETOOTH matches nothing here.
        for (ConnMgrConnectionA printer : managedPrinters.keySet()) {
            if ((connectionType.equals(ConnectionType.NETWORK)) && (printer instanceof NetworkConnMgrConnection)) {
                filteredPrinters.add(printer);
            } else if ((connectionType.equals(ConnectionType.BLUETOOTH)) && (printer instanceof ConnMgrBluetoothConnection)) {
                filteredPrinters.add(printer);
            }
        }
        // Third party managed Bluetooth printers are added to the list of Bluetooth printers here
        // if we're asking for them.
        if (connectionType.equals(ConnectionType.BLUETOOTH)) {
            // Managed printers come first, then third-party ones. A third-party printer is also
            // kept in ManagedPrinters, so it is listed once, among the third-party ones.
            filteredPrinters.removeAll(BluetoothPrinterManager.getThirdPartyManagedBtPrinters());
            filteredPrinters.addAll(BluetoothPrinterManager.getThirdPartyManagedBtPrinters());
        }

        return filteredPrinters;
    }
}
