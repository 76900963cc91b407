// Stand-in for the printer SDK's ConnectionUtil (not the maker's code).
package com.zebra.sdk.settings.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.MultichannelConnection;

/**
 * Picks the channel settings go over.
 */
public class ConnectionUtil {

  private ConnectionUtil() {
  }

  /**
   * The status channel of a multichannel connection if it is open, else its printing channel;
   * any other connection as it is.
   */
  public static Connection selectConnection(Connection connection) {
    if (connection instanceof MultichannelConnection) {
      MultichannelConnection multichannel = (MultichannelConnection) connection;
      return multichannel.getStatusChannel().isConnected() ? multichannel.getStatusChannel() : multichannel.getPrintingChannel();
    }
    return connection;
  }
}
