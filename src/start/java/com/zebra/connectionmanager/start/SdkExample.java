package com.zebra.connectionmanager.start;

import com.zebra.sdk.printer.PrinterUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.PrinterStandIn;

/**
 * A caller using the printer SDK's PrinterUtil with a connection string, against a printer
 * stand-in on loopback: status, a file stored, listed and read back, a stored format printed, the
 * odometer. Run it with the README's SDK example command.
 */
public class SdkExample {

    @Test
    public void run() throws Exception {
        PrinterStandIn printer = new PrinterStandIn();
        printer.start(0, 0);
        String source = "TCP_MULTI:127.0.0.1:" + printer.getPrintingPort() + ":" + printer.getStatusPort();
        try {
            System.out.println("Status: " + PrinterUtil.quickStatus(source));
            File format = File.createTempFile("hello", ".zpl");
            Files.write(format.toPath(), "^FO50,50^A0N,40,40^FN1\"Name\"^FS".getBytes());
            PrinterUtil.storeFile(source, format.getPath(), "E:HELLO.ZPL");
            System.out.println("Files: " + Arrays.toString(PrinterUtil.listFiles(source, "*.ZPL")));
            System.out.println("E:HELLO.ZPL holds: " + new String(PrinterUtil.getObjectFromPrinter(source, "E:HELLO.ZPL")));
            PrinterUtil.sendContents(source, "^XA^XFE:HELLO.ZPL^FS^FN1^FDWorld^FS^XZ");
            PrinterUtil.getOdometerStatus(source).forEach(System.out::println);
            printer.set("device.host_status", "paused,paper_out");
            System.out.println("Status: " + PrinterUtil.getPrinterStatus(source));
            System.out.println("The printer printed: " + new String(printer.printed()));
        } finally {
            printer.stop();
        }
    }
}
