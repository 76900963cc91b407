/*
 * Polls printer status on a background thread and sends error and warning changes to remote
 * callbacks registered per connection. Each pass asks PrinterCommandsHelper for the discovered
 * printers. For every connection that has a callback list, it parses the ERRORS and WARNINGS
 * entries of the discovery map and compares them with the lists saved on the previous pass. It
 * sends newly set and newly cleared conditions to each callback, then saves the packet lists as
 * the new baseline and rebuilds the snapshot that getAllAlerts returns. The thread starts from the
 * constructor and waits between passes for an interval read from shared preferences. shutdown
 * stops it by clearing the loop flag, interrupting the wait and joining the thread.
 */
package com.zebra.connectionmanager.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.aidl.Alert;
import com.zebra.connectionmanager.aidl.AlertState;
import com.zebra.connectionmanager.aidl.AlertType;
import com.zebra.connectionmanager.aidl.AlertTypeState;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;
import com.zebra.connectionmanager.aidl.IAlertEventHandler;
import com.zebra.connectionmanager.service.database.LogDbHelper;
import com.zebra.connectionmanager.service.printer.PrinterCommandsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

public class AlertHandler {
    private final static String TAG = AlertHandler.class.getName();

    private Thread alertHandlerThread;
    private AlertRunnable alertRunnable;

    /**
     * Keyed by connection, so the poller reaches these callbacks only when the connection it gets
     * from a discovered printer is equal to the key passed to add. add and remove run on callers'
     * threads while the poller reads this map.
     */
    private Map<ConnMgrConnectionA, RemoteCallbackList<IAlertEventHandler>> handlers = Collections.synchronizedMap(new HashMap<>());
    /**
     * Conditions reported on the previous pass for each connection, read and written only by the
     * polling thread. A connection with no entry starts from an empty list, so on its first pass
     * every reported condition counts as new.
     */
    private Map<ConnMgrConnectionA, List<String>> currentErrors = new HashMap<>();
    private Map<ConnMgrConnectionA, List<String>> currentWarnings = new HashMap<>();
    /**
     * Latest set conditions per connection, replaced whole on each pass; getAllAlerts hands out
     * copies.
     */
    private Map<ConnMgrConnectionA, List<Alert>> allAlerts = Collections.synchronizedMap(new HashMap<>());

    private PrinterCommandsHelper printerCommandsHelper;
    private Context context;
    /**
     * Milliseconds between polls. The finally block in run overwrites this from preferences before
     * every wait, so the initial 15000 is never the value waited on.
     */
    private static long alertPollingInterval = 15000;

    @Inject
    public AlertHandler(PrinterCommandsHelper printerCommandsHelper, Context context) {
        Log.v(TAG, "Creating Alert Handler");
        this.printerCommandsHelper = printerCommandsHelper;
        this.context = context;
        // Polling begins as soon as the handler is built, even before any callback is added;
        // printers whose connection has no callbacks are skipped.
        startAlertHandler();
    }

    public void startAlertHandler() {
        // A call while the previous poller is still alive does nothing.
        if(alertHandlerThread == null || !alertHandlerThread.isAlive()) {
            // Stops and joins any earlier runnable and thread first; on the first call both are
            // null and this does nothing.
            shutdown();
            Log.v(TAG, "Starting new alert handler thread");
            alertRunnable = new AlertRunnable();
            alertHandlerThread = new Thread(alertRunnable);
            alertHandlerThread.start();
        }
    }

    public void shutdown() {
        if(alertRunnable != null) {
            alertRunnable.shutdown();
        }
        if(alertHandlerThread != null) {
            // The interrupt wakes the runnable from its wait between polls, so it sees the cleared
            // flag without sitting out the interval. join then blocks until run returns; an
            // interrupt of the calling thread while joining is swallowed.
            alertHandlerThread.interrupt();
            try {
                alertHandlerThread.join();
            } catch (InterruptedException e) { }
        }
    }

