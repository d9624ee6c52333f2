package com.ibm.wcp.runtime.feedback.sa.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/*
 * This class extends GregorianCalendar with shortcut accessors,
 * public recalculation of time and fields, and conversion
 * of calendars to GMT.
 */
public class MillisCalendar extends GregorianCalendar {

	//The normal constructor generally only used internally.
	public MillisCalendar() {
		super();
	}

	//Used by the caller to initialize the calendar from the
	//millisecond time.
	public MillisCalendar(long milliSeconds) {
		super();
		super.setTimeInMillis(milliSeconds);
	}

	public final long getTimeInMillis() {
		return super.getTimeInMillis();
	}

	public final void setTimeInMillis(long millis) {
		super.setTimeInMillis(millis);
	}

	//Call complete to force a recompute of
	//the milliseconds from the field values.
	public final void recalcTime() {
		// Recomputes the millisecond time from the field values, then lets complete fill in any
		// fields not yet computed.
		this.computeTime();
		this.complete();
	}
	public final void recalcFields() {
		// Recomputes all fields from the current millisecond time in this calendar's zone.
		this.computeFields();
	}
	
	/*
	 * Shortcut methods to get and set the date and time fields.
	 */
	public final int getYear() {
		return get(YEAR);
	}
	/**
	 * MONTH is zero-based: January is 0, December 11.
	 */
	public final int getMonth() {
		return get(MONTH);
	}
	public final int getDayOfMonth() {
		return get(DAY_OF_MONTH);
	}
	public final int getDayOfWeek() {
		// Calendar numbers days 1 for Sunday through 7 for Saturday.
		return get(DAY_OF_WEEK);
	}
	public final int getHour() {
		return get(HOUR_OF_DAY);
	}
	public final int getMinute() {
		return get(MINUTE);
	}
	public final int getSecond() {
		return get(SECOND);
	}
	public final int getMilliSecond() {
		return get(MILLISECOND);
	}
	/**
	 * Setters only change fields; the millisecond time is recomputed on the next get or by
	 * recalcTime.
	 */
	public final void setHour(int hour) {
		set(HOUR_OF_DAY, hour);
	}
	public final void setMinute(int minute) {
		set(MINUTE, minute);
	}
	public final void setSecond(int second) {
		set(SECOND, second);
	}
	public final void setMilliSecond(int milisecond) {
		set(MILLISECOND, milisecond);
	}
	public final void setHMS(int hour, int min, int sec) {
		set(HOUR_OF_DAY, hour);
		set(MINUTE, min);
		set(SECOND, sec);
	}
	public final void setDHMS(int day, int hour, int min, int sec) {
		set(DAY_OF_MONTH, day);
		setHMS(hour, min, sec);
	}
	public final void setMD(int month, int day) {
		set(MONTH, month);
		set(DAY_OF_MONTH, day);
	}
	public final void setYMD(int year, int month, int day) {
		set(YEAR, year);
		setMD(month, day);
	}
	/*
	 * Helper routine to check for the last day of the month.
	 */
	public final boolean isLastDayOfMonth() {
		// Calendar months are zero based; the checks below use 1 to 12
		int monthNum = getMonth() + 1;
		int dayNum = getDayOfMonth();
		// Uses GregorianCalendar's leap rule: February 28 is the last day in 2001 but not in 2004,
		// where 29 is.
		if ((monthNum == 1 && dayNum == 31)
			|| (monthNum == 2
				&& (dayNum == 28 && isLeapYear(getYear()) == false))
			|| (monthNum == 2
				&& (dayNum == 29 && isLeapYear(getYear()) == true))
			|| (monthNum == 3 && dayNum == 31)
			|| (monthNum == 4 && dayNum == 30)
			|| (monthNum == 5 && dayNum == 31)
			|| (monthNum == 6 && dayNum == 30)
			|| (monthNum == 7 && dayNum == 31)
			|| (monthNum == 8 && dayNum == 31)
			|| (monthNum == 9 && dayNum == 30)
			|| (monthNum == 10 && dayNum == 31)
			|| (monthNum == 11 && dayNum == 30)
			|| (monthNum == 12 && dayNum == 31))
			return true;
		return false;
	}
	/*
	 * Formats the time of this calendar with the given formatter.
	 */
	public final String getDate(DateFormat formatter) {
		// The text follows the formatter's own time zone, not this calendar's.
		return formatter.format(getTime());
	}

	//This is used by the toGMT method
	private final static TimeZone TZ_GMT = TimeZone.getTimeZone("GMT");

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/*
	 * Static routine to convert an existing calendar to a calendar
	 * that represents the same moment in a GMT time zone.
	 */
	public static Calendar toGMT(Calendar localCalendar) {
		MillisCalendar calendarWork = new MillisCalendar();
		// The zone is set first so the copied fields are read as the source's local time.
		calendarWork.setTimeZone(localCalendar.getTimeZone());
		// Only year through second are copied; the source's MILLISECOND field is not.
		calendarWork.setYMD(localCalendar.get(YEAR), localCalendar.get(MONTH), localCalendar.get(DAY_OF_MONTH));
		calendarWork.setHMS(localCalendar.get(HOUR_OF_DAY), localCalendar.get(MINUTE), localCalendar.get(SECOND));
		return toGMT(calendarWork);
	}
	/*
	 * Static routine that does the conversion.
	 * This second routine is useful for internal routines that
	 * want to keep MillisCalendar objects.
	 */
	public static Calendar toGMT(MillisCalendar localCalendar) {
		long milliSeconds = localCalendar.getTimeInMillis();
		MillisCalendar newGMT= new MillisCalendar();
		newGMT.setTimeZone(TZ_GMT);
		newGMT.setTimeInMillis(milliSeconds);
		// Computes the fields in GMT before the calendar is returned.
		newGMT.computeFields();
		return newGMT;		
	}
	/*
	 * Sample calling routine.
	 * This routine will display the date in the JST time zone,
	 * and then display the value for the GMT equivalent.
	 */
	public static void main(String args[]) {
		MillisCalendar now = new MillisCalendar();
		// JST is UTC+9, so 07:02:01 on 1 March 2001 (month 2) prints as 22:02:01 on 28 February in
		// GMT.
		now.setTimeZone(TimeZone.getTimeZone("JST"));
		now.set(YEAR, 2001);
		now.set(MONTH, 2);
		now.set(DAY_OF_MONTH, 1);
		now.set(HOUR_OF_DAY, 7);
		now.set(MINUTE, 2);
		now.set(SECOND, 1);
		now.set(MILLISECOND, 10);
		Calendar nowGMT = MillisCalendar.toGMT(now); 
		System.out.println("now locale = " + now.getTimeZone() + " \nyear = "+ now.get(YEAR) + " \nmonth = "+ now.get(MONTH) + " \nday = "
			+ now.get(DAY_OF_MONTH) + " \nhour = "+ now.get(HOUR_OF_DAY) + " \nminute = "+ now.get(MINUTE) + " \nsecond = "+ now.get(SECOND) );
		System.out.println("gmt locale = " + nowGMT.getTimeZone() + " \nyear = "+ nowGMT.get(YEAR) + " \nmonth = "+ nowGMT.get(MONTH) + " \nday = "
			+ nowGMT.get(DAY_OF_MONTH) + " \nhour = "+ nowGMT.get(HOUR_OF_DAY) + " \nminute = "+ nowGMT.get(MINUTE) + " \nsecond = "+ nowGMT.get(SECOND) );
	}
}
