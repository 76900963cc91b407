// Stand-in for the printer SDK's PrinterCommandImpl (not the maker's code).
package com.zebra.sdk.comm.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.settings.internal.JsonValidator;

/**
 * A command string sent to the printer.
 */
public class PrinterCommandImpl {

  private final String command;

  public PrinterCommandImpl(String command) {
    this.command = command;
  }

  /** Sends the command and returns the JSON reply. */
  public byte[] sendAndWaitForValidJsonResponse(Connection connection) throws ConnectionException {
    return connection.sendAndWaitForValidResponse(command.getBytes(), connection.getMaxTimeoutForRead(), connection.getTimeToWaitForMoreData(), new JsonValidator());
  }
}
