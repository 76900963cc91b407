// Stand-in for the printer SDK's ZebraSettingsListFromConnection (not the maker's code).
package com.zebra.sdk.settings.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.operations.internal.SettingsGrabberOperation;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsValues;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A printer's settings, read from and written to it over a connection. The list of settings and
 * their attributes is asked of the printer on each call (SettingsGrabberOperation); values are
 * read and set with SettingsValues.
 */
public class ZebraSettingsListFromConnection {

  private Connection connection;

  public ZebraSettingsListFromConnection(Connection connection) {
    this.connection = connection;
  }

  public void setConnection(Connection connection) {
    this.connection = connection;
  }

  public Set<String> getAllSettingIds() throws SettingsException {
    return getAllSettings().keySet();
  }

  public Map<String, String> getAllSettingValues() throws SettingsException {
    Map<String, String> values = new LinkedHashMap<String, String>();
    for (Map.Entry<String, Setting> entry : getAllSettings().entrySet()) {
      values.put(entry.getKey(), entry.getValue().getValue());
    }
    return values;
  }

  public Map<String, Setting> getAllSettings() throws SettingsException {
    try {
      return new SettingsGrabberOperation(connection, null).execute();
    } catch (ConnectionException e) {
      throw new SettingsException(e.getMessage());
    }
  }

  public String getSettingRange(String settingId) throws SettingsException {
    return getSetting(settingId).getRange();
  }

  public String getSettingType(String settingId) throws SettingsException {
    return getSetting(settingId).getType();
  }

  public String getValue(String settingId) throws ConnectionException, SettingsException, ZebraIllegalArgumentException {
    return getValues(Collections.singletonList(settingId)).get(settingId);
  }

  /** Throws SettingsException when the printer knows one of the settings not. */
  public Map<String, String> getValues(List<String> settingIds) throws ConnectionException, SettingsException, ZebraIllegalArgumentException {
    Map<String, String> values = new SettingsValues().getValues(settingIds, connection, null, null);
    for (String settingId : settingIds) {
      if (values.get(settingId) == null) {
        throw new SettingsException("Invalid setting ID: " + settingId);
      }
    }
    return values;
  }

  public boolean isSettingReadOnly(String settingId) throws SettingsException {
    return getSetting(settingId).isReadOnly();
  }

  public boolean isSettingValid(String settingId, String value) throws SettingsException {
    return getSetting(settingId).isValid(value);
  }

  public boolean isSettingWriteOnly(String settingId) throws SettingsException {
    return getSetting(settingId).isWriteOnly();
  }

  public void setSetting(String settingId, String value) throws SettingsException {
    setSettings(Collections.singletonMap(settingId, value));
  }

  /** Sets nothing unless every value is valid for its setting. */
  public void setSettings(Map<String, String> settings) throws SettingsException {
    Map<String, Setting> all = getAllSettings();
    for (Map.Entry<String, String> entry : settings.entrySet()) {
      Setting setting = all.get(entry.getKey());
      if (setting == null || !setting.isValid(entry.getValue())) {
        throw new SettingsException("Invalid value \"" + entry.getValue() + "\" for setting " + entry.getKey());
      }
    }
    try {
      new SettingsValues().setValues(settings, connection, null, null);
    } catch (ConnectionException | ZebraIllegalArgumentException e) {
      throw new SettingsException(e.getMessage());
    }
  }

  private Setting getSetting(String settingId) throws SettingsException {
    Setting setting = getAllSettings().get(settingId);
    if (setting == null) {
      throw new SettingsException("Invalid setting ID: " + settingId);
    }
    return setting;
  }
}
