/*
 * Binder interface, with a local Stub and a remote Proxy, for two callbacks that each carry one
 * ConnMgrConnectionA. A holder of an IBinder calls Stub.asInterface to get either the in-process
 * object or a Proxy. The Proxy writes the interface token, a 0/1 presence marker and the
 * connection, then makes a blocking transact. On the receiving side onTransact checks the token,
 * rebuilds the connection and dispatches by code to onConnect or onDisconnect. Both sides must
 * agree on DESCRIPTOR and on codes 1 and 2.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback told when a printer of the registered connection type connects or disconnects.
 */
public interface IConnectionEventHandler extends IInterface {
    void onConnect(ConnMgrConnectionA connection) throws RemoteException;

    void onDisconnect(ConnMgrConnectionA connection) throws RemoteException;

    abstract class Stub extends Binder implements IConnectionEventHandler {
        /**
         * Token the Proxy writes first and enforceInterface checks; on a mismatch the incoming
         * call throws SecurityException instead of being dispatched.
         */
        private static final String DESCRIPTOR = "com.zebra.connectionmanager.aidl.IConnectionEventHandler";
        /**
         * Proxy and onTransact must use the same codes; any other code falls through to Binder's
         * default handling.
         */
        static final int TRANSACTION_onConnect = 1;
        static final int TRANSACTION_onDisconnect = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; a binder living in this process returns the implementation
         * itself, so calls skip marshalling; otherwise a Proxy wraps it.
         */
        public static IConnectionEventHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IConnectionEventHandler)) {
                return (IConnectionEventHandler) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConnect:
                case TRANSACTION_onDisconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    ConnMgrConnectionA _arg0 = null;
                    // A 0 marker means the sender passed null, so the implementation then receives
                    // a null connection.
                    if (0 != data.readInt()) {
                        _arg0 = ConnMgrConnectionA.CREATOR.createFromParcel(data);
                    }
                    // Both codes share the same unmarshalling, so only the final call differs.
                    if (code == TRANSACTION_onConnect) {
                        onConnect(_arg0);
                    } else {
                        onDisconnect(_arg0);
                    }
                    // Reports success to the caller, whose readException then returns normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IConnectionEventHandler {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onConnect(ConnMgrConnectionA connection) throws RemoteException {
                send(Stub.TRANSACTION_onConnect, connection);
            }

            public void onDisconnect(ConnMgrConnectionA connection) throws RemoteException {
                send(Stub.TRANSACTION_onDisconnect, connection);
            }

            private void send(int code, ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (connection != null) {
                        _data.writeInt(1);
                        connection.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous: this thread blocks until the remote
                    // onTransact returns.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from the pool through obtain and go back in finally, even
                    // when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
