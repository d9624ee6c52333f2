package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
Class for performing inserts to Informix tables.</p>
   * <p> Provides methods for inserting a new ip address to the networks table.</p>
   * <p> This class is used by the Token Locator (or DB Lookup tag) and Token Stream (or DB Log tag)</p>
 */
 
public class DBTokenLocatorHelperIPIFX extends DBTokenLocatorHelperIP {
  /**
   * A zero ID lets Informix assign the serial value itself. The batched form instead binds the ID
   * as its first parameter.
   */
  private static final String NON_BATCHED_INSERT = "NETWORKS(ID, IP_ADDRESS) VALUES (0, ?)";
  private static final String BATCHED_INSERT = "NETWORKS(ID, IP_ADDRESS) VALUES (?,?)";
  private static final String GET_ID = "NETWORKS";
  private byte[] maxIPString=new byte[250];
  private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperIPDB2", "WebMart");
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

    // Built once and cached. The batched flag is read only on the first call, so it must be set
    // before the insert statement is first requested.
    if(mInsert==null){
     if(batched){
      mInsert=format("INSERT INTO ",getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT);
     }else{
      mInsert=format("INSERT INTO ",getTokenLocator().getDataSource().getSchema(),NON_BATCHED_INSERT);
     }
    }
    return mInsert;

  }
   
  /**
   * Returns the cached statement that queries the ID of the last item added
   * to a table with an identity field.
   * @return the statement that queries the ID of the last item added to the networks table
  */

  public String getIDStmt() {
    if(mID==null){
      // Cached after the first call, the same way as the insert statement.
      mID=getInformixId(GET_ID);
    }
    return mID;
  }

}
