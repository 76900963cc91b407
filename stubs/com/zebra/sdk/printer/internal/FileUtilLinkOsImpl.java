// Stand-in for the printer SDK's FileUtilLinkOsImpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.FileUtilLinkOs;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.StorageInfo;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.operations.internal.FileRemover;
import com.zebra.sdk.printer.operations.internal.FileStorer;
import com.zebra.sdk.printer.operations.internal.ObjectGrabberOperation;
import com.zebra.sdk.util.internal.CisdfFileSender;
import com.zebra.sdk.util.internal.FileUtilities;
import com.zebra.sdk.util.internal.PrinterFileDescriptor;
import com.zebra.sdk.util.internal.PrinterFileMetadata;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * File operations on a Link-OS printer. Files are stored with FileStorer (the "! FILE" framing),
 * read with ObjectGrabberOperation (do "file.type"), deleted with FileRemover (file.delete, '*'
 * wildcards), and read over FTP from "host:port" (RETR of the printer file name).
 */
public class FileUtilLinkOsImpl implements FileUtilLinkOs {

  private final ZebraPrinterLinkOs printer;

  public FileUtilLinkOsImpl(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  @Override
  public void deleteFile(String filePattern) throws ConnectionException {
    new FileRemover(Collections.singletonList(filePattern), printer.getConnection(), printer.getPrinterControlLanguage()).execute();
  }

  @Override
  public byte[] getObjectFromPrinter(String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    try {
      return IOUtils.toByteArray(new ObjectGrabberOperation(filePath, printer.getConnection(), printer.getPrinterControlLanguage(),
          printer.getLinkOsInformation()).execute());
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage());
    }
  }

  @Override
  public void getObjectFromPrinter(OutputStream outputStream, String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    write(outputStream, getObjectFromPrinter(filePath));
  }

  /** Reads drive:NAME.EXT (filePath) from the FTP server at ftpAddress ("host:port"). */
  @Override
  public byte[] getObjectFromPrinterViaFtp(String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    try (InputStream in = new URL("ftp://" + ftpAddress + "/" + FileUtilities.withDrive(filePath) + ";type=i").openStream()) {
      return IOUtils.toByteArray(in);
    } catch (IOException e) {
      throw new ConnectionException("FTP read of " + filePath + " from " + ftpAddress + " failed: " + e.getMessage());
    }
  }

  @Override
  public void getObjectFromPrinterViaFtp(OutputStream outputStream, String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    write(outputStream, getObjectFromPrinterViaFtp(ftpAddress, filePath));
  }

  /** The file in the form that stores it again when sent to a printer. */
  @Override
  public byte[] getPrinterDownloadableObjectFromPrinter(String filePath) throws ConnectionException, ZebraIllegalArgumentException {
    return CisdfFileSender.frame(filePath, getObjectFromPrinter(filePath));
  }

  /** From file.storage: one "drive type bytes-free persistent|volatile" a line. */
  @Override
  public List<StorageInfo> getStorageInfo() throws ConnectionException {
    List<StorageInfo> drives = new ArrayList<StorageInfo>();
    for (String line : SGD.GET("file.storage", printer.getConnection()).split("\r\n")) {
      String[] fields = line.trim().split(" ");
      if (fields.length == 4) {
        drives.add(new StorageInfo(fields[0], fields[1], Long.parseLong(fields[2]), fields[3].equals("persistent")));
      }
    }
    return drives;
  }

  /** Stores the file on drive E: under its own name in upper case. */
  @Override
  public void storeFileOnPrinter(String filePath) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    storeFileOnPrinter(filePath, new File(filePath).getName().toUpperCase());
  }

  @Override
  public void storeFileOnPrinter(String filePath, String printerFileName) throws ConnectionException, IOException, ZebraIllegalArgumentException {
    try (FileInputStream in = new FileInputStream(filePath)) {
      store(in, new PrinterFileMetadata(in.getChannel().size(), "0000", "0000"), printerFileName);
    }
  }

  @Override
  public void storeFileOnPrinter(byte[] data, String printerFileName) throws ConnectionException, ZebraIllegalArgumentException {
    store(new ByteArrayInputStream(data), new PrinterFileMetadata(data.length, "0000", "0000"), printerFileName);
  }

  private void store(InputStream data, PrinterFileMetadata metadata, String printerFileName) throws ConnectionException {
    new FileStorer(Collections.singletonList(new PrinterFileDescriptor(data, printerFileName, metadata)), printer.getConnection(),
        printer.getPrinterControlLanguage(), printer.getLinkOsInformation()).execute();
  }

  private static void write(OutputStream outputStream, byte[] data) throws ConnectionException {
    try {
      outputStream.write(data);
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage());
    }
  }
}
