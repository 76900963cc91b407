// Stand-in for the printer SDK's FormatUtilZpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;

/**
 * Helper of a ZPL printer, bound to one connection.
 */
public class FormatUtilZpl {

  protected final Connection connection;

  public FormatUtilZpl(Connection connection) {
    this.connection = connection;
  }
}
