// Stand-in for the printer SDK's ProfileUtilLinkOsImpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelConnection;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.FileDeletionOption;
import com.zebra.sdk.printer.ProfileUtil;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.operations.internal.FileRemover;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.internal.ConnectionUtil;
import com.zebra.sdk.settings.internal.JsonHelper;
import com.zebra.sdk.settings.internal.JsonValidator;
import com.zebra.sdk.util.internal.ZipUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Profiles and backups of a Link-OS printer, kept as a plain zip: "settings.json" (one JSON
 * object of the printer's read-write settings), one entry per printer file named as on the
 * printer ("E:LOGO.GRF"), and optionally "profileSupplement.txt" (data sent as it is to the
 * printing channel when loading). A backup is the same archive as a profile. Loading stores the
 * files, sends the supplement, sets the settings and then, if asked, restarts the printer.
 */
public class ProfileUtilLinkOsImpl implements ProfileUtil {

  private static final String SETTINGS_ENTRY = "settings.json";
  private static final String SUPPLEMENT_ENTRY = "profileSupplement.txt";

  private final ZebraPrinterLinkOs printer;

  public ProfileUtilLinkOsImpl(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  @Override
  public void createBackup(String outputFile) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    createProfile(outputFile);
  }

  @Override
  public void createProfile(String outputFile) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    try (OutputStream out = new FileOutputStream(outputFile)) {
      createProfile(out);
    }
  }

  /** Writes the archive to the stream, which stays open. */
  @Override
  public void createProfile(OutputStream outputStream) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    ZipOutputStream zip = new ZipOutputStream(outputStream);
    // The object without the "{}" that starts a JSON request.
    addEntry(zip, SETTINGS_ENTRY, new String(JsonHelper.buildSetCommand(readSettings())).substring(2).getBytes());
    for (String file : printer.retrieveFileNames()) {
      addEntry(zip, file, printer.getObjectFromPrinter(file));
    }
    zip.finish();
    zip.flush();
  }

  @Override
  public void loadBackup(String inputFile) throws ConnectionException, IOException {
    loadBackup(inputFile, true);
  }

  @Override
  public void loadBackup(String inputFile, boolean reboot) throws ConnectionException, IOException {
    loadProfile(inputFile, FileDeletionOption.NONE, reboot);
  }

  @Override
  public void loadProfile(String inputFile) throws ConnectionException, IOException {
    loadProfile(inputFile, FileDeletionOption.NONE, true);
  }

  @Override
  public void loadProfile(String inputFile, FileDeletionOption deletionOption, boolean reboot) throws ConnectionException, IOException {
    Map<String, byte[]> entries = new ZipUtil(inputFile).extractAll();
    Connection connection = printer.getConnection();
    if (deletionOption == FileDeletionOption.ALL) {
      new FileRemover(Collections.singletonList("*:*.*"), connection, printer.getPrinterControlLanguage()).execute();
    }
    for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
      if (!entry.getKey().equals(SETTINGS_ENTRY) && !entry.getKey().equals(SUPPLEMENT_ENTRY)) {
        try {
          printer.storeFileOnPrinter(entry.getValue(), entry.getKey());
        } catch (ZebraIllegalArgumentException e) {
          throw new IOException(e.getMessage());
        }
      }
    }
    byte[] supplement = entries.get(SUPPLEMENT_ENTRY);
    if (supplement != null && supplement.length > 0) {
      Connection printing = connection instanceof MultichannelConnection ? ((MultichannelConnection) connection).getPrintingChannel() : connection;
      printing.write(supplement);
      // What follows on this channel must start on a line of its own.
      if (supplement[supplement.length - 1] != '\n') {
        printing.write("\r\n".getBytes());
      }
    }
    // The reply to the settings also tells that the printer has taken everything sent before on
    // this channel, so the restart below cannot overtake it.
    byte[] settings = entries.get(SETTINGS_ENTRY);
    Connection channel = ConnectionUtil.selectConnection(connection);
    channel.sendAndWaitForValidResponse(("{}" + (settings != null ? new String(settings) : "{}")).getBytes(),
        channel.getMaxTimeoutForRead(), channel.getTimeToWaitForMoreData(), new JsonValidator());
    if (reboot) {
      SGD.SET("device.reset", "", connection);
    }
  }

  private static void addEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
    zip.putNextEntry(new ZipEntry(name));
    zip.write(data);
    zip.closeEntry();
  }

  /** The read-write settings with their values. */
  private Map<String, String> readSettings() throws ConnectionException {
    Map<String, String> values = new LinkedHashMap<String, String>();
    try {
      for (Map.Entry<String, Setting> setting : printer.getAllSettings().entrySet()) {
        if (!setting.getValue().isReadOnly() && !setting.getValue().isWriteOnly()) {
          values.put(setting.getKey(), setting.getValue().getValue());
        }
      }
    } catch (SettingsException e) {
      throw new ConnectionException(e.getMessage());
    }
    return values;
  }
}
