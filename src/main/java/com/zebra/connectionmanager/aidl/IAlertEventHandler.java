/*
 * Defines a binder callback that delivers a batch of alerts. asInterface gives back the local
 * object when the binder lives in the same process and otherwise wraps the binder in Proxy. Proxy
 * flattens the list into a parcel and transacts. onTransact on the remote Stub reads the same list
 * back and calls onAlert.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAlertEventHandler extends IInterface {
    void onAlert(List<Alert> alert) throws RemoteException;

    abstract class Stub extends Binder implements IAlertEventHandler {
        private static final String DESCRIPTOR = "com.zebra.connectionmanager.aidl.IAlertEventHandler";
        /**
         * Transaction code shared by Proxy and onTransact; both must use the same number or calls
         * land in the default branch.
         */
        static final int TRANSACTION_onAlert = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlertEventHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IAlertEventHandler)) {
                return (IAlertEventHandler) iin;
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
                case TRANSACTION_onAlert: {
                    // Checks the interface token that Proxy writes first and throws
                    // SecurityException if it does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    List<Alert> _arg0 = data.createTypedArrayList(Alert.CREATOR);
                    onAlert(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IAlertEventHandler {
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

            public void onAlert(List<Alert> alert) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(alert);
                    // Flags 0 makes this a blocking two-way call; readException then rethrows any
                    // exception the remote side reported.
                    mRemote.transact(Stub.TRANSACTION_onAlert, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when the transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
