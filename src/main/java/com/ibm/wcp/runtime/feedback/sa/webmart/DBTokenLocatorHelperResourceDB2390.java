package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DBTokenLocatorHelperResourceDB2390 is a database token helper class for WebMart
 * resource rows for DB2390.
 * 
 */

public class DBTokenLocatorHelperResourceDB2390 extends
    DBTokenLocatorHelperResourceDB2 
{
  /**
   * Logger instance for WebMart
   */
  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperResourceDB2390","WebMart");

  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

  /**
   * Get a SQL bit string specific to this database table which returns the
   * sequential ID just assigned to the table upon insert
   * 
   * @return the SQL string
   */
  protected String getIDStmt ()
  {
    // Built once by getDB2390Id and cached in mID. The insert SQL is inherited from the DB2
    // helper, so only ID retrieval differs here.
    if (mID == null)
    {
      mID = getDB2390Id();
    }
    return mID;
  }

}
