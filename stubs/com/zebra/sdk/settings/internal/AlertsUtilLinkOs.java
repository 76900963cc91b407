// Stand-in for the printer SDK's AlertsUtilLinkOs (not the maker's code).
package com.zebra.sdk.settings.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.PrinterAlert;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

import java.util.List;

/**
 * Reads and writes a printer's configured alerts.
 */
public class AlertsUtilLinkOs {

  private final ZebraPrinterLinkOs printer;

  public AlertsUtilLinkOs(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  public List<PrinterAlert> getAlerts() throws ConnectionException, ZebraIllegalArgumentException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setAlerts(List<PrinterAlert> alerts) throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void removeAllAlerts() throws ConnectionException {
    throw new UnsupportedOperationException("not written yet");
  }
}
