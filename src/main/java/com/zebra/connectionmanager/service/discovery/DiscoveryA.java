/*
 * Shares one running search per discovery type among any number of remote callers.
 * performDiscovery registers the caller and, if no search is running, calls the subclass's
 * startDiscovery, which feeds SDK results into discoHandler. discoHandler forwards those results
 * to discoFoundPrinter, discoFinished and discoError. Found printers are cached and sent to every
 * registered caller, and finishing or failing notifies all callers and resets the state so the
 * next request starts afresh. All shared state is read and changed only under discoLock.
 */
package com.zebra.connectionmanager.service.discovery;

import android.os.RemoteException;
import android.util.Log;

import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;
import com.zebra.connectionmanager.aidl.IDiscoverPrintersCallback;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract class to hold all common functionality of the discovery classes
 */
public abstract class DiscoveryA implements DiscoveryI {
    /**
     * Printers converted so far in the current run, replayed to callers who join late; emptied
     * when the run ends.
     */
    protected final Set<DiscoveredPrinterConnMgr> discoveredPrinters = new HashSet<>();
    /**
     * Callers registered for the current run; each gets found, finished and error callbacks until
     * the run ends and the list is cleared.
     */
    protected final List<IDiscoverPrintersCallback> handlers = new ArrayList<>();

    /**
     * True from the first performDiscovery of a run until that run finishes, fails, or fails to
     * start.
     */
    protected final AtomicBoolean isDiscoing = new AtomicBoolean(false);

    protected final Object discoLock = new Object();
    /**
     * Not final, so a subclass constructor can wrap it before any search starts, as
     * NetworkDiscovery does.
     */
    protected DiscoveryHandler discoHandler = new DiscoveryHandler() {
        @Override
        public void foundPrinter(DiscoveredPrinter discoveredPrinter) {
            discoFoundPrinter(discoveredPrinter);
        }

        @Override
        public void discoveryFinished() {
            discoFinished();
        }

        @Override
        public void discoveryError(String message) {
            discoError(message);
        }
    };

    public void performDiscovery(IDiscoverPrintersCallback handler) throws DiscoveryException, RemoteException, ConnectionException {
        synchronized (discoLock) {
            handlers.add(handler);
            // The first caller starts the search, still holding discoLock. Later callers in the
            // same run get the printers found so far replayed here, then live results. A search
            // that fails to start is reset, so the next request starts a fresh one.
            if (isDiscoing.compareAndSet(false, true)) {
                try {
                    startDiscovery();
                } catch (Exception e) {
                    clearDiscoLocksAndPrinters();
                    throw e;
                }
            } else {
                for (final DiscoveredPrinterConnMgr discoveredPrinterConnMgr : discoveredPrinters) {
                    handler.onFoundPrinter(getConnectionType(), discoveredPrinterConnMgr);
                }
            }
        }
    }

    protected void discoFoundPrinter(DiscoveredPrinter discoveredPrinter) {
        Log.i("Discovery", "Found BT Printer: " + discoveredPrinter);
        // Converted before taking discoLock, so the subclass mapping does not hold up other
        // callers.
        final DiscoveredPrinterConnMgr discoConnMgrPrinter = getDiscoConnMgrPrinter(discoveredPrinter);

        synchronized (discoLock) {
            discoveredPrinters.add(discoConnMgrPrinter);
            for (final IDiscoverPrintersCallback handler : handlers) {
                // Each callback runs on its own thread, so a slow or unreachable remote caller
                // neither holds discoLock nor delays the other callers.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.onFoundPrinter(getConnectionType(), discoConnMgrPrinter);
                        } catch (RemoteException e) {
                            // Unreachable callbacks are ignored
                        }
                    }
                }).start();
            }
        }
    }

    protected void discoFinished() {
        synchronized (discoLock) {
            for (final IDiscoverPrintersCallback handler : handlers) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.onFinished(getConnectionType());
                        } catch (RemoteException e) {
                            // Unreachable callbacks are ignored
                        }
                    }
                }).start();
            }

            // Clearing happens after the threads are started; each thread already holds its own
            // handler reference, so emptying the list does not cancel pending onFinished calls.
            clearDiscoLocksAndPrinters();
        }
    }

    protected void discoError(final String message) {
        synchronized (discoLock) {
            for (final IDiscoverPrintersCallback handler : handlers) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.onError(getConnectionType(), message);
                        } catch (RemoteException e) {
                            // Unreachable callbacks are ignored
                        }
                    }
                }).start();
            }

            clearDiscoLocksAndPrinters();
        }
    }

    /**
     * Called with discoLock held by both the finish and error paths and by a failed start.
     */
    protected void clearDiscoLocksAndPrinters() {
        isDiscoing.compareAndSet(true, false);
        discoveredPrinters.clear();
        handlers.clear();
    }
}
