/*
 * Specializes the DB2 user-agent helper so the statement that reads a new row's ID comes from
 * getDB2390Id, built once per instance.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperAgentDB2390
    extends DBTokenLocatorHelperAgentDB2
{

    // A logger using the class name as the ASID
    private static Logger mLogger =
              new Logger( DBTokenLocatorHelperAgentDB2390.class.getName(),
                          "WebMart" );

    private static final String COPYRIGHT =
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00A9 Copyright IBM Corp.  2001, 2002";

    protected String getIDStmt()
    {
      // mID is filled on the first call and reused afterwards, so getDB2390Id runs only once.
      if (mID==null)
        mID = getDB2390Id();
    
      return mID;
    }    
}
