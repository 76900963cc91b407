package com.zebra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelTcpConnection;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.printer.FileDeletionOption;
import com.zebra.sdk.printer.FirmwareUpdateHandler;
import com.zebra.sdk.printer.PrinterUtil;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.SdkJobsTest;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.weblink.WeblinkAddressStrategy;
import com.zebra.sdk.weblink.WeblinkConfigurationState;
import com.zebra.sdk.weblink.WeblinkConfigurationStateUpdater;
import com.zebra.sdk.weblink.WeblinkConfigurator;
import com.zebra.sdk.weblink.ZebraWeblinkException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.PrinterStandIn;

/**
 * Profiles and backups, firmware and Weblink, through the SDK façades against the
 * printer stand-in on loopback TCP.
 */
public class ProfileFirmwareWeblinkTest {
    private static final String WEBLINK = "https://weblink.example.com/zebra/weblink/";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final List<PrinterStandIn> printers = new ArrayList<>();
    private PrinterStandIn printer;

    @Before
    public void setUp() {
        printer = startPrinter();
    }

    @After
    public void tearDown() {
        printers.forEach(PrinterStandIn::stop);
    }

    // ---- profiles and backups ----

    @Test
    public void aProfileHoldsSettingsAndFilesAndLoadingPutsThemBack() throws Exception {
        String source = source(printer);
        send(storeCommand("E:LABEL.ZPL", "^XA^FDone^FS^XZ") + storeCommand("R:LOGO.GRF", "grf"));
        printer.set("device.friendly_name", "ORIGINAL");
        File profile = new File(temp.getRoot(), "printer.zip");
        PrinterUtil.createProfile(source, profile.getPath());

        Map<String, String> entries = entries(profile);
        assertEquals("^XA^FDone^FS^XZ", entries.get("E:LABEL.ZPL"));
        assertEquals("grf", entries.get("R:LOGO.GRF"));
        assertTrue(entries.get("settings.json").contains("\"device.friendly_name\":\"ORIGINAL\""));

        printer.set("device.friendly_name", "CHANGED");
        send(storeCommand("E:EXTRA.ZPL", "x") + "! U1 setvar \"file.delete\" \"E:LABEL.ZPL\"\r\n");
        PrinterUtil.loadProfile(source, profile.getPath(), FileDeletionOption.ALL);
        assertEquals("ORIGINAL", printer.get("device.friendly_name"));
        assertEquals("[E:LABEL.ZPL, R:LOGO.GRF]", printer.files().keySet().toString());
        assertEquals("^XA^FDone^FS^XZ", new String(printer.files().get("E:LABEL.ZPL")));
        assertEquals(0, printer.resets());
    }

