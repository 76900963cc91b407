// Stand-in for the printer SDK's FileUtilLinkOs (not the maker's code).
package com.zebra.sdk.device;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.StorageInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * File operations on a Link-OS printer.
 */
public interface FileUtilLinkOs {

  void deleteFile(String filePattern) throws ConnectionException;

  byte[] getObjectFromPrinter(String filePath) throws ConnectionException, ZebraIllegalArgumentException;

  void getObjectFromPrinter(OutputStream outputStream, String filePath) throws ConnectionException, ZebraIllegalArgumentException;

  byte[] getObjectFromPrinterViaFtp(String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException;

  void getObjectFromPrinterViaFtp(OutputStream outputStream, String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException;

  byte[] getPrinterDownloadableObjectFromPrinter(String filePath) throws ConnectionException, ZebraIllegalArgumentException;

  List<StorageInfo> getStorageInfo() throws ConnectionException;

  void storeFileOnPrinter(String filePath) throws ConnectionException, IOException, ZebraIllegalArgumentException;

  void storeFileOnPrinter(String filePath, String printerFileName) throws ConnectionException, IOException, ZebraIllegalArgumentException;

  void storeFileOnPrinter(byte[] data, String printerFileName) throws ConnectionException, ZebraIllegalArgumentException;
}
