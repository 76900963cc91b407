// Stand-in for the printer SDK's StatusConnection (not the maker's code).
package com.zebra.sdk.comm;

/**
 * A connection to the printer's status (JSON) channel.
 */
public interface StatusConnection extends Connection {
}