    @Test
    public void aBackupToAFileOrAStreamIsLoadedWithARestartKeepingOtherFiles() throws Exception {
        send(storeCommand("E:LABEL.ZPL", "^XA^XZ"));
        printer.set("device.friendly_name", "ORIGINAL");
        Connection connection = connect(printer);
        ZebraPrinterLinkOs linkOs = ZebraPrinterFactory.getLinkOsPrinter(connection);
        File backup = new File(temp.getRoot(), "backup.zip");
        linkOs.createBackup(backup.getPath());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        linkOs.createProfile(stream);
        File streamed = temp.newFile();
        Files.write(streamed.toPath(), stream.toByteArray());
        assertEquals(entries(backup), entries(streamed));

        printer.set("device.friendly_name", "CHANGED");
        send(storeCommand("E:EXTRA.ZPL", "x"));
        linkOs.loadBackup(backup.getPath(), true);
        connection.close();
        assertEquals("ORIGINAL", printer.get("device.friendly_name"));
        assertEquals("[E:EXTRA.ZPL, E:LABEL.ZPL]", printer.files().keySet().toString());
        long deadline = System.currentTimeMillis() + 5000;
        while (printer.resets() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(1, printer.resets());
    }

    @Test
    public void supplementalDataIsSentOnlyOverThePrintingChannel() throws Exception {
        File supplemented = zip("{\"device.friendly_name\":\"SUPPLIED\"}", "^XA^FDsupplement^FS^XZ");
        File plain = zip("{\"device.friendly_name\":\"PLAIN\"}", null);
        String statusOnly = "TCP_STATUS:" + printer.get("ip.addr") + ":" + printer.getStatusPort();
        try {
            PrinterUtil.loadProfile(statusOnly, supplemented.getPath(), FileDeletionOption.NONE);
            fail("supplement over the status channel");
        } catch (ConnectionException e) {
            assertEquals("Supplemental data cannot be sent over the status channel", e.getMessage());
        }
        PrinterUtil.loadProfile(statusOnly, plain.getPath(), FileDeletionOption.NONE);
        assertEquals("PLAIN", printer.get("device.friendly_name"));

        MultichannelTcpConnection statusChannelOpen = new MultichannelTcpConnection(printer.get("ip.addr"), printer.getPrintingPort(), printer.getStatusPort());
        statusChannelOpen.openStatusChannel();
        ZebraPrinterLinkOs linkOs = ZebraPrinterFactory.getLinkOsPrinter(statusChannelOpen);
        try {
            linkOs.loadProfile(supplemented.getPath(), FileDeletionOption.NONE, false);
            fail("supplement with only the status channel open");
        } catch (ConnectionException e) {
            assertEquals("Supplemental data cannot be sent with only the status channel open", e.getMessage());
        }
        try {
            linkOs.createProfile(new ByteArrayOutputStream());
            fail("profile with only the status channel open");
        } catch (ConnectionException e) {
            assertEquals("Cannot create profiles for printers with only the status channel open.", e.getMessage());
        }
        statusChannelOpen.close();

        PrinterUtil.loadProfile(source(printer), supplemented.getPath(), FileDeletionOption.NONE);
        assertEquals("SUPPLIED", printer.get("device.friendly_name"));
        // The printer stand-in may still be reading what was sent when loadProfile returns
        SdkJobsTest.await(() -> new String(printer.printed()).contains("^XA^FDsupplement^FS^XZ"), "the supplement printed");
    }

    // ---- firmware ----

    @Test
    public void firmwareIsSentWithProgressAndThePrinterComesBackWithIt() throws Exception {
        File firmware = firmware("V2.0.0");
        Connection connection = connect(printer);
        ZebraPrinterLinkOs linkOs = ZebraPrinterFactory.getLinkOsPrinter(connection);
        Events events = new Events();
        linkOs.updateFirmware(firmware.getPath(), 10000, events);
        connection.close();

        assertEquals("V2.0.0", printer.get("appl.name"));
        assertEquals(1, printer.resets());
        int size = (int) firmware.length();
        assertEquals(Arrays.asList(1024, 2048, 3072, 4096, size), events.progress);
        assertEquals(Arrays.asList("complete", "online V2.0.0"), events.seen);
    }

    @Test
    public void firmwareOfTheRunningVersionIsSentOnlyUnconditionally() throws Exception {
        File firmware = firmware(printer.get("appl.name"));
        PrinterUtil.updateFirmware(source(printer), firmware.getPath(), 10000);
        assertEquals(0, printer.resets());

        Connection connection = connect(printer);
        Events events = new Events();
        ZebraPrinterFactory.getLinkOsPrinter(connection).updateFirmwareUnconditionally(firmware.getPath(), 10000, events);
        connection.close();
        assertEquals(1, printer.resets());
        assertEquals(Arrays.asList("complete", "online V1.0.0"), events.seen);
    }

    @Test
    public void aPrinterThatDoesNotComeBackEndsInTimeout() throws Exception {
        Connection connection = connect(printer);
        Events events = new Events() {
            @Override
            public void firmwareDownloadComplete() {
                printer.stop();
            }
        };
        long start = System.currentTimeMillis();
        try {
            ZebraPrinterFactory.getLinkOsPrinter(connection).updateFirmware(firmware("V2.0.0").getPath(), 1500, events);
            fail("no timeout");
        } catch (TimeoutException expected) {
            assertTrue(System.currentTimeMillis() - start < 5000);
        } finally {
            connection.close();
        }
        assertTrue(events.seen.isEmpty());
    }

    // ---- Weblink ----

    /**
     * Every configuration that changes a location restarts the printer and waits 30 s for it, so
     * the cases run at the same time, each against its own printer.
     */
    @Test
    public void eachStrategySetsItsLocationRestartsAndVerifiesTheConnection() throws Exception {
        PrinterStandIn auto = printer;
        PrinterStandIn force1 = startPrinter();
        PrinterStandIn force2 = startPrinter();
        PrinterStandIn autoWithLocation2InUse = startPrinter();
        autoWithLocation2InUse.set("weblink.ip.conn2.location", "https://other.example.com");
        autoWithLocation2InUse.set("device.reset", "");
        // Set without a restart: the printer has not connected to it, so the count stays 0.
        PrinterStandIn setButUnconnected = startPrinter();
        setButUnconnected.set("weblink.ip.conn1.location", WEBLINK);
        force1.set("rtc.date", "06-30-2010");
        PrinterStandIn movedFromOtherServer = startPrinter();
        movedFromOtherServer.set("weblink.ip.conn1.location", "https://other.example.com");
        movedFromOtherServer.set("device.reset", "");

        ExecutorService pool = Executors.newFixedThreadPool(6);
        Future<Run> autoRun = pool.submit(() -> configure(auto, WeblinkAddressStrategy.AUTO_SELECT));
        Future<Run> force1Run = pool.submit(() -> configure(force1, WeblinkAddressStrategy.FORCE_CONNECTION_1));
        Future<Run> force2Run = pool.submit(() -> configure(force2, WeblinkAddressStrategy.FORCE_CONNECTION_2));
        Future<Run> inUseRun = pool.submit(() -> configure(autoWithLocation2InUse, WeblinkAddressStrategy.AUTO_SELECT));
        Future<Run> unconnectedRun = pool.submit(() -> configure(setButUnconnected, WeblinkAddressStrategy.AUTO_SELECT));
        Future<Run> movedRun = pool.submit(() -> configure(movedFromOtherServer, WeblinkAddressStrategy.FORCE_CONNECTION_1));
        // The new server takes no connection: once the printer has restarted with it, its count is 0.
        for (long end = System.currentTimeMillis() + 20000; movedFromOtherServer.resets() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        movedFromOtherServer.set("weblink.ip.conn1.num_connections", "0");
        pool.shutdown();
        assertTrue(pool.awaitTermination(80, TimeUnit.SECONDS));

        String restarted = "[ConnectToPrinter IN_PROCESS, GetSettings IN_PROCESS, ConfigureWeblink IN_PROCESS,"
                + " RestartPrinter IN_PROCESS, ReconnectToPrinter IN_PROCESS, VerifyWeblinkConnection IN_PROCESS,"
                + " VerifyWeblinkConnection SUCCESSFULLY_COMPLETED]";
        assertConfigured(autoRun.get(), auto, "2", restarted);
        assertConfigured(force1Run.get(), force1, "1", restarted);
        assertEquals("01-01-2013", force1.get("rtc.date"));
        assertConfigured(force2Run.get(), force2, "2", restarted);
        assertConfigured(inUseRun.get(), autoWithLocation2InUse, "1", restarted);
        assertEquals("https://other.example.com", autoWithLocation2InUse.get("weblink.ip.conn2.location"));

        Run unconnected = unconnectedRun.get();
        assertTrue(unconnected.failure.getMessage().startsWith("Could not verify the connection"));
        assertEquals(0, unconnected.restarts);
        assertEquals("[Weblink location 1 already set to " + WEBLINK + "]", unconnected.messages.toString());
        assertTrue(unconnected.states.toString().endsWith("VerifyWeblinkConnection CONFIGURATION_FAILED]"));

        Run moved = movedRun.get();
        assertTrue(String.valueOf(moved.failure), moved.failure != null && moved.failure.getMessage().startsWith("Could not verify the connection"));
        assertEquals(1, moved.restarts);
    }

    @Test
    public void aLocationAlreadyConnectedNeedsNoRestart() throws Exception {
        printer.set("weblink.ip.conn2.location", WEBLINK);
        printer.set("device.reset", "");
        Run run = configure(printer, WeblinkAddressStrategy.FORCE_CONNECTION_2);
        assertEquals(null, run.failure);
        assertEquals(0, run.restarts);
        assertEquals("[Weblink location 2 already connected to " + WEBLINK + "]", run.messages.toString());
        assertTrue(run.states.toString().endsWith("VerifyWeblinkConnection SUCCESSFULLY_COMPLETED]"));
    }

    @Test
    public void anInvalidOrPlainHttpAddressIsRefusedBeforeConnecting() throws Exception {
        for (String address : new String[] {"http://weblink.example.com", "https://-bad-.example.com", ""}) {
            Connection connection = connect(printer);
            connection.close();
            WeblinkConfigurator configurator = new WeblinkConfigurator(connection);
            Run run = new Run(configurator);
            try {
                configurator.configure(address, WeblinkAddressStrategy.AUTO_SELECT, run);
                fail(address);
            } catch (ZebraWeblinkException e) {
                assertEquals("Invalid weblink address.", e.getMessage());
            }
            assertFalse(connection.isConnected());
            assertEquals("[ConnectToPrinter IN_PROCESS, ConnectToPrinter CONFIGURATION_FAILED]", run.states.toString());
        }
    }

    // ---- helpers ----

    private PrinterStandIn startPrinter() {
        PrinterStandIn standIn = new PrinterStandIn();
        standIn.start(0, 0);
        printers.add(standIn);
        return standIn;
    }

    private static Connection connect(PrinterStandIn standIn) throws Exception {
        Connection connection = new MultichannelTcpConnection(standIn.get("ip.addr"), standIn.getPrintingPort(), standIn.getStatusPort());
        connection.open();
        return connection;
    }

    private static String source(PrinterStandIn standIn) {
        return "TCP_MULTI:" + standIn.get("ip.addr") + ":" + standIn.getPrintingPort() + ":" + standIn.getStatusPort();
    }

    private static String storeCommand(String name, String content) {
        return "! FILE " + name + " " + content.length() + "\r\n" + content;
    }

    /** Sends commands over the printing port; the reply to a getvar sent after them says they are done. */
    private void send(String commands) throws Exception {
        Connection connection = new TcpConnection(printer.get("ip.addr"), printer.getPrintingPort());
        connection.open();
        connection.write(commands.getBytes());
        SGD.GET("file.dir", connection);
        connection.close();
    }

    private static Map<String, String> entries(File archive) throws Exception {
        Map<String, String> entries = new TreeMap<>();
        try (ZipFile zip = new ZipFile(archive)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                entries.put(entry.getName(), new String(IOUtils.toByteArray(zip.getInputStream(entry))));
            }
        }
        return entries;
    }

    /** A profile archive made by hand: its settings and, when not null, supplemental data. */
    private File zip(String settingsJson, String supplement) throws Exception {
        File file = temp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("settings.json"));
            zip.write(settingsJson.getBytes());
            if (supplement != null) {
                zip.putNextEntry(new ZipEntry("profileSupplement.txt"));
                zip.write(supplement.getBytes());
            }
        }
        return file;
    }

    /** A firmware file: its version on the first line, then 5000 bytes of image. */
    private File firmware(String version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write((version + "\r\n").getBytes());
        for (int i = 0; i < 5000; i++) {
            bytes.write(i);
        }
        File file = temp.newFile();
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }

    private static Run configure(PrinterStandIn standIn, WeblinkAddressStrategy strategy) throws Exception {
        Connection connection = new MultichannelTcpConnection(standIn.get("ip.addr"), standIn.getPrintingPort(), standIn.getStatusPort());
        WeblinkConfigurator configurator = new WeblinkConfigurator(connection);
        Run run = new Run(configurator);
        int resets = standIn.resets();
        try {
            configurator.configure(WEBLINK, strategy, run);
        } catch (ZebraWeblinkException e) {
            run.failure = e;
        }
        run.restarts = standIn.resets() - resets;
        assertFalse(connection.isConnected());
        return run;
    }

    private static void assertConfigured(Run run, PrinterStandIn standIn, String location, String states) {
        String other = location.equals("1") ? "2" : "1";
        assertEquals(null, run.failure);
        assertEquals(WEBLINK, standIn.get("weblink.ip.conn" + location + ".location"));
        assertEquals("1", standIn.get("weblink.ip.conn" + location + ".num_connections"));
        assertEquals(1, run.restarts);
        assertEquals("[Setting weblink location " + location + " to " + WEBLINK + "]", run.messages.toString());
        assertEquals(states, run.states.toString());
        assertFalse(standIn.get("weblink.ip.conn" + other + ".location").equals(WEBLINK));
    }

    /** What a Weblink configuration reported: each state with the status at that moment, messages, failure. */
    private static class Run implements WeblinkConfigurationStateUpdater {
        final WeblinkConfigurator configurator;
        final List<String> states = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        ZebraWeblinkException failure;
        int restarts;

        Run(WeblinkConfigurator configurator) {
            this.configurator = configurator;
        }

        @Override
        public void updateState(WeblinkConfigurationState state) {
            states.add(state + " " + configurator.getStatus());
        }

        @Override
        public void progressUpdate(String message) {
            messages.add(message);
        }
    }

    private static class Events implements FirmwareUpdateHandler {
        final List<Integer> progress = new ArrayList<>();
        final List<String> seen = new ArrayList<>();

        @Override
        public void progressUpdate(int bytesWritten, int totalBytes) {
            assertEquals(5000 + 8, totalBytes);
            progress.add(bytesWritten);
        }

        @Override
        public void firmwareDownloadComplete() {
            seen.add("complete");
        }

        @Override
        public void printerOnline(ZebraPrinterLinkOs linkOs, String firmwareVersion) {
            seen.add("online " + firmwareVersion);
        }
    }
}
