// Stand-in for the printer SDK's FirmwareUpdaterLinkOsBase (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.FirmwareUpdateHandler;
import com.zebra.sdk.printer.FirmwareUpdaterLinkOs;
import com.zebra.sdk.printer.PrinterReconnectionHandler;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.util.internal.Sleeper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.IOUtils;

/**
 * Firmware updates of a Link-OS printer. A firmware file here is any bytes whose first line is
 * the firmware version it installs (e.g. "V2.0.0"). It is sent as "! FIRMWARE <size>" CRLF and
 * the file's bytes; the printer then restarts with that version as appl.name, and the update ends
 * when the printer answers with it again within the timeout (counted from the end of the
 * download).
 */
public class FirmwareUpdaterLinkOsBase implements FirmwareUpdaterLinkOs {

  /** How long to wait for the printer to come back when the caller does not say. */
  private static final long DEFAULT_TIMEOUT = 10 * 60 * 1000;
  private static final int CHUNK_SIZE = 1024;
  private static final long RETRY_INTERVAL = 500;

  private final ZebraPrinterLinkOs printer;

  public FirmwareUpdaterLinkOsBase(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  @Override
  public void updateFirmware(String firmwareFilePath, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
    updateFirmware(firmwareFilePath, DEFAULT_TIMEOUT, handler);
  }

  /** Sends the firmware only when the printer runs another version; otherwise reports it online. */
  @Override
  public void updateFirmware(String firmwareFilePath, long timeout, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
    update(firmwareFilePath, timeout, handler, false);
  }

  @Override
  public void updateFirmwareUnconditionally(String firmwareFilePath, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
    updateFirmwareUnconditionally(firmwareFilePath, DEFAULT_TIMEOUT, handler);
  }

  @Override
  public void updateFirmwareUnconditionally(String firmwareFilePath, long timeout, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
    update(firmwareFilePath, timeout, handler, true);
  }

  private void update(String firmwareFilePath, long timeout, final FirmwareUpdateHandler handler, boolean unconditionally) throws ConnectionException, ZebraIllegalArgumentException, TimeoutException, FileNotFoundException {
    byte[] firmware = readFile(firmwareFilePath);
    final String version = versionOf(firmware);
    Connection connection = printer.getConnection();
    if (!unconditionally && version.equals(SGD.GET("appl.name", connection))) {
      handler.printerOnline(printer, version);
      return;
    }

    connection.write(("! FIRMWARE " + firmware.length + "\r\n").getBytes());
    for (int sent = 0; sent < firmware.length;) {
      int end = Math.min(sent + CHUNK_SIZE, firmware.length);
      connection.write(Arrays.copyOfRange(firmware, sent, end));
      sent = end;
      handler.progressUpdate(sent, firmware.length);
    }
    handler.firmwareDownloadComplete();
    long deadline = System.currentTimeMillis() + timeout;

    // Each try waits a moment first: the printer takes the firmware and restarts meanwhile. Until
    // it has restarted it may still answer with the old version: then it is asked again.
    final boolean[] online = {false};
    PrinterReconnectionHandler withNewVersion = new PrinterReconnectionHandler() {
      @Override
      public void printerOnline(ZebraPrinterLinkOs printerLinkOs, String firmwareVersion) {
        if (firmwareVersion.equals(version)) {
          online[0] = true;
          handler.printerOnline(printerLinkOs, firmwareVersion);
        }
      }
    };
    while (!online[0]) {
      Sleeper.sleep(RETRY_INTERVAL);
      long left = deadline - System.currentTimeMillis();
      if (left <= 0) {
        throw new TimeoutException("The printer did not come back with firmware " + version + " within " + timeout + " ms");
      }
      connection.getConnectionReestablisher(left).reestablishConnection(withNewVersion);
    }
  }

  private static byte[] readFile(String path) throws FileNotFoundException, ZebraIllegalArgumentException {
    try (InputStream in = new FileInputStream(path)) {
      return IOUtils.toByteArray(in);
    } catch (FileNotFoundException e) {
      throw e;
    } catch (IOException e) {
      throw new ZebraIllegalArgumentException("Cannot read " + path + ": " + e.getMessage());
    }
  }

  /** The firmware file's first line. */
  private static String versionOf(byte[] firmware) throws ZebraIllegalArgumentException {
    String version = new String(firmware, 0, Math.min(firmware.length, 256)).split("[\r\n]", 2)[0].trim();
    if (version.length() == 0) {
      throw new ZebraIllegalArgumentException("Not a firmware file: its first line names no version");
    }
    return version;
  }
}
