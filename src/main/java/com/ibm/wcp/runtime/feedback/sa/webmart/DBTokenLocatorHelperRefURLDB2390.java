package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class provides services re. the introspection and
 * manipulation of the REFERRERURL table.
 */
public class DBTokenLocatorHelperRefURLDB2390 extends DBTokenLocatorHelperRefURLDB2 {
	private static Logger mLogger;

	static {
		mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefURLDB2390", "WebMart");
	}

	/**
	 * Method getIDStmt.
	 * @return String
	 */
	protected String getIDStmt() {
		// The id query comes from getDB2390Id and is built once, then reused for every later call.
		if (mID == null) {
			mID = getDB2390Id();
		}
		return mID;
	}

}
