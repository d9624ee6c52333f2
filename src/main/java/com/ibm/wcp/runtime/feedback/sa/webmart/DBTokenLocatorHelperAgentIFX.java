/*
 * Supplies the Informix SQL for the user-agent helper: an INSERT into USERAGENTS qualified by the
 * data source's schema, and an ID statement built by getInformixId from the table name. Both
 * strings are built on first use and cached in mInsert and mID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperAgentIFX  extends DBTokenLocatorHelperAgent
{
          private static Logger logger = 
            new Logger(DBTokenLocatorHelperAgentDB2.class.getName(),"WebMart" );
          /**
           * Puts a literal 0 in the ID column and binds only NAME, PLATFORM_ID and BROWSER_ID as
           * parameters 1 to 3.
           */
          private static final String NON_BATCHED_INSERT = 
                             "USERAGENTS(ID, NAME, PLATFORM_ID, BROWSER_ID)"+
                             " VALUES (0, ?, ?, ?)";

          /**
           * Binds the ID too, so the caller sets it as parameter 1 before the three string and ID
           * columns.
           */
          private static final String BATCHED_INSERT = 
                             "USERAGENTS(ID, NAME, PLATFORM_ID, BROWSER_ID)"+
                             " VALUES (?, ?, ?,?)";
     private byte[] maxAgentString = new byte[250];


          /**
           * The SQL insert statement to use.
           */
          public String insertSQL() 
          {
               // The cache does not depend on batched, so the form chosen on the first call is
               // kept for every later call.
               if (mInsert == null) {
                 if (batched)
                       mInsert = format( "INSERT INTO ", 
                              getTokenLocator().getDataSource().getSchema(),
                              BATCHED_INSERT); 
                 else
                      mInsert = format( "INSERT INTO ", 
                                 getTokenLocator().getDataSource().getSchema(),
                                 NON_BATCHED_INSERT); 
               }

            return mInsert;
          }

            // Table used to build the SQL that gets the ID of the user agent
            private static final String GET_ID ="USERAGENTS";
            
          public String getIDStmt() 
          { 
            // getInformixId is given only the table name, and its result is reused for the life of
            // the instance.
            if (mID==null)
                mID = getInformixId(GET_ID);
          
            return mID;
          }

        private static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-B88\n\n" +
        "\u00A9 Copyright IBM Corp.  2001, 2002";

}
