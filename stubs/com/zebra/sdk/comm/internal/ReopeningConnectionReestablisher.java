// Stand-in for the printer SDK's connection reestablisher, named ReopeningConnectionReestablisher here (not the maker's code).
package com.zebra.sdk.comm.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.ConnectionReestablisher;
import com.zebra.sdk.printer.PrinterReconnectionHandler;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.util.internal.Sleeper;

import java.util.concurrent.TimeoutException;

/**
 * Reaches a printer again after it restarted: closes the connection and opens the same one (same
 * address and ports) until the printer answers its firmware version (appl.name) or the timeout
 * passes, then hands the handler a ZebraPrinterLinkOs on that connection and the version.
 */
public class ReopeningConnectionReestablisher implements ConnectionReestablisher {

  private static final long RETRY_INTERVAL = 500;

  private final Connection connection;
  private final long timeout;

  public ReopeningConnectionReestablisher(Connection connection, long timeout) {
    this.connection = connection;
    this.timeout = timeout;
  }

  @Override
  public void reestablishConnection(PrinterReconnectionHandler handler) throws ConnectionException, TimeoutException {
    long deadline = System.currentTimeMillis() + timeout;
    while (true) {
      try {
        connection.close();
        connection.open();
        String firmwareVersion = SGD.GET("appl.name", connection);
        if (firmwareVersion.length() > 0) {
          handler.printerOnline(ZebraPrinterFactory.getLinkOsPrinter(connection), firmwareVersion);
          return;
        }
      } catch (ConnectionException notBackYet) {
        // tried again below until the deadline
      }
      if (System.currentTimeMillis() >= deadline) {
        throw new TimeoutException("The printer did not answer on " + connection + " within " + timeout + " ms");
      }
      Sleeper.sleep(RETRY_INTERVAL);
    }
  }
}
