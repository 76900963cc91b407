/*
 * Runs commands against printers kept in a shared map keyed by connection-manager connections.
 * Each SDK connection is guarded by a config lock and a raw ReentrantLock from CommLockManager, or
 * by synchronizing on the channel object itself. Settings reads and writes, and JSON exchanges, go
 * over the status channel of a multichannel connection; raw writes go over its printing channel,
 * and a background thread closes that channel after a quiet period. Exclusive sessions are handed
 * out as UUID strings that map to ReadWriteLockerI objects. Callers first retain a raw or config
 * lock to get a UID, then pass it to writeToLocked or setConnectionLockHandler; retaining again
 * for the same connection replaces the older UID.
 */
package com.zebra.connectionmanager.service.printer;

import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;
import com.zebra.connectionmanager.aidl.IConnectionLockHandler;
import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.PrinterInfoResult;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelConnection;
import com.zebra.sdk.comm.StatusConnection;
import com.zebra.sdk.comm.UsbConnection;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryPacketDecodeException;
import com.zebra.sdk.printer.discovery.internal.DiscoveredPrinterNetworkFactory;
import com.zebra.sdk.printer.operations.internal.SettingsGrabberOperation;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsValues;
import com.zebra.sdk.settings.internal.JsonValidator;
import com.zebra.sdk.util.internal.Base64;
import com.zebra.sdk.util.internal.Sleeper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class PrinterCommandsHelper {

    private static final String TAG = PrinterCommandsHelper.class.getName();

    private final ManagedPrinters managedPrinters;
    /**
     * Source of the per-connection config and raw ReentrantLocks used by every method below.
     */
    private final CommLockManager commLockManager;
    private final ConnectionHandler connectionHandler;

    /**
     * Non-null while a closer thread started by sendData is pending; the thread clears it when it
     * finishes, so a later sendData starts a new one.
     */
    private Thread rawCloserThread;

    /**
     * Maps UIDs issued by retainRawLock or retainConfigLock to their lockers; writeToLocked and
     * setConnectionLockHandler look sessions up here.
     */
    private Map<String, ReadWriteLockerI> readWriterLockers;
    /**
     * Holds the latest raw-session UID per connection, used to find the previous locker so it can
     * be waited on and then dropped.
     */
    private Map<ConnMgrConnectionA, String> rawConnMgrConnToLockerUid;
    /**
     * Holds the latest config-session UID per connection, used in the same way as the raw map.
     */
    private Map<ConnMgrConnectionA, String> configConnMgrConnToLockerUid;

    /**
     * With the closer thread's 2000 ms polling, the raw channel closes between about 10 and 12
     * seconds after the last send. For example, a send at t=0 is first seen as expired at a check
     * on or after t=10000.
     */
    private static final long RAW_CLOSE_DELAY_MS = 10 * 1000;
    /**
     * Stamped by each sendData that gets the raw lock and read by the closer thread, so every new
     * send pushes the close time back.
     */
    private long timeLastReceivedData;

    public PrinterCommandsHelper(ManagedPrinters managedPrinters, CommLockManager commLockManager, ConnectionHandler connectionHandler) {
        this.managedPrinters = managedPrinters;
        this.commLockManager = commLockManager;
        this.connectionHandler = connectionHandler;

        // Shared by the service threads of every printer, whatever channel each one locks on
        this.readWriterLockers = Collections.synchronizedMap(new HashMap<>());
        this.rawConnMgrConnToLockerUid = Collections.synchronizedMap(new HashMap<>());
        this.configConnMgrConnToLockerUid = Collections.synchronizedMap(new HashMap<>());

    }

    /**
     * The returned language is passed to SettingsValues and SettingsGrabberOperation. On USB it is
     * parsed from the printer's "device.languages" value.
     */
    @NonNull
    public PrinterLanguage getPrinterLanguageIfNeeded(Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {
        // Only USB connections query the printer for its language; everything else is treated as ZPL
        PrinterLanguage pl = PrinterLanguage.ZPL;
        if (connection instanceof UsbConnection) {
            String val = SGD.GET("device.languages", connection);
            pl = PrinterLanguage.getLanguage(val);
        }
        return pl;
    }

    /**
     * Returns the status channel of a multichannel connection, or the connection itself otherwise.
     * Callers use the returned object both for I/O and as the monitor they synchronize on.
     */
    @NonNull
    public Connection getStatusChannelIfAvail(ZebraPrinterLinkOs printer) {
        Connection connection = printer.getConnection();
        if (connection instanceof MultichannelConnection) {
            connection = ((MultichannelConnection) connection).getStatusChannel();
        }
        return connection;
    }

    /**
     * Reads and decodes the discovery packet of every managed printer under its config lock. A
     * printer whose lock is not free within 5 seconds is skipped with no error entry. A printer
     * that fails adds an error entry, and the loop carries on with the rest.
     */
    public PrinterInfoResult getPrinterInfo() throws RemoteException {

        PrinterInfoResult printerInfoResult = new PrinterInfoResult();
        for (ConnMgrConnectionA conduitConnection : managedPrinters.keySet()) {
            ZebraPrinterLinkOs curPrinter = managedPrinters.get(conduitConnection);
            ReentrantLock commLock = commLockManager.getConfigLock(curPrinter.getConnection());

            try {
                if (commLock.tryLock(5, TimeUnit.SECONDS)) {
                    Connection connection = curPrinter.getConnection();
                    SettingsValues po = new SettingsValues();

                    // Reads over the printer's full connection rather than its status channel.
                    String packet = po.getValues(Collections.singletonList("ip.discovery_packet"), connection,
                            getPrinterLanguageIfNeeded(connection), curPrinter.getLinkOsInformation()
                    ).get("ip.discovery_packet");

                    // trim any trailer data after ':'
                    if (packet.contains(":")) {
                        // Keeps only the text before the first colon; for example "XXXX:YY"
                        // becomes "XXXX" before Base64 decoding.
                        packet = packet.substring(0, packet.indexOf(':'));
                    }

                    byte[] decodedDiscoPacketData = Base64.decode(packet);

                    DiscoveredPrinter printer = DiscoveredPrinterNetworkFactory.getDiscoveredPrinterNetwork(decodedDiscoPacketData);
                    // Pairs the decoded discovery fields with the manager's connection key, so
                    // callers can tell which printer each entry belongs to.
                    printerInfoResult.addDiscoveredPrinter(new DiscoveredPrinterConnMgr(conduitConnection, printer.getDiscoveryDataMap()));

                }
            } catch (InterruptedException | ConnectionException | ZebraIllegalArgumentException | DiscoveryPacketDecodeException | ZebraPrinterLanguageUnknownException e) {
                printerInfoResult.addError(conduitConnection, e.getLocalizedMessage());
                Log.e(TAG, String.format("Failed to retrieve disco packet for printer: %s - Error: %s", conduitConnection, e.getLocalizedMessage()));
            } finally {
                // Unlocks only when this thread holds the lock, because tryLock may have timed out
                // or been interrupted; unlocking then would throw IllegalMonitorStateException.
                if (commLock != null && commLock.isHeldByCurrentThread()) {
                    commLock.unlock();
                }
            }
        }
        return printerInfoResult;
    }

    /**
     * Writes raw bytes under the printer's raw lock, opening the printing channel if needed. If
     * the lock is not free within 5 seconds, or the wait is interrupted, the data is not sent and
     * no exception is raised.
     */
    public void sendData(ConnMgrConnectionA connection, byte[] data) throws ConnectionException {
        final ZebraPrinterLinkOs zebraPrinterLinkOs = managedPrinters.get(connection);
        ReentrantLock commLock = commLockManager.getRawLock(zebraPrinterLinkOs.getConnection());
        try {
            if (commLock.tryLock(5, TimeUnit.SECONDS)) {
                // Stamped before the write, so the closer thread's countdown restarts from this
                // send even if the write fails.
                timeLastReceivedData = System.currentTimeMillis();
                try {
                    openPrintingChannel(zebraPrinterLinkOs.getConnection());
                    zebraPrinterLinkOs.getConnection().write(data);
                } finally {
                    // Because this is in finally, a close is scheduled even when opening or
                    // writing throws.
                    if (rawCloserThread == null) {
                        rawCloserThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (true) {
                                    //wait right until you can close or done waiting
                                    if (System.currentTimeMillis() >= timeLastReceivedData + RAW_CLOSE_DELAY_MS) {
                                        break;
                                    }
                                    Sleeper.sleep(2000);
                                }
                                try {
                                    // The thread closes the connection of the printer captured
                                    // from the sendData call that started it.
                                    Log.i(TAG, "Closing raw channel of: " + zebraPrinterLinkOs.getConnection());
                                    // Runs without the raw lock; only this monitor orders the
                                    // close against other code that synchronizes on the same
                                    // connection object.
                                    synchronized (zebraPrinterLinkOs.getConnection()) {
                                        closePrintingChannel(zebraPrinterLinkOs.getConnection());
                                    }
                                } catch (ConnectionException e) {
                                }
                                // Cleared only after the close, so sends made while this thread is
                                // pending do not start a second closer.
                                rawCloserThread = null;
                            }
                        });
                        rawCloserThread.start();
                    }
                }
            }
        } catch (InterruptedException e) {
        } finally {
            if (commLock.isHeldByCurrentThread()) {
                commLock.unlock();
            }
        }
    }

    /**
     * Sends data over the status channel, or the sole channel, and returns bytes read until
     * JsonValidator accepts them, using 15000 ms and 7500 ms as the SDK call's timeouts. Returns
     * null when the connection is not managed or data is empty.
     */
    public byte[] sendAndWaitForJson(ConnMgrConnectionA connection, byte[] data) throws ConnectionException {
        ZebraPrinterLinkOs printer = managedPrinters.get(connection);

        byte[] response = null;
        if (printer != null && data.length > 0) {
            Connection conn = getStatusChannelIfAvail(printer);
            // Serialized by the channel's monitor, not by the comm locks.
            synchronized (conn) {
                Log.i(TAG, "Sending: " + new String(data));
                response = conn.sendAndWaitForValidResponse(data, 15000, 7500, new JsonValidator());
                Log.i(TAG, "Received length: " + response.length);
            }
        }
        return response;
    }

    /**
     * Reads the named settings over the status channel. Returns an empty map when the connection
     * is not managed.
     */
    public Map<String, String> getSettingsValues(ConnMgrConnectionA connection, List<String> settingNames) throws ConnectionException, ZebraIllegalArgumentException, ZebraPrinterLanguageUnknownException {

        ZebraPrinterLinkOs printer = managedPrinters.get(connection);
        Map<String, String> settingsValues = new HashMap<>();
        if (printer != null) {
            Connection statusChannelIfAvail = getStatusChannelIfAvail(printer);
            synchronized (statusChannelIfAvail) {
                SettingsValues po = new SettingsValues();
                settingsValues = po.getValues(settingNames, statusChannelIfAvail, getPrinterLanguageIfNeeded(statusChannelIfAvail), printer.getLinkOsInformation());
            }
        }
        return settingsValues;

    }

    /**
     * Reads every setting the printer reports, keyed by name, over the status channel. Returns an
     * empty map when the connection is not managed.
     */
    public Map<String, Setting> getAllConfig(ConnMgrConnectionA connection) throws ConnectionException, IOException, ZebraPrinterLanguageUnknownException {

        ZebraPrinterLinkOs printer = managedPrinters.get(connection);
        Map<String, Setting> settingsValues = new HashMap<>();
        if (printer != null) {
            Connection statusChannelIfAvail = getStatusChannelIfAvail(printer);
            synchronized (statusChannelIfAvail) {
                SettingsGrabberOperation sgo = new SettingsGrabberOperation(statusChannelIfAvail, getPrinterLanguageIfNeeded(statusChannelIfAvail));
                settingsValues = sgo.execute();
            }
        }
        return settingsValues;

    }

    /**
     * Writes the given name/value pairs over the status channel and returns what setValues
     * reports, copied into a new map. Returns an empty map when the connection is not managed.
     */
    public Map<String, String> updateSettingsValues(ConnMgrConnectionA connection, Map<String, String> settings) throws ConnectionException, ZebraIllegalArgumentException, ZebraPrinterLanguageUnknownException {

        ZebraPrinterLinkOs printer = managedPrinters.get(connection);
        Map<String, String> settingsValues = new HashMap<>();

        if (printer != null) {
            Connection statusChannelIfAvail = getStatusChannelIfAvail(printer);
            synchronized (statusChannelIfAvail) {
                SettingsValues po = new SettingsValues();
                settingsValues.putAll(po.setValues(settings, statusChannelIfAvail, getPrinterLanguageIfNeeded(statusChannelIfAvail), printer.getLinkOsInformation()));
            }
        }

        return settingsValues;

    }

    /**
     * Rejects StatusConnection because it cannot carry print data. A multichannel connection opens
     * only its printing channel, if that is closed. A multichannel connection whose printing
     * channel is already open falls to the last branch, which opens the whole connection only if
     * it reports not connected.
     */
    private void openPrintingChannel(Connection connection) throws ConnectionException {
        if (connection instanceof StatusConnection) {
            throw new ConnectionException("Unsupported connection type");
        } else if (connection instanceof MultichannelConnection &&
                !((MultichannelConnection) connection).getPrintingChannel().isConnected()) {
            ((MultichannelConnection) connection).getPrintingChannel().open();
        } else if (!connection.isConnected()) {
            connection.open();
        }
    }

    /**
     * Only a multichannel connection that reports connected has its printing channel closed; any
     * other non-status connection is left open.
     */
    private void closePrintingChannel(Connection connection) throws ConnectionException {
        if (connection instanceof StatusConnection) {
            throw new ConnectionException("Unsupported connection type");
        } else if (connection instanceof MultichannelConnection && connection.isConnected()) {
            ((MultichannelConnection) connection).getPrintingChannel().close();
        }
    }

    /**
     * Picks the channel raw bytes travel over: the printing channel of a multichannel connection,
     * otherwise the connection itself.
     */
    public Connection getRawChannel(ZebraPrinterLinkOs printer) {
        Connection connection = printer.getConnection();
        if (connection instanceof MultichannelConnection) {
            connection = ((MultichannelConnection) connection).getPrintingChannel();
        } else if (connection instanceof StatusConnection) {
            throw new IllegalArgumentException("Cannot convert StatusConnection to Raw");
        }
        return connection;
    }

    /**
     * Issues a new raw-session UID under the raw channel's monitor. It waits briefly for any
     * earlier session on this connection, then probes that raw can be opened. It builds a locker
     * that closes the connection after use for multichannel printers, or a plain locker otherwise,
     * and replaces any earlier UID.
     */
    public String retainRawLock(ConnMgrConnectionA connection) throws FailedToAcquireReadWriteLock, UnableToOpenPrintingChannel {

        ZebraPrinterLinkOs zebraPrinterLinkOs = managedPrinters.get(connection);
        Connection sdkConnection = zebraPrinterLinkOs.getConnection();
        Connection rawPrintingChannel = getRawChannel(zebraPrinterLinkOs);

        synchronized (rawPrintingChannel) {
            ReentrantLock rawLock = commLockManager.getRawLock(rawPrintingChannel);

            if (rawConnMgrConnToLockerUid.containsKey(connection)) {
                String uuid = rawConnMgrConnToLockerUid.get(connection);
                // Throws FailedToAcquireReadWriteLock if a still-running earlier session keeps the
                // raw lock for more than 2 seconds.
                checkIfReadWriterIsRunningAndWait(rawLock, readWriterLockers.get(uuid));
            }

            // The probe takes and releases both locks, so it runs only after any earlier session
            // has let go.
            if (!isRawAvailable(connection)) {
                throw new UnableToOpenPrintingChannel();
            }

            String generatedUUID = UUID.randomUUID().toString();

            ReadWriteLockerI rawReadWriter;
            if (sdkConnection instanceof MultichannelConnection) {
                rawReadWriter = new CloseConnAfterReadWriteLocker(rawPrintingChannel, rawLock);
            } else {
                rawReadWriter = new ReadWriteLocker(rawPrintingChannel, rawLock);
            }

            // Dropping the old UID makes later calls that use it fail with InvalidReadWriteUID.
            String previousUUID = rawConnMgrConnToLockerUid.put(connection, generatedUUID);
            if (previousUUID != null) {
                readWriterLockers.remove(previousUUID);
            }
            readWriterLockers.put(generatedUUID, rawReadWriter);

            return generatedUUID;
        }
    }

    /**
     * Works like retainRawLock, but on the config lock of the status channel, with no availability
     * probe and always a plain ReadWriteLocker.
     */
    public String retainConfigLock(ConnMgrConnectionA connection) throws FailedToAcquireReadWriteLock {

        ZebraPrinterLinkOs zebraPrinterLinkOs = managedPrinters.get(connection);
        Connection statusChannelIfAvail = getStatusChannelIfAvail(zebraPrinterLinkOs);
        ReentrantLock configLock = commLockManager.getConfigLock(statusChannelIfAvail);

        synchronized (statusChannelIfAvail) {
            if (configConnMgrConnToLockerUid.containsKey(connection)) {
                String uuid = configConnMgrConnToLockerUid.get(connection);
                checkIfReadWriterIsRunningAndWait(configLock, readWriterLockers.get(uuid));
            }

            String generatedUUID = UUID.randomUUID().toString();

            ReadWriteLocker readWriteLocker = new ReadWriteLocker(statusChannelIfAvail, configLock);

            String previousUUID = configConnMgrConnToLockerUid.put(connection, generatedUUID);
            if (previousUUID != null) {
                readWriterLockers.remove(previousUUID);
            }
            readWriterLockers.put(generatedUUID, readWriteLocker);

            return generatedUUID;
        }
    }

    /**
     * Returns at once when the earlier locker is not running. Otherwise it waits up to 2 seconds
     * for the channel lock as a sign the locker has released it, then unlocks straight away, so
     * the lock is only probed, never kept. An interrupt ends the wait without an exception.
     */
    private void checkIfReadWriterIsRunningAndWait(ReentrantLock channelLock, ReadWriteLockerI readWriteLocker) throws FailedToAcquireReadWriteLock {
        try {
            if (readWriteLocker.isRunning()) {
                // This may be released when the ReadWriter stops running. That is why we do not forever wait.
                if (!channelLock.tryLock(2, TimeUnit.SECONDS)) {
                    // calling unlock in the finally statement could cause an uncaught illegal monitor state exception
                    // if this timed out because that means we do not have the lock
                    throw new FailedToAcquireReadWriteLock();
                }
            }
        } catch (InterruptedException e) {
        } finally {
            if (channelLock.isHeldByCurrentThread()) {
                channelLock.unlock();
            }
        }
    }

    /**
     * The UID must be one currently issued, and its locker must still be running.
     */
    public void writeToLocked(String uid, byte[] data) throws InvalidReadWriteUID, ReadWriterNotRunning, ConnectionException {
        ReadWriteLockerI readWriterLocker = readWriterLockers.get(uid);
        validateRawReadWriter(readWriterLocker);
        readWriterLocker.writeData(data);
    }

    public void setConnectionLockHandler(String uid, IConnectionLockHandler handler) throws InvalidReadWriteUID, ReadWriterNotRunning {
        ReadWriteLockerI readWriterLocker = readWriterLockers.get(uid);
        validateRawReadWriter(readWriterLocker);
        readWriterLocker.setConnectionLockHandler(handler);
    }

    /**
     * Checks unknown or replaced UIDs first, then lockers that have stopped.
     */
    private void validateRawReadWriter(ReadWriteLockerI readWriterLocker) throws InvalidReadWriteUID, ReadWriterNotRunning {

        if (readWriterLocker == null) {
            throw new InvalidReadWriteUID();
        }

        if (!readWriterLocker.isRunning()) {
            throw new ReadWriterNotRunning();
        }

    }

    /**
     * Checks that the raw channel can be opened while holding the full connection's config lock,
     * then its raw lock, each with a 10-second wait. A timeout on either returns false. A
     * non-multichannel connection is reported available once both locks are held.
     */
    private boolean isRawAvailable(ConnMgrConnectionA connection) {
        ZebraPrinterLinkOs zebraPrinterLinkOs = managedPrinters.get(connection);
        Connection sdkConnection = zebraPrinterLinkOs.getConnection();
        ReentrantLock configLock = commLockManager.getConfigLock(sdkConnection);
        ReentrantLock rawLock = commLockManager.getRawLock(sdkConnection);
        try {

            if (!configLock.tryLock(10, TimeUnit.SECONDS)
                    || !rawLock.tryLock(10, TimeUnit.SECONDS)) {
                Log.d(TAG, "Failed to acquire locks in time when checking if raw is avail: " + sdkConnection);
                return false;
            }

            if (sdkConnection instanceof MultichannelConnection) {
                // ignore events from this connection while its channels are being probed
                connectionHandler.ignore(connection);
                Connection statusChannelIfAvail = getStatusChannelIfAvail(zebraPrinterLinkOs);
                try {
                    // The status channel is closed first, so the reopen below starts from a closed
                    // state.
                    statusChannelIfAvail.close();
                } catch (ConnectionException e) {
                    Log.e(TAG, "Conn ex closing status", e);
                }
                // A status reopen that fails returns false. True is returned once the raw open
                // and a second status open succeed as well.
                try {
                    statusChannelIfAvail.open();
                    Log.d(TAG, "Attempting raw open");
                    // A raw open failure returns false; the finally below still closes the raw
                    // channel.
                    Connection rawChannel = getRawChannel(zebraPrinterLinkOs);
                    try {
                        rawChannel.open();
                        Log.d(TAG, String.format("Successfull raw open: %s", sdkConnection));
                        statusChannelIfAvail.open();
                        Log.d(TAG, String.format("Successfull Status open: %s", sdkConnection));
                    } catch (ConnectionException e2) {
                        return false;
                    } finally {
                        try {
                            // always close the raw channel after the open attempt
                            rawChannel.close();
                        } catch (ConnectionException e1) {
                            Log.e(TAG, "Conn ex closing raw", e1);
                        }
                    }
                    return true;
                } catch (ConnectionException e) {
                    Log.d(TAG, String.format("Failed to open status: %s", sdkConnection));
                    return false;
                }
            }

            return true;

        } catch (InterruptedException e) {
        } finally {
            // Runs on every path, including non-multichannel ones where ignore was never called.
            // Locks are then released in the reverse order they were taken.
            connectionHandler.resume(connection);
            if (rawLock.isHeldByCurrentThread()) {
                rawLock.unlock();
            }
            if (configLock.isHeldByCurrentThread()) {
                configLock.unlock();
            }
        }

        // Reached only when a lock wait is interrupted.
        return false;
    }


}
