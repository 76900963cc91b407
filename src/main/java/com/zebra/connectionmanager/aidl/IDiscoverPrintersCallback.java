/*
 * Defines a binder callback through which printer discovery reports each found printer, the end of
 * a search, or an error, each tagged with the connection type searched. Proxy writes the interface
 * token, then each argument, then transacts and waits for the reply. Stub.onTransact reads the
 * arguments in the same order and invokes the matching method. Parcelable arguments travel behind
 * an int flag, 1 when present and 0 for null, so the receiver can rebuild a null argument as null.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDiscoverPrintersCallback extends IInterface {
    void onFoundPrinter(ConnectionType connectionType, DiscoveredPrinterConnMgr discoveredPrinterConnMgr) throws RemoteException;

    void onFinished(ConnectionType connectionType) throws RemoteException;

    void onError(ConnectionType connectionType, String error) throws RemoteException;

    abstract class Stub extends Binder implements IDiscoverPrintersCallback {
        /**
         * Token that every Proxy call writes first and onTransact checks; both ends must use this
         * exact string.
         */
        private static final String DESCRIPTOR = "com.zebra.connectionmanager.aidl.IDiscoverPrintersCallback";
        /**
         * Codes 1 to 3 select the method in onTransact and must match on both ends.
         */
        static final int TRANSACTION_onFoundPrinter = 1;
        static final int TRANSACTION_onFinished = 2;
        static final int TRANSACTION_onError = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when it implements this
         * interface in-process, and otherwise a Proxy that marshals each call.
         */
        public static IDiscoverPrintersCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IDiscoverPrintersCallback)) {
                return (IDiscoverPrintersCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the platform's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onFoundPrinter: {
                    data.enforceInterface(DESCRIPTOR);
                    ConnectionType _arg0;
                    // A non-zero flag means Proxy wrote the argument; zero means it passed null,
                    // and nothing else follows for that argument.
                    if (0 != data.readInt()) {
                        _arg0 = ConnectionType.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    DiscoveredPrinterConnMgr _arg1;
                    if (0 != data.readInt()) {
                        // DiscoveredPrinterConnMgr's CREATOR reads the connection and then the
                        // attribute map, consuming exactly what its writeToParcel produced.
                        _arg1 = DiscoveredPrinterConnMgr.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    onFoundPrinter(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same flag-then-value decoding as for onFoundPrinter's first argument.
                    ConnectionType _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = ConnectionType.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onFinished(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    ConnectionType _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = ConnectionType.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1;
                    // The error text is read without a flag, since writeString itself carries
                    // null.
                    _arg1 = data.readString();
                    onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder's own handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IDiscoverPrintersCallback {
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

            /**
             * Argument order here must match the reads in the TRANSACTION_onFoundPrinter branch:
             * the connection type flag and value, then the printer flag and value.
             */
            public void onFoundPrinter(ConnectionType connectionType, DiscoveredPrinterConnMgr discoveredPrinterConnMgr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (connectionType != null) {
                        _data.writeInt(1);
                        // Writes the enum's constant name, matching the valueOf in
                        // ConnectionType.CREATOR on the other side.
                        connectionType.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (discoveredPrinterConnMgr != null) {
                        _data.writeInt(1);
                        discoveredPrinterConnMgr.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 blocks until the receiver returns; readException rethrows any
                    // exception it sent back.
                    mRemote.transact(Stub.TRANSACTION_onFoundPrinter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the connection type, flagged as in onFoundPrinter.
             */
            public void onFinished(ConnectionType connectionType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (connectionType != null) {
                        _data.writeInt(1);
                        connectionType.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the flagged connection type followed by the error string, the order in which
             * the TRANSACTION_onError branch reads them.
             */
            public void onError(ConnectionType connectionType, String error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (connectionType != null) {
                        _data.writeInt(1);
                        connectionType.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(error);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
