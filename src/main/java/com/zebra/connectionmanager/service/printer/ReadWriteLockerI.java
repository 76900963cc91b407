package com.zebra.connectionmanager.service.printer;

import com.zebra.connectionmanager.aidl.IConnectionLockHandler;
import com.zebra.sdk.comm.ConnectionException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The channel lock is held while a locker is active. getLock exposes that lock to callers.
 */
public interface ReadWriteLockerI
{
    /**
     * This method sets the connection lock handler for the locker.
     */
    void setConnectionLockHandler(IConnectionLockHandler connectionLockHandler);

    /**
     * Writes data to the connection.
     * @throws ConnectionException
     */
    void writeData(byte[] bytes) throws ConnectionException;

    /**
     * Reports whether the locker is still active.
     */
    boolean isRunning();

    ReentrantLock getLock();
}
