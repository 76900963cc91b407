/*
 * Picks which of three injected printer managers handles a connection, based on the connection's
 * runtime class: Bluetooth, USB or network. Every lookup hands out the same three instances, so
 * all callers share them. destroy tears all three down in that order.
 */
package com.zebra.connectionmanager.service.printer;

import com.zebra.connectionmanager.aidl.ConnMgrBluetoothConnection;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;
import com.zebra.connectionmanager.aidl.UsbConnMgrConnection;
import com.zebra.connectionmanager.service.UnsupportedConnectionTypeException;

public class PrinterManagerFactory
{
    private final BluetoothPrinterManager bluetoothPrinterManager;
    private final UsbPrinterManager usbPrinterManager;
    private final NetworkPrinterManager networkPrinterManager;

    public PrinterManagerFactory(BluetoothPrinterManager bluetoothPrinterManager,
                                 UsbPrinterManager usbPrinterManager,
                                 NetworkPrinterManager networkPrinterManager)
    {
        this.bluetoothPrinterManager = bluetoothPrinterManager;
        this.usbPrinterManager = usbPrinterManager;
        this.networkPrinterManager = networkPrinterManager;
    }

    /**
     * The checks run in order and the first matching class wins. A null argument matches none of
     * them, so it throws UnsupportedConnectionTypeException like any other unknown type.
     */
    public PrinterManagerA getPrinterManager(ConnMgrConnectionA conduitConnection) throws UnsupportedConnectionTypeException
    {
        final PrinterManagerA printerManager;
        if (conduitConnection instanceof ConnMgrBluetoothConnection)
        {
            printerManager = bluetoothPrinterManager;
        }
        else if (conduitConnection instanceof UsbConnMgrConnection)
        {
            printerManager = usbPrinterManager;
        }
        else if (conduitConnection instanceof NetworkConnMgrConnection)
        {
            printerManager = networkPrinterManager;
        }
        else
        {
            throw new UnsupportedConnectionTypeException();
        }

        return printerManager;

    }

    /**
     * Ends all three shared managers, including any that no lookup ever returned.
     */
    public void destroy()
    {
        bluetoothPrinterManager.destroy();
        usbPrinterManager.destroy();
        networkPrinterManager.destroy();
    }
}
