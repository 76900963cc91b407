// Stand-in for the printer SDK's CisdfFileSender (not the maker's code).
package com.zebra.sdk.util.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Stores files on a printer in the stand-in's file framing: "! FILE drive:NAME.EXT size" CR LF,
 * then exactly size bytes (the size from each file's metadata). A name without a drive goes to E:.
 */
public class CisdfFileSender {

  private CisdfFileSender() {
  }

  public static void send(Connection connection, List<PrinterFileDescriptor> files) throws ConnectionException {
    for (PrinterFileDescriptor file : files) {
      try {
        connection.write(frame(file.getFileName(), IOUtils.toByteArray(file.getFileData(), file.getMetadata().getFileSize())));
      } catch (IOException e) {
        throw new ConnectionException(e.getMessage());
      }
    }
  }

  /** The bytes that store data on a printer under the file name. */
  public static byte[] frame(String fileName, byte[] data) {
    ByteArrayOutputStream framed = new ByteArrayOutputStream();
    byte[] header = ("! FILE " + FileUtilities.withDrive(fileName) + " " + data.length + "\r\n").getBytes();
    framed.write(header, 0, header.length);
    framed.write(data, 0, data.length);
    return framed.toByteArray();
  }
}
