// Stand-in for the printer SDK's MultichannelConnection (not the maker's code).
package com.zebra.sdk.comm;

/**
 * A connection made of a printing channel and a status channel.
 */
public interface MultichannelConnection extends Connection {

  Connection getPrintingChannel();

  StatusConnection getStatusChannel();
}
