/*
 * Maps a numeric database key to a new helper subclass carrying that database's SQL.
 * DBHitLocator.getHelper calls it only when it has no cached helper, then points the result at the
 * command. Each call builds a fresh instance.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * 
 * Creates database-specific instances of the DBHitLocatorHelper
 *
 *
 */
public class DBHitLocatorHelperFactory {
	
	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperFactory","WebMart");

	/**
	 * Returns a database-specific instance of the hit locator 
	 * @param dbKey - database identifier
	 * @return DBHitLocatorHelper - 
	 */
	public static DBHitLocatorHelper getDBHitLocatorHelper(int dbKey) {
        
        if (logger.isEntryEnabled())
        {
            logger.entry("Entry::DBHitLocatorHelperFactory.getDBHitLocatorHelper()-dbKey=" + dbKey);
        }
        
        DBHitLocatorHelper helper = null;
		switch (dbKey) {
			// The default label sits ahead of case 0 and falls into it, so any unknown key, such
			// as 9 or -1, gets the DB2 helper; every path assigns, so the result is never null.
			default:
			case 0: // DB2
				helper = new DBHitLocatorHelperDB2();
				break;
			case 1: // DB2 390
				helper = new DBHitLocatorHelperDB2390();
				break;		
			case 2: // Oracle
				helper = new DBHitLocatorHelperORL();	
				break;		
			case 3: // SQL Server
				helper = new DBHitLocatorHelperMSSQL();
				break;
			case 4: // Informix
				helper = new DBHitLocatorHelperIFX();
				break;
			case 5: // Cloudscape
				helper = new DBHitLocatorHelperCS();
				break;
		}
        
        // Exit is logged under the same entry flag as the entry message, naming the helper chosen.
        if (logger.isEntryEnabled())
        {
            logger.exit("Exit::DBHitLocatorHelperFactory.getDBHitLocatorHelper()- helper = " + helper);
        }

		return helper;
	}

}
