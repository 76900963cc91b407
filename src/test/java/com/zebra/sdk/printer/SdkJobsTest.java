/*
 * Runs the printer SDK's jobs end to end against a PrinterStandIn on loopback, and checks both
 * what the SDK returns and what the printer records: printed bytes, settings and stored files.
 * setUp gives each test a fresh printer and a TCP_MULTI source string naming its printing and
 * status ports. linkOs keeps its one open connection in a field, which the next linkOs call or
 * tearDown closes. PrinterUtil calls open their own connections from the string, so their commands
 * can reach the printer in any order, and checks on printed data or settings poll through await
 * for up to five seconds.
 */
package com.zebra.sdk.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.internal.ConnectionBuilderInternal;
import com.zebra.sdk.graphics.ZebraImageFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.PrinterStandIn;

/**
 * The printer SDK's factory, status, labels, files, formats, graphics and alerts as a caller runs them (PrinterUtil with a connection
 * string, ZebraPrinterLinkOs from ZebraPrinterFactory) against the printer stand-in on loopback.
 */
public class SdkJobsTest {

    /**
     * The printer for the current test; setUp replaces it before each test, so no state carries
     * between tests.
     */
    PrinterStandIn printer;
    String source;
    /**
     * The connection last opened by linkOs, or one a test swapped in; it stays null until linkOs
     * runs, and tearDown closes it.
     */
    private Connection connection;

    @Before
    public void setUp() {
        printer = new PrinterStandIn();
        // Both ports are passed as 0 and read back afterwards, so the source string can only be
        // built once start has returned.
        printer.start(0, 0);
        source = "TCP_MULTI:127.0.0.1:" + printer.getPrintingPort() + ":" + printer.getStatusPort();
    }

    @After
    public void tearDown() throws Exception {
        // The guard is needed because some tests use only PrinterUtil and never set the field.
        if (connection != null) {
            connection.close();
        }
        printer.stop();
    }

    /** A Link-OS printer from ZebraPrinterFactory over a connection built from the string and opened. */
    ZebraPrinterLinkOs linkOs(String description) throws Exception {
        // Closing the previous connection keeps at most one helper connection open;
        // factoryTakesLanguage... depends on this when it waits for the printer's connection count
        // to reach zero.
        if (connection != null) {
            connection.close();
        }
        connection = ConnectionBuilderInternal.build(description);
        // The connection must be open before getInstance, which reads the language and Link-OS
        // version from the printer over it.
        connection.open();
        return ZebraPrinterFactory.createLinkOsPrinter(ZebraPrinterFactory.getInstance(connection));
    }

