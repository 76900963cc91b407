/*
 * Converts an image into a printer graphic file and stores it through FileStorer. execute scales
 * the image and derives the name the file gets on the printer. It encodes the pixels either as a
 * dithered PNG behind a printer-specific header or as a dithered GRF stream. The bytes are then
 * sent as a single file descriptor, and I/O failures while encoding surface as
 * ConnectionException.
 */
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.graphics.internal.Ditherer;
import com.zebra.sdk.graphics.internal.DitheringStream;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.util.internal.FileUtilities;
import com.zebra.sdk.util.internal.PrinterFileDescriptor;
import com.zebra.sdk.util.internal.PrinterFileMetadata;
import com.zebra.sdk.util.internal.PrinterFilePath;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;

public class ImageStorer {
  
  private Connection connection;
  private PrinterLanguage language;
  private LinkOsInformation linkOsInformation;

  public ImageStorer(Connection connection, PrinterLanguage language, LinkOsInformation linkOsInformation) {
    this.connection = connection;
    this.language = language;
    this.linkOsInformation = linkOsInformation;
  }

  /**
   * For example, drive R, name LOGO and extension .bmp give R:LOGO.GRF, while no drive with .png
   * gives E:LOGO.png and keeps the extension's case. A drive longer than one character is
   * rejected.
   */
  private static String getCorrectedFileName(PrinterFilePath path) throws ZebraIllegalArgumentException {
    String drive = path.getDrive();
    String fileName = path.getFileName();
    String extension = path.getExtension();

    if (extension == null || !extension.equalsIgnoreCase(".PNG")) {
      extension = ".GRF";
    }

    if (drive == null || drive.length() == 0) {
      drive = "E";
    } else if (drive.length() > 1) {
      throw new ZebraIllegalArgumentException("Invalid drive specified : " + drive);
    }

    return drive + ":" + fileName + extension;
  }
  
  public void execute(String pathToImage, ZebraImageI image, int printWidth, int maxHeight) throws ZebraIllegalArgumentException, ConnectionException {
    ZebraImageInternal imageModel = (ZebraImageInternal) image;

    // The cast lets null through, so a missing image is reported here.
    if (imageModel == null) {
      throw new ZebraIllegalArgumentException("Invalid image file.");
    }
    
    // Scaling happens before encoding, and the same width and height feed the PNG header.
    imageModel.scaleImage(printWidth, maxHeight);
    
    try {
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      PrinterFilePath fp = FileUtilities.parseDriveAndExtension(pathToImage);
      String fixedName = getCorrectedFileName(fp);
      
      // The encoding follows the requested extension, which matches the name getCorrectedFileName
      // produced.
      if (fp.getExtension() != null && fp.getExtension().equalsIgnoreCase(".PNG")) {
        int[] header = Ditherer.getZebraSpecificPngHeader(printWidth, maxHeight);
        
        for (int i : header) {
          outStream.write(i);
        }
        
        imageModel.writeDitheredPng(outStream);
      } else {
        DitheringStream stream = new DitheringStream(imageModel);
        
        IOUtils.copy(stream, outStream);
        stream.close();
        outStream.close();
      }
      
      List<PrinterFileDescriptor> fileDescriptions = new ArrayList<>();
      // The metadata and the descriptor each get their own stream over the same bytes, so each
      // starts reading at the beginning.
      PrinterFileMetadata metaData = new PrinterFileMetadata(new ByteArrayInputStream(outStream.toByteArray()));
      
      fileDescriptions.add(new PrinterFileDescriptor(new ByteArrayInputStream(outStream.toByteArray()), fixedName, metaData));
        
      // The returned object properties are not used here.
      new FileStorer(fileDescriptions, connection, language, linkOsInformation).execute();
    } catch (IOException e) {
      throw new ConnectionException(e.getLocalizedMessage());
    }
  }
}
