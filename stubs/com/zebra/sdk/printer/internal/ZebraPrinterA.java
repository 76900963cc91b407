// Stand-in for the printer SDK's ZebraPrinterA (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.printer.FieldDescriptionData;
import com.zebra.sdk.printer.ZebraPrinter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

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

  @Override
  public FieldDescriptionData[] getVariableFields(String formatName) {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printImage(String imagePath, int x, int y) throws ConnectionException, IOException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printImage(String imagePath, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException, IOException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printImage(ZebraImageI image, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printStoredFormat(String formatName, Map<Integer, String> variables) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printStoredFormat(String formatName, Map<Integer, String> variables, String charSetName) throws ConnectionException, UnsupportedEncodingException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printStoredFormat(String formatName, String[] variables) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printStoredFormat(String formatName, String[] variables, String charSetName) throws ConnectionException, UnsupportedEncodingException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public String[] retrieveFileNames() throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public String[] retrieveFileNames(String[] filePatterns) throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void sendFileContents(String fileName) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void sendFileContents(String fileName, ProgressMonitor monitor) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
