package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
Class for performing inserts to DB2 tables</p>
   * <p> Provides methods for inserting a new key value pair to the key value pair table.</p>
   * <p> This class is used by the Token Locator (or DB Lookup tag) and Token Stream (or DB Log tag)</p>
 */
 
public class DBTokenLocatorHelperKVDB2  extends DBTokenLocatorHelperKV {
    private static final String NON_BATCHED_INSERT = "KEY_VALUE_PAIR(ID, KEY_ID, VALUE_ID) VALUES (DEFAULT, ?, ?)";
    private static final String BATCHED_INSERT     = "KEY_VALUE_PAIR(ID, KEY_ID, VALUE_ID) VALUES (?, ?, ?)";
  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVDB2", "WebMart");
  private static final String COPYRIGHT =
 "Licensed Materials - Property of Example Vendor\n\n" +
 "5724-B88\n\n" +
 "\u00a9 Copyright Example Vendor.  2001, 2002";
 				
  protected String insertSQL() {
    // Cached on first call. In the non-batched form DB2 fills ID through DEFAULT; the batched form
    // binds ID as parameter 1, before key and value IDs.
    if(mInsert==null){
      if (batched)  {
        mInsert=format("INSERT INTO ",getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT);
      }else {
        mInsert=format("INSERT INTO ",getTokenLocator().getDataSource().getSchema(),NON_BATCHED_INSERT);
      }
    }
    return mInsert;
  }
}
