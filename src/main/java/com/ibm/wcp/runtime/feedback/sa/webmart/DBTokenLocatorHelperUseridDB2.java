/*
 * Builds and caches the USERS insert for DB2. The batched flag chooses between a form that binds
 * the ID and one where DEFAULT lets the database generate it.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperUseridDB2 extends DBTokenLocatorHelperUserid {
    private static String NON_BATCHED_INSERT = "USERS(ID, NAME) VALUES (DEFAULT, ?)";
    /**
     * Parameter 1 takes the batch id and parameter 2 the name, the same order in which
     * DBTokenLocatorHelperUserid.getInsertStatement binds them.
     */
    private static String BATCHED_INSERT = "USERS(ID, NAME) VALUES (?, ?)";
    

    private byte[] maxUseridString = new byte[250];

    private static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n5724-B88\n\n© Copyright Northwind Ltd.  2001, 2002";


    private static Logger mLogger = new Logger(DBTokenLocatorHelperUseridDB2.class.getName(),"WebMart");

    /**
            * Utility method to return the insert sql to the Helper super class.
            */
    protected String insertSQL() {

	// The SQL is cached on the first call, so changing batched afterwards does not change the SQL
	// returned.
	if (mInsert == null) {
	    if (batched) {
		mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
	    }
	    else {
		mInsert = format( "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
	    }
	}

	
        return mInsert;
    }

}
