// Stand-in for the printer SDK's PrinterStatus (not the maker's code).
package com.zebra.sdk.printer;

/**
 * A printer's status as last read.
 */
public class PrinterStatus {

  public boolean isReadyToPrint;
  public boolean isPartialFormatInProgress;
  public int numberOfFormatsInReceiveBuffer;
  public int labelsRemainingInBatch;
}
