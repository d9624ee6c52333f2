package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class provides services re. the introspection and
 * manipulation of the REFERRER table.
 */
public class DBTokenLocatorHelperReferrerDB2390 extends DBTokenLocatorHelperReferrerDB2 {
	private static Logger logger;

	static {
		logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerDB2390", "WebMart");
	}

	/**
	 * Gets the string used to return the last ID used as a primary key
	 * @return String
	 */
	protected String getIDStmt() {
		// Uses getDB2390Id in place of the inherited id query, built once and cached.
		if (mID == null) 
			mID = getDB2390Id();
		return mID;
	}
}
