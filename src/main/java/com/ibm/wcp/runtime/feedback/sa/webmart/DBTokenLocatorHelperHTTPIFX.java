package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperHTTPIFX extends DBTokenLocatorHelperHTTP
{
    private static Logger logger = new Logger(DBTokenLocatorHelperHTTPDB2.class.getName(),
        "WebMart");

    private static String NON_BATCHED_INSERT = "HTTPVERSION(ID, name) VALUES (0, ?)";
    private static String BATCHED_INSERT     = "HTTPVERSION(ID, name) VALUES (?, ?)";
    private byte[] maxHTTPString = new byte[250]; 
        
    private static final String GET_ID         = "HTTPVERSION";

    /**
     * Gets a string insert statement
     */
    protected String insertSQL()
    {
        // Cached on the first call, so batched must be settled before then. Non-batched rows pass
        // 0 for ID; batched rows bind the ID first and the name second.
        if (mInsert == null) {
            if (batched){
                mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
            }else{
                mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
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
    public String getIDStmt()
    {        
        // construct SQL statement 
        if (mID == null)
        {
            // GET_ID is the table name passed to getInformixId, and the result is cached in mID.
            mID = getInformixId(GET_ID);
        }
        return mID;



    }
}
