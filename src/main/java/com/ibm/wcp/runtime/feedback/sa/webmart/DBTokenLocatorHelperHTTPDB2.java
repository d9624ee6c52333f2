/*
 * Builds the insert SQL for the HTTPVERSION table from the data source schema and caches it per
 * instance. When batched, the caller binds the ID as the first parameter; otherwise the ID is left
 * to the database through DEFAULT.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperHTTPDB2 extends DBTokenLocatorHelperHTTP
{
    private static Logger mLogger = new Logger(
    	DBTokenLocatorHelperHTTPDB2.class.getName(),
        "WebMart");
               
    private static String NON_BATCHED_INSERT = "HTTPVERSION(ID, name) VALUES (DEFAULT, ?)";
    private static String BATCHED_INSERT     = "HTTPVERSION(ID, name) VALUES (?, ?)";

    private byte[] maxHTTPString = new byte[250]; 
    
	/**
	 * Gets a string insert statement
	 */    
	protected String insertSQL()
	{		
		// The first call fixes the form, so changing batched afterwards does not rebuild the
		// cached SQL.
		if (mInsert == null) {
		    if (batched){
			    mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
		    }else{
			    mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
		    }
		}

		return mInsert;
	}	
}
