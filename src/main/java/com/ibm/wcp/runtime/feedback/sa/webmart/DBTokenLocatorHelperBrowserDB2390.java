package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class is designed to 1) find the id of a given browser string
 * in the BROWSERS table and 2) insert a new browser into the table.
 */
public class DBTokenLocatorHelperBrowserDB2390
    extends DBTokenLocatorHelperBrowserDB2
{
          /**
           * Used internally to log messages.
           */
          private static Logger mLogger =
               new Logger( DBTokenLocatorHelperBrowserDB2390.class.getName(), "WebMart" );
            
          private static final String COPYRIGHT =
          "Licensed Materials - Property of IBM\n\n" +
          "5724-B88\n\n" +
          "\u00A9 Copyright IBM Corp.  2001, 2002";

          /**
           * This returns this class's own logger, named for the z/OS variant.
           */
          public Logger getLogger()
          {
              return mLogger;
          }

          /**
           * Gets the SQL that returns the ID of this browser
           */
          protected String getIDStmt()
          {
            // The statement is built once by getDB2390Id() and then cached in mID. The insert SQL
            // is inherited from the DB2 helper.
            if (mID==null)
            mID = getDB2390Id();
            
              return mID;
          }    

}
