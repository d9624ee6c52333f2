/*
 * Builds the DB2 insert for the SESSIONID table. One form lets the database assign ID with
 * DEFAULT; the batched form takes ID as its first parameter, ahead of the name.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperCookieDB2 extends DBTokenLocatorHelperCookie {

	private static Logger mLogger =
		new Logger(
			"com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookie",
			"WebMart");

	/** Cookie translation statement when batching
	 *  is not used
	 */
	private static final String NON_BATCHED_INSERT  =
		"SESSIONID(ID, Name) VALUES (DEFAULT, ?)";

	/** Cookie translation statement when batching
	 *  is used
	 */
	private static final String BATCHED_INSERT =
		"SESSIONID(ID, Name) VALUES (?, ?)";

	// maximum length for a cookie string
	private byte[]   maxCookieString = new byte[50];

	/**
	 * Returns the logger named after the parent cookie helper. DB2390 overrides this to use its
	 * own logger.
	 */
	public Logger getLogger() {
		return mLogger;
	}

	/**
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookie#insertSQL()
	 */
	@Override
	protected String insertSQL() {

		// The statement is cached after the first call, so the batched flag at that moment fixes
		// which form is used; changing batched later does not rebuild it.
		if(null == mInsert) {

			if(batched)
				mInsert = format("INSERT INTO ",
				                 getTokenLocator().getDataSource().getSchema(),
				                 BATCHED_INSERT
						       );
			else
				mInsert = format("INSERT INTO ",
			                     getTokenLocator().getDataSource().getSchema(),
			                     NON_BATCHED_INSERT);
		}
		return mInsert;
  	}
}
