// Stand-in for the printer SDK's SettingsUpdaterOperation (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsValues;

import java.util.Map;

/**
 * Sets the given settings on the printer and reports their values.
 */
public class SettingsUpdaterOperation {

  private final Connection connection;
  private final Map<String, String> settings;
  private final PrinterLanguage printerLanguage;

  public SettingsUpdaterOperation(Connection connection, Map<String, String> settings, PrinterLanguage printerLanguage) {
    this.connection = connection;
    this.settings = settings;
    this.printerLanguage = printerLanguage;
  }

  public Map<String, String> process() throws ConnectionException, SettingsException {
    try {
      return new SettingsValues().setValues(settings, connection, printerLanguage, null);
    } catch (ZebraIllegalArgumentException e) {
      throw new SettingsException(e.getMessage());
    }
  }
}
