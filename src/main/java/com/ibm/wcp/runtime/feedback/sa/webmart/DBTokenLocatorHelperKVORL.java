package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 *
 * <p> This class implements an ITokenLocatorHelper strategy for key value
 * pairs using the oracle API.</p>
 */
public class DBTokenLocatorHelperKVORL extends DBTokenLocatorHelperKV
{
   private static final String NON_BATCHED_INSERT1 = 
       "KEY_VALUE_PAIR(ID, KEY_ID, VALUE_ID) VALUES (";
   /**
    * The leading dot expects the schema name in front, so the sequence is schema-qualified;
    * nextval draws a new ID for each row.
    */
   private static final String NON_BATCHED_INSERT2 = 
   	   ".KEY_VALUE_PAIR_ID.nextval, ?, ?)";
   
   private static final String BATCHED_INSERT="KEY_VALUE_PAIR(ID, KEY_ID, VALUE_ID) VALUES (?,?,?)";

   /**
    * currval returns the value nextval last drew in this session, so it is only valid after a
    * non-batched insert on the same connection.
    */
   private static final String GET_ID = ".KEY_VALUE_PAIR_ID.currval";


   private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVORL","WebMart");

    
    /**
     * Builds the SQL that inserts the key value pair using the correct
     * sequence number method.
     * @return the Oracle-specific SQL String
     */
   protected String insertSQL()
   {
  	  // Cached after the first call, so batched is only consulted once while mInsert stays set.
  	  if (mInsert == null) 
  	  {
         if (batched)
         {
            mInsert =  format("INSERT INTO ", 
            		          getTokenLocator().getDataSource().getSchema(),
                              BATCHED_INSERT);
         }
         else
         {
   	     	mInsert = format(getTokenLocator().getDataSource().getSchema(),
   	     		             "INSERT INTO ",
   	     	                 NON_BATCHED_INSERT1,
   	     	                 NON_BATCHED_INSERT2);
         }
   	  }

      return mInsert;
   }   
   
   protected String getIDStmt()
   {
   	 if (mID == null)
   	    mID = getORLId(GET_ID);
   	     
   	 return mID;
   }
   

   private static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n5724-B88\n\n\u00a9 Copyright Northwind Corp.  2001, 2002";
}
