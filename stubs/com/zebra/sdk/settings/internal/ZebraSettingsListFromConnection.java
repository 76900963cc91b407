// Stand-in for the printer SDK's ZebraSettingsListFromConnection (not the maker's code).
package com.zebra.sdk.settings.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A printer's settings, read from and written to it over a connection.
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
    throw new UnsupportedOperationException("not written yet");
  }

  public Map<String, String> getAllSettingValues() throws SettingsException {
    throw new UnsupportedOperationException("not written yet");
  }

  public Map<String, Setting> getAllSettings() throws SettingsException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getSettingRange(String settingId) throws SettingsException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getSettingType(String settingId) throws SettingsException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getValue(String settingId) throws ConnectionException, SettingsException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  public Map<String, String> getValues(List<String> settingIds) throws ConnectionException, SettingsException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean isSettingReadOnly(String settingId) throws SettingsException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean isSettingValid(String settingId, String value) throws SettingsException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean isSettingWriteOnly(String settingId) throws SettingsException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setSetting(String settingId, String value) throws SettingsException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setSettings(Map<String, String> settings) throws SettingsException {
    throw new UnsupportedOperationException("not written yet");
  }
}
