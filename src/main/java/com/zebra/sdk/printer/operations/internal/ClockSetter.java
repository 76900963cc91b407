/*
 * Sets the printer's real-time clock from text holding a date, a time, or both, separated by a
 * space. execute first validates and normalises the text into a DateTime, then switches to the
 * status channel if it is open. Last, it writes rtc.date and rtc.time either as JSON set requests
 * or as SGD sets. setClock reads formattedDateTime, so it relies on execute having filled it in
 * first.
 */
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.StatusConnection;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.settings.internal.JsonValidator;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockSetter extends PrinterOperationBase<Void> {

  private static final long serialVersionUID = -8919634753534371273L;
  /**
   * Raw caller text, parsed only when execute runs.
   */
  private String dateTime;
  /**
   * Result of formatDateTime; either part is null when the input held no token for it.
   */
  DateTime formattedDateTime;

  public ClockSetter(String dateTime, Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
    this.dateTime = dateTime;
  }

  private DateTime formatDateTime(String dateTime) throws ZebraIllegalArgumentException {
    String[] dateTimeFormats = splitDateTimeFormat(dateTime);
    String date = null;
    String time = null;
    SimpleDateFormat dateValidator;
    SimpleDateFormat timeValidator;
    
    // Each space-separated token is sorted by content: one containing '-' is a date, otherwise one
    // containing ':' is a time, and anything else is ignored. A later token of the same kind
    // replaces an earlier one.
    for(String dateTimeFormat : dateTimeFormats) {
      if(dateTimeFormat.contains("-")) {
        dateValidator = new SimpleDateFormat("MM-dd-yy");
        dateValidator.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = dateValidator.parse(dateTimeFormat, pos);
        // Strict parsing plus the index check rejects both unparseable text, where the index stays
        // at 0, and trailing characters after a valid date.
        if (pos != null && pos.getIndex() != dateTimeFormat.length()) {
          throw new ZebraIllegalArgumentException("Invalid Date: \"" + dateTimeFormat + "\"");
        } else {
          // The two-digit year is re-emitted with four digits in MM-dd-yyyy order, which is the
          // form sent as rtc.date.
          date = new SimpleDateFormat("MM-dd-yyyy").format(d);
        }
      } else if(dateTimeFormat.contains(":")) {
        timeValidator = new SimpleDateFormat("HH:mm:ss");
        timeValidator.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        timeValidator.parse(dateTimeFormat, pos);
        if (pos != null && pos.getIndex() != dateTimeFormat.length()) {
          throw new ZebraIllegalArgumentException("Invalid Time: \"" + dateTimeFormat + "\"");
        } else {
          // Once validated, the time is sent exactly as typed, e.g. 13:05:00.
          time = dateTimeFormat;
        }
      }
    }

    return new DateTime(date, time);
  }

  private Date get100YearStartDate() {
    Calendar c = Calendar.getInstance();

    c.set(Calendar.YEAR, 1998);
    c.set(Calendar.MONTH, Calendar.FEBRUARY);
    c.set(Calendar.DATE, 1);

    return c.getTime();
  }

  private void setClock() throws ZebraIllegalArgumentException, ConnectionException {
    // The date is written before the time, and each is sent only when present, so a time-only
    // input sends nothing for the date.
    if (shouldUseJson(connection, printerLanguage)) {
      if (formattedDateTime.date != null) {
        connection.sendAndWaitForValidResponse(("{}" + "{\"rtc.date\":\"" + formattedDateTime.date + "\"}").getBytes(),
            connection.getMaxTimeoutForRead(),
            connection.getTimeToWaitForMoreData(),
            new JsonValidator());
      }

      if (formattedDateTime.time != null) {
        connection.sendAndWaitForValidResponse(("{}" + "{\"rtc.time\":\"" + formattedDateTime.time + "\"}").getBytes(),
            connection.getMaxTimeoutForRead(),
            connection.getTimeToWaitForMoreData(),
            new JsonValidator());
      }
    } else {
      if (formattedDateTime.date != null) {
        SGD.SET("rtc.date", formattedDateTime.date, connection);
      }

      if (formattedDateTime.time != null) {
        SGD.SET("rtc.time", formattedDateTime.time, connection);
      }
    }
  }

  private boolean shouldUseJson(Connection connection, PrinterLanguage printerLanguage) {
    boolean isLinePrintPrinter = printerLanguage == PrinterLanguage.LINE_PRINT;
    boolean isStatusConnection = connection instanceof StatusConnection;
    boolean isGenericPrinterConnectionNotLinePrintPrinter = !(connection instanceof StatusConnection) && !isLinePrintPrinter;
    
    // The expression reduces to: status connection, or not LINE_PRINT. So SGD is used only for a
    // LINE_PRINT printer on a non-status connection; a ZPL printer gets JSON on any connection.
    return isStatusConnection || isGenericPrinterConnectionNotLinePrintPrinter;
  }

  private String[] splitDateTimeFormat(String dateTime) throws ZebraIllegalArgumentException {
    String[] dateTimeFormats = dateTime.split(" ");
    // Checks the whole string, not each token, so "abc 12:00:00" passes here and its "abc" token
    // is later ignored.
    if(!dateTime.contains("-") && !dateTime.contains(":")) {
      throw new ZebraIllegalArgumentException("Invalid Date/Time: \"" + dateTime + "\"");
    }
    
    return dateTimeFormats;
  }
  
  @Override
  public Void execute() throws ZebraIllegalArgumentException, ConnectionException {
    // Formatting runs before any channel switch, so invalid text is rejected without touching the
    // connection.
    formattedDateTime = formatDateTime(dateTime);
    selectStatusChannelIfOpen();
    setClock();
  
    return null;
  }

  /**
   * Plain holder for the normalised date and time strings.
   */
  class DateTime {
    public String date;
    public String time;

    public DateTime(String date, String time) {
      this.date = date;
      this.time = time;
    }
  }
}
