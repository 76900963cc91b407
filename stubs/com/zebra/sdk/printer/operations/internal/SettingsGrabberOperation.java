// Stand-in for the printer SDK's SettingsGrabberOperation (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.settings.Setting;

import java.util.Map;

/**
 * Reads every setting of the printer with its attributes.
 */
public class SettingsGrabberOperation extends PrinterOperationBase<Map<String, Setting>> {

  private static final long serialVersionUID = 1L;

  public SettingsGrabberOperation(Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
  }

  @Override
  public Map<String, Setting> execute() throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
