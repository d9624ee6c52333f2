package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class is designed to 1) find the id of a given browser string
 * in the BROWSERS table and 2) insert a new browser into the table.
 */
public class DBTokenLocatorHelperBrowserDB2
    extends DBTokenLocatorHelperBrowser
{


    /**
     * The SQL insert statements to use (non-batched and batched).
     */

    private static String NON_BATCHED_INSERT = "BROWSERS(id, name) VALUES (DEFAULT, ?)";

    /**
     * Non-batched inserts let DB2 generate the id through DEFAULT and bind only the name. Batched
     * inserts bind the id as parameter 1 and the name as parameter 2.
     */
    private static String BATCHED_INSERT = "BROWSERS(id,name) VALUES (?, ?)";


          private byte[] maxBrowserString = new byte[250];

          private static Logger mLogger =
               new Logger( DBTokenLocatorHelperBrowserDB2.class.getName(), "WebMart" );

            
          private static final String COPYRIGHT =
          "Licensed Materials - Property of IBM\n\n" +
          "5724-B88\n\n" +
          "\u00A9 Copyright IBM Corp.  2001, 2002";



          /**
           * The SQL insert statement to use.
           */
          protected String insertSQL()
          {

              // The SQL is built once and cached. The batched flag at the first call fixes which
              // form is used afterwards.
              if (mInsert == null)
              {
                      if (batched)
                          mInsert = format( "INSERT INTO ", 
                                            getTokenLocator().getDataSource().getSchema(),
                                            BATCHED_INSERT );
                      else
                          mInsert = format( "INSERT INTO ", 
                                            getTokenLocator().getDataSource().getSchema(),
                                            NON_BATCHED_INSERT );
              }

              return mInsert;
          }

}
