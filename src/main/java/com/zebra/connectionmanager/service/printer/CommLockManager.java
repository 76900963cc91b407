/*
 * Keeps fair ReentrantLocks per channel: raw locks for printing channels and config locks for
 * status channels. A multichannel connection is split into its two channels, so locks are keyed by
 * the channel objects, not by the wrapper. A status-only connection gets just a config lock, and
 * any other connection gets just a raw lock. Lookups return null when addLocks was never called
 * for that channel.
 */
package com.zebra.connectionmanager.service.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.MultichannelConnection;
import com.zebra.sdk.comm.StatusConnection;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class CommLockManager {

    private Map<Connection, ReentrantLock> rawLocks;
    private Map<Connection, ReentrantLock> configLocks;

    public CommLockManager() {
        // Printers are added and removed on the service threads while others look their locks up
        rawLocks = Collections.synchronizedMap(new HashMap<>());
        configLocks = Collections.synchronizedMap(new HashMap<>());
    }

    public ReentrantLock getConfigLock(Connection conn) {
        ReentrantLock reentrantLock = null;
        if (conn instanceof MultichannelConnection) {
            reentrantLock = configLocks.get(((MultichannelConnection) conn).getStatusChannel());
        } else if (conn instanceof StatusConnection) {
            reentrantLock = configLocks.get(conn);
        } else {
            // A raw-only connection has no config lock, so its raw lock serves config work too.
            reentrantLock = rawLocks.get(conn);
        }
        return reentrantLock;
    }

    public ReentrantLock getRawLock(Connection conn) {
        ReentrantLock reentrantLock = null;
        if (conn instanceof MultichannelConnection) {
            reentrantLock = rawLocks.get(((MultichannelConnection) conn).getPrintingChannel());
        } else if (conn instanceof StatusConnection) {
            // A status-only connection has no printing side, so asking for its raw lock throws
            // instead of returning null.
            throw new IllegalArgumentException("Cannot convert StatusConnection to Raw");
        } else {
            reentrantLock = rawLocks.get(conn);
        }
        return reentrantLock;
    }

    public void addLocks(Connection conn) {
        if (conn instanceof MultichannelConnection) {
            // Fair locks (true) go to the longest-waiting thread first; calling this again for the
            // same channel replaces the stored lock.
            rawLocks.put(((MultichannelConnection) conn).getPrintingChannel(), new ReentrantLock(true));
            configLocks.put(((MultichannelConnection) conn).getStatusChannel(), new ReentrantLock(true));
        } else if (conn instanceof StatusConnection) {
            configLocks.put(conn, new ReentrantLock(true));
        } else {
            rawLocks.put(conn, new ReentrantLock(true));
        }
    }

    public void removeLocks(Connection conn) {
        if (conn instanceof MultichannelConnection) {
            // Removes by channel key, so the keys must match those stored by addLocks.
            rawLocks.remove(((MultichannelConnection) conn).getPrintingChannel());
            configLocks.remove(((MultichannelConnection) conn).getStatusChannel());
        } else if (conn instanceof StatusConnection) {
            configLocks.remove(conn);
        } else {
            rawLocks.remove(conn);
        }
    }
}
