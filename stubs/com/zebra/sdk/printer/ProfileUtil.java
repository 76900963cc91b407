// Stand-in for the printer SDK's ProfileUtil (not the maker's code).
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Creates and loads printer profiles and backups.
 */
public interface ProfileUtil {

  void createBackup(String outputFile) throws ConnectionException, IOException, ZebraIllegalArgumentException;

  void createProfile(OutputStream outputStream) throws ConnectionException, IOException, ZebraIllegalArgumentException;

  void createProfile(String outputFile) throws ConnectionException, IOException, ZebraIllegalArgumentException;

  void loadBackup(String inputFile) throws ConnectionException, IOException;

  void loadBackup(String inputFile, boolean reboot) throws ConnectionException, IOException;

  void loadProfile(String inputFile) throws ConnectionException, IOException;

  void loadProfile(String inputFile, FileDeletionOption deletionOption, boolean reboot) throws ConnectionException, IOException;
}
