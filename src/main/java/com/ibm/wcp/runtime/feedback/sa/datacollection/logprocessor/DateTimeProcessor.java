package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaDateInfo;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaTimeInfo;
import com.ibm.wcp.runtime.feedback.sa.util.MillisCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Converts the date and time fields of a log line into a calendar object
 * <br>Product: SA
 * <br>File: DateTimeProcessor.java
 */

public class DateTimeProcessor
{

    /**
     * COPYRIGHT string
     */
    private static final String COPYRIGHT = 
           "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, " +
           "(C) Copyright Sample Vendor 2001, 2004 - All Rights reserved. " +
           "US Government Users Restricted Rights - Use, duplication or " +
           "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";


  //****************************************
  // Public Methods
  //****************************************
  
   /**
   * Processes date and time string data and returns a calendar object
   * corresponding to the data
   * @param dateInfo specifies the date string
   * @param timeInfo specifies the time string
   * @param timeZoneOffset specifies the time zone offset from GMT in minutes
   * @param logFormat specifies the log line format holding the date/time formats
   * @throws All exception from SimpleDateFormatter
   * @return a calendar object corresponding to the date/time data
   */
  public static Calendar processDateTime(WsaDateInfo dateInfo, WsaTimeInfo timeInfo,
                                         Integer timeZoneOffset, LogLineFormat logFormat)
    throws FormatException, Exception
  {
    Calendar calendar = null;
    SimpleDateFormat dateFormatter = null;
    SimpleTimeZone zone = null;
    Date date = null;
    long hoursWestFromGMT = 0;
    long deltaMinutes = 0;
    String sign = null;
    String hoursString = null;
    String minutesString = null;
    String timeZoneString = null;
    Locale locale = new Locale("en", "US"); // might want a different locale

    // The formatter is built once per log format and cached on it. Later calls reuse it, so the
    // formats in dateInfo and timeInfo only count on the first call for a given log format.
    if (logFormat.dateFormatter == null) {
        String date2Format = null;
        String time2Format = null;
        // Missing formats are filled from the log format and written back, so the caller's
        // dateInfo and timeInfo objects are changed.
        if (dateInfo.dateFormat == null)
            dateInfo.dateFormat = logFormat.dateFormat.getBytes();

        if (timeInfo.timeFormat == null)
            timeInfo.timeFormat = logFormat.timeFormat.getBytes();

        date2Format = new String(dateInfo.dateFormat, "UTF8");
        time2Format = new String(timeInfo.timeFormat, "UTF8");
        // This pattern must mirror the string built below: date, a colon, time, a space, then a
        // zone such as GMT+05:30.
        String dateFormat = (date2Format + ":" + time2Format + " z");
        try {
            dateFormatter = new SimpleDateFormat(dateFormat, locale);
            logFormat.dateFormatter = dateFormatter;
        } catch (Exception e) {
            throw e;
        }
    } else {
        dateFormatter = logFormat.dateFormatter;
    }
    
    try
    {
      String dateString = null;
      String timeString = null;
      String date2ParseString = null;
      // A null offset is read as GMT. It is also set to zero so the zone lookup below still has a
      // value.
      if (timeZoneOffset == null)
      {
        timeZoneString = "GMT-00:00";
        timeZoneOffset = new Integer(0);
      }
      else
      {
        timeZoneString = getTimeZoneString(timeZoneOffset);
      }

      // parse date, time and zone together as "date:time zone"
      dateString = new String(dateInfo.date, "UTF8");
      timeString = new String(timeInfo.time, "UTF8");
      date2ParseString = dateString + ":" +
                         timeString + " " + timeZoneString;
      date = dateFormatter.parse(date2ParseString);

      deltaMinutes = timeZoneOffset.intValue();
      // Converts minutes to milliseconds for the zone lookup. For example, -300 becomes
      // -18,000,000.
      int deltaMillis = ((int)deltaMinutes * 60 * 1000);
      // The first ID with this raw offset only names the zone. A SimpleTimeZone built this way has
      // no daylight rules, so the calendar keeps a fixed offset. An offset that matches no ID ends
      // in FormatException.
      String availableIDs[] =
                   TimeZone.getAvailableIDs(deltaMillis);
      if (availableIDs.length != 0)
        zone = new SimpleTimeZone(deltaMillis, availableIDs[0]);
      else
        throw new FormatException("No time zone IDs are available for time zone : " . concat(timeZoneOffset.toString()));

      calendar = new MillisCalendar();
      calendar.setTimeZone(zone);
      calendar.setTime(date);
    }
    catch (Exception e)
    {
      throw e;
    }

    return(calendar);
  }

  /**
   * private support method getTimeZoneString.
   * Get the time zone string
   *
   * @param     timeZoneOffset time zone offset
   * @return    the String
   *
   */
  private static String getTimeZoneString(Integer timeZoneOffset)
  {
    // Formats an offset in minutes as GMT, a sign and hh:mm. For example, 330 gives GMT+05:30 and
    // -90 gives GMT-01:30. Zero takes the minus sign, which matches the null-offset default.
    long hoursWestFromGMT = 0;
    long deltaMinutes = 0;
    String sign = null;
    String hoursString = null;
    String minutesString = null;

    int int_timeZoneOffset = timeZoneOffset.intValue();
    if (int_timeZoneOffset > 0)
    {
      sign = "+";
    }
    else
    {
      sign = "-";
      int_timeZoneOffset *= -1;
    }

    hoursWestFromGMT = (int_timeZoneOffset / 60);
    deltaMinutes = (int_timeZoneOffset % 60);

    if (hoursWestFromGMT < 10)
    {
      hoursString = "0" + hoursWestFromGMT;
    }
    else
    {
      hoursString = "" + hoursWestFromGMT;
    }
    if (deltaMinutes < 10)
    {
      minutesString = "0" + deltaMinutes;
    }
    else
    {
      minutesString = "" + deltaMinutes;
    }

    return("GMT" + sign + hoursString + ":" + minutesString);
  }

}
