// Stand-in for the printer SDK's PrinterStatus (not the maker's code).
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;

/**
 * A printer's status as last read, from its device.host_status value: a comma-separated list of the
 * conditions that hold (paused, head_open, paper_out, ribbon_out, head_too_hot, head_cold,
 * buffer_full, partial_format) and the counts formats_in_buffer=N and labels_remaining=N.
 */
public class PrinterStatus {

  public boolean isReadyToPrint;
  public boolean isPaused;
  public boolean isHeadOpen;
  public boolean isPaperOut;
  public boolean isRibbonOut;
  public boolean isHeadTooHot;
  public boolean isHeadCold;
  public boolean isReceiveBufferFull;
  public boolean isPartialFormatInProgress;
  public int numberOfFormatsInReceiveBuffer;
  public int labelsRemainingInBatch;

  /** Reads a device.host_status value; "?" (an unknown setting) is refused. */
  protected void readHostStatus(String hostStatus) throws ConnectionException {
    if (hostStatus == null || hostStatus.equals("?")) {
      throw new ConnectionException("The printer reported no host status");
    }
    for (String item : hostStatus.split(",")) {
      String[] pair = item.trim().split("=", 2);
      switch (pair[0]) {
        case "paused": isPaused = true; break;
        case "head_open": isHeadOpen = true; break;
        case "paper_out": isPaperOut = true; break;
        case "ribbon_out": isRibbonOut = true; break;
        case "head_too_hot": isHeadTooHot = true; break;
        case "head_cold": isHeadCold = true; break;
        case "buffer_full": isReceiveBufferFull = true; break;
        case "partial_format": isPartialFormatInProgress = true; break;
        case "formats_in_buffer": numberOfFormatsInReceiveBuffer = Integer.parseInt(pair[1].trim()); break;
        case "labels_remaining": labelsRemainingInBatch = Integer.parseInt(pair[1].trim()); break;
        default: break;
      }
    }
    isReadyToPrint = !(isPaused || isHeadOpen || isPaperOut || isRibbonOut || isHeadTooHot || isHeadCold || isReceiveBufferFull);
  }
}
