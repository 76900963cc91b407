// Stand-in for the printer SDK's PrinterOperationCaresAboutLinkOsVersion (not the maker's code).
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.MultichannelConnection;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;

/**
 * An operation whose channel depends on the printer's Link-OS version.
 */
public abstract class PrinterOperationCaresAboutLinkOsVersion<T> extends PrinterOperationBase<T> {

  private static final long serialVersionUID = 1L;

  protected LinkOsInformation linkOsInformation;

  public PrinterOperationCaresAboutLinkOsVersion(Connection connection, PrinterLanguage printerLanguage, LinkOsInformation linkOsInformation) {
    super(connection, printerLanguage);
    this.linkOsInformation = linkOsInformation;
  }

  protected boolean isLinkOs2_5_OrHigher() {
    int major = linkOsInformation.getMajor();
    return major > 2 || (major == 2 && linkOsInformation.getMinor() >= 5);
  }

  /**
   * From Link-OS 2.5 on, the status channel if open; before that, the printing channel of a
   * multichannel connection.
   */
  protected void selectProperChannel() {
    if (isLinkOs2_5_OrHigher()) {
      selectStatusChannelIfOpen();
    } else if (connection instanceof MultichannelConnection) {
      connection = ((MultichannelConnection) connection).getPrintingChannel();
    }
  }
}
