// Stand-in for the printer SDK's ConnectionReestablisher (not the maker's code).
package com.zebra.sdk.comm;

import com.zebra.sdk.printer.PrinterReconnectionHandler;

import java.util.concurrent.TimeoutException;

/**
 * Waits for a printer to come back after a reset and reports it to the handler.
 */
public interface ConnectionReestablisher {

  void reestablishConnection(PrinterReconnectionHandler handler) throws ConnectionException, TimeoutException;
}
