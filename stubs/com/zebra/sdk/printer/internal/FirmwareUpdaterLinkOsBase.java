// Stand-in for the printer SDK's FirmwareUpdaterLinkOsBase (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.FirmwareUpdateHandler;
import com.zebra.sdk.printer.FirmwareUpdaterLinkOs;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.discovery.DiscoveryException;

import java.io.FileNotFoundException;
import java.util.concurrent.TimeoutException;

/**
 * Firmware updates of a Link-OS printer.
 */
public class FirmwareUpdaterLinkOsBase implements FirmwareUpdaterLinkOs {

  private final ZebraPrinterLinkOs printer;

  public FirmwareUpdaterLinkOsBase(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  @Override
  public void updateFirmware(String firmwareFilePath, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void updateFirmware(String firmwareFilePath, long timeout, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void updateFirmwareUnconditionally(String firmwareFilePath, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void updateFirmwareUnconditionally(String firmwareFilePath, long timeout, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
    throw new UnsupportedOperationException("not written yet");
  }
}
