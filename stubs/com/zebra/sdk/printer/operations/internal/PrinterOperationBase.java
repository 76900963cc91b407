// Stand-in for the printer SDK's PrinterOperationBase (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.StatusConnection;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.settings.internal.ConnectionUtil;

import java.io.Serializable;

/**
 * One operation on a printer over a connection.
 */
public abstract class PrinterOperationBase<T> implements Serializable {

  private static final long serialVersionUID = 1L;

  protected Connection connection;
  protected PrinterLanguage printerLanguage;

  public PrinterOperationBase(Connection connection, PrinterLanguage printerLanguage) {
    this.connection = connection;
    this.printerLanguage = printerLanguage;
  }

  public abstract T execute() throws ConnectionException, ZebraIllegalArgumentException;

  /** Uses the status channel of a multichannel connection if it is open, else its printing channel. */
  protected void selectStatusChannelIfOpen() {
    connection = ConnectionUtil.selectConnection(connection);
  }

  /** True for a printer in line print mode reached over a printing (non-status) channel. */
  protected boolean isPrintingChannelInLineMode() {
    return printerLanguage == PrinterLanguage.LINE_PRINT && !(connection instanceof StatusConnection);
  }
}
