/*
 * Builds printer objects for a connection: getInstance detects the control language by reading
 * appl.name over SGD and matching it against CPCL version prefixes. getPrinterInstance then maps
 * CPCL and LINE_PRINT to ZebraPrinterCpcl and every other value to ZebraPrinterZpl. The
 * createLinkOsPrinter and getLinkOsPrinter overloads pass an existing printer or a bare connection
 * to LinkOsPrinterCreatorSgdOrJson. Any language and LinkOsInformation the caller already holds go
 * along with it. Language detection needs an open connection, and it fails rather than guesses
 * when appl.name stays empty.
 */
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.settings.internal.ConnectionUtil;
import com.zebra.sdk.util.internal.CPCLUtilities;
import com.zebra.sdk.util.internal.StringUtilities;

/**
 * Utility class to house the factory methods for instances of {@link ZebraPrinter}.
 *
 */
public class ZebraPrinterFactoryHelper {

    /**
     * Private, so the class only serves its static methods.
     */
    private ZebraPrinterFactoryHelper() {

    }

    /**
     * Returns null for any ZebraPrinterCpcl, whatever its language. Otherwise it first asks the
     * printer for its language and hands that to the creator.
     */
    public static ZebraPrinterLinkOs createLinkOsPrinter(ZebraPrinter printer) throws ConnectionException {
      if (printer instanceof ZebraPrinterCpcl) {
        return null;
      }
      PrinterLanguage language = printer.getPrinterControlLanguage();
      return new LinkOsPrinterCreatorSgdOrJson(language).create(printer);
    }

    public static ZebraPrinterLinkOs createLinkOsPrinter(ZebraPrinter printer, LinkOsInformation linkOsInformation) throws ConnectionException {
      return new LinkOsPrinterCreatorSgdOrJson(linkOsInformation).create(printer);
    }

    public static ZebraPrinterLinkOs createLinkOsPrinter(ZebraPrinter printer, LinkOsInformation linkOsInformation, PrinterLanguage language) throws ConnectionException {
      // Unlike the one-argument overload, a ZebraPrinterCpcl whose language is LINE_PRINT is not
      // refused here; only a CPCL-language one yields null. The language argument, not the
      // printer's own, is what goes to the creator.
      if (printer instanceof ZebraPrinterCpcl && printer.getPrinterControlLanguage() == PrinterLanguage.CPCL) {
        return null;
      }
      return new LinkOsPrinterCreatorSgdOrJson(linkOsInformation, language).create(printer);
    }

    public static ZebraPrinterLinkOs createLinkOsPrinter(ZebraPrinter printer, PrinterLanguage language) throws ConnectionException {
      return new LinkOsPrinterCreatorSgdOrJson(language).create(printer);
    }

    /*
     * appl.name may come back empty, so it is queried up to ten times until a value arrives,
     * then queried once more. The last non-empty answer is returned.
     */
    private static String getApplNameHocusPocus(Connection c) throws ConnectionException {
      String value = "";
      int tries = 0;
      int maxTries = 10;
      while(value.length() == 0 && tries++ < maxTries) {
        value = SGD.GET("appl.name", c);
      }
      String lastValue = SGD.GET("appl.name", c);
      return lastValue.length() > 0 ? lastValue : value;
    }

    public static ZebraPrinter getInstance(Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {
      return getInstance(CPCLUtilities.VERSION_PREFIXES, connection);
    }
    
    public static ZebraPrinter getInstance(PrinterLanguage printerLanguage, Connection connection) throws ConnectionException {
      return getPrinterInstance(connection, printerLanguage);
    }
    
    public static ZebraPrinter getInstance(String[] cpclPrefixes, Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {
      return getInstance(getLanguage(connection, cpclPrefixes), connection);
    }
    
    private static PrinterLanguage getLanguage(Connection connection, String[] cpclPrefixes) throws ZebraPrinterLanguageUnknownException, ConnectionException {
      // Defaults to ZPL and switches to CPCL only when appl.name matches cpclPrefixes through
      // StringUtilities.doesPrefixExistInArray, so this path never yields LINE_PRINT.
      PrinterLanguage language = PrinterLanguage.ZPL;

      // The connection returned by ConnectionUtil.selectConnection, not the caller's, is the one
      // checked for being open and then queried.
      connection = ConnectionUtil.selectConnection(connection);
      if (connection.isConnected()) {
        String applname = getApplNameHocusPocus(connection);
        if (applname.length() != 0) {
          if (StringUtilities.doesPrefixExistInArray(cpclPrefixes, applname)) {
            language = PrinterLanguage.CPCL;
          }
        }
        
        else{
          // An empty appl.name after all retries means the language cannot be decided, so
          // detection fails instead of falling back to ZPL.
          throw new ZebraPrinterLanguageUnknownException("");
        }
      }
      else{
        throw new ConnectionException("Connection is not open.");
      }

      return language;
    }

    private static ZebraPrinter getPrinterInstance(Connection c, PrinterLanguage lang) {
      // A null language falls through to ZebraPrinterZpl, since only these two enum comparisons
      // select the CPCL class.
      if (lang == PrinterLanguage.CPCL || lang == PrinterLanguage.LINE_PRINT) {
        return new ZebraPrinterCpcl(c, lang);
      } else {
        return new ZebraPrinterZpl(c);
      }
    }

    public static ZebraPrinterLinkOs getLinkOsPrinter(Connection connection) throws ConnectionException {
      // The cast picks the PrinterLanguage constructor; a bare null would also match the
      // LinkOsInformation one and would not compile.
      return new LinkOsPrinterCreatorSgdOrJson((PrinterLanguage) null).create(connection);
    }

    public static ZebraPrinterLinkOs getLinkOsPrinter(Connection connection, LinkOsInformation linkOsInformation) throws ConnectionException {
      return new LinkOsPrinterCreatorSgdOrJson(linkOsInformation).create(connection);
    }

    public static ZebraPrinterLinkOs getLinkOsPrinter(Connection connection, LinkOsInformation linkOsInformation, PrinterLanguage language) throws ConnectionException {
      return new LinkOsPrinterCreatorSgdOrJson(linkOsInformation, language).create(connection);
    }

    public static ZebraPrinterLinkOs getLinkOsPrinter(Connection connection, PrinterLanguage language) throws ConnectionException {
      return new LinkOsPrinterCreatorSgdOrJson(language).create(connection);
    }

}
