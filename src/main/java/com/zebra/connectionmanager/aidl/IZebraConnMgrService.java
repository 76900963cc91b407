/*
 * Binder contract of the connection manager, with a Stub that unmarshals calls and a Proxy that
 * marshals them. A client wraps the service's IBinder with Stub.asInterface. Each Proxy method
 * builds a parcel with start, writes its arguments in declaration order and passes it to call,
 * which blocks on transact and reads back an optional Bundle. onTransact validates the code and
 * token, reads the same arguments in the same order, invokes the implementation, then writes the
 * no-exception header and a presence-marked Bundle. Callback interfaces travel as strong binders,
 * so the service can call back into the client.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder interface of the connection manager service. Every call but getPid returns a Bundle whose
 * "RESPONSE_CODE" is 0 on success (see ConnMgrHelper for the other codes and keys).
 */
public interface IZebraConnMgrService extends IInterface {
    int getPid() throws RemoteException;

    Bundle discoverPrinters(IDiscoverPrintersCallback handler, List<ConnectionType> connectionTypes) throws RemoteException;

    Bundle addConnectionListener(IConnectionEventHandler handler, List<ConnectionType> connectionTypes) throws RemoteException;

    Bundle removeConnectionListener(IConnectionEventHandler handler, List<ConnectionType> connectionTypes) throws RemoteException;

    Bundle addAlertListener(IAlertEventHandler handler, ConnMgrConnectionA connection) throws RemoteException;

    Bundle removeAlertListener(IAlertEventHandler handler, ConnMgrConnectionA connection) throws RemoteException;

    Bundle retainConnection(ConnMgrConnectionA connection) throws RemoteException;

    Bundle releaseConnection(ConnMgrConnectionA connection) throws RemoteException;

    Bundle printConfig(ConnMgrConnectionA connection) throws RemoteException;

    Bundle getPrinterInfo() throws RemoteException;

    Bundle sendData(ConnMgrConnectionA connection, byte[] data) throws RemoteException;

    Bundle sendAndWaitForJson(ConnMgrConnectionA connection, byte[] data) throws RemoteException;

    Bundle getSettingsValues(ConnMgrConnectionA connection, List<String> settingNames) throws RemoteException;

    Bundle updateSettingsValues(ConnMgrConnectionA connection, Map settings) throws RemoteException;

    Bundle getAllConfig(ConnMgrConnectionA connection) throws RemoteException;

    Bundle getAllAlerts(ConnMgrConnectionA connection) throws RemoteException;

    Bundle acquirePrintingLockForReadWrite(ConnMgrConnectionA connection) throws RemoteException;

    Bundle acquireConfigLockForReadWrite(ConnMgrConnectionA connection) throws RemoteException;

    Bundle setConnectionLockHandler(String uid, IConnectionLockHandler handler) throws RemoteException;

