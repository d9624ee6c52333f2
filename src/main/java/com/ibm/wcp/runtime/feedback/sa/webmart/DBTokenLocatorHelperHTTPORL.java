package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperHTTPORL extends DBTokenLocatorHelperHTTP
{
    private static String NON_BATCHED_INSERT1 = "HTTPVersion(ID, name) VALUES (";
    private static String NON_BATCHED_INSERT2 = ".HTTPVERSION_ID.nextval, ?)";
    private static String BATCHED_INSERT     = "HTTPVersion(ID, name) VALUES (?,?)";

    private static final String QUERY_ID = ".HTTPVERSION_ID.currval";
    private static Logger mLogger = new Logger(DBTokenLocatorHelperHTTPORL.class.getName(), "WebMart");
               
	/**
	 * Gets a string insert statement
	 */    
	protected String insertSQL()
	{		
		// Cached on the first call. Batched inserts bind both ID and name; otherwise the ID comes
		// from nextval of the HTTPVERSION_ID sequence.
		if (mInsert == null) {
		    if (batched){
			    mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT); 
		    }else{
			    mInsert = format(getTokenLocator().getDataSource().getSchema(), "INSERT INTO ",NON_BATCHED_INSERT1,NON_BATCHED_INSERT2);
		    }
		}
		
		return mInsert;
	}
    
    /**
     * Gets the SQL for retrieving the identity of the row which was
     * just inserted.
     * 
     * @return The SQL
     */
    protected String getIDStmt()
    {                
        // construct SQL statement
        if (mID == null)
        {
            // QUERY_ID reads currval of the same sequence, which has a value only after nextval in
            // the same session. It must therefore follow an insert on this connection.
            mID = getORLId(QUERY_ID);
        }
        return mID;

    }
	
}
