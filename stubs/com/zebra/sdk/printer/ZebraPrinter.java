// Stand-in for the printer SDK's ZebraPrinter (not the maker's code).
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.ZebraImageI;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A printer reached over a connection.
 */
public interface ZebraPrinter {

  Connection getConnection();

  void setConnection(Connection connection);

  PrinterLanguage getPrinterControlLanguage();

  PrinterStatus getCurrentStatus() throws ConnectionException;

  FieldDescriptionData[] getVariableFields(String formatName);

  void printImage(String imagePath, int x, int y) throws ConnectionException, IOException;

  void printImage(String imagePath, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException, IOException;

  void printImage(ZebraImageI image, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException;

  void printStoredFormat(String formatName, Map<Integer, String> variables) throws ConnectionException;

  void printStoredFormat(String formatName, Map<Integer, String> variables, String charSetName) throws ConnectionException, UnsupportedEncodingException;

  void printStoredFormat(String formatName, String[] variables) throws ConnectionException;

  void printStoredFormat(String formatName, String[] variables, String charSetName) throws ConnectionException, UnsupportedEncodingException;

  String[] retrieveFileNames() throws ConnectionException, ZebraIllegalArgumentException;

  String[] retrieveFileNames(String[] filePatterns) throws ConnectionException, ZebraIllegalArgumentException;

  void sendCommand(String command) throws ConnectionException;

  void sendCommand(String command, String encoding) throws ConnectionException, UnsupportedEncodingException;

  void sendFileContents(String fileName) throws ConnectionException;

  void sendFileContents(String fileName, ProgressMonitor monitor) throws ConnectionException;
}
