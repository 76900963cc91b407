// Stand-in for the printer SDK's MultipartFileSender (not the maker's code).
package com.zebra.sdk.util.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterObjectProperties;

import java.util.List;

/**
 * Stores files on a printer and reports what was stored.
 */
public class MultipartFileSender {

  private MultipartFileSender() {
  }

  public static List<PrinterObjectProperties> send(Connection connection, List<PrinterFileDescriptor> files) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