    Bundle writeDataToLockedConnection(String uid, byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IZebraConnMgrService {
        private static final String DESCRIPTOR = "com.zebra.connectionmanager.aidl.IZebraConnMgrService";
        /**
         * Codes run without gaps from 1 to 20; onTransact's range check relies on this, so a code
         * above 20 would go to super.onTransact unless that check's upper constant also changes.
         */
        static final int TRANSACTION_getPid = 1;
        static final int TRANSACTION_discoverPrinters = 2;
        static final int TRANSACTION_addConnectionListener = 3;
        static final int TRANSACTION_removeConnectionListener = 4;
        static final int TRANSACTION_addAlertListener = 5;
        static final int TRANSACTION_removeAlertListener = 6;
        static final int TRANSACTION_retainConnection = 7;
        static final int TRANSACTION_releaseConnection = 8;
        static final int TRANSACTION_printConfig = 9;
        static final int TRANSACTION_getPrinterInfo = 10;
        static final int TRANSACTION_sendData = 11;
        static final int TRANSACTION_sendAndWaitForJson = 12;
        static final int TRANSACTION_getSettingsValues = 13;
        static final int TRANSACTION_updateSettingsValues = 14;
        static final int TRANSACTION_getAllConfig = 15;
        static final int TRANSACTION_getAllAlerts = 16;
        static final int TRANSACTION_acquirePrintingLockForReadWrite = 17;
        static final int TRANSACTION_acquireConfigLockForReadWrite = 18;
        static final int TRANSACTION_setConnectionLockHandler = 19;
        static final int TRANSACTION_writeDataToLockedConnection = 20;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; an in-process binder returns the implementation itself;
         * otherwise calls are marshalled through a Proxy.
         */
        public static IZebraConnMgrService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IZebraConnMgrService)) {
                return (IZebraConnMgrService) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * A connection argument is preceded by an int marker, 0 for null, as the Proxy writes it.
         */
        private static ConnMgrConnectionA readConnection(Parcel data) {
            // Must be called at the position where the Proxy wrote the connection, because parcels
            // are read strictly in sequence.
            return 0 != data.readInt() ? ConnMgrConnectionA.CREATOR.createFromParcel(data) : null;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answered before the range check, since INTERFACE_TRANSACTION lies outside codes 1 to
            // 20.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes go to Binder's default handling before any token is read, so only
            // codes 1 to 20 reach enforceInterface.
            if (code < TRANSACTION_getPid || code > TRANSACTION_writeDataToLockedConnection) {
                return super.onTransact(code, data, reply, flags);
            }
            // One token check covers every case below; it also moves the read position past the
            // token, so argument reads start in the right place.
            data.enforceInterface(DESCRIPTOR);
            // Set by every case that breaks out of the switch; getPid returns early because its
            // reply is a plain int and not a Bundle.
            Bundle _result;
            switch (code) {
                case TRANSACTION_getPid: {
                    int _pid = getPid();
                    reply.writeNoException();
                    reply.writeInt(_pid);
                    return true;
                }
                case TRANSACTION_discoverPrinters: {
                    // readStrongBinder yields null when the Proxy sent no handler, and asInterface
                    // then returns null, so the implementation can receive a null callback.
                    IDiscoverPrintersCallback _arg0 = IDiscoverPrintersCallback.Stub.asInterface(data.readStrongBinder());
                    // Rebuilds each ConnectionType through its CREATOR; returns null when the
                    // Proxy wrote a null list.
                    List<ConnectionType> _arg1 = data.createTypedArrayList(ConnectionType.CREATOR);
                    _result = discoverPrinters(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_addConnectionListener: {
                    IConnectionEventHandler _arg0 = IConnectionEventHandler.Stub.asInterface(data.readStrongBinder());
                    List<ConnectionType> _arg1 = data.createTypedArrayList(ConnectionType.CREATOR);
                    _result = addConnectionListener(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_removeConnectionListener: {
                    IConnectionEventHandler _arg0 = IConnectionEventHandler.Stub.asInterface(data.readStrongBinder());
                    List<ConnectionType> _arg1 = data.createTypedArrayList(ConnectionType.CREATOR);
                    _result = removeConnectionListener(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_addAlertListener: {
                    IAlertEventHandler _arg0 = IAlertEventHandler.Stub.asInterface(data.readStrongBinder());
                    ConnMgrConnectionA _arg1 = readConnection(data);
                    _result = addAlertListener(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_removeAlertListener: {
                    IAlertEventHandler _arg0 = IAlertEventHandler.Stub.asInterface(data.readStrongBinder());
                    ConnMgrConnectionA _arg1 = readConnection(data);
                    _result = removeAlertListener(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_retainConnection: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    _result = retainConnection(_arg0);
                    break;
                }
                case TRANSACTION_releaseConnection: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    _result = releaseConnection(_arg0);
                    break;
                }
                case TRANSACTION_printConfig: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    _result = printConfig(_arg0);
                    break;
                }
                // No arguments follow the token for this call.
                case TRANSACTION_getPrinterInfo:
                    _result = getPrinterInfo();
                    break;
                case TRANSACTION_sendData: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    byte[] _arg1 = data.createByteArray();
                    _result = sendData(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_sendAndWaitForJson: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    byte[] _arg1 = data.createByteArray();
                    _result = sendAndWaitForJson(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_getSettingsValues: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    // Mirrors writeStringList in the Proxy; a null list arrives as null.
                    List<String> _arg1 = data.createStringArrayList();
                    _result = getSettingsValues(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_updateSettingsValues: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    // Values are rebuilt with the Stub's own class loader, which must be able to
                    // resolve any Parcelable value type; the Map is raw, so key and value types
                    // are not checked here.
                    Map _arg1 = data.readHashMap(getClass().getClassLoader());
                    _result = updateSettingsValues(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_getAllConfig: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    _result = getAllConfig(_arg0);
                    break;
                }
                case TRANSACTION_getAllAlerts: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    _result = getAllAlerts(_arg0);
                    break;
                }
                case TRANSACTION_acquirePrintingLockForReadWrite: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    _result = acquirePrintingLockForReadWrite(_arg0);
                    break;
                }
                case TRANSACTION_acquireConfigLockForReadWrite: {
                    ConnMgrConnectionA _arg0 = readConnection(data);
                    _result = acquireConfigLockForReadWrite(_arg0);
                    break;
                }
                case TRANSACTION_setConnectionLockHandler: {
                    // Here the uid string comes before the handler binder, the reverse of the
                    // listener calls, matching the write order in the Proxy's
                    // setConnectionLockHandler.
                    String _arg0 = data.readString();
                    IConnectionLockHandler _arg1 = IConnectionLockHandler.Stub.asInterface(data.readStrongBinder());
                    _result = setConnectionLockHandler(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_writeDataToLockedConnection: {
                    String _arg0 = data.readString();
                    byte[] _arg1 = data.createByteArray();
                    _result = writeDataToLockedConnection(_arg0, _arg1);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Header first, then a 1/0 marker and the Bundle; Proxy.call reads them in exactly
            // this order.
            reply.writeNoException();
            if (_result != null) {
                reply.writeInt(1);
                // Marks the Bundle as a return value rather than a call argument.
                _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        /**
         * Client-side implementation wrapping a remote binder; every method blocks until the
         * service replies.
         */
        private static class Proxy implements IZebraConnMgrService {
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
             * The reply holds the exception header and a bare int with no presence marker, so this
             * call cannot go through call.
             */
            public int getPid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPid, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Bundle discoverPrinters(IDiscoverPrintersCallback handler, List<ConnectionType> connectionTypes) throws RemoteException {
                Parcel _data = start();
                // A null handler is sent as a null binder, which the Stub turns back into a null
                // callback.
                _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                // writeTypedList writes the size and then each element; a null list is written so
                // that the Stub reads it back as null.
                _data.writeTypedList(connectionTypes);
                return call(Stub.TRANSACTION_discoverPrinters, _data);
            }

            public Bundle addConnectionListener(IConnectionEventHandler handler, List<ConnectionType> connectionTypes) throws RemoteException {
                Parcel _data = start();
                _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                _data.writeTypedList(connectionTypes);
                return call(Stub.TRANSACTION_addConnectionListener, _data);
            }

            public Bundle removeConnectionListener(IConnectionEventHandler handler, List<ConnectionType> connectionTypes) throws RemoteException {
                Parcel _data = start();
                _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                _data.writeTypedList(connectionTypes);
                return call(Stub.TRANSACTION_removeConnectionListener, _data);
            }

            public Bundle addAlertListener(IAlertEventHandler handler, ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = start();
                _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                writeConnection(_data, connection);
                return call(Stub.TRANSACTION_addAlertListener, _data);
            }

            public Bundle removeAlertListener(IAlertEventHandler handler, ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = start();
                _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                writeConnection(_data, connection);
                return call(Stub.TRANSACTION_removeAlertListener, _data);
            }

            public Bundle retainConnection(ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                return call(Stub.TRANSACTION_retainConnection, _data);
            }

            public Bundle releaseConnection(ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                return call(Stub.TRANSACTION_releaseConnection, _data);
            }

            public Bundle printConfig(ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                return call(Stub.TRANSACTION_printConfig, _data);
            }

            public Bundle getPrinterInfo() throws RemoteException {
                Parcel _data = start();
                return call(Stub.TRANSACTION_getPrinterInfo, _data);
            }

            public Bundle sendData(ConnMgrConnectionA connection, byte[] data) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                _data.writeByteArray(data);
                return call(Stub.TRANSACTION_sendData, _data);
            }

            public Bundle sendAndWaitForJson(ConnMgrConnectionA connection, byte[] data) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                _data.writeByteArray(data);
                return call(Stub.TRANSACTION_sendAndWaitForJson, _data);
            }

            public Bundle getSettingsValues(ConnMgrConnectionA connection, List<String> settingNames) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                // Pairs with createStringArrayList in onTransact.
                _data.writeStringList(settingNames);
                return call(Stub.TRANSACTION_getSettingsValues, _data);
            }

            public Bundle updateSettingsValues(ConnMgrConnectionA connection, Map settings) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                // writeMap writes each entry with writeValue, so keys and values must be types
                // Parcel can marshal, or this throws before any transact.
                _data.writeMap(settings);
                return call(Stub.TRANSACTION_updateSettingsValues, _data);
            }

            public Bundle getAllConfig(ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                return call(Stub.TRANSACTION_getAllConfig, _data);
            }

            public Bundle getAllAlerts(ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                return call(Stub.TRANSACTION_getAllAlerts, _data);
            }

            public Bundle acquirePrintingLockForReadWrite(ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                return call(Stub.TRANSACTION_acquirePrintingLockForReadWrite, _data);
            }

            public Bundle acquireConfigLockForReadWrite(ConnMgrConnectionA connection) throws RemoteException {
                Parcel _data = start();
                writeConnection(_data, connection);
                return call(Stub.TRANSACTION_acquireConfigLockForReadWrite, _data);
            }

            public Bundle setConnectionLockHandler(String uid, IConnectionLockHandler handler) throws RemoteException {
                Parcel _data = start();
                // Written before the handler, matching the read order in onTransact.
                _data.writeString(uid);
                _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                return call(Stub.TRANSACTION_setConnectionLockHandler, _data);
            }

            public Bundle writeDataToLockedConnection(String uid, byte[] data) throws RemoteException {
                Parcel _data = start();
                _data.writeString(uid);
                _data.writeByteArray(data);
                return call(Stub.TRANSACTION_writeDataToLockedConnection, _data);
            }

            /**
             * Obtains a pooled parcel and writes the token before any argument, as
             * enforceInterface expects; call takes ownership and recycles it.
             */
            private static Parcel start() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            /**
             * Writes 1 and the connection, or 0 alone for null, the format readConnection decodes.
             */
            private static void writeConnection(Parcel _data, ConnMgrConnectionA connection) {
                if (connection != null) {
                    _data.writeInt(1);
                    connection.writeToParcel(_data, 0);
                } else {
                    _data.writeInt(0);
                }
            }

            /**
             * Sends the call synchronously, rethrows an exception the remote side reported and reads
             * the Bundle result.
             */
            private Bundle call(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    // A 0 marker means the service returned null, which the caller sees as a null
                    // Bundle rather than an empty one.
                    return 0 != _reply.readInt() ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    // The data parcel from start is recycled here, even when transact or
                    // readException throws.
                    _data.recycle();
                }
            }
        }
    }
}
