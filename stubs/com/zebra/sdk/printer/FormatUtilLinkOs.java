// Stand-in for the printer SDK's FormatUtilLinkOs (not the maker's code).
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageI;

import java.util.Map;

/**
 * Prints stored formats with variable graphics.
 */
public interface FormatUtilLinkOs {

  void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables) throws ConnectionException;

  void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables, String charSetName) throws ConnectionException;

  void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables) throws ConnectionException;

  void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables, String charSetName) throws ConnectionException;
}
