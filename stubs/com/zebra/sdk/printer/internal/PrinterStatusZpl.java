// Stand-in for the printer SDK's PrinterStatusZpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.SGD;

/**
 * Status of a printer, read when made with an SGD getvar of device.host_status (any language).
 */
public class PrinterStatusZpl extends PrinterStatus {

  public PrinterStatusZpl(Connection connection) throws ConnectionException {
    readHostStatus(SGD.GET("device.host_status", connection));
  }
}
