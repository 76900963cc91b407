// Stand-in for the printer SDK's FormatUtilLinkOsImpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.printer.FormatUtilLinkOs;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Stored-format printing on a Link-OS printer: the format is recalled with its text fields and its
 * image fields filled (see FormatUtilZpl).
 */
public class FormatUtilLinkOsImpl implements FormatUtilLinkOs {

  private final ZebraPrinterLinkOs printer;

  public FormatUtilLinkOsImpl(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  @Override
  public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables) throws ConnectionException {
    printStoredFormatWithVarGraphics(formatName, Collections.<Integer, ZebraImageI>emptyMap(), variables, null);
  }

  @Override
  public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables, String charSetName) throws ConnectionException {
    printStoredFormatWithVarGraphics(formatName, Collections.<Integer, ZebraImageI>emptyMap(), variables, charSetName);
  }

  @Override
  public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables) throws ConnectionException {
    printStoredFormatWithVarGraphics(formatName, externalGraphics, variables, null);
  }

  @Override
  public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables, String charSetName) throws ConnectionException {
    try {
      new FormatUtilZpl(printer.getConnection()).printStoredFormat(formatName, variables, externalGraphics, charSetName);
    } catch (UnsupportedEncodingException e) {
      throw new ConnectionException(e.getMessage());
    }
  }
}
