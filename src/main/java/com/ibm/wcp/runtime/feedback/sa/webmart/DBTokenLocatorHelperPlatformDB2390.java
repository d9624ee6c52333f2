package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Keeps the DB2 insert text; only the statement used to read back the new ID differs.
 */
public class DBTokenLocatorHelperPlatformDB2390 extends  DBTokenLocatorHelperPlatformDB2
{
	private static Logger mLogger		= new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperPlatformDB2390","WebMart");

	/**
	* DB2390 support version of getIDStmt()
	* returns the statement defined in DBTokenLocatorHelper.getDB2390Id()
	* @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getIDStmt()
	*/
	protected String getIDStmt()
	{
		// Built once by getDB2390Id and cached in mID.
		if(mID == null)
			mID = getDB2390Id();
		return mID;
	}

	/**
	* Constant used in the production of the IBM copyright notice.
	*/
	private static final String COPYRIGHT = 
	    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00A9 Copyright IBM Corp.  2001, 2002";
}
