// Stand-in for the printer SDK's ProfileUtilLinkOsImpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.FileDeletionOption;
import com.zebra.sdk.printer.ProfileUtil;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Profiles and backups of a Link-OS printer.
 */
public class ProfileUtilLinkOsImpl implements ProfileUtil {

  private final ZebraPrinterLinkOs printer;

  public ProfileUtilLinkOsImpl(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  @Override
  public void createBackup(String outputFile) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void createProfile(OutputStream outputStream) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void createProfile(String outputFile) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void loadBackup(String inputFile) throws ConnectionException, IOException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void loadBackup(String inputFile, boolean reboot) throws ConnectionException, IOException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void loadProfile(String inputFile) throws ConnectionException, IOException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void loadProfile(String inputFile, FileDeletionOption deletionOption, boolean reboot) throws ConnectionException, IOException {
    throw new UnsupportedOperationException("not written yet");
  }
}
