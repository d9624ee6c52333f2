/*
 * Supplies the Oracle SQL for the user-agent helper. The non-batched INSERT takes its ID from the
 * USERAGENTS_ID sequence through nextval, while the batched INSERT binds the ID as a parameter.
 * getIDStmt hands the currval suffix of the same sequence to getORLId to read the ID just used.
 * getTokenValue keys the cache on the agent name bytes. The insert and ID strings are built once
 * and cached in mInsert and mID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDAgentTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.CacheObject;

public class DBTokenLocatorHelperAgentORL extends DBTokenLocatorHelperAgent
{
          /**
           * The SQL insert statements to use (non-batched).
           */
          private static final String NON_BATCHED_INSERT1
                                                      = "USERAGENTS(ID, NAME, PLATFORM_ID, BROWSER_ID)"+
                                                      " VALUES (";
          /**
           * The leading dot expects a schema qualifier in front of USERAGENTS_ID; only the three
           * columns after the ID are bound.
           */
          private static final String NON_BATCHED_INSERT2
                                                      = ".USERAGENTS_ID.nextval, ?, ?, ?)";

          private static final String BATCHED_INSERT  = "USERAGENTS(ID, NAME, PLATFORM_ID, BROWSER_ID)"+
                                                      " VALUES (?, ?, ?, ?)";

          /**
           * Sequence used to get the ID of the user agent
           */
          private static final String GET_ID ="" +
                                                ".USERAGENTS_ID.currval";
          
          private static Logger mLogger= 
            new Logger(DBTokenLocatorHelperAgentORL.class.getName(),"WebMart");

            private static final String COPYRIGHT =
                        "Licensed Materials - Property of IBM\n\n" +
                        "5724-B88\n\n" +
                        "\u00A9 Copyright IBM Corp.  2001, 2002";



          /**
           * The SQL insert statement to use.
           */
          protected String insertSQL()
          {

              if (mInsert == null)
              {
                      // Whichever form the first call picks stays cached whatever batched becomes
                      // later; the non-batched form passes four pieces to format, schema first.
                      if (batched)
                          mInsert =  format( "INSERT INTO ",
                              getTokenLocator().getDataSource().getSchema(),
                              BATCHED_INSERT);
                      else
                          mInsert =  format(  getTokenLocator().getDataSource().getSchema(),
                              "INSERT INTO ", NON_BATCHED_INSERT1,
                              NON_BATCHED_INSERT2);
              }

              return mInsert;
          }

          protected CacheObject getTokenValue()
          {
                    // The cast throws ClassCastException for any token that is not an
                    // IDAgentTokenObj.
                    IDAgentTokenObj tokenObj =
                       (IDAgentTokenObj) getToken().getTokenObject();
                    // The cache key is the raw agentName bytes, not the token object itself.
                    byte[] tokenValue = tokenObj.agentName;

                    return (new CacheObject(tokenValue));
          }

          protected String getIDStmt() 
          { 
              // getORLId receives only the sequence suffix, and its result is cached in mID.
              if (mID==null) 
                    mID = getORLId(GET_ID);
                    
              return mID;

          }        

}