    /** Waits up to 5 s for the condition. */
    public static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // The condition is checked before each 10 ms sleep, so one that already holds returns at
        // once, and fail is thrown at the first check made after 5000 ms.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
        }
    }

    void awaitPrinted(String text) throws InterruptedException {
        // The failure message is built once, when awaitPrinted is called, so on a timeout it shows
        // the printed bytes as they were when the wait began.
        await(() -> new String(printer.printed()).contains(text), text + " in " + new String(printer.printed()));
    }

    /** A PNG file, black on its left half. */
    static File pngFile(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Columns below width/2 are black; for width 16 the first 8 pixels of each row are
                // black, which the tests below expect as FF then 00 per row, and for width 8 as
                // one byte F0.
                image.setRGB(x, y, x < width / 2 ? 0x000000 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("image", ".png");
        // The temporary file is only removed when the JVM exits, so tests can pass its path to the
        // SDK freely.
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        return png;
    }

    /** A stream whose available() counts only its first part, as a stream still arriving does. */
    static InputStream arriving(String first, String rest) {
        // SequenceInputStream.available() reports only the stream it is reading now, so a reader
        // that trusts available() would see just the first part.
        return new SequenceInputStream(new ByteArrayInputStream(first.getBytes()), new ByteArrayInputStream(rest.getBytes()));
    }

    static File textFile(String text) throws IOException {
        File file = File.createTempFile("file", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void factoryTakesLanguageAndVersionFromThePrinterAndRefusesCpcl() throws Exception {
        // The version is set before the first linkOs call because the factory reads it when the
        // printer is created.
        printer.set("appl.link_os_version", "5.2");
        ZebraPrinterLinkOs zpl = linkOs(source);
        assertEquals(PrinterLanguage.ZPL, zpl.getPrinterControlLanguage());
        assertEquals(5, zpl.getLinkOsInformation().getMajor());
        assertEquals(2, zpl.getLinkOsInformation().getMinor());

        printer.set("device.languages", "line_print");
        // A printing-port-only connection after the language switch still reports the same major
        // version.
        ZebraPrinterLinkOs linePrint = linkOs("TCP:127.0.0.1:" + printer.getPrintingPort());
        assertEquals(PrinterLanguage.LINE_PRINT, linePrint.getPrinterControlLanguage());
        assertEquals(5, linePrint.getLinkOsInformation().getMajor());

        // With this application name, PrinterUtil refuses the printer as not Link-OS.
        printer.set("appl.name", "CPCL 1.0");
        try {
            PrinterUtil.quickStatus(source);
            fail("a CPCL printer is not Link-OS");
        } catch (NotALinkOsPrinterException expected) {
            // refused
        }

        printer.set("appl.name", "");
        // The helper connection is closed here so that the wait below can only succeed once
        // quickStatus has closed its own failed connection.
        connection.close();
        try {
            PrinterUtil.quickStatus(source);
            fail("no language reported");
        } catch (ZebraPrinterLanguageUnknownException expected) {
            await(() -> printer.connectionCount() == 0, "the connection closed");
        }
    }

    @Test
    public void statusMessagesOdometerAndPorts() throws Exception {
        assertEquals("Ready To Print", PrinterUtil.quickStatus(source));
        // Each flag maps to a message below; for example formats_in_buffer=2 becomes "Labels
        // remaining in queue: 2" and labels_remaining=3 becomes "Printing 3 labels remaining in
        // current batch".
        printer.set("device.host_status", "head_open,paper_out,partial_format,formats_in_buffer=2,labels_remaining=3");
        PrinterStatus status = linkOs(source).getCurrentStatus();
        assertTrue(status.isHeadOpen && status.isPaperOut && !status.isPaused && !status.isReadyToPrint);
        // quickStatus gives only the first of the messages that getPrinterStatus lists.
        assertEquals("Head Open", PrinterUtil.quickStatus(source));
        assertEquals(Arrays.asList("Head Open", "Paper Out", "Partial format is in progress: true", "Labels remaining in queue: 2",
                "Printing 3 labels remaining in current batch"), PrinterUtil.getPrinterStatus(source));

        List<String> odometer = PrinterUtil.getOdometerStatus(source);
        assertEquals(11, odometer.size());
        assertEquals("Latch Open Count: 5", odometer.get(4));

        List<TcpPortStatus> ports = PrinterUtil.getPortStatus(source);
        // The printing port is listed first as listening, and the status port shows an established
        // peer on loopback.
        assertEquals(printer.getPrintingPort() + " LISTEN", ports.get(0).toString());
        assertTrue(ports.toString(), ports.toString().contains(printer.getStatusPort() + " ESTABLISHED 127.0.0.1:"));
    }

    @Test
    public void labelsAndControlReachThePrinterAsTheirCommands() throws Exception {
        // Each call goes to the printer as the command in the same position of the list below,
        // ending with calibrate as ~JC.
        PrinterUtil.printNetworkConfigLabel(source);
        PrinterUtil.printDirectoryLabel(source);
        PrinterUtil.resetNetwork(source);
        PrinterUtil.restoreNetworkDefaults(source);
        PrinterUtil.restorePrinterDefaults(source);
        linkOs(source).calibrate();
        // Each call has its own connection, so the commands may arrive in any order.
        for (String command : new String[] {"~WL", "^XA^WD*:*.*^XZ", "~WR", "^XA^JUN^XZ", "^XA^JUF^XZ", "~JC"}) {
            // awaitPrinted matches a substring anywhere in everything printed so far, so the order
            // in which the commands arrive does not matter.
            awaitPrinted(command);
        }

        // The two-digit year 25 is stored as 2025, and the date and time land in separate
        // settings.
        PrinterUtil.setClock(source, "03-04-25 10:11:12");
        assertEquals("03-04-2025", printer.get("rtc.date"));
        assertEquals("10:11:12", printer.get("rtc.time"));

        linkOs(source).sendCommand("^XA^FDcommand^XZ");
        awaitPrinted("^XA^FDcommand^XZ");
        linkOs(source).sendFileContents(textFile("^XA^FDfile^XZ").getPath());
        awaitPrinted("^XA^FDfile^XZ");
        PrinterUtil.sendContents(source, "^XA^FDcontents^XZ");
        awaitPrinted("^XA^FDcontents^XZ");
        // The leading empty object is part of the stream; only the object that follows it sets a
        // value, and the wait is needed because the set reaches the printer asynchronously.
        PrinterUtil.sendJSON(source, new ByteArrayInputStream("{}{\"device.friendly_name\":\"BYJSON\"}".getBytes()), "UTF8");
        await(() -> "BYJSON".equals(printer.get("device.friendly_name")), "the JSON set");
    }

    @Test
    public void resetDropsTheConnectionsAndThePrinterListensAgain() throws Exception {
        // A second client on the printing port shows that the reset drops every connection, not
        // only the SDK's own.
        try (Socket other = new Socket("127.0.0.1", printer.getPrintingPort())) {
            PrinterUtil.resetPrinter(source);
            other.setSoTimeout(5000);
            // The 5 s socket timeout turns a connection that never drops into a failure instead of
            // a hang; read returns -1 at end of stream.
            assertEquals(-1, other.getInputStream().read());
        }
        // quickStatus throws while the printer is down, so any exception counts as not yet back.
        await(() -> {
            try {
                return PrinterUtil.quickStatus(source).equals("Ready To Print");
            } catch (Exception notBackYet) {
                return false;
            }
        }, "the printer back after the reset");
    }

    @Test
    public void filesAreStoredListedReadDescribedAndDeleted() throws Exception {
        PrinterUtil.storeFile(source, textFile("^XA^FDstored^XZ").getPath(), "E:LABEL.ZPL");
        ZebraPrinterLinkOs linkOs = linkOs(source);
        linkOs.storeFileOnPrinter("logo".getBytes(), "R:LOGO.GRF");
        // The font names come back with upper-case .TTF and .TTE extensions, and the TTE font
        // given without a drive lands on E:.
        linkOs.downloadTtfFont(new ByteArrayInputStream("ttf".getBytes()), "E:ARIAL.ttf");
        linkOs.downloadTteFont(textFile("tte").getPath(), "ASIAN");
        // Names come back sorted by drive and then by name.
        assertArrayEquals(new String[] {"E:ARIAL.TTF", "E:ASIAN.TTE", "E:LABEL.ZPL", "R:LOGO.GRF"}, linkOs.retrieveFileNames());
        assertArrayEquals(new String[] {"E:LABEL.ZPL"}, PrinterUtil.listFiles(source, "*.ZPL"));

        assertEquals("^XA^FDstored^XZ", new String(PrinterUtil.getObjectFromPrinter(source, "E:LABEL.ZPL")));
        byte[] downloadable = linkOs.getPrinterDownloadableObjectFromPrinter("R:LOGO.GRF");
        // The downloadable form is a "! FILE <name> <size>" header and CRLF followed by the raw
        // bytes, here 4 bytes of "logo".
        assertEquals("! FILE R:LOGO.GRF 4\r\nlogo", new String(downloadable));
        // The FTP server is started on demand, and the port it reports is the one to use.
        int ftpPort = printer.startFtp(0);
        ByteArrayOutputStream viaFtp = new ByteArrayOutputStream();
        PrinterUtil.getObjectFromPrinterViaFtp(viaFtp, source, "127.0.0.1:" + ftpPort, "E:LABEL.ZPL");
        assertEquals("^XA^FDstored^XZ", viaFtp.toString());

        PrinterObjectProperties label = linkOs.retrieveObjectsProperties().get(2);
        // Index 2 is E:LABEL.ZPL in the same order as retrieveFileNames, and 15 is the length of
        // "^XA^FDstored^XZ".
        assertEquals("E LABEL .ZPL 15", label.getDrive() + " " + label.getFileName() + " " + label.getExtension() + " " + label.getFileSize());
        StorageInfo e = linkOs.getStorageInfo().get(0);
        // Free space on E: is 8388608 less the 3-byte TTF, the 3-byte TTE and the 15-byte label;
        // the logo on R: does not count.
        assertEquals("E FLASH " + (8388608 - 3 - 3 - 15) + " true", e.drive + " " + e.driveType + " " + e.bytesFree + " " + e.isPersistent);

        assertArrayEquals(new String[] {"E:ARIAL.TTF", "E:ASIAN.TTE"}, PrinterUtil.deleteFileReportDeleted(source, "E:A*"));
        // With no drive given, the name matches R:LOGO.GRF.
        PrinterUtil.deleteFile(source, "LOGO.GRF");
        assertArrayEquals(new String[] {"E:LABEL.ZPL"}, printer.files().keySet().toArray());
        // Sending the downloadable bytes back as plain contents stores the file again under its
        // own name.
        PrinterUtil.sendContents(source, new String(downloadable));
        await(() -> printer.files().containsKey("R:LOGO.GRF"), "the downloadable object stored again");
    }

    @Test
    public void storedFormatFieldsPrintAndRetrieve() throws Exception {
        ZebraPrinterLinkOs linkOs = linkOs(source);
        linkOs.storeFileOnPrinter("^FO50,50^FN1\"Name\"^FS^FO50,100^FN2^FS".getBytes(), "E:FORM.ZPL");
        FieldDescriptionData[] fields = linkOs.getVariableFields("E:FORM.ZPL");
        assertEquals(2, fields.length);
        assertEquals("1 Name", fields[0].fieldNumber + " " + fields[0].fieldName);
        // A field with no quoted name after ^FN has a null name.
        assertNull(fields[1].fieldName);

        // The values are put in the map with field 2 first, yet the printed command below has ^FN1
        // before ^FN2.
        Map<Integer, String> values = new HashMap<>();
        values.put(2, "Bob");
        values.put(1, "Ann");
        linkOs.printStoredFormat("E:FORM.ZPL", values);
        linkOs.printStoredFormat("E:FORM.ZPL", new String[] {"Cy"});
        // Both jobs appear back to back; the array form numbers its values from field 1.
        awaitPrinted("^XA^XFE:FORM.ZPL^FS^FN1^FDAnn^FS^FN2^FDBob^FS^XZ^XA^XFE:FORM.ZPL^FS^FN1^FDCy^FS^XZ");
        // The stored body comes back wrapped in ^XA and ^XZ.
        assertEquals("^XA^FO50,50^FN1\"Name\"^FS^FO50,100^FN2^FS^XZ", new String(linkOs.retrieveFormatFromPrinter("E:FORM.ZPL")));
    }

    @Test
    public void imagesArePrintedStoredAndConverted() throws Exception {
        File png = pngFile(16, 2);
        ZebraPrinterLinkOs linkOs = linkOs(source);
        linkOs.printImage(png.getPath(), 10, 20);
        // The 16x2 image becomes 4 bytes in all, 2 per row, each row FF00; 10,20 become the ^FO
        // origin.
        awaitPrinted("^XA^FO10,20^GFA,4,4,2,FF00FF00^FS^XZ");
        // A bare name is stored on E: as a .GRF file whose contents are the 4 raw image bytes.
        linkOs.storeImage("LOGO", png.getPath(), 0, 0);
        linkOs.storeImage("E:LOGO.PNG", ZebraImageFactory.getImage(png.getPath()), 8, 0);
        await(() -> printer.files().size() == 2, "two images stored");
        assertArrayEquals(new byte[] {(byte) 0xFF, 0, (byte) 0xFF, 0}, printer.files().get("E:LOGO.GRF"));
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(printer.files().get("E:LOGO.PNG")));
        // Width 8 was given for the 16-pixel image, so the stored PNG is 8 pixels wide.
        assertEquals(8, stored.getWidth());

        ByteArrayOutputStream zpl = new ByteArrayOutputStream();
        PrinterUtil.convertGraphic("E:LOGO.GRF", ZebraImageFactory.getImage(png.getPath()), 5, 6, zpl);
        // ZPL conversion downloads the graphic with ~DG and then recalls it at 5,6 with ^XG.
        assertEquals("~DGE:LOGO.GRF,4,2,FF00FF00^XA^FO5,6^XGE:LOGO.GRF,1,1^FS^XZ", zpl.toString());
        ByteArrayOutputStream cpcl = new ByteArrayOutputStream();
        PrinterUtil.convertGraphic("LOGO.PCX", ZebraImageFactory.getImage(png.getPath()), cpcl);
        // The CPCL form has a label height of 2 and an EG command giving 2 bytes per row and 2
        // rows.
        assertEquals("! 0 200 200 2 1\r\nEG 2 2 0 0 FF00FF00\r\nPRINT\r\n", cpcl.toString());
    }

    @Test
    public void alertsAreConfiguredListedAndRemoved() throws Exception {
        ZebraPrinterLinkOs linkOs = linkOs(source);
        linkOs.configureAlert(new PrinterAlert("PAPER OUT", "TCP", true, false, "127.0.0.1", 9300, false));
        // configureAlerts replaces the set; the PAPER OUT alert on 9300 configured just before is
        // gone from the result.
        linkOs.configureAlerts(Arrays.asList(new PrinterAlert("HEAD OPEN", "TCP", true, true, "127.0.0.1", 9300, true),
                new PrinterAlert("PAPER OUT", "TCP", true, true, "127.0.0.1", 9301, false)));
        // Each alert is stored as its fields in constructor order, with booleans as Y or N, and
        // alerts are separated by "|".
        assertEquals("HEAD OPEN,TCP,Y,Y,127.0.0.1,9300,Y|PAPER OUT,TCP,Y,Y,127.0.0.1,9301,N", printer.get("alerts.configured"));
        List<PrinterAlert> alerts = linkOs.getConfiguredAlerts();
        assertEquals(2, alerts.size());
        assertEquals(9301, alerts.get(1).getPort());

        // Removing the first alert leaves only the other one unchanged.
        linkOs.removeAlert(alerts.get(0));
        assertEquals("PAPER OUT,TCP,Y,Y,127.0.0.1,9301,N", printer.get("alerts.configured"));
        linkOs.removeAllAlerts();
        assertEquals(0, linkOs.getConfiguredAlerts().size());
    }

    @Test
    public void lineprintAndStatusOnlyConnectionsRefuseWhatTheyCannotDo() throws Exception {
        // A status-only connection can still report status.
        ZebraPrinterLinkOs statusOnly = linkOs("TCP_STATUS:127.0.0.1:" + printer.getStatusPort());
        assertTrue(statusOnly.getCurrentStatus().isReadyToPrint);
        try {
            // Printing over the status channel is refused with a ConnectionException before
            // anything is sent.
            statusOnly.printImage(pngFile(8, 1).getPath(), 0, 0);
            fail("no images over the status channel");
        } catch (ConnectionException expected) {
            assertEquals("Operation cannot be performed over the status channel", expected.getMessage());
        }

        printer.set("device.languages", "line_print");
        ZebraPrinterLinkOs raw = linkOs("TCP:127.0.0.1:" + printer.getPrintingPort());
        try {
            // In line-print mode, alert setup over the raw channel is refused with its own
            // message.
            raw.configureAlert(new PrinterAlert("PAPER OUT", "TCP", true, false, "", 0, false));
            fail("no alerts on the raw channel in line print mode");
        } catch (ConnectionException expected) {
            assertEquals("Operation cannot be performed on raw channel with a printer set to line print mode", expected.getMessage());
        }
        printer.set("device.host_status", "paused");
        // Status still works over the raw channel in line-print mode.
        assertTrue(raw.getCurrentStatus().isPaused);
    }

    // Rules the jobs rest on.

    @Test
    public void connectionStringForms() throws Exception {
        // A bare host:port is accepted like a TCP string.
        assertEquals("Ready To Print", PrinterUtil.quickStatus("127.0.0.1:" + printer.getPrintingPort()));
        assertEquals("Ready To Print", PrinterUtil.quickStatus("TCP:127.0.0.1:" + printer.getPrintingPort()));
        assertEquals("Ready To Print", PrinterUtil.quickStatus("TCP_STATUS:127.0.0.1:" + printer.getStatusPort()));
        // An empty string, a non-numeric port, a missing port and port 1 all end in a
        // ConnectionException.
        for (String bad : new String[] {"", "TCP_MULTI:127.0.0.1:x:1", "TCP:127.0.0.1", "TCP:127.0.0.1:1"}) {
            try {
                PrinterUtil.quickStatus(bad);
                fail("accepted \"" + bad + "\"");
            } catch (ConnectionException expected) {
                // refused
            }
        }
    }

    @Test
    public void streamsStillArrivingAreSentWhole() throws Exception {
        // The content is split so that available() counts only "^XA^FDstre", yet the whole label
        // must be printed.
        PrinterUtil.sendContents(source, arriving("^XA^FDstre", "amed^XZ"));
        awaitPrinted("^XA^FDstreamed^XZ");
        PrinterUtil.sendJSON(source, arriving("{}{\"device.friendly_name\":", "\"ARRIVED\"}"), "UTF8");
        await(() -> "ARRIVED".equals(printer.get("device.friendly_name")), "the JSON set");
        // The font's bytes arrive the same way, and all four must be stored.
        linkOs(source).downloadTtfFont(arriving("fo", "nt"), "E:FONT.ttf");
        await(() -> printer.files().containsKey("E:FONT.TTF"), "the font stored");
        assertEquals("font", new String(printer.files().get("E:FONT.TTF")));
    }

    @Test
    public void fileNamePatternsAndStoredNames() throws Exception {
        ZebraPrinterLinkOs linkOs = linkOs(source);
        for (String name : new String[] {"E:LABEL.ZPL", "E:LOGO.GRF", "R:LOGO2.GRF", "E:NOEXT"}) {
            // One byte each is enough; only the names matter here.
            linkOs.storeFileOnPrinter(new byte[] {1}, name);
        }
        // Patterns match names case-insensitively.
        assertArrayEquals(new String[] {"E:LABEL.ZPL"}, PrinterUtil.listFiles(source, "e:*.zpl"));
        // A pattern with no drive matches on every drive.
        assertArrayEquals(new String[] {"E:LOGO.GRF", "R:LOGO2.GRF"}, PrinterUtil.listFiles(source, "*LOGO*"));
        assertArrayEquals(new String[] {"R:LOGO2.GRF"}, PrinterUtil.listFiles(source, "R:*"));
        assertArrayEquals(new String[] {"E:NOEXT"}, PrinterUtil.listFiles(source, "NOEXT"));
        // A pattern matches the whole name, so LOGO alone matches neither logo file, while NOEXT
        // above matched a name with no extension.
        assertArrayEquals(new String[0], PrinterUtil.listFiles(source, "LOGO"));
        // Results follow the order of the patterns, each pattern's matches in sorted order.
        assertArrayEquals(new String[] {"E:LOGO.GRF", "R:LOGO2.GRF", "E:LABEL.ZPL"}, linkOs.retrieveFileNames(new String[] {"*.GRF", "*.ZPL"}));
        // A pattern with no match deletes nothing and returns an empty array.
        assertArrayEquals(new String[0], PrinterUtil.deleteFileReportDeleted(source, "*.NONE"));

        // a stored font takes the .TTF/.TTE extension in place of its own, on drive E: unless named
        linkOs.downloadTtfFont(new java.io.SequenceInputStream(new ByteArrayInputStream("f".getBytes()), new ByteArrayInputStream(new byte[0])), "MY.FONT.ttf");
        // A font named with a drive keeps that drive and gains .TTE.
        linkOs.downloadTteFont(new ByteArrayInputStream("t".getBytes()), "R:ASIAN");
        // Without a target name, the local file's name is used, upper-cased, on E:.
        linkOs.storeFileOnPrinter(textFile("x").getPath());
        String[] names = linkOs.retrieveFileNames(new String[] {"*MY.FONT*", "R:ASIAN*", "*.TXT"});
        assertEquals(3, names.length);
        assertEquals("E:MY.FONT.TTF", names[0]);
        assertEquals("R:ASIAN.TTE", names[1]);
        assertTrue(names[2], names[2].matches("E:FILE\\d+\\.TXT"));
    }

    @Test
    public void graphicsFileTypes() throws Exception {
        // An 8x1 image with its left half black is the single byte F0.
        com.zebra.sdk.graphics.ZebraImageI image = ZebraImageFactory.getImage(pngFile(8, 1).getPath());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The lower-case name is upper-cased, and a .grf target yields ~DG followed by an ^XG
        // recall.
        PrinterUtil.convertGraphic("r:logo.grf", image, out);
        assertTrue(out.toString(), out.toString().startsWith("~DGR:LOGO.GRF,1,1,F0^XA^FO0,0^XGR:LOGO.GRF"));
        out.reset();
        // The trailing space is ignored; a PNG target yields ~DY with the name split from its
        // extension and an ^IM recall.
        PrinterUtil.convertGraphic("logo.png ", image, out);
        assertTrue(out.toString(), out.toString().startsWith("~DYE:LOGO,A,P,") && out.toString().endsWith("^IME:LOGO.PNG^FS^XZ"));
        out.reset();
        // The extension is matched in any case; .pcx yields CPCL.
        PrinterUtil.convertGraphic("Logo.Pcx", image, out);
        assertTrue(out.toString(), out.toString().startsWith("! 0 200 200 1 1\r\nEG 1 1 0 0 F0"));
        // An unsupported extension, an empty base name and a name with no extension are each
        // refused.
        for (String bad : new String[] {"logo.bmp", ".png", "logo"}) {
            try {
                PrinterUtil.convertGraphic(bad, image, out);
                fail("converted " + bad);
            } catch (com.zebra.sdk.device.ZebraIllegalArgumentException expected) {
                // refused
            }
        }

        ZebraPrinterLinkOs linkOs = linkOs(source);
        // A .bmp target is stored as a .GRF file, while "SMALL.Png" keeps its own case and is
        // placed on E:.
        linkOs.storeImage("R:LOGO.bmp", image, 0, 0);
        linkOs.storeImage("SMALL.Png", image, 4, 1);
        await(() -> printer.files().size() == 2, "two images stored");
        // The assertion depends on the order of the printer's file map: E: before R:.
        assertArrayEquals(new String[] {"E:SMALL.Png", "R:LOGO.GRF"}, printer.files().keySet().toArray());
        try {
            // A two-letter drive is refused before anything is stored.
            linkOs.storeImage("EE:LOGO.GRF", image, 0, 0);
            fail("stored on drive EE");
        } catch (com.zebra.sdk.device.ZebraIllegalArgumentException expected) {
            // refused
        }
    }

    @Test
    public void clockDatesAndTimes() throws Exception {
        PrinterUtil.setClock(source, "12-31-99");
        assertEquals("12-31-1999", printer.get("rtc.date"));
        // After a date-only call, the time reads 12:00:00.
        assertEquals("12:00:00", printer.get("rtc.time"));
        // A time-only call leaves the date set above as it is.
        PrinterUtil.setClock(source, "23:59:59");
        assertEquals("23:59:59", printer.get("rtc.time"));
        // A nonexistent day, month 13, trailing text, hour 25, missing seconds and words are each
        // refused.
        for (String bad : new String[] {"02-30-2024", "13-01-2024", "03-04-2025x", "25:00:00", "10:11", "noon"}) {
            try {
                PrinterUtil.setClock(source, bad);
                fail("accepted " + bad);
            } catch (com.zebra.sdk.device.ZebraIllegalArgumentException expected) {
                // refused before anything is sent
            }
        }
        // The rejected inputs left the clock as it was.
        assertEquals("12-31-1999 23:59:59", printer.get("rtc.date") + " " + printer.get("rtc.time"));

        printer.set("device.languages", "line_print");
        // In line-print mode over the raw port, setClock reaches the printer through settings, so
        // the result is awaited.
        linkOs("TCP:127.0.0.1:" + printer.getPrintingPort()).setClock("01-02-2030 01:02:03");
        await(() -> "01-02-2030 01:02:03".equals(printer.get("rtc.date") + " " + printer.get("rtc.time")), "the clock set by SGD");

        // a printer given another connection sets the clock over that one
        ZebraPrinterLinkOs moved = linkOs("TCP:127.0.0.1:" + printer.getPrintingPort());
        // The old connection is kept so it can be closed once the printer uses the new one; the
        // field now holds the new one for tearDown.
        Connection first = connection;
        connection = ConnectionBuilderInternal.build("TCP:127.0.0.1:" + printer.getPrintingPort());
        connection.open();
        moved.setConnection(connection);
        // With the first connection closed, setClock can only succeed over the connection given by
        // setConnection.
        first.close();
        moved.setClock("02-03-2031 04:05:06");
        await(() -> "02-03-2031 04:05:06".equals(printer.get("rtc.date") + " " + printer.get("rtc.time")), "the clock set over the new connection");
    }
}
