/*
 * Checks the rules that the service's network work rests on, using the bound client, test printer
 * and connection that BoundServiceTest supplies. Some tests call the client over the binder and
 * read the RESPONSE_CODE and RESPONSE_DATA entries of the returned Bundle; others build
 * ConnectionHandler, CommLockManager or an SDK printer object directly. Alert tests force an
 * immediate poll by restarting the service's alert handler, then wait for listener calls or
 * getAllAlerts results, which arrive asynchronously. The interval test reads and resets
 * AlertHandler's static polling field through reflection.
 */
package com.zebra.connectionmanager.service;

import static com.zebra.connectionmanager.BoundServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.BoundServiceTest;
import com.zebra.connectionmanager.aidl.Alert;
import com.zebra.connectionmanager.aidl.AlertState;
import com.zebra.connectionmanager.aidl.AlertType;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.IAlertEventHandler;
import com.zebra.connectionmanager.aidl.IConnectionEventHandler;
import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;
import com.zebra.connectionmanager.service.printer.CommLockManager;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.MultichannelTcpConnection;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.comm.TcpStatusConnection;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.settings.SettingsException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;


/**
 * The rules the network jobs rest on: the Bundle result codes, ConnectionHandler's ignore list,
 * CommLockManager's keys, AlertHandler's diff and interval bounds, and settings validity.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest extends BoundServiceTest {
    @Before
    public void bindService() {
        // Binding happens before every test, so client, service and connection refer to a bound
        // service in each one.
        bind();
    }

    private static int code(Bundle result) {
        // In these tests 0 marks success, 1 a failure, and 2 a print lock that is already held.
        return result.getInt("RESPONSE_CODE");
    }

    @Test
    public void failuresAndUnmanagedPrintersGiveTheirResultCodes() throws Exception {
        // A null connection fails with code 1, and the exception's class is returned in
        // EXCEPTION_CLASS.
        Bundle release = client.releaseConnection(null);
        assertEquals(1, code(release));
        assertEquals(UnsupportedConnectionTypeException.class, release.getSerializable("EXCEPTION_CLASS"));
        int closedPort;
        // Port 0 lets the system pick a free port. Closing the socket leaves a port nothing
        // listens on, so retaining a connection to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(1, code(client.retainConnection(new NetworkConnMgrConnection("127.0.0.1", closedPort, closedPort))));
        // A failed retain leaves no managed printer behind.
        assertTrue(client.getPrinterInfo().getParcelableArrayList("RESPONSE_DATA").isEmpty());
        // A printer whose language is unknown gives no Link-OS printer; its connection is closed.
        printer.set("device.languages", "unknown");
        assertEquals(1, code(client.retainConnection(connection)));
        // The close may come after the call returns, so the connection count is waited on rather
        // than checked once.
        waitFor(5000, () -> printer.connectionCount() == 0);
        // The language is restored so that later retains get an SDK printer object.
        printer.set("device.languages", "zpl");

        // Calls on a connection not yet retained still return code 0, but with empty data: an
        // empty settings map, an empty config and no JSON bytes.
        Bundle values = client.getSettingsValues(connection, Collections.singletonList("device.friendly_name"));
        assertEquals(0, code(values));
        assertTrue(((Map<?, ?>) values.getSerializable("RESPONSE_DATA")).isEmpty());
        assertTrue(((Map<?, ?>) client.getAllConfig(connection).getSerializable("RESPONSE_DATA")).isEmpty());
        Bundle json = client.sendAndWaitForJson(connection, "{}{}".getBytes());
        assertEquals(0, code(json));
        assertNull(json.getByteArray("RESPONSE_DATA"));

        // Once the connection is retained, the first read-write lock is granted. A second request
        // while it is held gets code 2 with "-1" as its data.
        assertEquals(0, code(client.retainConnection(connection)));
        assertEquals(0, code(client.acquirePrintingLockForReadWrite(connection)));
        Bundle held = client.acquirePrintingLockForReadWrite(connection);
        assertEquals(2, code(held));
        assertEquals("-1", held.getString("RESPONSE_DATA"));

        // The printer answers on its status port but nothing listens on the printing port.
        NetworkConnMgrConnection noPrintingPort = new NetworkConnMgrConnection("127.0.0.1", closedPort, printer.getStatusPort());
        // The retain succeeds through the status port alone, but sending data fails on the closed
        // printing port.
        assertEquals(0, code(client.retainConnection(noPrintingPort)));
        assertEquals(1, code(client.sendData(noPrintingPort, "^XA^XZ".getBytes())));
        // Both retained connections use the same status port, and one managed printer is listed.
        List<?> managed = client.getPrinterInfo().getParcelableArrayList("RESPONSE_DATA");
        assertEquals(1, managed.size());
    }

    @Test
    public void ignoredConnectionsAreNotAnnouncedUntilResumed() throws Exception {
        ConnectionHandler handler = new ConnectionHandler();
        final List<String> heard = new ArrayList<>();
        handler.add(new IConnectionEventHandler.Stub() {
            @Override
            public void onConnect(ConnMgrConnectionA c) {
                // Each event is recorded with its status port, so the assertions can tell which
                // descriptor was announced.
                heard.add("connect " + ((NetworkConnMgrConnection) c).getStatusPort());
            }

            @Override
            public void onDisconnect(ConnMgrConnectionA c) {
                heard.add("disconnect " + ((NetworkConnMgrConnection) c).getStatusPort());
            }
        }, ConnectionType.NETWORK);

        // The same connection is ignored twice; the single resume below still clears it, as
        // isntInIgnoreList shows.
        handler.ignore(connection);
        handler.ignore(connection);
        // A descriptor built afresh but equal to the ignored one is not announced, so matching is
        // by value, not by object.
        handler.handleEvent(new NetworkConnMgrConnection("127.0.0.1", printer.getPrintingPort(), printer.getStatusPort()), true, ConnectionType.NETWORK);
        // This one is announced as "connect 2", while the Bluetooth-typed event after it reaches
        // no listener registered for NETWORK.
        handler.handleEvent(new NetworkConnMgrConnection("127.0.0.1", 1, 2), true, ConnectionType.NETWORK);
        handler.handleEvent(new NetworkConnMgrConnection("127.0.0.1", 3, 4), true, ConnectionType.BLUETOOTH);
        assertEquals(Collections.singletonList("connect 2"), heard);

        handler.resume(connection);
        // A closed SDK connection is announced as a disconnect of the equal descriptor.
        handler.handleEvent(new MultichannelTcpConnection("127.0.0.1", printer.getPrintingPort(), printer.getStatusPort()));
        // The second recorded event is the disconnect, heard after resume.
        assertEquals("disconnect " + printer.getStatusPort(), heard.get(1));
        assertTrue(handler.isntInIgnoreList(connection));
    }

    @Test
    public void locksAreKeyedByTheChannelObjects() {
        CommLockManager locks = new CommLockManager();
        MultichannelTcpConnection multi = new MultichannelTcpConnection("127.0.0.1", 1, 2);
        TcpConnection plain = new TcpConnection("127.0.0.1", 1);
        TcpStatusConnection status = new TcpStatusConnection("127.0.0.1", 2);
        // Locks are registered for a multichannel connection, a plain TCP connection and a
        // status-only one.
        locks.addLocks(multi);
        locks.addLocks(plain);
        locks.addLocks(status);

        // A multichannel connection shares its config lock with its status channel and its raw
        // lock with its printing channel, and the two locks differ.
        assertSame(locks.getConfigLock(multi), locks.getConfigLock(multi.getStatusChannel()));
        assertSame(locks.getRawLock(multi), locks.getRawLock(multi.getPrintingChannel()));
        assertNotSame(locks.getRawLock(multi), locks.getConfigLock(multi));
        // A single-channel TCP connection uses one lock for both kinds.
        assertSame(locks.getRawLock(plain), locks.getConfigLock(plain));
        // The status-only connection's lock is fair, so it is granted in request order.
        assertTrue(locks.getConfigLock(status).isFair());
        // A new multichannel connection with the same address and ports gets no lock, because the
        // keys are the connection objects.
        assertNull(locks.getRawLock(new MultichannelTcpConnection("127.0.0.1", 1, 2)));
        // A status-only connection has no printing channel, so asking for its raw lock throws
        // IllegalArgumentException.
        try {
            locks.getRawLock(status);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        ReentrantLock before = locks.getConfigLock(multi);
        // Adding locks again for the same connection replaces them with new lock objects.
        locks.addLocks(multi);
        assertNotSame(before, locks.getConfigLock(multi));
        // Removal also drops the per-channel entries, so the printing channel's raw lock is gone
        // too.
        locks.removeLocks(multi);
        assertNull(locks.getConfigLock(multi));
        assertNull(locks.getRawLock(multi.getPrintingChannel()));
    }

    /** Lets the alert handler poll now: a restarted handler polls before its first wait. */
    private void poll() {
        service.get().alertHandler.shutdown();
        service.get().alertHandler.startAlertHandler();
    }

    private List<String> current() throws Exception {
        // Collects the condition text of each current alert, read through the client, so it can be
        // compared with expected lists.
        List<String> conditions = new ArrayList<>();
        for (Object alert : client.getAllAlerts(connection).getParcelableArrayList("RESPONSE_DATA")) {
            conditions.add(((Alert) alert).condition);
        }
        return conditions;
    }

    private static String describe(Alert alert) {
        // Joins alert type, state, condition and type field in the order the expected strings use,
        // for example "ERROR SET PAPER OUT ERROR CONDITION".
        return alert.alertType + " " + alert.alertState + " " + alert.condition + " " + alert.type;
    }

    @Test
    public void alertsReportWhatChangedBetweenPollsToListenersOnly() throws Exception {
        client.retainConnection(connection);
        // onAlert runs on a thread other than the test thread, so a copy-on-write list lets both
        // sides use it without locking.
        final List<String> heard = new CopyOnWriteArrayList<>();
        IAlertEventHandler listener = new IAlertEventHandler.Stub() {
            @Override
            public void onAlert(List<Alert> alerts) {
                List<String> call = new ArrayList<>();
                for (Alert alert : alerts) {
                    call.add(describe(alert));
                }
                heard.add(String.join(", ", call));
            }
        };
        client.addAlertListener(listener, connection);
        printer.setErrors("paper out", "PAUSED");
        printer.setWarnings("RIBBON LOW");
        poll();
        // Two errors and a warning set together give two listener calls: the errors together in
        // the first, in the order set, and the warning in the second.
        waitFor(5000, () -> heard.size() == 2);
        assertEquals("ERROR SET PAPER OUT ERROR CONDITION, ERROR SET PRINTER PAUSED ERROR CONDITION", heard.get(0));
        assertEquals("WARNING SET RIBBON LOW WARNING", heard.get(1));

        printer.setErrors("PAUSED");
        poll();
        waitFor(5000, () -> heard.size() == 3);
        // Dropping paper out while PAUSED stays gives one call holding only the cleared alert, and
        // the unchanged PAUSED is not reported again.
        assertEquals("ERROR CLEAR PAPER OUT ERROR CLEARED", heard.get(2));
        // getAllAlerts then holds the two active alerts, with the error listed first.
        waitFor(5000, () -> current().size() == 2);
        assertEquals(AlertType.ERROR, ((Alert) client.getAllAlerts(connection).getParcelableArrayList("RESPONSE_DATA").get(0)).alertType);

        client.removeAlertListener(listener, connection);
        printer.setErrors();
        // After the listener is removed, clearing every error changes the current alerts to the
        // warning alone but makes no further call, so heard stays at three.
        poll();
        waitFor(5000, () -> current().equals(Collections.singletonList("RIBBON LOW")));
        assertEquals(3, heard.size());
        assertEquals(AlertState.SET, ((Alert) client.getAllAlerts(connection).getParcelableArrayList("RESPONSE_DATA").get(0)).alertState);
    }

    @Test
    public void pollingIntervalOutsideFifteenTo9999SecondsFallsBackToAMinute() throws Exception {
        // The field is private and static, so it is read and reset through reflection with a null
        // target.
        Field interval = AlertHandler.class.getDeclaredField("alertPollingInterval");
        interval.setAccessible(true);
        Map<String, Long> expected = new HashMap<>();
        // Expected intervals in milliseconds: 15 and 9999 seconds are kept as 15000 and 9999000,
        // while 14, 10000 and -20 are out of range and become 60000.
        expected.put("14", 60000L);
        expected.put("15", 15000L);
        expected.put("9999", 9999000L);
        expected.put("10000", 60000L);
        expected.put("-20", 60000L);
        for (Map.Entry<String, Long> value : expected.entrySet()) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(app.getString(R.string.PREF_KEY_ALERT_INTERVAL_IN_SEC), value.getKey()).commit();
            // Zeroing the field before each poll lets the wait tell when the restarted handler has
            // read the new preference, since every expected value is nonzero.
            interval.setLong(null, 0);
            poll();
            waitFor(5000, () -> interval.getLong(null) != 0);
            // The preference text serves as the assertion message, so a failure names its case.
            assertEquals(value.getKey(), value.getValue().longValue(), interval.getLong(null));
        }
    }

    @Test
    public void settingsAreValidOnlyWhenWritableAndOfTheirTypeAndRange() throws Exception {
        Connection tcp = new MultichannelTcpConnection("127.0.0.1", printer.getPrintingPort(), printer.getStatusPort());
        // The printer object needs an open connection, which the finally block closes whatever the
        // assertions do.
        tcp.open();
        try {
            ZebraPrinterLinkOs linkOs = ZebraPrinterFactory.getLinkOsPrinter(tcp);
            // ip.port takes 1 through 65535; 0, 65536 and non-numeric text are refused.
            assertTrue(linkOs.isSettingValid("ip.port", "1") && linkOs.isSettingValid("ip.port", "65535"));
            assertFalse(linkOs.isSettingValid("ip.port", "0") || linkOs.isSettingValid("ip.port", "65536")
                    || linkOs.isSettingValid("ip.port", "port"));
            // device.languages takes only listed choices, so zp, a prefix of zpl, is refused.
            assertTrue(linkOs.isSettingValid("device.languages", "cpcl"));
            assertFalse(linkOs.isSettingValid("device.languages", "zp"));
            // device.friendly_name takes 1 to 17 characters: the 17 letters pass, while 18 letters
            // and empty text fail.
            assertTrue(linkOs.isSettingValid("device.friendly_name", "ABCDEFGHIJKLMNOPQ"));
            assertFalse(linkOs.isSettingValid("device.friendly_name", "ABCDEFGHIJKLMNOPQR")
                    || linkOs.isSettingValid("device.friendly_name", ""));
            assertTrue(linkOs.isSettingValid("rtc.date", "any text at all"));
            // device.unique_id is refused for any value, as a setting that cannot be written.
            assertFalse(linkOs.isSettingValid("device.unique_id", "SN2"));

            Map<String, String> settings = new HashMap<>();
            settings.put("rtc.date", "02-01-2025");
            settings.put("ip.port", "70000");
            // One out-of-range value makes setSettings throw SettingsException, and the valid
            // rtc.date in the same map is not written, as the value read at the end shows.
            try {
                linkOs.setSettings(settings);
                fail();
            } catch (SettingsException expected) {
            }
            try {
                // An unknown name throws SettingsException rather than returning a type.
                linkOs.getSettingType("no.such.setting");
                fail();
            } catch (SettingsException expected) {
            }
            assertEquals("01-15-2024", linkOs.getSettingValue("rtc.date"));
        } finally {
            tcp.close();
        }
    }
}
