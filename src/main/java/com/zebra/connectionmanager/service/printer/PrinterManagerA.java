/*
 * Serves as the base for connection-type managers that turn a connection-manager connection into a
 * Link-OS printer object and track it. connectPrinter reuses a managed printer or builds one. The
 * subclass's getConnection supplies the SDK connection and openProperChannels opens it. The SDK
 * factory then identifies the printer, which is registered in managedPrinters, given locks in
 * CommLockManager, and reported to ConnectionHandler. disconnectPrinter reverses this by dropping
 * the locks, closing and reporting the connection if anything is open, and removing the map entry.
 */
package com.zebra.connectionmanager.service.printer;

import android.os.RemoteException;
import android.util.Log;

import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.service.BluetoothDisabledException;
import com.zebra.connectionmanager.service.BluetoothSecurityModeTooLowException;
import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelConnection;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

public abstract class PrinterManagerA<T extends ConnMgrConnectionA> implements PrinterManagerI<T> {

    private static final String TAG = PrinterManagerA.class.getName();

    protected final ManagedPrinters managedPrinters;
    protected final ConnectionHandler connectionHandler;
    protected final CommLockManager commLockManager;

    public PrinterManagerA(ManagedPrinters managedPrinters, ConnectionHandler connectionHandler, CommLockManager commLockManager) {
        this.managedPrinters = managedPrinters;
        this.connectionHandler = connectionHandler;
        this.commLockManager = commLockManager;
    }

    /**
     * Even for an already managed printer, a closed status channel is reopened and reported, so
     * calling this again recovers a dropped status link.
     */
    public ZebraPrinterLinkOs connectPrinter(T conduitConnection) throws ConnectionException, RemoteException, BluetoothSecurityModeTooLowException, BluetoothDisabledException {

        ZebraPrinterLinkOs zebraPrinterLinkOs = getPrinter(conduitConnection);
        if (zebraPrinterLinkOs == null) {
            Connection connection = getConnection(conduitConnection);
            openProperChannels(connection);

            // The connection is opened before the factory call, which talks to the printer over
            // it, and closed again if that call fails or finds no Link-OS printer.
            try {
                zebraPrinterLinkOs = ZebraPrinterFactory.getLinkOsPrinter(connection);
                if (zebraPrinterLinkOs == null) {
                    throw new ConnectionException("Not a Link-OS printer: " + conduitConnection);
                }
            } catch (ConnectionException e) {
                connection.close();
                throw e;
            }

            // Registration happens only after the factory succeeds, so a failed connect leaves no
            // map entry or locks behind.
            managedPrinters.put(conduitConnection, zebraPrinterLinkOs);
            Log.d(TAG, "(1) Managing " + conduitConnection + " " + zebraPrinterLinkOs + " with " + managedPrinters);

            commLockManager.addLocks(connection);

            connectionHandler.handleEvent(zebraPrinterLinkOs.getConnection());
        }

        Connection statusChannel = zebraPrinterLinkOs.getConnection();
        if(!isStatusChannelConnected(statusChannel)){
            openProperChannels(statusChannel);
            connectionHandler.handleEvent(statusChannel);
        }

        return zebraPrinterLinkOs;
    }

    /**
     * For a multichannel connection only the status channel counts; otherwise the connection's own
     * state is used.
     */
    public static boolean isStatusChannelConnected(Connection connection) {
        return connection instanceof MultichannelConnection ? ((MultichannelConnection) connection).getStatusChannel().isConnected() : connection.isConnected();
    }

    /**
     * Opens the whole connection by default; subclasses may override this to open other channels.
     */
    protected void openProperChannels(Connection connection) throws ConnectionException {
        connection.open();
    }

    public void disconnectPrinter(T conduitConnection) throws RemoteException {
        ZebraPrinterLinkOs printer = getPrinter(conduitConnection);

        if (printer != null) {
            Connection connection = printer.getConnection();
            commLockManager.removeLocks(connection);
            // Closes if either the status channel or the connection as a whole reports connected,
            // and reports the event only when a close was attempted.
            if (isStatusChannelConnected(connection) ||  connection.isConnected()) {
                try {
                    connection.close();
                } catch (ConnectionException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
                connectionHandler.handleEvent(connection);
            }
        }

        Log.d(TAG, "(1) Stopped managing " + conduitConnection + " from " + managedPrinters);
        // Runs even when no printer was managed, so a repeated disconnect only logs and removes
        // nothing.
        managedPrinters.remove(conduitConnection);
    }

    public ZebraPrinterLinkOs getPrinter(T conduitConnection) {
        return managedPrinters.get(conduitConnection);
    }

    @Override
    public void destroy() {
        // subclasses can override
    }

}
