package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
Class for performing inserts to Oracle tables.</p>
   * <p> Provides methods for inserting a new ip address to the networks table.</p>
   * <p> This class is used by the Token Locator (or DB Lookup tag) and Token Stream (or DB Log tag)</p>
 */
 
public class DBTokenLocatorHelperIPORL extends DBTokenLocatorHelperIP {

  private static final String NON_BATCHED_INSERT1 = "NETWORKS(ID, IP_ADDRESS) VALUES (NETWORKS_ID.nextval, ?)" ;
  private static final String NON_BATCHED_INSERT2 = ".NETWORKS_ID.nextval, ?)" ;
  private static final String BATCHED_INSERT = "NETWORKS(ID, IP_ADDRESS) VALUES (?, ?)" ;
  private static final String QUERY_ID = "SELECT NETWORKS_ID.currval FROM DUAL";

  private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperIPORL", "WebMart");
  private static final String COPYRIGHT =
 "Licensed Materials - Property of Example Vendor\n\n" +
 "5724-B88\n\n" +
 "\u00a9 Copyright Example Vendor.  2001, 2002";
 				
  /**
   * Returns the sql insert statement to use to insert a new ip address into the networks table.</p>
   * <p>Caches the value</p>
   * @return sql insert statement used to insert a new ip address into the networks table.
  */

  protected String insertSQL() {

    // Built once. As with the other helpers, batched is read only on the first call.
    if(mInsert==null){
     if(batched){
      mInsert=format("INSERT INTO ",getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT);
     }else{
      // The non-batched form lets the NETWORKS_ID sequence supply the ID. The batched form binds
      // the ID itself as parameter 1.
      mInsert=format(getTokenLocator().getDataSource().getSchema(),"INSERT INTO ",NON_BATCHED_INSERT1,NON_BATCHED_INSERT2);
     }
    }
    return mInsert;

  }

  /**
   * Returns the statement that queries the current value of the networks ID sequence.</p>
   * @return the statement that queries the ID of the last item added to the networks table
  */
  protected String getIDStmt() {
    // currval returns the value last drawn from NETWORKS_ID in this session, so it is meaningful
    // only after a nextval on the same connection.
    return QUERY_ID;
  }

  /**
   * Performs no insert; only writes entry and exit trace messages.</p>
  */
  public void doInsert(){
    if(logger.isEntryEnabled())
      logger.entry("doSearch()");
      if(logger.isEntryEnabled())
        logger.exit("doSearch()");
  }

}
