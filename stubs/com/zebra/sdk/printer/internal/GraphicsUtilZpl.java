// Stand-in for the printer SDK's GraphicsUtilZpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;

/**
 * Helper of a ZPL printer, bound to one connection.
 */
public class GraphicsUtilZpl {

  protected final Connection connection;

  public GraphicsUtilZpl(Connection connection) {
    this.connection = connection;
  }
}
