/*
 * Manages Link-OS printers over TCP using a multichannel connection with separate printing and
 * status ports. connectPrinter relies on the base class to connect, then reads the printer's
 * friendly name, reports a Network connection event and stores the name in shared preferences
 * keyed by the address. openProperChannels opens only the status channel and never the printing
 * channel.
 */
package com.zebra.connectionmanager.service.printer;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;
import com.zebra.connectionmanager.service.BluetoothDisabledException;
import com.zebra.connectionmanager.service.BluetoothSecurityModeTooLowException;
import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.fabric.AnswerAttributes;
import com.zebra.connectionmanager.service.fabric.AnswerEvents;
import com.zebra.connectionmanager.service.fabric.ReportAnswersEvent;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelTcpConnection;
import com.zebra.sdk.comm.StatusConnection;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

public class NetworkPrinterManager extends PrinterManagerA<NetworkConnMgrConnection> {

    /**
     * Holds address-to-friendly-name entries, written on each successful connect.
     */
    SharedPreferences sharedPreferences;

    public NetworkPrinterManager(ManagedPrinters managedPrinters, ConnectionHandler connectionHandler, CommLockManager commLockManager, SharedPreferences sharedPreferences) {
        super(managedPrinters, connectionHandler, commLockManager);
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public ZebraPrinterLinkOs connectPrinter(NetworkConnMgrConnection networkConnection) throws ConnectionException, RemoteException, BluetoothSecurityModeTooLowException, BluetoothDisabledException {
        // Any ConnectionException from the base connect propagates before anything is read,
        // reported or stored.
        ZebraPrinterLinkOs zebraPrinterLinkOs = super.connectPrinter(networkConnection);
        String printerFriendlyName = SGD.GET("device.friendly_name", zebraPrinterLinkOs.getConnection());

        ReportAnswersEvent.reportEvent(AnswerEvents.CONNECTION.toString(), AnswerAttributes.TYPE.toString(), "Network");
        // apply writes to disk asynchronously; reconnecting to the same address overwrites the
        // earlier name.
        sharedPreferences.edit().putString(networkConnection.getAddress(), printerFriendlyName).apply();

        return zebraPrinterLinkOs;
    }

    @Override
    protected void openProperChannels(Connection connection) throws ConnectionException {
        // The cast assumes the connection came from getConnection; a status channel that is
        // already open is left as it is.
        StatusConnection statusConnection = ((MultichannelTcpConnection) connection).getStatusChannel();
        if (!statusConnection.isConnected()) {
            statusConnection.open();
        }
    }

    @NonNull
    @Override
    public Connection getConnection(NetworkConnMgrConnection networkConnection) throws ConnectionException {
        // Returns a new, unopened connection on each call, built from the address and both ports.
        return new MultichannelTcpConnection(networkConnection.getAddress(), networkConnection.getPrintingPort(), networkConnection.getStatusPort());
    }
}
