/*
 * A ReadWriteLocker variant that closes the whole connection once its reader thread finishes,
 * logging the close and ignoring any ConnectionException it raises.
 */
package com.zebra.connectionmanager.service.printer;

import android.util.Log;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.util.concurrent.locks.ReentrantLock;

public class CloseConnAfterReadWriteLocker extends ReadWriteLocker {

    private static final String TAG = CloseConnAfterReadWriteLocker.class.getName();

    public CloseConnAfterReadWriteLocker(Connection connection, ReentrantLock rawLock) {
        super(connection, rawLock);
    }

    @Override
    protected void onReaderThreadFinished() {
        Log.i(TAG, "Closing raw: " + connection);
        try {
            connection.close();
        } catch (ConnectionException ce) {
        }
    }
}
