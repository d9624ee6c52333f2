/*
 * Reuses the DB2 cookie inserts but logs through its own logger and gets its id query from
 * getDB2390Id, caching that text in mID on first use.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperCookieDB2390 extends DBTokenLocatorHelperCookieDB2 {

	/**
	 * Logging for this class
	 */
	private static Logger mLogger =
		new Logger(
			"com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookieDB2390",
			"WebMart");

	/* (non-Javadoc)
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookieDB2#getLogger()
	 */
	@Override
	public Logger getLogger() {
		return mLogger;
	}

	@Override
	protected String getIDStmt() {
		if(null == mID)
			mID = getDB2390Id();

		return mID;
	}
}
