/*
 * Builds the DB2 insert SQL for the NETWORKS table and caches it per instance. When batched, the
 * ID is bound as a parameter; otherwise the database supplies it through DEFAULT.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperIPDB2 extends DBTokenLocatorHelperIP
{
    private static final String NON_BATCHED_INSERT = "NETWORKS(ID, IP_ADDRESS) VALUES (DEFAULT, ?)";
    private static final String BATCHED_INSERT     = "NETWORKS(ID, IP_ADDRESS) VALUES (?, ?)";

    private byte[] maxIPString = new byte[250];
    
    private static Logger logger = new Logger(DBTokenLocatorHelperIPDB2.class.getName(), "WebMart");

	/**
	 * Gets the SQL for inserting into the DB
	 * 
	 * @return The SQL
	 */
	protected String insertSQL()
	{         	   
		// The batched flag as it stands on the first call fixes the form for every later call.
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
