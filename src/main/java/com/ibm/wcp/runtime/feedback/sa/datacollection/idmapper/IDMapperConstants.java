/*
 * Groups the fixed codes, characters and byte values shared by the idmapper classes.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

/**
 * Constants used in IDMapper. 
 */
public class IDMapperConstants  {
private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * Location of the session key
	 */
	public static final int SESSION_KEY_IN_COOKIE = 1;
	/**
	 * Each location has its own code from 1 to 4, so callers can switch on the value.
	 */
	public static final int SESSION_KEY_IN_QUERY_STRING=2;
	public static final int SESSION_KEY_IN_URL_BY_DELIMETERS = 3;
	public static final int SESSION_KEY_IN_URL_BY_LENGTH =4;
	/********************  Constants for special characters ********************************/
	public static final char ASTERISK_CHARACTER='*';
	public static final char QUESTION_CHARACTER='?';
	/**
	 * This is the byte value 1, not the character '1'.
	 */
	public static final byte GENERATED_SESSION_ID_PREFIX=1;
	
	/**
	 * Each reader of these fields gets the same array instance, and the arrays hold raw bytes
	 * rather than String objects.
	 */
	public static final byte [] byteDummyIP = new byte[]{48,46,48,46,48,46,48};
	/**
	 * The bytes are stored literally, so comparisons must be byte-wise rather than against a
	 * String.
	 */
	public static final byte [] byteDummyUserID = new byte[]{0x55,0x6e, 0x6b, 0x6e, 0x6f, 0x77, 0x6e};//Should be in UTF-8
	

}
