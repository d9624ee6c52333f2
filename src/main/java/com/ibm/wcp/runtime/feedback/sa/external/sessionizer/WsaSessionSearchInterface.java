package com.ibm.wcp.runtime.feedback.sa.external.sessionizer;

/**
 * When an outside Sessionizer implements this class, it allows the 
 * Analysis Engine to be run with outside Sessionizers. 
 *
 */
public interface WsaSessionSearchInterface {

	/**
	 * Interface fields are implicitly public, static and final, so unlike the class constants this
	 * one is visible to every implementer.
	 */
	final static String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Each log type is a distinct power of two, so types can be combined as bit flags; HTTP server
	 * plus supplemental gives 5.
	 */
	public final static int LOG_TYPE_HTTP_SERVER = 1;
	public final static int LOG_TYPE_FTP_SERVER = 2;
	public final static int LOG_TYPE_SUPPLEMENTAL = 4;
	public final static int LOG_TYPE_WEB_TRACKER = 8;
	public final static int LOG_TYPE_DB_SUPPLEMENTAL = 16;
	public final static int LOG_TYPE_DB_HTTP_COMMERCE=32;

	/**
	 * Searches for an existing session matching the given log data.
	 */
	public boolean findExistingSession(
		int logType,
		byte[] ipAddr,
		byte[] userID,
		byte[] cookie,
		byte[] timeStamp,
		DBInformation databaseInformation,
		long maxSessionAge,
		boolean newSessionNeeded,
		int maxUrlCount)
		throws Exception;

	/**
	 * Returns the session identifier for this session.
	 * @return the session ID.
	 */
	public long getSessionID() throws Exception;
	
	/**
	 * returns the session identifier in its original form
	 */
	public byte[] getSessionIdentifier() throws Exception;
	
	/**
	 * Resets the session searcher before another session search.
	 */
	public void reset() throws Exception;
}
