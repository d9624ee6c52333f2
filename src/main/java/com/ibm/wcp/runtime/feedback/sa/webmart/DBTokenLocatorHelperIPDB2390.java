package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
DB2 Token Locator helper for ip addresses that uses the DB2/390 form
  of the identity query.
 */
 
public class DBTokenLocatorHelperIPDB2390 extends DBTokenLocatorHelperIPDB2 {
   private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperIPDB2390", "WebMart");
  private static final String COPYRIGHT =
 "Licensed Materials - Property of Example Vendor\n\n" +
 "5724-B88\n\n" +
 "\u00a9 Copyright Example Vendor.  2001, 2002";
 				

  /**
   * Returns the cached statement that queries the ID of the last item added
   * to a table with an identity field.
  */

  protected String getIDStmt() {   	
    // The DB2/390 identity query is built on first use and kept in mID, so later calls return the
    // same string without rebuilding it.
    if(mID==null){
    	mID=getDB2390Id();
    }
    return mID;
  }
  
}
