/*
 * Contract for per-type managers: turn a typed connection into an SDK Connection, and release
 * resources on destroy.
 */
package com.zebra.connectionmanager.service.printer;

import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

public interface PrinterManagerI<T extends ConnMgrConnectionA>
{
    void destroy();
    Connection getConnection(T conduitConnection) throws ConnectionException;
}
