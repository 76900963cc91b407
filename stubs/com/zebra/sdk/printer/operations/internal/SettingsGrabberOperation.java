// Stand-in for the printer SDK's SettingsGrabberOperation (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.settings.Setting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads every setting of the printer with its attributes: ! U1 getvar "allconfig" answers one
 * line per setting, "name TAB value TAB type TAB range TAB access".
 */
public class SettingsGrabberOperation extends PrinterOperationBase<Map<String, Setting>> {

  private static final long serialVersionUID = 1L;

  public SettingsGrabberOperation(Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
  }

  @Override
  public Map<String, Setting> execute() throws ConnectionException {
    selectStatusChannelIfOpen();
    Map<String, Setting> settings = new LinkedHashMap<String, Setting>();
    for (String line : SGD.GET("allconfig", connection).split("\r?\n")) {
      String[] fields = line.split("\t", -1);
      if (fields.length == 5) {
        settings.put(fields[0], new Setting(fields[1], fields[2], fields[3], fields[4]));
      }
    }
    return settings;
  }
}