    public Map<ConnMgrConnectionA, RemoteCallbackList<IAlertEventHandler>> getHandlers() { return handlers; }

    /**
     * Synchronized so that two concurrent adds for a new connection cannot each create a list and
     * overwrite one another's.
     */
    public synchronized void add(IAlertEventHandler handler, ConnMgrConnectionA connection) {
        RemoteCallbackList<IAlertEventHandler> handlersForConnection = handlers.get(connection);
        if(handlersForConnection == null) {
            handlersForConnection = new RemoteCallbackList<>();
            handlers.put(connection, handlersForConnection);
        }
        // register returns false when the callback could not be registered; either outcome is
        // logged to the database under the handler's hash code.
        if(handlersForConnection.register(handler)){
            LogDbHelper.getExistingInstance().insert((handler.hashCode()+""), R.string.added_alert_handler);
        } else {
            Log.e(TAG, "Could not add alertEventHandler");
            LogDbHelper.getExistingInstance().insert((handler.hashCode()+""), R.string.error_adding_alert_handler);
        }
    }

    /**
     * A connection that never had a callback is ignored. The map entry stays after its last
     * callback is removed, so the poller keeps diffing that connection and broadcasting to zero
     * callbacks.
     */
    public void remove(IAlertEventHandler handler, ConnMgrConnectionA connection) {
        RemoteCallbackList<IAlertEventHandler> handlersForConnection = handlers.get(connection);
        if(handlersForConnection != null) {
            if (handlersForConnection.unregister(handler)){
                LogDbHelper.getExistingInstance().insert(R.string.removed_alert_handler);
            } else {
                Log.e(TAG, "Could not remove alertEventHandler - " + handler + " - " + connection);
                LogDbHelper.getExistingInstance().insert((handler.hashCode()+""), R.string.error_removing_alert_handler);
            }
        }
    }

