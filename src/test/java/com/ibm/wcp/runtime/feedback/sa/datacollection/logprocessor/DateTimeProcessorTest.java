/*
 * Checks that DateTimeProcessor reads a log date and time with the format's patterns and an offset
 * in minutes, and returns a MillisCalendar in a zone with that offset. The date formatter is
 * cached on the LogLineFormat and reused even after a parse fails. An offset that no zone has
 * gives FormatException.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaDateInfo;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaTimeInfo;
import com.ibm.wcp.runtime.feedback.sa.util.MillisCalendar;

import java.text.ParseException;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class DateTimeProcessorTest {

  private final LogLineFormat format = new LogLineFormat();
  private final WsaDateInfo date = new WsaDateInfo();
  private final WsaTimeInfo time = new WsaTimeInfo();

  DateTimeProcessorTest() {
    // These patterns match the bytes set below: 10/Oct/2004 and 13:55:36.
    format.dateFormat = new AsciiString("dd/MMM/yyyy".getBytes());
    format.timeFormat = new AsciiString("HH:mm:ss".getBytes());
    date.date = "10/Oct/2004".getBytes();
    time.time = "13:55:36".getBytes();
  }

  @Test
  void turnsTheLogDateTimeAndOffsetIntoACalendarInThatZone() throws Exception {
    Calendar west = DateTimeProcessor.processDateTime(date, time, Integer.valueOf(-300), format);
    assertEquals(MillisCalendar.class, west.getClass());
    // At -300 minutes, 13:55:36 local is 18:55:36 UTC, that is 1097366400 plus 68136 seconds,
    // times 1000.
    assertEquals(1097434536000L, west.getTimeInMillis());
    // The raw offset is -300 times 60000, or -18000000 ms.
    assertEquals(-300 * 60000, west.getTimeZone().getRawOffset());
    // The fields keep the local hour, because the calendar is in the offset zone.
    assertEquals(13, west.get(Calendar.HOUR_OF_DAY));
    // At +330 minutes the same time is 08:25:36 UTC; with null it is read at offset zero, as
    // 13:55:36 UTC.
    assertEquals(1097396736000L, DateTimeProcessor.processDateTime(date, time, Integer.valueOf(330), format).getTimeInMillis());
    assertEquals(1097416536000L, DateTimeProcessor.processDateTime(date, time, null, format).getTimeInMillis());
  }

  @Test
  void keepsTheFormatterAndRejectsBadDatesAndOffsetsWithoutAZone() throws Exception {
    // The first call leaves a formatter on the format, which is read below.
    DateTimeProcessor.processDateTime(date, time, null, format);
    java.text.SimpleDateFormat formatter = format.dateFormatter;
    date.date = "2004-10-10".getBytes();
    assertThrows(ParseException.class, () -> DateTimeProcessor.processDateTime(date, time, null, format));
    // The same formatter object is still cached after the failed parse.
    assertSame(formatter, format.dateFormatter);
    date.date = "10/Oct/2004".getBytes();
    // An offset of 17 minutes belongs to no zone.
    assertThrows(FormatException.class, () -> DateTimeProcessor.processDateTime(date, time, Integer.valueOf(17), format));
  }
}
