/*
 * Manages Link-OS printers over Bluetooth with multichannel connections, building on the connect
 * path in PrinterManagerA. connectPrinter checks that the adapter is on, connects through the base
 * class, then rejects links whose connected security mode is not 3 or 4. Printers added by
 * connectBtStatusFromThirdParty open only their status channel and are recorded in a static set;
 * disconnect closes just that channel for them, and a background thread recycles their status
 * channels, sleeping 30 seconds between passes. Connect, disconnect and that loop share one
 * per-instance monitor, and destroy stops the loop.
 */
package com.zebra.connectionmanager.service.printer;

import android.bluetooth.BluetoothAdapter;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zebra.connectionmanager.aidl.ConnMgrBluetoothConnection;
import com.zebra.connectionmanager.service.BluetoothDisabledException;
import com.zebra.connectionmanager.service.BluetoothSecurityModeTooLowException;
import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.fabric.AnswerAttributes;
import com.zebra.connectionmanager.service.fabric.AnswerEvents;
import com.zebra.connectionmanager.service.fabric.ReportAnswersEvent;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelBluetoothConnection;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.util.internal.Sleeper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class BluetoothPrinterManager extends PrinterManagerA<ConnMgrBluetoothConnection> {

    private static final String TAG = BluetoothPrinterManager.class.getName();
    /**
     * Static, so every instance shares it; backed by a ConcurrentHashMap so the checker thread can
     * iterate while other threads add or remove entries without a ConcurrentModificationException.
     */
    private static final Set<ConnMgrBluetoothConnection> thirdPartyManagedBtPrinters = Collections.newSetFromMap(new ConcurrentHashMap<ConnMgrBluetoothConnection, Boolean>());
    /**
     * Monitor held by connectPrinter, disconnectPrinter and each checker pass, so these steps do
     * not overlap.
     */
    private Object bluetoothConnectionLock;

    private ThirdPartyManagedBtPrinterRunnable thirdPartyBtPrinterConnChecker;
    private Thread thirdPartyBtPrinterConnCheckerThread;

    /**
     * The checker thread starts here, so each instance runs its own loop until destroy is called.
     */
    public BluetoothPrinterManager(ManagedPrinters managedPrinters, ConnectionHandler connectionHandler, CommLockManager commLockManager) {
        super(managedPrinters, connectionHandler, commLockManager);
        bluetoothConnectionLock = new Object();
        thirdPartyBtPrinterConnChecker = new ThirdPartyManagedBtPrinterRunnable();
        thirdPartyBtPrinterConnCheckerThread = new Thread(thirdPartyBtPrinterConnChecker);
        thirdPartyBtPrinterConnCheckerThread.start();
    }

    @Override
    public ZebraPrinterLinkOs connectPrinter(ConnMgrBluetoothConnection conn) throws ConnectionException, RemoteException, BluetoothSecurityModeTooLowException, BluetoothDisabledException {
        synchronized (getBluetoothConnectionLock()) {
            // Fails with BluetoothDisabledException before any connection attempt when the adapter
            // is off.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                ZebraPrinterLinkOs zebraPrinterLinkOs = super.connectPrinter(conn);
                // Read only after the base connect succeeds; the event below is reported before
                // the check, so rejected links are counted too.
                String bluetoothSecurity = SGD.GET("bluetooth.connected_security_mode", zebraPrinterLinkOs.getConnection());
                ReportAnswersEvent.reportEvent(AnswerEvents.CONNECTION.toString(), AnswerAttributes.TYPE.toString(), "Bluetooth");
                // Only the replies "3" and "4" pass; any other value, such as "1", throws
                // BluetoothSecurityModeTooLowException carrying the MAC address instead of
                // returning the printer.
                if (bluetoothSecurity.contentEquals("3") || bluetoothSecurity.contentEquals("4")) {
                    // do nothing as this is normal
                } else {
                    throw new BluetoothSecurityModeTooLowException(conn.getMacAddress());
                }
                return zebraPrinterLinkOs;
            } else {
                throw new BluetoothDisabledException();
            }
        }
    }

    @Override
    public void disconnectPrinter(ConnMgrBluetoothConnection conn) throws RemoteException {
        synchronized (getBluetoothConnectionLock()) {
            // A third-party printer leaves the set first, under the same monitor as the checker
            // pass, so the loop stops reopening its status channel.
            boolean isThirdPartyManagedPrinter = thirdPartyManagedBtPrinters.contains(conn);
            if (isThirdPartyManagedPrinter) {
                thirdPartyManagedBtPrinters.remove(conn);
            }
            ZebraPrinterLinkOs zebraPrinterLinkOs = getPrinter(conn);
            if (zebraPrinterLinkOs != null) {
                Connection connection = zebraPrinterLinkOs.getConnection();
                // Skips closing when neither the status channel nor the connection reports being
                // open.
                if (isStatusChannelConnected(connection) || connection.isConnected()) {
                    ReentrantLock configLock = commLockManager.getConfigLock(connection);
                    // If the wait below is interrupted, the close is skipped entirely and the
                    // interrupt is swallowed.
                    try {
                        // Waits up to 10 seconds for config work in progress. On timeout, or when
                        // no lock was registered, the close goes ahead without the lock.
                        boolean isTimedLock = configLock != null && configLock.tryLock(10, TimeUnit.SECONDS);
                        if (!isTimedLock) {
                            Log.v(TAG, "Failed to acquire config lock - force closing connection: " + conn);
                        }
                        // Third-party printers only had their status channel opened, so only that
                        // channel is closed for them.
                        if (isThirdPartyManagedPrinter) {
                            ((MultichannelBluetoothConnection) connection).closeStatusChannel();
                        } else {
                            connection.close();
                        }
                    } catch (ConnectionException ce) {
                        Log.e(TAG, ce.getLocalizedMessage());
                    } catch (InterruptedException ignored) {
                    } finally {
                        // Unlocks only when tryLock succeeded on this thread; after a timeout or a
                        // null lock, nothing is released.
                        if (configLock != null && configLock.isHeldByCurrentThread()) {
                            configLock.unlock();
                        }
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public Connection getConnection(ConnMgrBluetoothConnection conn) throws ConnectionException {
        // Each call builds a new, unopened connection from the MAC address; nothing is cached
        // here.
        return getMultichannelBluetoothConnection(conn);
    }

    @NonNull
    private MultichannelBluetoothConnection getMultichannelBluetoothConnection(ConnMgrBluetoothConnection conn) {
        // Uses the QuickClose subclass, so both channels are its quick-close variants.
        return new MultichannelBluetoothConnectionQuickClose(conn.getMacAddress());
    }

    @Override
    protected void openProperChannels(Connection connection) throws ConnectionException {
        MultichannelBluetoothConnection btConn = (MultichannelBluetoothConnection) connection;
        // Tries the status channel alone first. Only if that open fails does it open printing,
        // wait one second, open status, then close printing again, so the status channel is the
        // one left open.
        if (!openBluetoothStatusChannelExclusively(btConn)) {
            if (!btConn.getPrintingChannel().isConnected()) {
                btConn.openPrintingChannel();
            }
            Sleeper.sleep(1000);
            if (!btConn.getStatusChannel().isConnected()) {
                btConn.openStatusChannel();
            }
            if (btConn.getPrintingChannel().isConnected()) {
                btConn.closePrintingChannel();
            }
        }
    }


    @Override
    public void destroy() {
        // Only clears the loop flag; the thread is not interrupted, so it exits after its current
        // 30-second sleep.
        thirdPartyBtPrinterConnChecker.shutdown();
    }

    /**
     * Returns true when the status channel was already connected or opened now; returns false only
     * when open throws ConnectionException, which is swallowed.
     */
    private boolean openBluetoothStatusChannelExclusively(MultichannelBluetoothConnection btConn) {
        boolean exclusivelyOpen = true;
        if (!btConn.getStatusChannel().isConnected()) {
            try {
                btConn.getStatusChannel().open();
            } catch (ConnectionException ce) {
                exclusivelyOpen = false;
            }
        }
        return exclusivelyOpen;
    }

    @NonNull
    public ZebraPrinterLinkOs connectBtStatusFromThirdParty(ConnMgrBluetoothConnection conn) throws ConnectionException, RemoteException {
        // Returns an already managed printer as it is; nothing is opened and it is not added to
        // the third-party set.
        ZebraPrinterLinkOs zebraPrinterLinkOs = getPrinter(conn);
        if (zebraPrinterLinkOs == null) {
            MultichannelBluetoothConnection multichannelBluetoothConnection = getMultichannelBluetoothConnection(conn);
            if (openBluetoothStatusChannelExclusively(multichannelBluetoothConnection)) {
                try {
                    zebraPrinterLinkOs = ZebraPrinterFactory.getLinkOsPrinter(multichannelBluetoothConnection);
                    // A null result becomes a ConnectionException, so the catch below handles both
                    // failures the same way.
                    if (zebraPrinterLinkOs == null) {
                        throw new ConnectionException("Not a Link-OS printer: " + conn);
                    }
                } catch (ConnectionException e) {
                    // Nothing is registered, so the opened status channel is closed here.
                    multichannelBluetoothConnection.closeStatusChannel();
                    throw e;
                }
                Log.d(TAG, "(2) Managing " + conn + " " + zebraPrinterLinkOs + " with managedPrinters " + managedPrinters);
                // Registers in order: printer map, then locks keyed by the channels, then the set
                // the checker loop walks. From that point, each pass recycles its status channel.
                managedPrinters.put(conn, zebraPrinterLinkOs);
                commLockManager.addLocks(multichannelBluetoothConnection);
                thirdPartyManagedBtPrinters.add(conn);
            } else {
                throw new ConnectionException("Unable to open status channel");
            }
        }
        return zebraPrinterLinkOs;
    }

    public Object getBluetoothConnectionLock() {
        return bluetoothConnectionLock;
    }

    /**
     * Returns the live static set itself, so callers see and can change the same entries.
     */
    public static Set<ConnMgrBluetoothConnection> getThirdPartyManagedBtPrinters() {
        return thirdPartyManagedBtPrinters;
    }

    private class ThirdPartyManagedBtPrinterRunnable implements Runnable {

        /**
         * volatile so a shutdown call from another thread is seen by the loop without locking.
         */
        private volatile boolean continueChecking = true;

        @Override
        public void run() {
            while (continueChecking) {
                // Each pass holds the connection monitor for the whole walk, so connect and
                // disconnect wait until every third-party status channel has been recycled.
                synchronized (getBluetoothConnectionLock()) {
                    for (ConnMgrBluetoothConnection connection : thirdPartyManagedBtPrinters) {
                        ZebraPrinterLinkOs zebraPrinterLinkOs = managedPrinters.get(connection);
                        synchronized (zebraPrinterLinkOs) {
                            synchronized (getBluetoothConnectionLock()) {
                                MultichannelBluetoothConnection multiChannelConn = (MultichannelBluetoothConnection) zebraPrinterLinkOs.getConnection();
                                try {
                                    // Closes, then reopens; if the reopen fails, the channel stays
                                    // closed until the next pass tries again.
                                    multiChannelConn.closeStatusChannel();
                                    multiChannelConn.openStatusChannel();
                                } catch (ConnectionException ce) {
                                    // Failed to reconnect listening
                                }
                            }
                        }
                    }
                }
                try {
                    // An interrupt only cuts this wait short; the flag alone decides when the loop
                    // stops.
                    Thread.sleep(30000);
                } catch (InterruptedException ie) {
                }
            }
        }

        public void shutdown() {
            continueChecking = false;
        }
    }
}
