/*
 * Keeps the DB2 key-table insert and replaces only the statement that reads back the last ID,
 * which is built once by getDB2390Id and cached in mID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKeyDB2390 extends DBTokenLocatorHelperKeyDB2
{
    private static Logger           mLogger         = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKeyDB2390", "WebMart");
    
    private static final String COPYRIGHT =
    	"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";	
    
	protected String getIDStmt() {
		if(mID == null) {
			mID = getDB2390Id();
		}
		return mID;
	}
}
