package com.ibm.wcp.runtime.feedback.sa.util;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.util.Calendar;

/**
 * This is a simple implementation of a cache object for temporary
 * storage of calendars. It recognizes the simple case in our code
 * where one part of the application needs to convert a calendar
 * to an elapsed time and stores the values for use by a later routine. 
 * 
 * The key is built only from the year and the day of the year.
 *
 *  
 */
public class DateCache {

	private final static String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static Logger logger =
		new Logger("com.ibm.wcp.runtime.feedback.sa.util.DateCache", "Util");
	private static DateCache dateCache = null;
	/**
	 * Five-slot ring buffer; -1 marks an empty slot, and since get returns -1 on a miss, a stored
	 * value of -1 reads as a miss.
	 */
	long[] key = { -1, -1, -1, -1, -1 };
	long[] value = { -1, -1, -1, -1, -1 };
	int last = key.length - 1;
	int next = 0;
	//stats
	private int getSucesses = 0;
	private int getAttempts = 0;
	private int puts = 0;
	
	/*
	 * Use the singleton instance.
	 */
	public static synchronized DateCache getInstance() {
		if (dateCache == null) {
			dateCache = new DateCache();
		}
		return dateCache;
	}
	/*
	 * Given a calendar, returns -1 if not found,
	 * otherwise returns the value found.
	 */
	public synchronized long get(Calendar keyCalendar) {
		// Day of year runs 1 to 366, so each date maps to a unique key and time of day is ignored;
		// 2004 day 60 gives 733524.
		long keyVal = (366 * keyCalendar.get(Calendar.YEAR) + keyCalendar.get(Calendar.DAY_OF_YEAR));
		getAttempts++;
		// Searches from the newest entry back, then wraps to the older slots, so the latest put
		// wins for a repeated key.
		for (int i = last; i >= 0; i--) {
			if (keyVal == key[i]) {
				getSucesses++;
				return value[i];
			}
		}
		for (int i = (key.length - 1); i > last; i--) {
			if (keyVal == key[i]) {
				getSucesses++;
				return value[i];
			}
		}
		return -1;
	}
	/*
	 * Given a calendar and a value place in the cache
	 */
	public synchronized void put(Calendar keyCalendar, long val) {
		// Overwrites the oldest slot without checking for an existing key.
		value[next] = val;
		key[next] = (366 * keyCalendar.get(Calendar.YEAR) + keyCalendar.get(Calendar.DAY_OF_YEAR));
		last = next;
		next++;
		if (next == key.length) {
			next = 0;
		}
		puts++;
	}
	public static void dumpAll() {
		if (dateCache != null) {
			dateCache.dumpStats();
		}
	}
	public void dumpStats() {
		logger.logERROR("Get Attempts = " + getAttempts);
		logger.logERROR("Get Sucesses = " + getSucesses);
		logger.logERROR("Puts = " + puts);
	}
	public static void main(String[] args) {
		DateCache dCache = DateCache.getInstance();
		long rc = dCache.get(Calendar.getInstance());
		dCache.put(Calendar.getInstance(), 1);
		rc = dCache.get(Calendar.getInstance());
		logger.logERROR("rc = " + rc);
		DateCache.dumpAll();
	}
}
