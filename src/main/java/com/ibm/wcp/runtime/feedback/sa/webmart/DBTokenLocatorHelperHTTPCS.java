package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Insert and identity SQL for the CS database. Rows are inserted one at a time, and the new ID is
 * read back afterwards with IDENTITY_VAL_LOCAL.
 */
public class DBTokenLocatorHelperHTTPCS extends DBTokenLocatorHelperHTTP
{
    private static final String INSERT_SQL = "HTTPVERSION (NAME) VALUES (?)";                                       // insert statement
   
    private static final String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";                                     // this is the cs call for getting the latest identity value 
   
    /**
     * Set once by the first instance constructed, from its runtime class. All later instances
     * share it for tracing.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR = "DBTokenLocatorHelperHTTPCS";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";

    private static final Logger logger = new Logger(DBTokenLocatorHelperHTTPCS.class.getName(), "WebMart");
    
    //---------------------------------------------------------------------------------------------------
    // Methods: constructor, SQL methods, 
    
    /**
     * Constructs an HTTPCS DBTokenLocatorHelper.
     */
    public DBTokenLocatorHelperHTTPCS()
    {
                    // set class name with class name
            if (CLASSNAME == null)
                CLASSNAME = this.getClass().getName();
    
            if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            {
                com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
                com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
            }
       
        }
    /**
     * Gets the SQL for inserting into the HTTPVERSION table
     * 
     * @return The SQL
     */
    protected String insertSQL()
    {
           
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);

        // Rebuilt on every call; mInsert is not used as a cache here.
        String insertSQL = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
        
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insertSQL);

        return insertSQL;
    }
    
    /**
     * Batch ids are not set for CS.
     */
    protected void setBatchId(PreparedStatement pPstmt, long pBatch)throws SQLException
    {
    // no batching for cs    	
    }

    /**
     * Gets the SQL for retrieving the identity of the row which was just inserted.
     * 
     * @return The SQL
     */
    protected String getIDStmt()
    {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
    	
        
        // construct SQL statement.  
    	if (mID == null)
        {
    		// Cached in mID after the first call. The identity value is per connection, so the
    		// query must run on the connection that did the insert.
    		mID = GET_ID_SQL1;
        }
        
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);

        return mID;
    }
    
    /**
     * Gets the last id wrote into the DB
     * 
     * @return The id
     */
    protected long getLatestID() throws SQLException
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
                com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);

        long       id     = 0L;
        
        PreparedStatement stmt = null;
        
        // Prepared before the try, so if preparing fails there is nothing to close.
        stmt = getConnection().prepareStatement(getIDStmt());
        
        ResultSet  rs   = null;

        try
        {
            // id stays 0 when no result set or no row comes back, and the caller then receives 0.
            if (stmt.execute())
            {
                rs = stmt.getResultSet();
                if (rs.next())
                {
                    id = rs.getLong(1);
                }
            }
        }
        finally
        {
            try 
            {
            	// rs is still null when execute returned false. The catch absorbs that as well as
            	// any close failure.
            	rs.close();
            }
            catch(Exception exception)
            {
                    //ignore
            }
            
            try
            {
            	stmt.close();
            }
            catch (Exception exception)
            {
                    // ignore
            }
        }
        
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
                com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(id));
                
        return id;
    }
  
}
