// Stand-in for the printer SDK's FileUtilLinkOsImpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.FileUtilLinkOs;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.StorageInfo;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * File operations on a Link-OS printer.
 */
public class FileUtilLinkOsImpl implements FileUtilLinkOs {

  private final ZebraPrinterLinkOs printer;

  public FileUtilLinkOsImpl(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  @Override
  public void deleteFile(String filePattern) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public byte[] getObjectFromPrinter(String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void getObjectFromPrinter(OutputStream outputStream, String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public byte[] getObjectFromPrinterViaFtp(String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void getObjectFromPrinterViaFtp(OutputStream outputStream, String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public byte[] getPrinterDownloadableObjectFromPrinter(String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public List<StorageInfo> getStorageInfo() throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void storeFileOnPrinter(String filePath) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void storeFileOnPrinter(String filePath, String printerFileName) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void storeFileOnPrinter(byte[] data, String printerFileName) throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }
}
