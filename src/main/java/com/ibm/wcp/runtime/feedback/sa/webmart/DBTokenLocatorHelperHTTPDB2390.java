package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperHTTPDB2390 extends DBTokenLocatorHelperHTTPDB2
{
    private static Logger     mLogger                                = new Logger(DBTokenLocatorHelperHTTPDB2390.class.getName(), "WebMart");

    /**
     * Returns the class logger.
     * 
     * @return The Logger.
     */
    public Logger getLogger()
    {
        return mLogger;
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
            // Built once by getDB2390Id and cached in mID, so later calls return the same string.
            mID = getDB2390Id();
        }
        return mID;



    }
}
