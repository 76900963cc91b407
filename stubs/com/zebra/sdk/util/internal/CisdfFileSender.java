// Stand-in for the printer SDK's CisdfFileSender (not the maker's code).
package com.zebra.sdk.util.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.util.List;

/**
 * Stores files on a printer over its printing channel.
 */
public class CisdfFileSender {

  private CisdfFileSender() {
  }

  public static void send(Connection connection, List<PrinterFileDescriptor> files) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
