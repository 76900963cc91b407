package com.zebra.connectionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.TextView;

import com.zebra.connectionmanager.aidl.ConnMgrBluetoothConnection;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;
import com.zebra.connectionmanager.aidl.IConnectionEventHandler;
import com.zebra.connectionmanager.aidl.IDiscoverPrintersCallback;
import com.zebra.connectionmanager.aidl.IZebraConnMgrService;
import com.zebra.connectionmanager.aidl.UsbConnMgrConnection;
import com.zebra.connectionmanager.service.MainActivity;
import com.zebra.connectionmanager.service.ZebraConnMgrService;
import com.zebra.connectionmanager.service.database.LogDbHelper;
import com.zebra.connectionmanager.service.printer.BluetoothPrinterManager;
import com.zebra.sdk.printer.discovery.UsbDiscoverer;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import standin.PrinterStandIn;

/**
 * Bluetooth and USB printers through the bound service (discovery, retaining, broadcasts, and the
 * printer calls for a Bluetooth printer) on Robolectric's Bluetooth and USB stand-ins, served by the
 * printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothUsbServiceTest {
    /**
     * The bonded printer's address; describe() puts it after the name, and the expected event
     * strings are built from it.
     */
    private static final String MAC = "00:22:58:01:02:03";
    private static final String NAME = "BT PRINTER";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrinterStandIn printer = new PrinterStandIn();
    /**
     * Connection events as text, for example "connect BT PRINTER 00:22:58:01:02:03", in the order
     * the listener received them.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Permission requests the service makes through PrinterUsbHost, held until a test answers
     * them.
     */
    private final BlockingQueue<PendingIntent> permissionRequests = new LinkedBlockingQueue<>();
    private BluetoothAdapter adapter;
    private BluetoothDevice btPrinter;
    private BluetoothSocket socket;
    private UsbManager usbHost;
    private ServiceController<ZebraConnMgrService> service;
    private ActivityController<MainActivity> activity;
    private IZebraConnMgrService client;

    /**
     * Registered in setUp for Bluetooth and USB only; each event becomes one string in the events
     * queue.
     */
    private final IConnectionEventHandler listener = new IConnectionEventHandler.Stub() {
        @Override
        public void onConnect(ConnMgrConnectionA connection) {
            events.add("connect " + describe(connection));
        }

        @Override
        public void onDisconnect(ConnMgrConnectionA connection) {
            events.add("disconnect " + describe(connection));
        }
    };

    /**
     * Bluetooth connections are described by friendly name and MAC. Any other type is cast to a
     * USB connection and described by its device name, such as "/dev/bus/usb/001/002".
     */
    private static String describe(ConnMgrConnectionA connection) {
        if (connection instanceof ConnMgrBluetoothConnection) {
            ConnMgrBluetoothConnection bt = (ConnMgrBluetoothConnection) connection;
            return bt.getFriendlyName() + " " + bt.getMacAddress();
        }
        return ((UsbConnMgrConnection) connection).getDevice().getDeviceName();
    }

    /** The USB host: the printer stand-in answers on every device connection the app claims. */
    private class PrinterUsbHost extends UsbManager {
        PrinterUsbHost(Context context) {
            super(context, null);
        }

        @Override
        public UsbDeviceConnection openDevice(UsbDevice device) {
            return new UsbDeviceConnection(device) {
                @Override
                public boolean claimInterface(UsbInterface usbInterface, boolean force) {
                    boolean claimed = super.claimInterface(usbInterface, force);
                    final ShadowUsbDeviceConnection usb = shadowOf(this);
                    printer.serve(usb.getOutgoingDataStream(), new OutputStream() {
                        @Override
                        public void write(int b) {
                            // Single bytes go through the array overload, so all replies reach the
                            // device the same way.
                            write(new byte[]{(byte) b}, 0, 1);
                        }

                        @Override
                        public void write(byte[] b, int off, int len) {
                            // Only the written slice is copied; the caller's array may be reused
                            // after write returns.
                            usb.writeIncomingData(Arrays.copyOfRange(b, off, off + len));
                        }
                    });
                    return claimed;
                }
            };
        }

        /** Hands the request to the test, which answers as the person at the permission dialog. */
        @Override
        public void requestPermission(UsbDevice device, PendingIntent pi) {
            permissionRequests.add(pi);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Enabling the adapter comes first: tests that switch it off expect code 7 from the
        // service.
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        btPrinter = adapter.getRemoteDevice(MAC);
        shadowOf(btPrinter).setName(NAME);
        // The printer and the phone get different device classes; discovery must report only the
        // printer even though both are bonded.
        shadowOf(btPrinter).setBluetoothClass(new BluetoothClass(1664));
        BluetoothDevice phone = adapter.getRemoteDevice("00:99:88:77:66:55");
        shadowOf(phone).setBluetoothClass(new BluetoothClass(0x020C));
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(btPrinter, phone)));
        // Robolectric hands every RFCOMM socket request the same socket: the printer answers on it.
        socket = btPrinter.createRfcommSocketToServiceRecord(UUID.randomUUID());
        printer.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());

        // Registered as the context's USB system service, so the app's UsbManager lookups reach
        // this instance.
        usbHost = new PrinterUsbHost(app);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.USB_SERVICE, usbHost);

        Intent intent = new Intent(ZebraConnMgrService.START_CONDUIT_SERVICE_ACTION).setPackage(app.getPackageName());
        service = Robolectric.buildService(ZebraConnMgrService.class, intent).create();
        // The binder is wrapped in RemoteBinder, the same way BoundServiceTest.bind does it,
        // rather than used directly.
        client = IZebraConnMgrService.Stub.asInterface(new RemoteBinder(service.get().onBind(intent)));
        // Network is not in the list, so only Bluetooth and USB events reach the queue.
        client.addConnectionListener(listener, Arrays.asList(ConnectionType.BLUETOOTH, ConnectionType.USB));
    }

    @After
    public void tearDown() {
        if (activity != null) {
            // Only tests that built the dashboard have an activity to wind down.
            activity.pause().stop().destroy();
        }
        service.destroy();
        printer.stop();
        // The set is static, so a printer added by an ACL broadcast in one test would otherwise
        // still be listed in the next.
        BluetoothPrinterManager.getThirdPartyManagedBtPrinters().clear();
        LogDbHelper.resetSingleton();
    }

    /**
     * Returns null after ten seconds with no event, so an assertEquals on it fails instead of
     * hanging.
     */
    private String nextEvent() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    private static UsbDevice usbDevice(String name, int vendorId) {
        // A single interface of the printer class holding one bulk-out endpoint and one bulk-in
        // endpoint.
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        // One-byte bulk-in packets: Robolectric completes a bulk-in request only when its buffer is full.
        usbInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "printer", 0, 0);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        // The device serial is served by this reader as well as passed to the builder.
        IUsbSerialReader serial = new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "SN0000001";
            }
        };
        return new UsbDevice.Builder(name, vendorId, 1, 0, 0, 0, "maker", "USB printer", "1.0",
                new UsbConfiguration[]{configuration}, "SN0000001", false, false, false, false, false).build(serial);
    }

    /**
     * Attaches a device with the SDK's printer vendor id. hasPermission decides whether a retain
     * must first ask through requestPermission.
     */
    private UsbDevice attachUsbPrinter(boolean hasPermission) {
        UsbDevice device = usbDevice("/dev/bus/usb/001/002", UsbDiscoverer.PRINTER_VENDOR_ID);
        shadowOf(usbHost).addOrUpdateUsbDevice(device, hasPermission);
        return device;
    }

    /** Sends the broadcast and waits until the receivers (each on its own looper) have run. */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idles each looper Robolectric knows of, not just the main one, before the caller
        // asserts.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /**
     * Carries the bonded printer as the device extra, so the service can tell which device the ACL
     * change is about.
     */
    private void aclBroadcast(String action) {
        broadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, btPrinter));
    }

    @Test
    public void discoveryReportsBondedBluetoothPrintersAndAttachedUsbPrinters() throws Exception {
        attachUsbPrinter(true);
        // A second USB device with a different vendor id; the expected results below list only
        // /001/002, so discovery must leave this one out.
        shadowOf(usbHost).addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/003", 0x0001), true);
        final BlockingQueue<String> found = new LinkedBlockingQueue<>();
        IDiscoverPrintersCallback callback = new IDiscoverPrintersCallback.Stub() {
            @Override
            public void onFoundPrinter(ConnectionType type, DiscoveredPrinterConnMgr printer) {
                found.add(type.name() + " " + describe(printer.getConnection()));
            }

            @Override
            public void onFinished(ConnectionType type) {
                found.add(type.name() + " finished");
            }

            @Override
            public void onError(ConnectionType type, String error) {
                found.add(type.name() + " error " + error);
            }
        };

        Bundle result = client.discoverPrinters(callback, Arrays.asList(ConnectionType.BLUETOOTH, ConnectionType.USB));
        assertEquals(0, result.getInt("RESPONSE_CODE"));
        List<String> seen = new ArrayList<>();
        // Expects two found printers and two finished calls. A missing callback adds null after
        // ten seconds and fails the comparison.
        for (int i = 0; i < 4; i++) {
            seen.add(found.poll(10, TimeUnit.SECONDS));
        }
        // Sorting removes any dependence on arrival order. For example "BLUETOOTH BT..." sorts
        // before "BLUETOOTH finished" because 'B' is below 'f', and "USB /dev..." before "USB
        // finished" because '/' is below 'f'.
        Collections.sort(seen);
        assertEquals(Arrays.asList("BLUETOOTH " + NAME + " " + MAC, "BLUETOOTH finished",
                "USB /dev/bus/usb/001/002", "USB finished"), seen);

        // With the adapter off, Bluetooth discovery returns code 7 at once instead of starting.
        shadowOf(adapter).setEnabled(false);
        assertEquals(7, client.discoverPrinters(callback, Collections.singletonList(ConnectionType.BLUETOOTH)).getInt("RESPONSE_CODE"));
    }

    @Test
    public void bluetoothPrinterIsRetainedAndReleased() throws Exception {
        ConnMgrBluetoothConnection connection = new ConnMgrBluetoothConnection(MAC, NAME);
        assertEquals(0, client.retainConnection(connection).getInt("RESPONSE_CODE"));
        assertEquals("connect " + NAME + " " + MAC, nextEvent());
        // This is the one socket set up in setUp, so its state shows what the service did with its
        // Bluetooth connection.
        assertTrue(socket.isConnected());

        assertEquals(0, client.releaseConnection(connection).getInt("RESPONSE_CODE"));
        assertFalse(socket.isConnected());
    }

    @Test
    public void bluetoothRetainNeedsSecurityModeThreeOrFourAndTheAdapterOn() throws Exception {
        printer.set("bluetooth.connected_security_mode", "1");
        ConnMgrBluetoothConnection connection = new ConnMgrBluetoothConnection(MAC, NAME);
        assertEquals(6, client.retainConnection(connection).getInt("RESPONSE_CODE"));

        shadowOf(adapter).setEnabled(false);
        assertEquals(7, client.retainConnection(connection).getInt("RESPONSE_CODE"));
    }

    @Test
    public void bluetoothPrinterSettingsAndDataGoThroughTheService() throws Exception {
        ConnMgrBluetoothConnection connection = new ConnMgrBluetoothConnection(MAC, NAME);
        assertEquals(0, client.retainConnection(connection).getInt("RESPONSE_CODE"));

        Bundle settings = client.getSettingsValues(connection, Collections.singletonList("device.unique_id"));
        assertEquals(0, settings.getInt("RESPONSE_CODE"));
        // RESPONSE_DATA holds a HashMap from setting name to value.
        assertEquals("SN0000001", ((HashMap<?, ?>) settings.getSerializable("RESPONSE_DATA")).get("device.unique_id"));

        assertEquals(0, client.sendData(connection, "^XA^FDhello^FS^XZ".getBytes()).getInt("RESPONSE_CODE"));
        long deadline = System.currentTimeMillis() + 5000;
        while (!new String(printer.printed()).contains("^FDhello") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(new String(printer.printed()).contains("^XA^FDhello^FS^XZ"));
    }

    @Test
    public void printerConnectingIsManagedAndShownUntilItDisconnects() throws Exception {
        // The printer connects without this client retaining it, so the service must add it to the
        // third-party set and report a connect.
        aclBroadcast(BluetoothDevice.ACTION_ACL_CONNECTED);
        assertEquals("connect " + NAME + " " + MAC, nextEvent());
        assertTrue(BluetoothPrinterManager.getThirdPartyManagedBtPrinters().contains(new ConnMgrBluetoothConnection(MAC)));

        activity = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs main-looper work so the dashboard has caught up with the printer already known to
        // the service.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.get().findViewById(R.id.connectedPrinterListView);
        assertEquals(1, list.getAdapter().getCount());
        // Builds the first row straight from the adapter, so its text can be checked without
        // relying on list layout.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(NAME, ((TextView) row.findViewById(R.id.friendlyName)).getText().toString());

        aclBroadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        assertEquals("disconnect " + NAME + " " + MAC, nextEvent());
        assertFalse(socket.isConnected());
        // The dashboard changes after the disconnect event, so the test waits up to five seconds
        // for the empty-state headline.
        long deadline = System.currentTimeMillis() + 5000;
        while (activity.get().findViewById(R.id.errorHeadline) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(app.getString(R.string.no_printers_connected),
                ((TextView) activity.get().findViewById(R.id.errorHeadline)).getText().toString());
    }

    @Test
    public void onlyPrintersConnectedByOthersAreThirdPartyAndAdapterOffRemovesEveryBluetoothPrinter() throws Exception {
        ConnMgrBluetoothConnection connection = new ConnMgrBluetoothConnection(MAC, NAME);
        // This client retains the printer before the ACL broadcast arrives.
        assertEquals(0, client.retainConnection(connection).getInt("RESPONSE_CODE"));
        assertEquals("connect " + NAME + " " + MAC, nextEvent());
        // The later ACL broadcast for the same printer still yields a connect event, but the
        // printer stays out of the third-party set.
        aclBroadcast(BluetoothDevice.ACTION_ACL_CONNECTED);
        assertEquals("connect " + NAME + " " + MAC, nextEvent());
        assertTrue(BluetoothPrinterManager.getThirdPartyManagedBtPrinters().isEmpty());

        // Switching the adapter off must disconnect every Bluetooth printer, retained or not, and
        // leave getPrinterInfo empty.
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals("disconnect " + NAME + " " + MAC, nextEvent());
        assertFalse(socket.isConnected());
        assertTrue(client.getPrinterInfo().getParcelableArrayList("RESPONSE_DATA").isEmpty());
    }

    @Test
    public void usbRetainAsksForPermissionAndTheAnswerEndsTheWait() throws Exception {
        final UsbDevice device = attachUsbPrinter(false);
        // Without permission the retain blocks until the permission answer, so it runs on its own
        // thread while this one plays the dialog.
        FutureTask<Bundle> retain = new FutureTask<>(() -> client.retainConnection(new UsbConnMgrConnection(device)));
        new Thread(retain).start();

        PendingIntent request = permissionRequests.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The grant is recorded in the USB host before the answer is sent, so it is already in
        // place when the answer reaches the service.
        shadowOf(usbHost).addOrUpdateUsbDevice(device, true);
        // The fill-in intent carries the granted flag the service reads from the answer.
        request.send(app, 0, new Intent().putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        assertEquals(0, retain.get(5, TimeUnit.SECONDS).getInt("RESPONSE_CODE"));
        assertEquals("connect " + device.getDeviceName(), nextEvent());
    }

    @Test
    public void refusedUsbPermissionGivesCodeOne() throws Exception {
        final UsbDevice device = attachUsbPrinter(false);
        FutureTask<Bundle> retain = new FutureTask<>(() -> client.retainConnection(new UsbConnMgrConnection(device)));
        new Thread(retain).start();

        // A refused answer ends the blocked retain with code 1.
        permissionRequests.poll(10, TimeUnit.SECONDS).send(app, 0, new Intent().putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        assertEquals(1, retain.get(5, TimeUnit.SECONDS).getInt("RESPONSE_CODE"));
    }

    @Test
    public void usbPrintConfigGivesCodeTwoWhenThePrinterLanguageIsUnknown() throws Exception {
        UsbConnMgrConnection connection = new UsbConnMgrConnection(attachUsbPrinter(true));
        assertEquals(0, client.retainConnection(connection).getInt("RESPONSE_CODE"));
        assertEquals(0, client.printConfig(connection).getInt("RESPONSE_CODE"));

        // With the printer's language reported as "unknown", printConfig gives code 2 while the
        // connection stays retained.
        printer.set("device.languages", "unknown");
        assertEquals(2, client.printConfig(connection).getInt("RESPONSE_CODE"));
    }

    @Test
    public void detachedUsbPrinterIsReleased() throws Exception {
        UsbDevice device = attachUsbPrinter(true);
        assertEquals(0, client.retainConnection(new UsbConnMgrConnection(device)).getInt("RESPONSE_CODE"));
        assertEquals("connect " + device.getDeviceName(), nextEvent());
        // One retained USB printer means one entry in RESPONSE_DATA.
        assertEquals(1, client.getPrinterInfo().getParcelableArrayList("RESPONSE_DATA").size());

        // The detach broadcast names the device, and the service must release it and report the
        // disconnect.
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        assertEquals("disconnect " + device.getDeviceName(), nextEvent());
        assertTrue(client.getPrinterInfo().getParcelableArrayList("RESPONSE_DATA").isEmpty());
    }
}
