package com.zebra.connectionmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Test helper: hides a local binder's interface so that Stub.asInterface hands out its Proxy and
 * every call is marshalled through Parcels, as for a client app in another process.
 */
public class RemoteBinder extends Binder {
    private final IBinder binder;

    public RemoteBinder(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return binder.transact(code, data, reply, flags);
    }
}
