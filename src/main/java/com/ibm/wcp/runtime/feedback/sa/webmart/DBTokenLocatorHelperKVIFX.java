/*
 * Builds and caches the Informix SQL for inserting rows into the KEY_VALUE_PAIR table and for
 * reading back the generated ID. insertSQL picks a template by the inherited batched flag, puts
 * the data source schema in front of it through format, and keeps the result in mInsert. getIDStmt
 * keeps the result of getInformixId in mID in the same way.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 *
 * <p>Valid only upon the Informix database, this class implements 
 * a token locator helper strategy specifically designed for the key value
 * pair table.</p>
 */
public class DBTokenLocatorHelperKVIFX extends DBTokenLocatorHelperKV
{
   /**
    * Non-batched inserts bind only the key and value IDs, and the ID column gets the literal 0.
    */
   private static final String NON_BATCHED_INSERT = 
	   "KEY_VALUE_PAIR(ID, KEY_ID, VALUE_ID) VALUES (0, ?, ?)";
   
   /**
    * Batched inserts bind all three columns, so the caller supplies the ID.
    */
   private static final String BATCHED_INSERT = 
	   "KEY_VALUE_PAIR(ID, KEY_ID, VALUE_ID) VALUES (?, ?, ?)";

   private static final String GET_ID = "KEY_VALUE_PAIR";

   private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVDB2","WebMart");
    
   protected String insertSQL()
   {
   	  // The SQL is built only once, so changing batched after the first call does not switch
   	  // templates.
   	  if (mInsert == null) 
   	  {
   	     if (batched)
   	     {
            mInsert = format("INSERT INTO ", 
			                 getTokenLocator().getDataSource().getSchema(),
                             BATCHED_INSERT);         	     	
   	     }
   	     else
   	     {
   	     	mInsert = format("INSERT INTO ",
   	     	                 getTokenLocator().getDataSource().getSchema(),
   	     	                 NON_BATCHED_INSERT);
   	     }
   	  }
   	  
   	  if (mLogger.isDebugEnabled())
   	  {
   	  	mLogger.debug("DBTokenLocatorHelperKVIFX.insertSQL():"+mInsert);
   	  }
   	  
   	  return mInsert;
   }   
   
   public String getIDStmt()
   {
   	  // This is cached like mInsert, so getInformixId runs at most once per instance.
   	  if (mID == null)
   	     mID = getInformixId(GET_ID);
   	     
   	  return mID;
   }
   
   private static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n5724-B88\n\n\u00a9 Copyright Northwind Corp.  2001, 2002";
}
