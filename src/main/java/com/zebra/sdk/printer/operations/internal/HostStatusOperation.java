/*
 * Builds a Link-OS status object after moving to the status channel if it is open. In line-print
 * mode the status bytes come from an SGD get of device.host_status instead of the default request.
 */
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.internal.PrinterStatusLinkOs;
import com.zebra.sdk.util.internal.SGDUtilities;

/**
 * Workflow for retrieving the host status of the printer.
 */
public class HostStatusOperation extends PrinterOperationBase<PrinterStatus> {

  private static final long serialVersionUID = -2144445242818129134L;

  public HostStatusOperation(Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
  }

  @Override
  public PrinterStatus execute() throws ConnectionException {
    selectStatusChannelIfOpen();
    
    // The anonymous subclass only replaces how the status bytes are obtained. Qualifying with
    // HostStatusOperation.this sends the request over the operation's own connection, whatever
    // fields the status class itself has.
    return isPrintingChannelInLineMode() ? new PrinterStatusLinkOs(connection) {
      @Override
      protected byte[] getStatusInfoFromPrinter() throws ConnectionException {
        return HostStatusOperation.this.connection.sendAndWaitForResponse(SGDUtilities.decorateWithGetCommand("device.host_status").getBytes(),
                                                 HostStatusOperation.this.connection.getMaxTimeoutForRead(),
                                                 HostStatusOperation.this.connection.getTimeToWaitForMoreData(),
                                                 null);
      }
    } : new PrinterStatusLinkOs(connection);
  }
}
