/*
 * Keeps the DB2 USERS inserts and only replaces the generated-ID query with the one getDB2390Id
 * returns, cached in mID on the first call.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperUseridDB2390 extends DBTokenLocatorHelperUseridDB2 {

    private static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n5724-B88\n\n© Copyright Northwind Ltd.  2001, 2002";


	private static Logger mLogger = new Logger(DBTokenLocatorHelperUseridDB2390.class.getName(),"WebMart");


    protected String getIDStmt() {
        if (mID == null) {
            mID = getDB2390Id();
        }
        
        return mID;
    }

}
