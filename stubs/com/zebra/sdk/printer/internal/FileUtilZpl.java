// Stand-in for the printer SDK's FileUtilZpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;

/**
 * Helper of a ZPL printer, bound to one connection.
 */
public class FileUtilZpl {

  protected final Connection connection;

  public FileUtilZpl(Connection connection) {
    this.connection = connection;
  }
}
