// Stand-in for the printer SDK's stream-based connection base, named ConnectionA here (not the maker's code).
package com.zebra.sdk.comm;

import com.zebra.sdk.comm.internal.ReopeningConnectionReestablisher;
import com.zebra.sdk.comm.internal.ResponseValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Connection over an input/output stream pair; subclasses open the streams.
 */
public abstract class ConnectionA implements Connection {

  protected InputStream inputStream;
  protected OutputStream outputStream;
  protected boolean isConnected = false;
  protected int maxTimeoutForRead = 5000;
  protected int timeToWaitForMoreData = 500;

  @Override
  public void close() throws ConnectionException {
    isConnected = false;
    try {
      if (inputStream != null) {
        inputStream.close();
      }
      if (outputStream != null) {
        outputStream.close();
      }
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage());
    } finally {
      inputStream = null;
      outputStream = null;
    }
  }

  @Override
  public boolean isConnected() {
    return isConnected;
  }

  @Override
  public void write(byte[] data) throws ConnectionException {
    if (!isConnected) {
      throw new ConnectionException("The connection is not open");
    }
    try {
      outputStream.write(data);
      outputStream.flush();
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage());
    }
  }

  @Override
  public byte[] read() throws ConnectionException {
    if (!isConnected) {
      throw new ConnectionException("The connection is not open");
    }
    try {
      int available = inputStream.available();
      byte[] buffer = new byte[Math.max(available, 0)];
      int n = available > 0 ? inputStream.read(buffer) : 0;
      if (n <= 0) {
        return new byte[0];
      }
      byte[] data = new byte[n];
      System.arraycopy(buffer, 0, data, 0, n);
      return data;
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage());
    }
  }

  @Override
  public byte[] sendAndWaitForResponse(byte[] data, int firstByteTimeout, int moreDataTimeout, String terminator) throws ConnectionException {
    write(data);
    return readResponse(firstByteTimeout, moreDataTimeout, terminator, null);
  }

  @Override
  public byte[] sendAndWaitForValidResponse(byte[] data, int firstByteTimeout, int moreDataTimeout, ResponseValidator validator) throws ConnectionException {
    write(data);
    return readResponse(firstByteTimeout, moreDataTimeout, null, validator);
  }

  /**
   * Waits up to firstByteTimeout ms for the first byte, then reads until the reply is complete or
   * no byte arrives for moreDataTimeout ms.
   */
  private byte[] readResponse(int firstByteTimeout, int moreDataTimeout, String terminator, ResponseValidator validator) throws ConnectionException {
    ByteArrayOutputStream response = new ByteArrayOutputStream();
    long lastDataTime = System.currentTimeMillis();
    int waitLimit = firstByteTimeout;
    while (true) {
      byte[] chunk = read();
      long now = System.currentTimeMillis();
      if (chunk.length > 0) {
        response.write(chunk, 0, chunk.length);
        lastDataTime = now;
        waitLimit = moreDataTimeout;
        byte[] soFar = response.toByteArray();
        if (terminator != null && new String(soFar).contains(terminator)) {
          return soFar;
        }
        if (validator != null && validator.isResponseComplete(soFar)) {
          return soFar;
        }
      } else if (now - lastDataTime >= waitLimit) {
        return response.toByteArray();
      } else {
        try {
          Thread.sleep(5);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return response.toByteArray();
        }
      }
    }
  }

  @Override
  public int getMaxTimeoutForRead() {
    return maxTimeoutForRead;
  }

  @Override
  public int getTimeToWaitForMoreData() {
    return timeToWaitForMoreData;
  }

  @Override
  public ConnectionReestablisher getConnectionReestablisher(long timeout) throws ConnectionException {
    return new ReopeningConnectionReestablisher(this, timeout);
  }
}
