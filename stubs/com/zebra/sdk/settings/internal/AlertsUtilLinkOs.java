// Stand-in for the printer SDK's AlertsUtilLinkOs (not the maker's code).
package com.zebra.sdk.settings.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.PrinterAlert;
import com.zebra.sdk.settings.SettingsValues;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes a printer's configured alerts, held in its alerts.configured setting: one
 * "condition,destination,onSet,onClear,address,port,quelling" (flags Y or N) per alert, joined by
 * "|". An alert replaces the one with its condition and destination; one sent neither on set nor
 * on clear removes it.
 */
public class AlertsUtilLinkOs {

  private static final String ALERTS = "alerts.configured";

  private final ZebraPrinterLinkOs printer;

  public AlertsUtilLinkOs(ZebraPrinterLinkOs printer) {
    this.printer = printer;
  }

  public List<PrinterAlert> getAlerts() throws ConnectionException, ZebraIllegalArgumentException {
    String configured = new SettingsValues().getValues(Collections.singletonList(ALERTS), printer.getConnection(),
        printer.getPrinterControlLanguage(), printer.getLinkOsInformation()).get(ALERTS);
    List<PrinterAlert> alerts = new ArrayList<PrinterAlert>();
    for (String alert : configured == null ? new String[0] : configured.split("\\|")) {
      String[] f = alert.split(",", -1);
      if (f.length == 7) {
        alerts.add(new PrinterAlert(f[0], f[1], f[2].equals("Y"), f[3].equals("Y"), f[4], Integer.parseInt(f[5]), f[6].equals("Y")));
      }
    }
    return alerts;
  }

  public void setAlerts(List<PrinterAlert> alerts) throws ConnectionException {
    try {
      List<PrinterAlert> configured = getAlerts();
      for (PrinterAlert alert : alerts) {
        for (Iterator<PrinterAlert> it = configured.iterator(); it.hasNext();) {
          PrinterAlert old = it.next();
          if (String.valueOf(old.getCondition()).equals(String.valueOf(alert.getCondition()))
              && String.valueOf(old.getDestination()).equals(String.valueOf(alert.getDestination()))) {
            it.remove();
          }
        }
        if (alert.isOnSet() || alert.isOnClear()) {
          configured.add(alert);
        }
      }
      write(configured);
    } catch (ZebraIllegalArgumentException e) {
      throw new ConnectionException(e.getMessage());
    }
  }

  public void removeAllAlerts() throws ConnectionException {
    try {
      write(new ArrayList<PrinterAlert>());
    } catch (ZebraIllegalArgumentException e) {
      throw new ConnectionException(e.getMessage());
    }
  }

  private void write(List<PrinterAlert> alerts) throws ConnectionException, ZebraIllegalArgumentException {
    StringBuilder value = new StringBuilder();
    for (PrinterAlert a : alerts) {
      value.append(value.length() > 0 ? "|" : "").append(a.getCondition()).append(',').append(a.getDestination()).append(',')
          .append(a.isOnSet() ? 'Y' : 'N').append(',').append(a.isOnClear() ? 'Y' : 'N').append(',').append(a.getDestinationAddress())
          .append(',').append(a.getPort()).append(',').append(a.isQuelling() ? 'Y' : 'N');
    }
    new SettingsValues().setValues(Collections.singletonMap(ALERTS, value.toString()), printer.getConnection(),
        printer.getPrinterControlLanguage(), printer.getLinkOsInformation());
  }
}
