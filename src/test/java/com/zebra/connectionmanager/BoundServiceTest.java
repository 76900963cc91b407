package com.zebra.connectionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zebra.connectionmanager.aidl.IZebraConnMgrService;
import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;
import com.zebra.connectionmanager.service.ZebraConnMgrService;
import com.zebra.connectionmanager.service.database.LogDbHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.PrinterStandIn;

/**
 * Test helper: a printer stand-in on loopback for each test, and the service bound as a client app
 * binds it.
 */
public abstract class BoundServiceTest {
    protected final Context app = RuntimeEnvironment.getApplication();
    protected PrinterStandIn printer;
    protected ServiceController<ZebraConnMgrService> service;
    protected IZebraConnMgrService client;
    protected NetworkConnMgrConnection connection;

    @Before
    public void startPrinter() {
        printer = new PrinterStandIn();
        printer.start(0, 0);
        connection = new NetworkConnMgrConnection("127.0.0.1", printer.getPrintingPort(), printer.getStatusPort());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        printer.stop();
        System.clearProperty("com.zebra.sdk.discovery.hosts");
        LogDbHelper.resetSingleton();
    }

    /** Binds the service as a client app does, with calls marshalled through the Proxy. */
    protected void bind() {
        Intent intent = new Intent(ZebraConnMgrService.START_CONDUIT_SERVICE_ACTION).setPackage(app.getPackageName());
        service = Robolectric.buildService(ZebraConnMgrService.class, intent).create();
        client = IZebraConnMgrService.Stub.asInterface(new RemoteBinder(service.get().onBind(intent)));
    }

    protected void bindAndRetain() throws Exception {
        bind();
        assertEquals(0, client.retainConnection(connection).getInt("RESPONSE_CODE"));
    }

    /** A condition that may call the service. */
    public interface Condition {
        boolean met() throws Exception;
    }

    /** Waits up to timeoutMs for the condition, running the main looper meanwhile. */
    public static void waitFor(long timeoutMs, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

}
