package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class is exactly the same as DBTokenLocatorHelperRefHostDB2 except that the {@link #getIDStmt getIDStmt}
 * is different.
 * 
 */
public class DBTokenLocatorHelperRefHostDB2390
	extends DBTokenLocatorHelperRefHostDB2
{
	
    // logger and copyright
    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefHostDB2390", "WebMart");
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$
    
	/**
	 * method to return the id statement
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 * 
	 * @return String the statement that returns the autoincremented id
	 */
    protected String getIDStmt()
	{
    	// Built once per instance by getDB2390Id. The insert statements come unchanged from the
    	// DB2 helper.
    	if ( mID == null )
        	mID = getDB2390Id();
		return mID;
	} // end - getIDStmt()
    
}  // end -- DBTokenLocatorHelperRefHostDB2390.java
