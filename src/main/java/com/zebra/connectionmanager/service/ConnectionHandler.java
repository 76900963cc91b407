/*
 * Turns printer connection changes into notifications for remote listeners, grouped by connection
 * type. An SDK connection is mapped to a connection type and a connection description. handleEvent
 * then logs the change to the log database, posts a dashboard update on connect, and walks that
 * type's callback list, calling onConnect or onDisconnect on each handler. A connection in the
 * ignore set still reaches the log and the dashboard, but no handler hears of it until resume
 * removes it.
 */
package com.zebra.connectionmanager.service;

import android.hardware.usb.UsbDevice;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.aidl.ConnMgrBluetoothConnection;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.IConnectionEventHandler;
import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;
import com.zebra.connectionmanager.aidl.UsbConnMgrConnection;
import com.zebra.connectionmanager.service.database.LogDbHelper;
import com.zebra.connectionmanager.service.events.UpdateDashboardEvent;
import com.zebra.connectionmanager.service.printer.PrinterManagerA;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.MultichannelBluetoothConnection;
import com.zebra.sdk.comm.MultichannelTcpConnection;
import com.zebra.sdk.comm.UsbConnection;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ConnectionHandler {
    private static final String TAG = ConnectionHandler.class.getName();
    /**
     * Connections whose events are withheld from every handler. A match uses the connection's
     * equals and hashCode, so ignoring an equal connection twice leaves one entry and a single
     * resume clears it.
     */
    private Set<ConnMgrConnectionA> ignoreSet = new HashSet<>();
    private Map<ConnectionType,ConnectionHandlerCallbackList> connectionListeners = new HashMap<>();


    /**
     * Every ConnectionType value gets its own list, so handleEvent, add and remove can look up a
     * non-null type without a null check.
     */
    public ConnectionHandler() {
        for (ConnectionType connectionType : ConnectionType.values()) {
            connectionListeners.put(connectionType, getNewConnectionHandlerCallbackList());
        }
    }

    /**
     * Only marks the connection; the filtering happens per handler in fireEvent.
     */
    public void ignore(ConnMgrConnectionA connectionToIgnore) {
        Log.d(TAG, "Ignoring " + connectionToIgnore.hashCode());
        ignoreSet.add(connectionToIgnore);
    }

    /**
     * Resuming a connection that is not in the set only writes a debug line.
     */
    public void resume(ConnMgrConnectionA connectionToResume) {
        if (ignoreSet.contains(connectionToResume)) {
            Log.d(TAG, "Resuming " + connectionToResume.hashCode());
            ignoreSet.remove(connectionToResume);
        } else {
            Log.d(TAG, "Attempting to resume a connection not in the ignore list " + connectionToResume.hashCode());
        }
    }

    public boolean isntInIgnoreList(ConnMgrConnectionA conduitConnection) {
        return !ignoreSet.contains(conduitConnection);
    }

    /**
     * The constructor calls this overridable factory, so a subclass override runs before that
     * subclass's own fields are set.
     */
    protected ConnectionHandlerCallbackList getNewConnectionHandlerCallbackList() {
        return new ConnectionHandlerCallbackList();
    }

    /**
     * The connected flag comes from the printer manager's status channel check. An unrecognized
     * connection gives UNKNOWN and a null description, and both are passed on unchanged.
     */
    public void handleEvent(Connection connection) throws RemoteException {
        ConnectionType connectionType = getConnectionType(connection);
        ConnMgrConnectionA conduitConnection = getConnMgrConnection(connection);

        handleEvent(conduitConnection, PrinterManagerA.isStatusChannelConnected(connection), connectionType);
    }

    /**
     * Handles a connection event and fires the event to registered event handlers.
     */
    public void handleEvent(ConnMgrConnectionA conduitConnection, boolean connected, ConnectionType connectionType) throws RemoteException {
        int logMsgId;

        if(connected) {
            logMsgId = R.string.printer_connected;

        } else {
            logMsgId = R.string.printer_disconnected;

        }
        // Written once per event, before the ignore set is consulted.
        LogDbHelper.getExistingInstance().insert(connectionType.toString(), logMsgId);
        // The dashboard shows the list of this type, which then follows the events itself.
        if (connected) {
            EventBus.getDefault().post(new UpdateDashboardEvent(connectionType, 1, true));
        }

        ConnectionHandlerCallbackList callbackList = connectionListeners.get(connectionType);
        // Broadcast to all the listeners. We need to do this weird beginBroadcast() crap because
        // we are dealing with a special RemoteCallbackList collection type that is required for
        // IPC
        int numCallbacks = callbackList.beginBroadcast();
        try {
            // A listener that fails, for example because its process died, is skipped, so later
            // listeners still get this event.
            for (int i = 0; i < numCallbacks; i++) {
                try {
                    fireEvent(conduitConnection, connected, callbackList.getBroadcastItem(i));
                } catch (RemoteException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        } finally {
            // Runs even if an unchecked exception leaves the loop, so the list is released and a
            // later beginBroadcast on it can start.
            callbackList.finishBroadcast();
        }
    }

    /**
     * Checks the ignore set for this handler, logs a row keyed by the handler's hashCode, then
     * makes the remote call. A RemoteException goes back to the loop in handleEvent, which logs it
     * and moves on to the next handler.
     */
    private void fireEvent(ConnMgrConnectionA conduitConnection, boolean connected, IConnectionEventHandler connectionEventHandler) throws RemoteException {
        if(isntInIgnoreList(conduitConnection)) {
            if(connected) {
                LogDbHelper.getExistingInstance().insert(String.valueOf(connectionEventHandler.hashCode()), R.string.notified_printer_connected);
                connectionEventHandler.onConnect(conduitConnection);

            } else {
                LogDbHelper.getExistingInstance().insert(String.valueOf(connectionEventHandler.hashCode()), R.string.notified_printer_disconnected);
                connectionEventHandler.onDisconnect(conduitConnection);
            }
        } else {
            Log.d(TAG, "Ignoring event for " + conduitConnection.hashCode());
        }
    }

    /**
     * Covers the same three SDK types in the same order as getConnectionType. Any other type, or a
     * failed USB field read, leaves the result null.
     */
    @Nullable
    private ConnMgrConnectionA getConnMgrConnection(Connection connection) {
        ConnMgrConnectionA conduitConnection = null;

        if (connection instanceof MultichannelTcpConnection ) {
            // Parse the address and ports from toString()
            String[] connItems = connection.toString().split(":");
            // The string must split on ':' into at least four parts: index 1 is the address, and
            // indexes 2 and 3 are integer ports. Fewer parts or a non-numeric port throws an
            // unchecked exception out of this method.
            conduitConnection = new NetworkConnMgrConnection(connItems[1], Integer.valueOf(connItems[2]),
                    Integer.valueOf(connItems[3]));

        } else if (connection instanceof MultichannelBluetoothConnection ) {
            MultichannelBluetoothConnection btConn = (MultichannelBluetoothConnection) connection;
            // Both values come from the printing channel, which must be a BluetoothConnection or
            // the cast throws.
            conduitConnection = new ConnMgrBluetoothConnection(((BluetoothConnection)btConn.getPrintingChannel()).getMACAddress(),  ((BluetoothConnection)btConn.getPrintingChannel()).getFriendlyName());
        } else if (connection instanceof UsbConnection ) {
            try {
                // Reads the private field "device" by reflection. If the field is missing or
                // cannot be read, the stack trace is printed and null is returned.
                Field f = UsbConnection.class.getDeclaredField("device");
                f.setAccessible(true);
                UsbDevice usbDevice = (UsbDevice) f.get(connection);

                conduitConnection= new UsbConnMgrConnection(usbDevice);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return conduitConnection;
    }

    public ConnectionType getConnectionType(Connection connection) {
        return connection instanceof MultichannelTcpConnection ? ConnectionType.NETWORK :
                connection instanceof MultichannelBluetoothConnection ? ConnectionType.BLUETOOTH :
                        connection instanceof UsbConnection ? ConnectionType.USB : ConnectionType.UNKNOWN;
    }

    /**
     * register returns false when the platform list refuses the handler, for example after the
     * list was killed. Both outcomes are logged with the type and the handler's hashCode.
     */
    public void add(IConnectionEventHandler connectionEventHandler, ConnectionType connectionType) {
        if(connectionListeners.get(connectionType).register(connectionEventHandler)) {
            LogDbHelper.getExistingInstance().insert(connectionType.toString() + " " + connectionEventHandler.hashCode(), R.string.added_connection_handler);

        } else {
            Log.e(TAG,"Could not add connectionEventHandler");
            LogDbHelper.getExistingInstance().insert(connectionType.toString() + " " + connectionEventHandler.hashCode(), R.string.error_adding_connection_handler);

        }
    }

    /**
     * unregister returns false when the handler is not in this type's list, so removing it under a
     * different type fails and is logged as an error.
     */
    public void remove(IConnectionEventHandler connectionEventHandler, ConnectionType connectionType) {
        if(connectionListeners.get(connectionType).unregister(connectionEventHandler)) {
            LogDbHelper.getExistingInstance().insert(connectionType.toString(), R.string.removed_connection_handler);

        } else {
            Log.e(TAG, "Could not remove connectionEventHandler");
            LogDbHelper.getExistingInstance().insert(connectionType.toString() + " " + connectionEventHandler.hashCode(), R.string.error_removing_connection_handler);
        }
    }
}
