// Stand-in for the printer SDK's SettingsValues (not the maker's code).
package com.zebra.sdk.settings;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.StatusConnection;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.settings.internal.ConnectionUtil;
import com.zebra.sdk.settings.internal.JsonHelper;
import com.zebra.sdk.settings.internal.JsonValidator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets and sets setting values: JSON over a status channel or when the printer is not in line
 * print mode, SGD otherwise.
 */
public class SettingsValues {

  public SettingsValues() {
  }

  /** Returns setting name -> value. */
  public Map<String, String> getValues(List<String> settingNames, Connection connection, PrinterLanguage language, LinkOsInformation linkOsInformation) throws ConnectionException, ZebraIllegalArgumentException {
    Connection channel = ConnectionUtil.selectConnection(connection);
    if (useJson(channel, language)) {
      return sendJson(JsonHelper.buildQuery(settingNames), channel);
    }
    Map<String, String> values = new LinkedHashMap<String, String>();
    for (String name : settingNames) {
      values.put(name, SGD.GET(name, channel));
    }
    return values;
  }

  /** Sets the values and returns setting name -> value after the set. */
  public Map<String, String> setValues(Map<String, String> settings, Connection connection, PrinterLanguage language, LinkOsInformation linkOsInformation) throws ConnectionException, ZebraIllegalArgumentException {
    Connection channel = ConnectionUtil.selectConnection(connection);
    if (useJson(channel, language)) {
      return sendJson(JsonHelper.buildSetCommand(settings), channel);
    }
    Map<String, String> values = new LinkedHashMap<String, String>();
    for (Map.Entry<String, String> entry : settings.entrySet()) {
      SGD.SET(entry.getKey(), entry.getValue(), channel);
    }
    for (String name : settings.keySet()) {
      values.put(name, SGD.GET(name, channel));
    }
    return values;
  }

  private static boolean useJson(Connection channel, PrinterLanguage language) {
    return channel instanceof StatusConnection || language != PrinterLanguage.LINE_PRINT;
  }

  private static Map<String, String> sendJson(byte[] request, Connection channel) throws ConnectionException, ZebraIllegalArgumentException {
    byte[] reply = channel.sendAndWaitForValidResponse(request, channel.getMaxTimeoutForRead(), channel.getTimeToWaitForMoreData(), new JsonValidator());
    return JsonHelper.parseGetResponse(reply);
  }
}
