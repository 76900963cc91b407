// Stand-in for the printer SDK's SGD (not the maker's code).
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.internal.ResponseValidator;
import com.zebra.sdk.settings.internal.ConnectionUtil;
import com.zebra.sdk.util.internal.SGDUtilities;

/**
 * Set-get-do commands: ! U1 getvar "name" (reply "value") and ! U1 setvar "name" "value".
 * On a multichannel connection they go over the status channel when it is open.
 */
public class SGD {

  /** A getvar reply is complete once its closing quote has arrived. */
  private static final ResponseValidator QUOTED_REPLY = new ResponseValidator() {
    @Override
    public boolean isResponseComplete(byte[] response) {
      String text = new String(response).trim();
      return text.length() >= 2 && text.charAt(0) == '"' && text.indexOf('"', 1) > 0;
    }
  };

  private SGD() {
  }

  /** Returns the value without quotes; empty when the printer does not answer in time. */
  public static String GET(String setting, Connection connection) throws ConnectionException {
    Connection channel = ConnectionUtil.selectConnection(connection);
    byte[] reply = channel.sendAndWaitForValidResponse(SGDUtilities.decorateWithGetCommand(setting).getBytes(),
        channel.getMaxTimeoutForRead(), channel.getTimeToWaitForMoreData(), QUOTED_REPLY);
    String text = new String(reply).trim();
    if (text.startsWith("\"")) {
      int end = text.indexOf('"', 1);
      text = end > 0 ? text.substring(1, end) : text.substring(1);
    }
    return text;
  }

  public static void SET(String setting, String value, Connection connection) throws ConnectionException {
    Connection channel = ConnectionUtil.selectConnection(connection);
    channel.write(("! U1 setvar \"" + setting + "\" \"" + value + "\"\r\n").getBytes());
  }
}