    /**
     * Compile new alerts and send them to the handler if any are found.
     */
    private void handleAlerts(IAlertEventHandler handler, List<String> alerts, AlertType alertType, AlertState alertState, String serialNumber, AlertTypeState alertTypeState) {
        // An empty list means nothing changed in this category, so no remote call is made. Each
        // alert gets its own timestamp from currentTimeMillis as a decimal string, and the
        // type-state enum is passed through toString.
        if (alerts.size() > 0) {
            List<Alert> newAlerts = new ArrayList<>();
            if (handler != null) {
                for (String condition : alerts) {
                    Alert alert = new Alert(serialNumber, alertType, alertState,
                            String.valueOf(System.currentTimeMillis()), condition, alertTypeState.toString());
                    newAlerts.add(alert);
                }

                // A RemoteException from one callback is printed and swallowed, so the caller's
                // loop goes on to the next category and to the remaining callbacks.
                try {
                    LogDbHelper.getExistingInstance().insert((handler.hashCode()+""), R.string.alert_notification);
                    handler.onAlert(newAlerts);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Update allAlerts with state SET for all alerts found in the discovery packet
     */

    private void updateAllAlerts(ConnMgrConnectionA connection, List<String> errorsFromDiscoPacket, List<String> warningsFromDiscoPacket, String serialNumber ) {
        // Builds the list from the packet, not from the diff, so cleared conditions drop out and
        // only currently set ones remain, errors first and then warnings. For example, errors
        // [HEAD OPEN] and warnings [RIBBON LOW] give two SET alerts, ERROR_SET then WARNING_SET.
        List<Alert> alerts = new ArrayList<>();
        for (String condition : errorsFromDiscoPacket) {
            Alert alert = new Alert(serialNumber, AlertType.ERROR, AlertState.SET,
                    String.valueOf(System.currentTimeMillis()), condition, AlertTypeState.ERROR_SET.toString());
            alerts.add(alert);
        }

        for (String condition : warningsFromDiscoPacket) {
            Alert alert = new Alert(serialNumber, AlertType.WARNING, AlertState.SET,
                    String.valueOf(System.currentTimeMillis()), condition, AlertTypeState.WARNING_SET.toString());
            alerts.add(alert);
        }

        allAlerts.put(connection, alerts);
    }


    /**
     * Returns a new list, so callers may change it without touching the stored snapshot. A
     * connection that is unknown or not yet polled yields an empty list.
     */
    public List<Alert> getAllAlerts(ConnMgrConnectionA connection) {
        List<Alert> alerts = new ArrayList<>();
        List<Alert> alertsForConnection = allAlerts.get(connection);
        if (alertsForConnection != null) {
            alerts.addAll(alertsForConnection);
        }
        return alerts;
    }


    private class AlertRunnable implements Runnable {
        private final String TAG = AlertRunnable.class.getName();
        /**
         * volatile so the loop sees the flag that shutdown clears on another thread. It is checked
         * only at the top of each pass, so a pass already under way finishes first.
         */
        private volatile boolean continueGettingAlerts;

        public AlertRunnable() {
            continueGettingAlerts = true;
        }

        @Override
        public void run() {
            while(continueGettingAlerts) {
                try {
                    PrinterInfoResult printerInfoResult = printerCommandsHelper.getPrinterInfo();

                    // An exception anywhere in this loop abandons the rest of the pass for all
                    // remaining printers. The loop resumes after the next wait.
                    for (DiscoveredPrinterConnMgr discoveredPrinterConnMgr : printerInfoResult.getDiscoveredPrinters()) {
                        ConnMgrConnectionA connection = discoveredPrinterConnMgr.getConnection();
                        // Printers without a callback list are skipped entirely, so no baseline is
                        // recorded for them until a callback is added.
                        RemoteCallbackList<IAlertEventHandler> handlers = getHandlers().get(connection);
                        if (handlers != null) {
                            String serialNumber = discoveredPrinterConnMgr.getDiscoMap().get("SERIAL_NUMBER");

                            if (currentErrors.get(connection) == null) {
                                currentErrors.put(connection, new ArrayList<>());
                            }
                            if (currentWarnings.get(connection) == null) {
                                currentWarnings.put(connection, new ArrayList<>());
                            }

                            List<String> errorsFromDiscoPacket = getAlertsFromDiscoPacket(discoveredPrinterConnMgr.getDiscoMap(), "ERRORS");
                            List<String> warningsFromDiscoPacket = getAlertsFromDiscoPacket(discoveredPrinterConnMgr.getDiscoMap(), "WARNINGS");

                            // Compares by list membership and keeps order. With previous errors
                            // [PAPER OUT, HEAD OPEN] and packet errors [HEAD OPEN, RIBBON OUT],
                            // newErrors is [RIBBON OUT] and clearedErrors is [PAPER OUT].
                            List<String> newErrors = (List<String>) CollectionUtils.removeAll(errorsFromDiscoPacket, currentErrors.get(connection));
                            List<String> clearedErrors = (List<String>) CollectionUtils.removeAll(currentErrors.get(connection), errorsFromDiscoPacket);

                            List<String> newWarnings = (List<String>) CollectionUtils.removeAll(warningsFromDiscoPacket, currentWarnings.get(connection));
                            List<String> clearedWarnings = (List<String>) CollectionUtils.removeAll(currentWarnings.get(connection), warningsFromDiscoPacket);

                            // Must stay paired with finishBroadcast in the finally below; the count
                            // is only valid between the two calls.
                            int numCallbacks = handlers.beginBroadcast();
                            try {
                                for (int i = 0; i < numCallbacks; i++) {
                                    IAlertEventHandler handler = handlers.getBroadcastItem(i);

                                    handleAlerts(handler, newErrors, AlertType.ERROR, AlertState.SET, serialNumber, AlertTypeState.ERROR_SET);
                                    handleAlerts(handler, clearedErrors, AlertType.ERROR, AlertState.CLEAR, serialNumber, AlertTypeState.ERROR_CLEARED);

                                    handleAlerts(handler, newWarnings, AlertType.WARNING, AlertState.SET, serialNumber, AlertTypeState.WARNING_SET);
                                    handleAlerts(handler, clearedWarnings, AlertType.WARNING, AlertState.CLEAR, serialNumber, AlertTypeState.WARNING_CLEARED);
                                }
                            } finally {
                                handlers.finishBroadcast();
                            }

                            // The packet lists become the baseline only after every callback has
                            // been notified, so the next pass compares against what was just
                            // reported.
                            currentErrors.put(connection, errorsFromDiscoPacket);
                            currentWarnings.put(connection, warningsFromDiscoPacket);

                            updateAllAlerts(connection, errorsFromDiscoPacket, warningsFromDiscoPacket, serialNumber);
                            LogDbHelper.getExistingInstance().insert(serialNumber,R.string.updated_alerts);
                        }
                    }
                } catch (Exception e) {
                    // A failed pass is only logged; the thread keeps running, and the finally
                    // block still waits before the next try.
                    Log.e(TAG, e.getLocalizedMessage(), e);
                } finally {
                    // Waits on this runnable's monitor; the wait ends on timeout or on the
                    // interrupt sent by AlertHandler.shutdown.
                    synchronized (this) {
                        try {
                            // Fetch the poll interval in seconds from settings.
                            // Fall back to 60 seconds if the value is outside 15..9999 seconds.
                            String alertPollingIntervalPref;
                            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                            alertPollingInterval = 60 * 1000;
                            alertPollingIntervalPref = sharedPref.getString(context.getString(R.string.PREF_KEY_ALERT_INTERVAL_IN_SEC), "60");
                            // Examples: "30" gives 30000 ms. "5" gives 5000, below the 15000
                            // floor, so 60000 is used. "10000" gives 10000000, above 9999000, so
                            // 60000 is used. A value such as "-5" fails the digits-only pattern
                            // and keeps 60000.
                            if (alertPollingIntervalPref.matches("\\d+")) {
                                alertPollingInterval = Integer.parseInt(alertPollingIntervalPref) * 1000;
                                if ((alertPollingInterval > (9999 * 1000)) || (alertPollingInterval < (15 * 1000))) {
                                    alertPollingInterval = 60 * 1000; // Use default value of 60 seconds.
                                }
                            }
                            wait(alertPollingInterval);
                        } catch (InterruptedException ignored) { }
                    }
                }
            }
            Log.i("AlertRunnable", "Shutting down alert grabber thread");
        }

        public void shutdown() {
            Log.v(TAG, "Stopping alert thread due to shutdown");
            // Only clears the flag; the thread may still be waiting, which is why
            // AlertHandler.shutdown also interrupts it.
            continueGettingAlerts = false;
        }

        private List<String> getAlertsFromDiscoPacket(Map<String, String> discoMap, String section) {
            // An empty section yields an empty list, because splitting "" would give one empty
            // element. Text is upper-cased with the root locale, so matching does not depend on
            // the printer's casing or the device locale. Items are split on commas without
            // trimming, so "PAPER OUT, PAUSED" yields " PAUSED", which the rename below does not
            // match. A section absent from the map makes get return null and the call throw,
            // ending the pass in run's catch.
            String[] alerts = {};
            String alertString = discoMap.get(section).toUpperCase(Locale.ROOT);

            if(!alertString.isEmpty()) {
                alerts = alertString.split(",");
            }

            List<String> alertsFromDiscoPacket = Arrays.asList(alerts);
            // Only the first PAUSED entry is renamed; for example, "PAUSED,PAPER OUT" becomes
            // [PRINTER PAUSED, PAPER OUT]. Arrays.asList returns a fixed-size list backed by the
            // array, and that list still allows set.
            final int indexOfPaused = alertsFromDiscoPacket.indexOf("PAUSED");

            if(indexOfPaused >= 0) {
                alertsFromDiscoPacket.set(indexOfPaused, "PRINTER PAUSED");
            }

            return alertsFromDiscoPacket;
        }
    }
}
