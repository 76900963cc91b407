// Stand-in for the printer SDK's Connection (not the maker's code).
package com.zebra.sdk.comm;

import com.zebra.sdk.comm.internal.ResponseValidator;

/**
 * A channel to a printer.
 */
public interface Connection {

  void open() throws ConnectionException;

  void close() throws ConnectionException;

  boolean isConnected();

  void write(byte[] data) throws ConnectionException;

  /** Returns the bytes available now (empty when none), without waiting. */
  byte[] read() throws ConnectionException;

  /**
   * Writes data, waits up to firstByteTimeout ms for the first byte, then reads until the
   * terminator (if not null) is seen or no byte arrives for moreDataTimeout ms.
   */
  byte[] sendAndWaitForResponse(byte[] data, int firstByteTimeout, int moreDataTimeout, String terminator) throws ConnectionException;

  /** Like sendAndWaitForResponse, but stops as soon as the validator says the reply is complete. */
  byte[] sendAndWaitForValidResponse(byte[] data, int firstByteTimeout, int moreDataTimeout, ResponseValidator validator) throws ConnectionException;

  int getMaxTimeoutForRead();

  int getTimeToWaitForMoreData();

  ConnectionReestablisher getConnectionReestablisher(long timeout) throws ConnectionException;
}
