/*
 * Keeps the DB2 protocol insert SQL and changes only the id query, which is built once through
 * getDB2390Id and cached in mID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperProtocolDB2390 extends DBTokenLocatorHelperProtocolDB2
{
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperProtocolDB2390","WebMart");

	protected String getIDStmt()
	{
		if( mID == null )
			mID = getDB2390Id();
		return mID;
	}	
};
