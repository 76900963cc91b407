/*
 * Delegates to one RemoteCallbackList. A broadcast must call beginBroadcast, then getBroadcastItem
 * for each index below the returned count, then finishBroadcast.
 */
package com.zebra.connectionmanager.service;

import android.os.RemoteCallbackList;

import com.zebra.connectionmanager.aidl.IConnectionEventHandler;

// Wrapper around a RemoteCallbackList of connection event handlers.
public class ConnectionHandlerCallbackList {

    /**
     * Package-private, so classes in this package can reach the platform list directly.
     */
    RemoteCallbackList<IConnectionEventHandler> remoteCallbackList
            = new RemoteCallbackList<>();

    public boolean register(IConnectionEventHandler callback) {
        return remoteCallbackList.register(callback);
    }

    public boolean unregister(IConnectionEventHandler callback) {
        return remoteCallbackList.unregister(callback);
    }

    public int beginBroadcast() {
        return remoteCallbackList.beginBroadcast();
    }

    public IConnectionEventHandler getBroadcastItem(int i) {
        return remoteCallbackList.getBroadcastItem(i);
    }

    public void finishBroadcast() {
        remoteCallbackList.finishBroadcast();

    }
}
