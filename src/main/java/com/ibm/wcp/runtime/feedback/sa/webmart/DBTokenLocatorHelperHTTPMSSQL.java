package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperHTTPMSSQL extends DBTokenLocatorHelperHTTP
{
    private static final String INSERT_SQL = "HTTPVERSION (NAME) VALUES (?)";       // strings needing not to be batched 
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";    // this is the SQL Server way to get the latest identity value 
   
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR = "DBTokenLocatorHelperHTTPMSSQL";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";

    private static final Logger logger = new Logger(DBTokenLocatorHelperHTTPMSSQL.class.getName(), "WebMart");
    
    //---------------------------------------------------------------------------------------------------
    // Methods: constructor, SQL methods, 
    
    /**
     * Constructs an MSSQL DBTokenLocatorHelper.
     */
    public DBTokenLocatorHelperHTTPMSSQL()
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

        String insertSQL = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
        
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insertSQL);

        return insertSQL;
    }
    
    /**
     * Gets the PreparedStatement for inserting a row into the HTTPVERSION table
     * 
     * @param pConnection Connection to db
     * @param pBatch 
     * @return PreparedStatement 
     */
    protected PreparedStatement getInsertStatement (Connection pConnection, long pBatch) throws SQLException
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);
      
    	int       nextParam = 1;     // start with first param
        DBToken   token     = getToken();
    	
        // The name is the only parameter, so it binds at index 1 and pBatch is not used. A new
        // statement is prepared on every call, and the caller must close it.
        PreparedStatement pstmt =  setStringColumn(pConnection.prepareStatement(insertSQL()), nextParam++, token);
                
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, pstmt);

        return pstmt;

    }
    
    /**
     * Batching is not supported for MSSQL.
     */
    public void setBatched(boolean pBatch)
    {
    	// do nothing
    }
    /**
     * Gets the SQL for retrieving the identity of the row which was
     * just inserted.
     * 
     * @return The SQL
     */
    protected String getIDStmt()
    {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
    	{
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
    	}
    	return GET_ID_SQL;    	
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
        
        // Prepared outside the try, so a failure here leaves nothing to close.
        stmt = getConnection().prepareStatement(getIDStmt());
        
        ResultSet  rs   = null;

        try
        {
            // id stays 0 if no result set or no row is returned, and the caller then receives 0.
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
