// Stand-in for the printer SDK's ZebraPrinterA (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.ZebraImageFactory;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.printer.FieldDescriptionData;
import com.zebra.sdk.printer.PrinterObjectProperties;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.operations.internal.ObjectsListingOperation;
import com.zebra.sdk.util.internal.ZPLUtilities;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Common part of the printer classes.
 */
public abstract class ZebraPrinterA implements ZebraPrinter {

  protected Connection connection;
  protected FileUtilZpl fileUtil;
  protected FormatUtilZpl formatUtil;
  protected GraphicsUtilZpl graphicsUtil;
  protected ToolsUtilZpl toolsUtil;

  public ZebraPrinterA(Connection connection) {
    this.connection = connection;
  }

  @Override
  public Connection getConnection() {
    return connection;
  }

  /** Writes the command as it is to the connection. */
  @Override
  public void sendCommand(String command) throws ConnectionException {
    connection.write(command.getBytes());
  }

  @Override
  public void sendCommand(String command, String encoding) throws ConnectionException, UnsupportedEncodingException {
    connection.write(command.getBytes(encoding));
  }

  /** The ^FN fields of the stored format; a failure to read it ends in IllegalStateException. */
  @Override
  public FieldDescriptionData[] getVariableFields(String formatName) {
    try {
      return formatUtil.getVariableFields(formatName);
    } catch (ConnectionException | ZebraIllegalArgumentException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  @Override
  public void printImage(String imagePath, int x, int y) throws ConnectionException, IOException {
    printImage(imagePath, x, y, 0, 0, false);
  }

  @Override
  public void printImage(String imagePath, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException, IOException {
    printImage(ZebraImageFactory.getImage(imagePath), x, y, width, height, insideFormat);
  }

  @Override
  public void printImage(ZebraImageI image, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException {
    graphicsUtil.printImage(image, x, y, width, height, insideFormat);
  }

  @Override
  public void printStoredFormat(String formatName, Map<Integer, String> variables) throws ConnectionException {
    try {
      printStoredFormat(formatName, variables, (String) null);
    } catch (UnsupportedEncodingException e) {
      throw new ConnectionException(e.getMessage());
    }
  }

  @Override
  public void printStoredFormat(String formatName, Map<Integer, String> variables, String charSetName) throws ConnectionException, UnsupportedEncodingException {
    formatUtil.printStoredFormat(formatName, variables, Collections.<Integer, ZebraImageI>emptyMap(), charSetName);
  }

  /** The values fill fields ^FN1, ^FN2 ... in order. */
  @Override
  public void printStoredFormat(String formatName, String[] variables) throws ConnectionException {
    printStoredFormat(formatName, numbered(variables));
  }

  @Override
  public void printStoredFormat(String formatName, String[] variables, String charSetName) throws ConnectionException, UnsupportedEncodingException {
    printStoredFormat(formatName, numbered(variables), charSetName);
  }

  private static Map<Integer, String> numbered(String[] variables) {
    Map<Integer, String> numbered = new HashMap<Integer, String>();
    for (int i = 0; i < variables.length; i++) {
      numbered.put(i + 1, variables[i]);
    }
    return numbered;
  }

  /** The printer's files as drive:NAME.EXT, from its file.dir listing. */
  @Override
  public String[] retrieveFileNames() throws ConnectionException, ZebraIllegalArgumentException {
    List<String> names = new ArrayList<String>();
    for (PrinterObjectProperties object : ObjectsListingOperation.readDirectory(connection)) {
      names.add(object.getFullName());
    }
    return names.toArray(new String[0]);
  }

  /** The files matching any of the patterns (as ZPLUtilities.filterFileList matches them). */
  @Override
  public String[] retrieveFileNames(String[] filePatterns) throws ConnectionException, ZebraIllegalArgumentException {
    String[] all = retrieveFileNames();
    Set<String> matching = new LinkedHashSet<String>();
    for (String pattern : filePatterns) {
      matching.addAll(Arrays.asList(ZPLUtilities.filterFileList(all, pattern)));
    }
    return matching.toArray(new String[0]);
  }

  /** Sends the file's bytes as they are. */
  @Override
  public void sendFileContents(String fileName) throws ConnectionException {
    try {
      connection.write(Files.readAllBytes(Paths.get(fileName)));
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage());
    }
  }

  @Override
  public void sendFileContents(String fileName, ProgressMonitor monitor) throws ConnectionException {
    // This stub ignores the monitor, so it gets no progress calls, unlike the SDK, whose overload
    // reports progress to it while the file is sent.
    sendFileContents(fileName);
  }
}
