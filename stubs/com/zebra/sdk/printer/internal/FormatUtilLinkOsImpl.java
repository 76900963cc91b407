// Stand-in for the printer SDK's FormatUtilLinkOsImpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.printer.FormatUtilLinkOs;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

import java.util.Map;

/**
 * Stored-format printing on a Link-OS printer.
 */
public class FormatUtilLinkOsImpl implements FormatUtilLinkOs {

  private final ZebraPrinterLinkOs printer;

  public FormatUtilLinkOsImpl(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  @Override
  public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables, String charSetName) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  @Override
  public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables, String charSetName) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
