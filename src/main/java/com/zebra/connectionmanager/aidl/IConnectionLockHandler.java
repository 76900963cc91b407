/*
 * Binder interface, Stub and Proxy for three callbacks: a byte array, a finish notice with no
 * argument, and an error string. Each Proxy method obtains a data parcel, writes the token and its
 * one argument, then hands the parcel to send. send owns that parcel from then on: it transacts
 * synchronously, rethrows any reported exception and recycles both parcels. onTransact checks the
 * token for each call, reads the argument in the same order and dispatches by codes 1 to 3.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a locked connection: data read from the printer, an error, or the end of the
 * lock.
 */
public interface IConnectionLockHandler extends IInterface {
    void onData(byte[] data) throws RemoteException;

    void onFinished() throws RemoteException;

    void onError(String error) throws RemoteException;

    abstract class Stub extends Binder implements IConnectionLockHandler {
        /**
         * Token written first by the Proxy and checked by enforceInterface in every case; both
         * sides must agree on it and on codes 1 to 3.
         */
        private static final String DESCRIPTOR = "com.zebra.connectionmanager.aidl.IConnectionLockHandler";
        static final int TRANSACTION_onData = 1;
        static final int TRANSACTION_onFinished = 2;
        static final int TRANSACTION_onError = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; an in-process binder returns the implementation directly;
         * otherwise calls go through a Proxy.
         */
        public static IConnectionLockHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IConnectionLockHandler)) {
                return (IConnectionLockHandler) iin;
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
                case TRANSACTION_onData: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray returns null when the sender wrote a null array, so onData
                    // can receive null.
                    onData(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    onFinished();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null error string written by the Proxy arrives as null.
                    onError(data.readString());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IConnectionLockHandler {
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

            public void onData(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeByteArray(data);
                // send takes ownership of _data and recycles it, so the parcel must not be used
                // after this call.
                send(Stub.TRANSACTION_onData, _data);
            }

            public void onFinished() throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                send(Stub.TRANSACTION_onFinished, _data);
            }

            public void onError(String error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(error);
                send(Stub.TRANSACTION_onError, _data);
            }

            private void send(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    // Flags 0 makes the call block until the receiving side has run the callback.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled here even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
