package com.zebra.connectionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zebra.connectionmanager.aidl.Alert;
import com.zebra.connectionmanager.aidl.AlertState;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.DiscoveredPrinterConnMgr;
import com.zebra.connectionmanager.aidl.IAlertEventHandler;
import com.zebra.connectionmanager.aidl.IConnectionEventHandler;
import com.zebra.connectionmanager.aidl.IConnectionLockHandler;
import com.zebra.connectionmanager.aidl.IDiscoverPrintersCallback;
import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;
import com.zebra.connectionmanager.service.MainActivity;
import com.zebra.sdk.comm.MultichannelTcpConnection;
import com.zebra.sdk.printer.PrinterUtil;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.settings.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.PrinterStandIn;

/**
 * The service's calls over the network (and the dashboard with a printer) through the bound
 * service, and the SDK settings calls, against the printer stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest extends BoundServiceTest {
    private String printed() {
        return new String(printer.printed());
    }

    /**
     * Records one discovery run. Callbacks may arrive on other threads, so found is a
     * copy-on-write list, and one finish is expected because each run asks for NETWORK only.
     */
    private static class Discovery extends IDiscoverPrintersCallback.Stub {
        final List<DiscoveredPrinterConnMgr> found = new CopyOnWriteArrayList<>();
        final CountDownLatch finished = new CountDownLatch(1);

        @Override
        public void onFoundPrinter(ConnectionType type, DiscoveredPrinterConnMgr printer) {
            found.add(printer);
        }

        @Override
        public void onFinished(ConnectionType type) {
            finished.countDown();
        }

        @Override
        public void onError(ConnectionType type, String error) {
        }
    }

    @Test
    public void discoveryAsksTheNamedHostsAndALateCallerGetsThePrintersFoundSoFar() throws Exception {
        PrinterStandIn second = new PrinterStandIn();
        second.start(0, 0);
        int closedPort;
        // Port 0 lets the system pick a free port. The socket is closed at once, so nothing
        // listens there and the first host never answers.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A host that does not answer is a printer that is off: it is not found, and no error.
        System.setProperty("com.zebra.sdk.discovery.hosts", "127.0.0.1:" + closedPort
                + ",127.0.0.1:" + printer.getStatusPort() + ",127.0.0.1:" + second.getStatusPort());
        bind();
        Discovery first = new Discovery();
        Discovery late = new Discovery();
        // The second printer cannot answer while the test holds its monitor, so the run is still
        // going when the late caller joins.
        synchronized (second) {
            assertEquals(0, client.discoverPrinters(first, Collections.singletonList(ConnectionType.NETWORK)).getInt("RESPONSE_CODE"));
            waitFor(5000, () -> first.found.size() == 1);
            assertEquals(0, client.discoverPrinters(late, Collections.singletonList(ConnectionType.NETWORK)).getInt("RESPONSE_CODE"));
            // The late caller joins the running discovery and is given the one printer found so
            // far right away.
            assertEquals(1, late.found.size());
        }
        assertTrue(first.finished.await(5, TimeUnit.SECONDS));
        assertTrue(late.finished.await(5, TimeUnit.SECONDS));
        second.stop();

        // Each callback runs on its own thread, so onFinished may overtake the last onFoundPrinter.
        waitFor(1000, () -> first.found.size() == 2 && late.found.size() == 2);
        Map<String, String> data = first.found.get(0).getDiscoMap();
        // Discovery builds a connection equal to the one the base class made from the same address
        // and ports.
        assertEquals(connection, first.found.get(0).getConnection());
        assertEquals("SN0000001", data.get("SERIAL_NUMBER"));
        assertEquals("STANDIN01", data.get("DNS_NAME"));
        assertEquals(String.valueOf(second.getPrintingPort()), first.found.get(1).getDiscoMap().get("PORT_NUMBER"));
    }

    @Test
    public void connectionListenersHearRetainAndReleaseUntilRemoved() throws Exception {
        bind();
        // A plain list is enough: the asserts follow the calls with no wait, so the listener must
        // have run before retain and release return.
        final List<String> events = new ArrayList<>();
        IConnectionEventHandler listener = new IConnectionEventHandler.Stub() {
            @Override
            public void onConnect(ConnMgrConnectionA c) {
                events.add("connect " + c.equals(connection));
            }

            @Override
            public void onDisconnect(ConnMgrConnectionA c) {
                events.add("disconnect " + c.equals(connection));
            }
        };
        List<ConnectionType> network = Collections.singletonList(ConnectionType.NETWORK);
        client.addConnectionListener(listener, network);
        client.retainConnection(connection);
        client.releaseConnection(connection);
        assertEquals(Arrays.asList("connect true", "disconnect true"), events);

        client.removeConnectionListener(listener, network);
        client.retainConnection(connection);
        client.releaseConnection(connection);
        // After removal, the second retain and release add nothing and the count stays at two.
        assertEquals(2, events.size());
    }

    /**
     * Returns null when the view is absent, so a missing headline fails an assertEquals rather
     * than throwing.
     */
    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void retainedPrinterIsNamedAndListedOnTheDashboardUntilReleased() throws Exception {
        // Built before the service is bound, so the dashboard first shows the empty state.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = main.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_printers_connected), text(activity, R.id.errorHeadline));
        bindAndRetain();

        // The printer's friendly name is stored in the default preferences under its IP address.
        assertEquals("STANDIN01", PreferenceManager.getDefaultSharedPreferences(app).getString("127.0.0.1", null));
        // The list view may not exist until the dashboard switches out of the empty state, hence
        // the null check before the cast.
        waitFor(5000, () -> activity.findViewById(R.id.connectedPrinterListView) != null
                && ((ListView) activity.findViewById(R.id.connectedPrinterListView)).getChildCount() == 1);
        assertEquals(app.getString(R.string.wireless), text(activity, R.id.connectionTypeText));
        assertEquals("STANDIN01", text(activity, R.id.friendlyName));
        assertEquals("IP address: 127.0.0.1", text(activity, R.id.address));

        // Releasing one of two printers keeps the list with the other one.
        PrinterStandIn second = new PrinterStandIn();
        second.start(0, 0);
        NetworkConnMgrConnection secondConnection = new NetworkConnMgrConnection("127.0.0.1", second.getPrintingPort(), second.getStatusPort());
        assertEquals(0, client.retainConnection(secondConnection).getInt("RESPONSE_CODE"));
        waitFor(5000, () -> ((ListView) activity.findViewById(R.id.connectedPrinterListView)).getChildCount() == 2);
        assertEquals(0, client.releaseConnection(connection).getInt("RESPONSE_CODE"));
        waitFor(5000, () -> activity.findViewById(R.id.connectedPrinterListView) != null
                && ((ListView) activity.findViewById(R.id.connectedPrinterListView)).getChildCount() == 1);
        // The pause and extra idle check that the list does not disappear shortly after the
        // release settles.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.connectedPrinterListView));

        assertEquals(0, client.releaseConnection(secondConnection).getInt("RESPONSE_CODE"));
        second.stop();
        // With both printers released the list view is removed and the empty headline returns.
        waitFor(5000, () -> activity.findViewById(R.id.connectedPrinterListView) == null);
        assertEquals(app.getString(R.string.no_printers_connected), text(activity, R.id.errorHeadline));
        // Retaining a null connection is refused with code 1.
        assertEquals(1, client.retainConnection(null).getInt("RESPONSE_CODE"));
        main.pause().stop().destroy();
    }

    @Test
    public void printConfigSendsAConfigurationLabel() throws Exception {
        bindAndRetain();
        assertEquals(0, client.printConfig(connection).getInt("RESPONSE_CODE"));
        // The test takes ~WC in the printed stream as the configuration label request.
        waitFor(5000, () -> printed().contains("~WC"));
    }

    @Test
    public void printerInfoHoldsEachPrintersDiscoveryDataAndFailuresInErrorData() throws Exception {
        bindAndRetain();
        printer.setErrors("PAPER OUT");
        Bundle info = client.getPrinterInfo();
        ArrayList<DiscoveredPrinterConnMgr> printers = info.getParcelableArrayList("RESPONSE_DATA");
        assertEquals(1, printers.size());
        Map<String, String> data = printers.get(0).getDiscoMap();
        assertEquals("127.0.0.1", data.get("ADDRESS"));
        assertEquals(String.valueOf(printer.getPrintingPort()), data.get("PORT_NUMBER"));
        assertEquals(String.valueOf(printer.getStatusPort()), data.get("JSON_PORT_NUMBER"));
        assertEquals("SN0000001", data.get("SERIAL_NUMBER"));
        assertEquals("PAPER OUT", data.get("ERRORS"));
        assertEquals("", data.get("WARNINGS"));
        // ERROR_DATA is an empty map when every printer answered.
        assertTrue(((Map<?, ?>) info.getSerializable("ERROR_DATA")).isEmpty());

        // A friendly name with a line break breaks the printer's discovery packet.
        printer.set("device.friendly_name", "BROKEN\nNAME");
        info = client.getPrinterInfo();
        assertTrue(info.getParcelableArrayList("RESPONSE_DATA").isEmpty());
        Map<?, ?> errors = (Map<?, ?>) info.getSerializable("ERROR_DATA");
        // ERROR_DATA is keyed by the connection that failed, and its entry must mention NAME.
        assertTrue(errors.get(connection).toString().contains("NAME"));
    }

    @Test
    public void sentDataReachesThePrintingPortWhichClosesTenSecondsAfterTheLastData() throws Exception {
        bindAndRetain();
        // One connection is open after the retain; sendData adds a printing-port connection,
        // giving two.
        assertEquals(1, printer.connectionCount());
        long sent = System.currentTimeMillis();
        assertEquals(0, client.sendData(connection, "^XA^FDHello^FS^XZ".getBytes()).getInt("RESPONSE_CODE"));
        waitFor(5000, () -> printed().equals("^XA^FDHello^FS^XZ"));
        assertEquals(2, printer.connectionCount());

        // The wait allows up to 16 seconds, but the check below requires the close between 10 and
        // 14 seconds after sendData was called. For example, a close 10.3 s after the call passes,
        // and 9.8 s or 14.2 s fails.
        waitFor(16000, () -> printer.connectionCount() == 1);
        long closedAfter = System.currentTimeMillis() - sent;
        assertTrue(closedAfter + " ms", closedAfter >= 10000 && closedAfter < 14000);
    }

    @Test
    public void jsonReplyComesBack() throws Exception {
        bindAndRetain();
        Bundle reply = client.sendAndWaitForJson(connection, "{}{\"device.friendly_name\":null}".getBytes());
        assertEquals(0, reply.getInt("RESPONSE_CODE"));
        assertEquals("{\"device.friendly_name\":\"STANDIN01\"}", new String(reply.getByteArray("RESPONSE_DATA")));
    }

    @Test
    public void settingsAreReadAndChanged() throws Exception {
        bindAndRetain();
        Bundle values = client.getSettingsValues(connection, Arrays.asList("device.friendly_name", "ip.port"));
        Map<?, ?> read = (Map<?, ?>) values.getSerializable("RESPONSE_DATA");
        assertEquals("STANDIN01", read.get("device.friendly_name"));
        assertEquals(String.valueOf(printer.getPrintingPort()), read.get("ip.port"));

        Map<String, String> change = new HashMap<>();
        change.put("device.friendly_name", "FRONTDESK");
        Bundle updated = client.updateSettingsValues(connection, change);
        assertEquals(0, updated.getInt("RESPONSE_CODE"));
        assertEquals("FRONTDESK", ((Map<?, ?>) updated.getSerializable("RESPONSE_DATA")).get("device.friendly_name"));
        assertEquals("FRONTDESK", printer.get("device.friendly_name"));
    }

    @Test
    public void allConfigListsEverySettingWithItsAttributes() throws Exception {
        bindAndRetain();
        Bundle config = client.getAllConfig(connection);
        assertEquals(0, config.getInt("RESPONSE_CODE"));
        Map<?, ?> all = (Map<?, ?>) config.getSerializable("RESPONSE_DATA");
        // The map is keyed by setting name and holds Setting objects carrying value, type, range
        // and access.
        assertTrue(all.keySet().containsAll(Arrays.asList("device.friendly_name", "odometer.headnew", "rtc.time", "device.reset")));
        Setting name = (Setting) all.get("device.product_name");
        assertEquals("Stand-in label printer", name.getValue());
        assertTrue(name.isReadOnly());
        Setting port = (Setting) all.get("ip.port");
        assertEquals(String.valueOf(printer.getPrintingPort()), port.getValue());
        assertEquals("integer", port.getType());
        assertEquals("1-65535", port.getRange());
        assertFalse(port.isReadOnly() || port.isWriteOnly());
        assertTrue(((Setting) all.get("device.reset")).isWriteOnly());
        // A setting with no value is kept with an empty string rather than left out.
        assertEquals("", ((Setting) all.get("weblink.ip.conn1.location")).getValue());
    }

    @Test
    public void alertsSetOnThePrinterArriveOnTheNextPoll() throws Exception {
        // Saved as a string before the bind, so the alert poll reads an interval of 15 seconds.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.PREF_KEY_ALERT_INTERVAL_IN_SEC), "15").commit();
        bindAndRetain();
        final List<Alert> alerts = new CopyOnWriteArrayList<>();
        // Counts two onAlert calls; the asserts then read the error as the first alert and the
        // warning as the second.
        final CountDownLatch both = new CountDownLatch(2);
        client.addAlertListener(new IAlertEventHandler.Stub() {
            @Override
            public void onAlert(List<Alert> list) {
                alerts.addAll(list);
                both.countDown();
            }
        }, connection);
        printer.setErrors("PAPER OUT");
        printer.setWarnings("RIBBON LOW");

        // Twenty seconds covers one 15-second poll with five to spare.
        assertTrue(both.await(20, TimeUnit.SECONDS));
        assertEquals("PAPER OUT", alerts.get(0).condition);
        assertEquals(AlertState.SET, alerts.get(0).alertState);
        assertEquals("SN0000001", alerts.get(0).uniqueId);
        assertEquals("RIBBON LOW", alerts.get(1).condition);
        // The poll stores the current alerts right after it has notified the listeners.
        List<Alert> current = null;
        // Polls every 50 ms for up to two seconds until both alerts are stored; the sleep runs in
        // the loop's update step.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            current = client.getAllAlerts(connection).getParcelableArrayList("RESPONSE_DATA");
            if (current.size() == 2) {
                break;
            }
        }
        assertEquals(2, current.size());
    }

    /**
     * Collects what a locked connection returns; the StringBuffer is synchronized because onData
     * may come from a binder thread.
     */
    private static class Locker extends IConnectionLockHandler.Stub {
        final StringBuffer data = new StringBuffer();
        final CountDownLatch finished = new CountDownLatch(1);

        @Override
        public void onData(byte[] bytes) {
            data.append(new String(bytes));
        }

        @Override
        public void onFinished() {
            finished.countDown();
        }

        @Override
        public void onError(String error) {
        }
    }

    @Test
    public void lockedConnectionsPassDataUntilTheLockerGoesIdle() throws Exception {
        bindAndRetain();
        Bundle printing = client.acquirePrintingLockForReadWrite(connection);
        Bundle config = client.acquireConfigLockForReadWrite(connection);
        assertEquals(0, printing.getInt("RESPONSE_CODE"));
        assertEquals(0, config.getInt("RESPONSE_CODE"));
        // RESPONSE_DATA of each acquire is the lock's uid, which the calls below use to address
        // it.
        String printingUid = printing.getString("RESPONSE_DATA");
        String configUid = config.getString("RESPONSE_DATA");
        Locker printingLocker = new Locker();
        Locker configLocker = new Locker();
        assertEquals(0, client.setConnectionLockHandler(printingUid, printingLocker).getInt("RESPONSE_CODE"));
        assertEquals(0, client.setConnectionLockHandler(configUid, configLocker).getInt("RESPONSE_CODE"));

        // The printing lock carries a getvar command and ~WC; the config lock carries a JSON
        // getter, and each reply reaches only its own handler.
        assertEquals(0, client.writeDataToLockedConnection(printingUid, "! U1 getvar \"device.unique_id\"\r\n~WC".getBytes()).getInt("RESPONSE_CODE"));
        assertEquals(0, client.writeDataToLockedConnection(configUid, "{}{\"appl.name\":null}".getBytes()).getInt("RESPONSE_CODE"));
        waitFor(5000, () -> printingLocker.data.toString().equals("\"SN0000001\"")
                && configLocker.data.toString().equals("{\"appl.name\":\"V1.0.0\"}"));
        waitFor(5000, () -> printed().contains("~WC"));
        // An unknown uid gives code 3.
        assertEquals(3, client.writeDataToLockedConnection("no-such-uid", new byte[1]).getInt("RESPONSE_CODE"));

        // Each lock ends by itself once it is idle, and onFinished is the signal; the config
        // locker gets one more second.
        assertTrue(printingLocker.finished.await(9, TimeUnit.SECONDS));
        assertTrue(configLocker.finished.await(1, TimeUnit.SECONDS));
        // Once a lock has finished its uid gives code 4. Both uids are polled for up to a second
        // because cleanup may trail onFinished.
        waitFor(1000, () -> client.setConnectionLockHandler(printingUid, printingLocker).getInt("RESPONSE_CODE") == 4
                && client.setConnectionLockHandler(configUid, configLocker).getInt("RESPONSE_CODE") == 4);
        assertEquals(4, client.writeDataToLockedConnection(printingUid, new byte[1]).getInt("RESPONSE_CODE"));
    }

    /**
     * Finds the alert thread by a stack frame in the alert runnable class, not by thread name.
     */
    private static boolean alertThreadRunning() {
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey().isAlive()
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().contains("AlertHandler$AlertRunnable")));
    }

    @Test
    public void destroyingTheServiceStopsTheAlertThreadAndReleasesWhatItHolds() throws Exception {
        bindAndRetain();
        assertTrue(alertThreadRunning());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The receiver count is taken while the service runs, for comparison after destroy.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();

        service.destroy();
        // Cleared so the base tearDown does not destroy the service a second time.
        service = null;
        assertFalse(alertThreadRunning());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Destroy must unregister exactly two receivers.
        assertEquals(receivers - 2, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void linkOsPrinterReadsChecksAndChangesSettings() throws Exception {
        MultichannelTcpConnection tcp = new MultichannelTcpConnection("127.0.0.1", printer.getPrintingPort(), printer.getStatusPort());
        tcp.open();
        ZebraPrinterLinkOs linkOs = ZebraPrinterFactory.getLinkOsPrinter(tcp);
        try {
            assertEquals("STANDIN01", linkOs.getSettingValue("device.friendly_name"));
            assertEquals("V1.0.0", linkOs.getSettingsValues(Arrays.asList("appl.name", "device.languages")).get("appl.name"));
            assertEquals("SN0000001", linkOs.getAllSettingValues().get("device.unique_id"));
            assertTrue(linkOs.getAvailableSettings().contains("rtc.date"));
            assertEquals("1-4", linkOs.getSettingRange("bluetooth.connected_security_mode"));
            assertEquals("enum", linkOs.getSettingType("device.languages"));
            assertTrue(linkOs.isSettingReadOnly("appl.name"));
            assertTrue(linkOs.isSettingWriteOnly("device.reset"));
            assertTrue(linkOs.isSettingValid("ip.port", "9101"));

            linkOs.setSetting("rtc.time", "08:30:00");
            Map<String, String> two = new HashMap<>();
            two.put("bluetooth.connected_security_mode", "4");
            two.put("device.languages", "line_print");
            linkOs.setSettings(two);
            assertEquals("FRONTDESK", linkOs.processSettingsViaMap(Collections.singletonMap("device.friendly_name", "FRONTDESK")).get("device.friendly_name"));
            waitFor(5000, () -> "08:30:00".equals(printer.get("rtc.time")) && "4".equals(printer.get("bluetooth.connected_security_mode")));
            assertEquals("line_print", printer.get("device.languages"));
            assertEquals("FRONTDESK", printer.get("device.friendly_name"));
        } finally {
            tcp.close();
        }
        // The connection string names both ports and opens its own connection, after the one above
        // is closed.
        Map<String, Setting> all = PrinterUtil.getSettingsFromPrinter("TCP_MULTI:127.0.0.1:" + printer.getPrintingPort() + ":" + printer.getStatusPort());
        assertEquals("08:30:00", all.get("rtc.time").getValue());
        // allconfig is not reported as a setting, while ip.discovery_packet is.
        assertNull(all.get("allconfig"));
        assertNotNull(all.get("ip.discovery_packet"));
    }
}
