// Stand-in for the printer SDK's ToolsUtilZpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;

/**
 * Helper of a ZPL printer, bound to one connection.
 */
public class ToolsUtilZpl {

  protected final Connection connection;

  public ToolsUtilZpl(Connection connection) {
    this.connection = connection;
  }
}
