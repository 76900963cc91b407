// Stand-in for the printer SDK's multichannel connection base, named MultichannelConnectionA here (not the maker's code).
package com.zebra.sdk.comm;

import com.zebra.sdk.comm.internal.ReopeningConnectionReestablisher;
import com.zebra.sdk.comm.internal.ResponseValidator;

/**
 * A printing channel plus a status channel. Data calls use the printing channel when it is open,
 * otherwise the status channel.
 */
public abstract class MultichannelConnectionA implements MultichannelConnection {

  protected Connection raw;
  protected StatusConnection settings;

  @Override
  public Connection getPrintingChannel() {
    return raw;
  }

  @Override
  public StatusConnection getStatusChannel() {
    return settings;
  }

  public void openPrintingChannel() throws ConnectionException {
    raw.open();
  }

  public void openStatusChannel() throws ConnectionException {
    settings.open();
  }

  public void closePrintingChannel() throws ConnectionException {
    raw.close();
  }

  public void closeStatusChannel() throws ConnectionException {
    settings.close();
  }

  /** Opens both channels. */
  @Override
  public void open() throws ConnectionException {
    raw.open();
    settings.open();
  }

  /** Closes both channels. */
  @Override
  public void close() throws ConnectionException {
    try {
      raw.close();
    } finally {
      settings.close();
    }
  }

  @Override
  public boolean isConnected() {
    return raw.isConnected() || settings.isConnected();
  }

  private Connection dataChannel() {
    return raw.isConnected() ? raw : settings;
  }

  @Override
  public void write(byte[] data) throws ConnectionException {
    dataChannel().write(data);
  }

  @Override
  public byte[] read() throws ConnectionException {
    return dataChannel().read();
  }

  @Override
  public byte[] sendAndWaitForResponse(byte[] data, int firstByteTimeout, int moreDataTimeout, String terminator) throws ConnectionException {
    return dataChannel().sendAndWaitForResponse(data, firstByteTimeout, moreDataTimeout, terminator);
  }

  @Override
  public byte[] sendAndWaitForValidResponse(byte[] data, int firstByteTimeout, int moreDataTimeout, ResponseValidator validator) throws ConnectionException {
    return dataChannel().sendAndWaitForValidResponse(data, firstByteTimeout, moreDataTimeout, validator);
  }

  @Override
  public int getMaxTimeoutForRead() {
    return dataChannel().getMaxTimeoutForRead();
  }

  @Override
  public int getTimeToWaitForMoreData() {
    return dataChannel().getTimeToWaitForMoreData();
  }

  @Override
  public ConnectionReestablisher getConnectionReestablisher(long timeout) throws ConnectionException {
    return new ReopeningConnectionReestablisher(this, timeout);
  }
}
