/*
 * Checks that MillisCalendar.toGMT keeps the instant and moves the fields into GMT, crossing back
 * over the date line. It also checks that DateCache gives back a stored value for any time on the
 * same day, and -1 for a day with nothing stored.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class MillisCalendarTest {

	@Test
	void toGMTMovesTheFieldsAcrossTheDateLine() {
		MillisCalendar jst = new MillisCalendar();
		jst.setTimeZone(TimeZone.getTimeZone("JST"));
		// JST is UTC+9, so 07:02:01 on 1 March 2001 becomes 22:02:01 on 28 February, since 2001 is
		// not a leap year.
		jst.set(2001, Calendar.MARCH, 1, 7, 2, 1);
		Calendar gmt = MillisCalendar.toGMT(jst);
		assertEquals("GMT", gmt.getTimeZone().getID());
		assertEquals(Calendar.FEBRUARY, gmt.get(Calendar.MONTH));
		assertEquals(28, gmt.get(Calendar.DAY_OF_MONTH));
		assertEquals(22, gmt.get(Calendar.HOUR_OF_DAY));
		assertEquals(2, gmt.get(Calendar.MINUTE));
	}

	@Test
	void dateCacheFindsTheValueStoredForTheDay() {
		// DateCache is a singleton, so the entry for this day stays for the rest of the JVM.
		DateCache cache = DateCache.getInstance();
		Calendar day = Calendar.getInstance();
		day.set(1999, Calendar.JULY, 4);
		assertEquals(-1, cache.get(day));
		cache.put(day, 42);
		// Only the hour changes and the day stays the same, so the stored value is still found.
		day.set(Calendar.HOUR_OF_DAY, 23);
		assertEquals(42, cache.get(day));
	}
}
