// Stand-in for the printer SDK's PrinterStatusMessages (not the maker's code).
package com.zebra.sdk.printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Human-readable messages for a printer status: one per condition that keeps it from printing
 * (none when it is ready).
 */
public class PrinterStatusMessages {

  private final PrinterStatus status;

  public PrinterStatusMessages(PrinterStatus status) {
    this.status = status;
  }

  public String[] getStatusMessage() {
    List<String> messages = new ArrayList<String>();
    add(messages, status.isPaused, "Paused");
    add(messages, status.isHeadOpen, "Head Open");
    add(messages, status.isPaperOut, "Paper Out");
    add(messages, status.isRibbonOut, "Ribbon Out");
    add(messages, status.isHeadTooHot, "Head Too Hot");
    add(messages, status.isHeadCold, "Head Cold");
    add(messages, status.isReceiveBufferFull, "Receive Buffer Full");
    return messages.toArray(new String[0]);
  }

  private static void add(List<String> messages, boolean condition, String message) {
    if (condition) {
      messages.add(message);
    }
  }
}
