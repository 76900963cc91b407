/*
 * Callback contract for receiving read bytes, a failure, or completion.
 */
package com.zebra.connectionmanager.aidl;

public interface DataReadHandler {
    void onData(byte[] data);

    void onError(Exception e);

    void onComplete();
}
