/*
 * Stores a batch of files on the printer and picks the upload format from the Link-OS version, the
 * language and the connection type. execute selects the channel and refuses unsupported
 * combinations. It then sends either a multipart form, which yields properties of the stored
 * objects, or CISDF data, which yields an empty list.
 */
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.StatusConnection;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterObjectProperties;
import com.zebra.sdk.util.internal.CisdfFileSender;
import com.zebra.sdk.util.internal.MultipartFileSender;
import com.zebra.sdk.util.internal.PrinterFileDescriptor;

import java.util.ArrayList;
import java.util.List;

public class FileStorer extends PrinterOperationCaresAboutLinkOsVersion<List<PrinterObjectProperties>> {

  private static final long serialVersionUID = -7215787839779520344L;
  
  private List<PrinterFileDescriptor> fileDescriptors;

  public FileStorer(List<PrinterFileDescriptor> fileDescription, Connection connection, PrinterLanguage printerLanguage, LinkOsInformation linkOsInformation) {
    super(connection, printerLanguage, linkOsInformation);
    this.fileDescriptors = fileDescription;
  }

  private void isOkToProceed() throws ConnectionException {
    // Below Link-OS 2.5, storing fails on a status connection or on one that is not connected.
    boolean oldZebraChannelWarning = !isLinkOs2_5_OrHigher() && (connection instanceof StatusConnection || !connection.isConnected());
    
    if (oldZebraChannelWarning) {
      throw new ConnectionException("Cannot store objects over status channel on this version of firmware");
    }
  }

  private boolean shouldSendMultipartForm() {
    // Multipart needs 2.5 or higher, and a LINE_PRINT printer qualifies only over a status
    // connection; every other case uses CISDF.
    return isLinkOs2_5_OrHigher() && (printerLanguage != PrinterLanguage.LINE_PRINT || connection instanceof StatusConnection);
  }

  private List<PrinterObjectProperties> storeFile() throws ConnectionException {
    List<PrinterObjectProperties> response = new ArrayList<>();
    
    if (shouldSendMultipartForm()) {
      response= MultipartFileSender.send(connection, fileDescriptors);
    } else {
      // No object properties come back on this path, so the empty list created above is returned.
      CisdfFileSender.send(connection, fileDescriptors);
    }
    
    return response;
  }

  @Override
  public List<PrinterObjectProperties> execute() throws ConnectionException {
    selectProperChannel();
    isOkToProceed();
    return storeFile();
  }

}
