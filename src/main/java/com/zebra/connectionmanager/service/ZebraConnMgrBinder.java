/*
 * Implements the remote service interface as a Binder stub. Each client call is forwarded to one
 * of the injected collaborators (printer manager factory, connection handler, discoverer, alert
 * handler, commands helper), and the outcome is packed into a Bundle. Every Bundle-returning
 * method first sets RESPONSE_CODE to SUCCESS. When a caught exception occurs, it overwrites that
 * code and adds ERROR_MSG, and sometimes EXCEPTION_CLASS. Several failure paths call
 * releaseConnection on the same connection to force a disconnect before answering. The constructor
 * registers Bluetooth and USB receivers on their own HandlerThreads, and destroy() tears these
 * down again.
 */
package com.zebra.connectionmanager.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.Log;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.aidl.Alert;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnMgrHelper;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.IAlertEventHandler;
import com.zebra.connectionmanager.aidl.IConnectionEventHandler;
import com.zebra.connectionmanager.aidl.IConnectionLockHandler;
import com.zebra.connectionmanager.aidl.IDiscoverPrintersCallback;
import com.zebra.connectionmanager.aidl.IZebraConnMgrService;
import com.zebra.connectionmanager.service.database.LogDbHelper;
import com.zebra.connectionmanager.service.discovery.ConnMgrDiscoverer;
import com.zebra.connectionmanager.service.printer.FailedToAcquireReadWriteLock;
import com.zebra.connectionmanager.service.printer.InvalidReadWriteUID;
import com.zebra.connectionmanager.service.printer.PrinterCommandsHelper;
import com.zebra.connectionmanager.service.printer.PrinterManagerFactory;
import com.zebra.connectionmanager.service.printer.ReadWriterNotRunning;
import com.zebra.connectionmanager.service.printer.UnableToOpenPrintingChannel;
import com.zebra.connectionmanager.service.printer.UsbPrinterManager;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.printer.operations.internal.ConfigurationLabelPrinter;
import com.zebra.sdk.settings.Setting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ZebraConnMgrBinder extends IZebraConnMgrService.Stub {

    private static final String TAG = ZebraConnMgrBinder.class.getName();

    /**
     * Looks up a manager for each connection through getPrinterManager(connection), which is used
     * to connect, disconnect and fetch the printer. It is destroyed in destroy().
     */
    private final PrinterManagerFactory printerManagerFactory;
    /**
     * Holds connection-event listeners per ConnectionType, fed by addConnectionListener and
     * removeConnectionListener.
     */
    private final ConnectionHandler connectionHandler;

    private final ConnMgrDiscoverer connMgrDiscoverer;

    /**
     * Keeps alert listener registrations per connection and supplies getAllAlerts. It is shut down
     * first in destroy().
     */
    private final AlertHandler alertHandler;

    /**
     * Used both to register and to unregister the broadcast receivers, so it must stay valid until
     * destroy() runs.
     */
    private final Context context;

    /**
     * Carries out the data, JSON, settings, configuration and read/write lock operations behind
     * most of the methods below.
     */
    private final PrinterCommandsHelper printerCommandsHelper;

    /**
     * Kept as fields because unregisterReceiver in destroy() needs the same instances that were
     * registered in the constructor.
     */
    private final BluetoothBroadcastReceiver bluetoothBroadcastReceiver;
    private final UsbBroadcastReceiver usbBroadcastReceiver;

    // The receivers' looper threads, quit in destroy()
    private final HandlerThread btReceiverThread;
    private final HandlerThread usbReceiverThread;

    @Inject
    public ZebraConnMgrBinder(Context context,
                              PrinterManagerFactory printerManagerFactory,
                              ConnectionHandler connectionHandler,
                              ConnMgrDiscoverer connMgrDiscoverer,
                              AlertHandler alertHandler,
                              PrinterCommandsHelper printerCommandsHelper,
                              BluetoothBroadcastReceiver bluetoothBroadcastReceiver,
                              UsbBroadcastReceiver usbBroadcastReceiver) {
        super();
        Log.v(TAG, "Creating Binder");

        this.context = context;
        // The return value is discarded, so the call is kept only for its effect on the shared log
        // helper. The catch blocks below later fetch that helper through getExistingInstance().
        LogDbHelper.getInstance(context);

        this.printerManagerFactory = printerManagerFactory;

        this.connectionHandler = connectionHandler;

        this.connMgrDiscoverer = connMgrDiscoverer;

        this.alertHandler = alertHandler;

        this.printerCommandsHelper = printerCommandsHelper;

        this.bluetoothBroadcastReceiver = bluetoothBroadcastReceiver;
        this.usbBroadcastReceiver = usbBroadcastReceiver;

        IntentFilter bluetoothFilter = new IntentFilter();
        IntentFilter usbFilter = new IntentFilter();

        //register broadcastreceiver for various bluetooth actions
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        //register broadcast receiver for various usb actions
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Besides attach and detach, the USB receiver also hears this custom action from
        // UsbPrinterManager, so permission results reach the same receiver.
        usbFilter.addAction(UsbPrinterManager.CONDUIT_USB_PERMISSION_INTENT);

        btReceiverThread = new HandlerThread("BTReceiverThread");
        // start() must come before getLooper(). A HandlerThread has no looper until it runs, and
        // getLooper() waits for it to be prepared.
        btReceiverThread.start();
        Handler btReceiverHandler           = new Handler(btReceiverThread.getLooper());

        usbReceiverThread = new HandlerThread("UsbReceiverThread");
        usbReceiverThread.start();
        Handler usbReceiverHandler          = new Handler(usbReceiverThread.getLooper());

        //register for various bluetooth and usb broadcasts
        context.registerReceiver(this.bluetoothBroadcastReceiver, bluetoothFilter, null, btReceiverHandler);
        context.registerReceiver(this.usbBroadcastReceiver, usbFilter, null, usbReceiverHandler);
    }

    @Override
    public int getPid() throws RemoteException {
        // Reports the process id of the process hosting this binder, not the caller's.
        return android.os.Process.myPid();
    }

    @Override
    public Bundle discoverPrinters(IDiscoverPrintersCallback handler, List<ConnectionType> connectionTypes) throws RemoteException {
        // The Bundle carries only status and never data, so any discovered printers can reach the
        // client only through the handler passed to performDiscovery.
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            connMgrDiscoverer.performDiscovery(handler, connectionTypes);
        } catch (DiscoveryException | ConnectionException e) {
            Log.e(TAG,"Exception during discovery",e);

            LogDbHelper.getExistingInstance().insert(R.string.discovery_error);

            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);

            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
            // DiscoveryException and ConnectionException both map to COMMUNICATION_ERROR. The
            // class object is therefore the only way for a client to tell them apart.
            retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
        } catch (UnsupportedConnectionTypeException e) {
            LogDbHelper.getExistingInstance().insert(R.string.unsupported_connection_type);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.ERROR);
            // This message is fixed text naming ConnectionType.ALL, whatever list the caller
            // actually passed.
            retBundle.putString("ERROR_MSG","ConnectionType.ALL is not currently supported with printer discovery.");
            retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
        } catch (BluetoothDisabledException e){
            // This path has its own response code, adds no EXCEPTION_CLASS and writes nothing to
            // the Android log.
            LogDbHelper.getExistingInstance().insert(R.string.bluetooth_disabled_error);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.BT_RADIO_DISABLED);
            retBundle.putString("ERROR_MSG", "Bluetooth radio is currently disabled.");
        }
        return retBundle;
    }

    @Override
    public Bundle addConnectionListener(IConnectionEventHandler handler, List<ConnectionType> connectionTypes) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        // Registers the same handler once per listed type. An empty list registers nothing and
        // still returns SUCCESS.
        for (ConnectionType connectionType : connectionTypes) {
            connectionHandler.add(handler,connectionType);
        }
        return retBundle;
    }

    @Override
    public Bundle removeConnectionListener(IConnectionEventHandler handler, List<ConnectionType> connectionTypes) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        // Mirrors addConnectionListener type by type. Exceptions are not caught here, so the
        // response code is always SUCCESS if the loop completes.
        for (ConnectionType connectionType : connectionTypes) {
            connectionHandler.remove(handler,connectionType);
        }
        return retBundle;
    }

    @Override
    public Bundle addAlertListener(IAlertEventHandler handler, ConnMgrConnectionA connection) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);

        // No exception is handled, so the response is SUCCESS whenever add returns.
        alertHandler.add(handler,connection);

        return retBundle;
    }

    @Override
    public Bundle removeAlertListener(IAlertEventHandler handler, ConnMgrConnectionA connection) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        alertHandler.remove(handler,connection);
        return retBundle;
    }

    @Override
    public Bundle retainConnection(ConnMgrConnectionA connection) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            // On a connection or unsupported-type failure, releaseConnection is called to force a
            // disconnect. Its own Bundle is ignored, and the response reports COMMUNICATION_ERROR
            // without EXCEPTION_CLASS.
            printerManagerFactory.getPrinterManager(connection).connectPrinter(connection);
        } catch (ConnectionException | UnsupportedConnectionTypeException e) {
            //force disconnection of the printer
            releaseConnection(connection);
            LogDbHelper.getExistingInstance().insert(R.string.retain_error);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
        } catch (BluetoothSecurityModeTooLowException e){
            // The exception message is stored alongside the string resource. Unlike the branch
            // above, the connection is not released here.
            LogDbHelper.getExistingInstance().insert(e.getMessage(), R.string.bluetooth_security_mode_too_low);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.BT_SECURITY_TOO_LOW);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
        } catch (BluetoothDisabledException e){
            LogDbHelper.getExistingInstance().insert(R.string.bluetooth_disabled_error);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.BT_RADIO_DISABLED);
            retBundle.putString("ERROR_MSG", "Bluetooth radio is currently disabled.");
        }
        return retBundle;
    }

    @Override
    public Bundle releaseConnection(ConnMgrConnectionA connection) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            // Only UnsupportedConnectionTypeException is handled. When this method runs from
            // another method's catch block, its returned status is dropped there.
            printerManagerFactory.getPrinterManager(connection).disconnectPrinter(connection);
        }catch (UnsupportedConnectionTypeException e){
            LogDbHelper.getExistingInstance().insert(R.string.release_error);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
            retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
        }
        return retBundle;
    }

    @Override
    public Bundle printConfig(ConnMgrConnectionA connMgrConnectionA) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            // Chain: manager for the connection, then the Link-OS printer, its Connection and its
            // language. The helper looks the language up only if needed, and the configuration
            // label is printed over that same connection.
            ZebraPrinterLinkOs printer = printerManagerFactory.getPrinterManager(connMgrConnectionA).getPrinter(connMgrConnectionA);
            Connection conn = printer.getConnection();

            PrinterLanguage printerLanguage = printerCommandsHelper.getPrinterLanguageIfNeeded(conn);

            ConfigurationLabelPrinter zpl = new ConfigurationLabelPrinter(conn, printerLanguage, printer.getLinkOsInformation());
            zpl.execute();
        } catch (ConnectionException | UnsupportedConnectionTypeException e){
            releaseConnection(connMgrConnectionA);
            LogDbHelper.getExistingInstance().insert(R.string.print_config_comm_error);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
            retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
        } catch (Exception e){
            LogDbHelper.getExistingInstance().insert(R.string.print_config_error);
            Log.e(TAG,e.getLocalizedMessage(),e);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.ERROR);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
            retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
        }

        return retBundle;
    }

    @Override
    public Bundle getPrinterInfo() throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        // Takes no connection argument. Per-printer failures go into ERROR_DATA while
        // RESPONSE_CODE stays SUCCESS, so a client must check both keys.
        PrinterInfoResult printerInfoResult = printerCommandsHelper.getPrinterInfo();

        retBundle.putParcelableArrayList("RESPONSE_DATA", printerInfoResult.getDiscoveredPrinters());
        retBundle.putSerializable("ERROR_DATA", printerInfoResult.getErrors());

        return retBundle;
    }

    @Override
    public Bundle sendData(ConnMgrConnectionA connection, byte[] data) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
       try{
           // A ConnectionException releases the connection before answering. Other exceptions from
           // the helper are not caught here.
           printerCommandsHelper.sendData(connection,data);
       } catch (ConnectionException e){
           //force disconnection of the printer
           releaseConnection(connection);
           LogDbHelper.getExistingInstance().insert(R.string.send_data_error);
           retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);
           retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
           retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
       }
        return retBundle;
    }

    @Override
    public Bundle sendAndWaitForJson(ConnMgrConnectionA connection, byte[] data) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            // Unlike sendData, a ConnectionException here is reported without releasing the
            // connection. RESPONSE_DATA is absent on failure.
            retBundle.putByteArray("RESPONSE_DATA", printerCommandsHelper.sendAndWaitForJson(connection, data));
        } catch (ConnectionException e) {
            LogDbHelper.getExistingInstance().insert(R.string.json_query_error);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
            retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
        }
        return retBundle;
    }

    @Override
    public Bundle getSettingsValues(ConnMgrConnectionA connection, List<String> settingNames) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            // Copying into a HashMap gives putSerializable a Serializable value, whatever Map
            // implementation the helper returns.
            HashMap<String,String> result = new HashMap<String,String>();
            result.putAll(printerCommandsHelper.getSettingsValues(connection,settingNames));
            retBundle.putSerializable("RESPONSE_DATA",result);
        } catch (ConnectionException | ZebraIllegalArgumentException | ZebraPrinterLanguageUnknownException e){
            //force disconnection of the printer
            if(e instanceof ConnectionException) {
                releaseConnection(connection);
            }
            // All three exception types are reported as COMMUNICATION_ERROR, but only
            // ConnectionException released the connection above.
            LogDbHelper.getExistingInstance().insert(R.string.get_settings_error);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
            retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
        }
        return retBundle;
    }

    @Override
    public Bundle updateSettingsValues(ConnMgrConnectionA connection, Map settings) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            HashMap<String,String> result = new HashMap<String,String>();
            // Same HashMap copy as in getSettingsValues, so the result can be stored with
            // putSerializable.
            result.putAll(printerCommandsHelper.updateSettingsValues(connection,settings));
            retBundle.putSerializable("RESPONSE_DATA",result);
        } catch (ConnectionException | ZebraIllegalArgumentException |  ZebraPrinterLanguageUnknownException e){
            //force disconnection of the printer
            if(e instanceof ConnectionException) {
                releaseConnection(connection);
            }
            LogDbHelper.getExistingInstance().insert(R.string.update_settings_error);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
            retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
        }
        return retBundle;
    }

    @Override
    public Bundle getAllConfig(ConnMgrConnectionA connection) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            // Values here are Setting objects rather than strings. IOException is also reported as
            // COMMUNICATION_ERROR without a release.
            HashMap<String,Setting> result = new HashMap<String,Setting>();
            result.putAll(printerCommandsHelper.getAllConfig(connection));
            retBundle.putSerializable("RESPONSE_DATA",result);
        }
        catch (ConnectionException | ZebraPrinterLanguageUnknownException | IOException e){
            //force disconnection of the printer
            if(e instanceof ConnectionException) {
                releaseConnection(connection);
            }
            LogDbHelper.getExistingInstance().insert(R.string.get_all_config_error);
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
            retBundle.putSerializable("EXCEPTION_CLASS",e.getClass());
        }
        return retBundle;
    }

    @Override
    public Bundle getAllAlerts(ConnMgrConnectionA connection) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);

        // putParcelableArrayList requires an ArrayList, so the helper's collection is copied. This
        // call has no error path.
        ArrayList<Alert> alerts = new ArrayList<Alert>();
        alerts.addAll(alertHandler.getAllAlerts(connection));

        retBundle.putParcelableArrayList("RESPONSE_DATA",alerts);
        return retBundle;
    }

    @Override
    public Bundle acquirePrintingLockForReadWrite(ConnMgrConnectionA connection) {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);

        // Default kept when locking fails, so RESPONSE_DATA is always present. A failed call
        // returns "-1" together with the error code.
        String ret = "-1";

        try {
            // On success, the helper's string is the value later passed as uid to
            // setConnectionLockHandler and writeDataToLockedConnection.
            ret = printerCommandsHelper.retainRawLock(connection);
        } catch (FailedToAcquireReadWriteLock e) {
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.ERROR);
            retBundle.putString("ERROR_MSG", "Unable to acquire lock.  Please try again.");
        } catch (UnableToOpenPrintingChannel e) {
            // The lock attempt is distinguished from a printing channel that could not be opened,
            // so the client can tell which step failed.
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.PRINTING_CHANNEL_UNAVAILABLE);
            retBundle.putString("ERROR_MSG", "Unable to open printing channel.  Please try again.");
        }

        // Set after the try block so that both the success and failure paths fill RESPONSE_DATA.
        retBundle.putString("RESPONSE_DATA", ret);

        return retBundle;
    }

    @Override
    public Bundle acquireConfigLockForReadWrite(ConnMgrConnectionA connection) {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);

        String ret = "-1";

        try {
            // Unlike the printing lock, only FailedToAcquireReadWriteLock is handled. There is no
            // channel-unavailable case.
            ret = printerCommandsHelper.retainConfigLock(connection);
        } catch (FailedToAcquireReadWriteLock e) {
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.ERROR);
            retBundle.putString("ERROR_MSG", "Unable to acquire lock.  Please try again.");
        }

        retBundle.putString("RESPONSE_DATA", ret);

        return retBundle;
    }

    @Override
    public Bundle setConnectionLockHandler(String uid, IConnectionLockHandler handler) throws RemoteException {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            // The two codes separate a rejected uid from a reader/writer that is no longer
            // running. In the second case the client is told to reacquire the lock.
            printerCommandsHelper.setConnectionLockHandler(uid,handler);
        } catch (InvalidReadWriteUID e) {
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.INVALID_READ_WRITE_UID);
            retBundle.putString("ERROR_MSG", "Invalid UID provided");
        } catch (ReadWriterNotRunning e) {
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.READ_WRITE_NOT_ACTIVE);
            retBundle.putString("ERROR_MSG", "No running read/writer found for provided UID.  Please reacquire the lock");
        }
        return retBundle;
    }

    @Override
    public Bundle writeDataToLockedConnection(String uid, byte[] data) {
        Bundle retBundle = new Bundle();
        retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.SUCCESS);
        try {
            // Failures here are answered directly. None of these lock paths writes to LogDbHelper
            // or releases the connection.
            printerCommandsHelper.writeToLocked(uid,data);
        } catch (InvalidReadWriteUID e) {
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.INVALID_READ_WRITE_UID);
            retBundle.putString("ERROR_MSG", "Invalid UID provided");
        } catch (ReadWriterNotRunning e) {
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.READ_WRITE_NOT_ACTIVE);
            retBundle.putString("ERROR_MSG", "No running read/writer found for provided UID.  Please reacquire the lock");
        } catch (ConnectionException e) {
            retBundle.putInt("RESPONSE_CODE", ConnMgrHelper.COMMUNICATION_ERROR);
            retBundle.putString("ERROR_MSG",e.getLocalizedMessage());
        }
        return retBundle;
    }

    /**
     * Tears down what the constructor set up. Receivers are unregistered before their threads
     * quit, so no broadcast is routed to a stopped looper. quitSafely lets already-queued messages
     * finish first. A second call would make unregisterReceiver throw IllegalArgumentException, so
     * destroy() must run only once.
     */
    public void destroy() {
        alertHandler.shutdown();
        printerManagerFactory.destroy();
        context.unregisterReceiver(bluetoothBroadcastReceiver);
        context.unregisterReceiver(usbBroadcastReceiver);
        btReceiverThread.quitSafely();
        usbReceiverThread.quitSafely();
    }
}
