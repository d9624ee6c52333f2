package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**  
 * The database helper class for db2/390-specific SQL used for managing the
 * connection to the value table.
 */
public class DBTokenLocatorHelperValueDB2390 extends DBTokenLocatorHelperValueDB2 {

	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperValueDB2390", "WebMart");
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

    /**
     * Get the ID from the previous ID(s) generated in the database
     * @return A database statement that will return the previous generated ID.
     */
    protected String getIDStmt() {
		// Only the ID-retrieval statement differs from the DB2 helper. It is built once through
		// getDB2390Id and cached in mID.
		if (mID == null) {
			mID = getDB2390Id();
		}
		return mID;
	}
	
}
