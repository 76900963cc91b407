package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelConnection;
import com.zebra.sdk.comm.StatusConnection;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.settings.internal.JsonValidator;
import com.zebra.sdk.util.internal.StringUtilities;

import java.io.IOException;

/**
 * An implementation of {@link ZebraPrinter} to handle all calls available to a 
 * printer that supports ZPL commands.
 *
 */
public class ZebraPrinterZpl extends ZebraPrinterA {
  /**
   * A {@link PrinterLanguage} that will support the commands sent to it.
   */
  PrinterLanguage language = null;

  /**
   * Constructor for {@link ZebraPrinterZpl}.
   * @param connection The {@link Connection} to communicate with the printer.
   */
  public ZebraPrinterZpl(Connection connection) {
    // Each helper is bound to this connection, so setConnection must rebuild all four or they keep
    // using the old one.
    super(connection);
    this.fileUtil = new FileUtilZpl(connection);
    this.formatUtil = new FormatUtilZpl(connection);
    this.graphicsUtil = new GraphicsUtilZpl(connection);
    this.toolsUtil = new ToolsUtilZpl(connection);
  }

  /**
   * This method queries the printer for its supported languages.
   * <p>
   * Only use if {@link Connection} is an instance of {@link StatusConnection} or
   * {@link MultichannelConnection}.
   * @param connection the {@link Connection} that will be used to query the printer.
   * @return the printer language.
   * @throws ConnectionException If a failure occurs when talking to the printer.
   * @throws ZebraPrinterLanguageUnknownException If the printer language cannot be identified.
   */
  private PrinterLanguage getLanguageViaJson(Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {
    // The reply is read until JsonValidator accepts it or the connection's timeouts run out.
    byte[] buf = connection.sendAndWaitForValidResponse(("{}" + "{\"device.languages\":null}").getBytes(),
                                                        connection.getMaxTimeoutForRead(),
                                                        connection.getTimeToWaitForMoreData(),
                                                        new JsonValidator());
    try {
      // Only a parse IOException becomes a language-unknown error. A missing key passes null on to
      // PrinterLanguage.getLanguage.
      String printerLanguage = (String) StringUtilities.convertKeyValueJsonToMap(buf).get("device.languages");
      return PrinterLanguage.getLanguage(printerLanguage);
    } catch (IOException e) {
      throw new ZebraPrinterLanguageUnknownException("Zebra printer language could not be determined for "+connection.toString());
    }
  }

  /**
   * This method queries the printer for its supported language regardless of the 
   * {@link Connection} type.
   * @param connection the {@link Connection} that will be used to query the printer.
   * @return the printer language.
   * @throws ConnectionException If a failure occurs when talking to the printer.
   * @throws ZebraPrinterLanguageUnknownException If the printer language cannot be identified.
   */
  private PrinterLanguage getLanguageViaSgd(Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {
    return PrinterLanguage.getLanguage(SGD.GET("device.languages", connection));
  }

  /**
   * Returns the cached language, or queries the printer if none is known yet.
   * @param connection the {@link Connection} that will be used to query the printer.
   * @return the printer language.
   * @throws ConnectionException If a failure occurs when talking to the printer.
   * @throws ZebraPrinterLanguageUnknownException If the printer language cannot be identified.
   */
  private PrinterLanguage obtainLanguage(Connection connection) throws RuntimeException, ConnectionException, ZebraPrinterLanguageUnknownException {
    // After the first getPrinterControlLanguage call the field is never null again, so the printer
    // is queried at most once per instance, even when the ZPL fallback was stored.
    return (language == null) ? queryPrinterLanguage(connection) : language;
  }

  /**
   * This method is called by obtainLanguage in order to get the printer language via
   * JSON or SGD. It will prioritize JSON, but if the connection is not a Status connection, will go
   * with the SGD approach.
   * @param connection the {@link Connection} that will be used to query the printer.
   * @return the printer language.
   * @throws ConnectionException If a failure occurs when talking to the printer.
   * @throws ZebraPrinterLanguageUnknownException If the printer language cannot be identified.
   */
  private PrinterLanguage queryPrinterLanguage(Connection connection) throws RuntimeException, ConnectionException, ZebraPrinterLanguageUnknownException {
    // A multichannel connection uses JSON only while its status channel is open; otherwise it
    // falls through to SGD on the multichannel connection itself.
    if (connection instanceof MultichannelConnection) {
      MultichannelConnection multichannelConnection = (MultichannelConnection)connection;
      if (multichannelConnection.getStatusChannel().isConnected()) {
        return getLanguageViaJson(multichannelConnection.getStatusChannel());
      }
    } else if (connection instanceof StatusConnection) {
      return getLanguageViaJson(connection);
    }
    
    return getLanguageViaSgd(connection);
  }

  @Override
  public PrinterStatus getCurrentStatus() throws ConnectionException {
    return new PrinterStatusZpl(this.connection);
  }

  @Override
  public PrinterLanguage getPrinterControlLanguage() {
    try {
      // Every exception, runtime ones included, ends in ZPL, and that fallback is cached like a
      // real answer.
      language = obtainLanguage(this.connection);
    } catch (Exception e) {
      /*
       * Fall back to ZPL if the language cannot be determined.
       */
      language = PrinterLanguage.ZPL;
    }
    return language;
  }

  @Override
  public void setConnection(Connection connection) {
    // The cached language is kept and not queried again over the new connection.
    this.connection = connection;
    this.fileUtil = new FileUtilZpl(this.connection);
    this.formatUtil = new FormatUtilZpl(this.connection);
    this.graphicsUtil = new GraphicsUtilZpl(this.connection);
    this.toolsUtil = new ToolsUtilZpl(this.connection);
  }

}
