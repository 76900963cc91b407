// Stand-in for the printer SDK's PrinterStatusLinkOs (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.settings.internal.JsonHelper;
import com.zebra.sdk.settings.internal.JsonValidator;

/**
 * Status of a Link-OS printer, read when made: device.host_status asked over JSON, or the quoted
 * reply of an SGD getvar when a subclass asks that way.
 */
public class PrinterStatusLinkOs extends PrinterStatus {

  protected final Connection connection;

  public PrinterStatusLinkOs(Connection connection) throws ConnectionException {
    this.connection = connection;
    byte[] reply = getStatusInfoFromPrinter();
    String text = new String(reply).trim();
    try {
      readHostStatus(text.startsWith("{") ? JsonHelper.parseGetResponse(reply).get("device.host_status")
          : text.startsWith("\"") && text.endsWith("\"") && text.length() > 1 ? text.substring(1, text.length() - 1) : null);
    } catch (ZebraIllegalArgumentException e) {
      throw new ConnectionException(e.getMessage());
    }
  }

  protected byte[] getStatusInfoFromPrinter() throws ConnectionException {
    return connection.sendAndWaitForValidResponse("{}{\"device.host_status\":null}".getBytes(), connection.getMaxTimeoutForRead(),
        connection.getTimeToWaitForMoreData(), new JsonValidator());
  }
}
