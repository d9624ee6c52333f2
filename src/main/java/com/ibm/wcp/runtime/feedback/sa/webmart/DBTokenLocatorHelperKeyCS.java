/*
 * Key-table helper that reads and writes the table through the delimited identifier "KEY", lets
 * the database assign ID, and reads the new ID back with VALUES IDENTITY_VAL_LOCAL(). insertSQL
 * binds only NAME and is rebuilt on each call, while the ID query and the MAX(ID) query are cached
 * in mID and mGetLargestId. getLatestID must run on the connection that did the insert, because
 * IDENTITY_VAL_LOCAL reports the value assigned in the current session. Tracing uses the utility
 * logger, guarded by level checks.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperKeyCS extends DBTokenLocatorHelperKey 
{
    private static final String INSERT_SQL = "\"KEY\" (NAME) VALUES (?)";
    private static final String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";
    /**
     * WHERE_SQL ends with a space and AND_ID_SQL has none, so appending gives NAME = ? AND ID = ?;
     * the suffix test in getQueryStatement relies on AND_ID_SQL coming last.
     */
    private static final String WHERE_SQL = "\"KEY\" WHERE NAME = ? ";
    private static final String AND_ID_SQL = "AND ID = ?";
    /**
     * Quoted, the name is a delimited identifier that matches exactly the upper-case KEY and is
     * never read as a keyword.
     */
    private static final String TABLE_KEY_SQL = "\"KEY\""; 
    
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "DBTokenLocatorHelperKeyCS";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_QUERY_STATEMENT = "getQueryStatement";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";
    private static final String METHOD_GET_LARGEST_ID_SQL = "getLargestId";
    
    private final static Logger logger = 
    		new com.ibm.wcp.runtime.feedback.sa.logging.Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKeyCS", "WebMart");
    
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    	
    public DBTokenLocatorHelperKeyCS()
    {
    	if (CLASSNAME == null)
    		CLASSNAME = this.getClass().getName();
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
    	}
    }
    
	protected String insertSQL() 
	{
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
    	
		String insertSQL_Local = 
			format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);

    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insertSQL_Local);
		
		return(insertSQL_Local);
	}
	
    protected PreparedStatement getQueryStatement(Connection con) throws SQLException
    {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_QUERY_STATEMENT);
    	
        boolean byId = false;
        int  colIndex = 1;
        PreparedStatement query = null;
        
        DBToken key = getToken();
        
        long id = key.getID();

        // Rebuilds the cached query only when the presence of the AND_ID_SQL suffix disagrees with
        // whether the token has a positive ID. An ID of 7 needs the suffix and binds 7 as
        // parameter 2; an ID of 0 needs the suffix absent.
        if (mQuery == null || mQuery.toString().endsWith(AND_ID_SQL) != (id > 0))
        {            
            mQuery = new StringBuffer(format("SELECT ID FROM ",getTokenLocator().getDataSource().getSchema(),WHERE_SQL));
           
            if (id > 0) 
            {
                byId = true;
                mQuery.append(AND_ID_SQL);
            }
        }        

        // Set again here because byId is only assigned inside the rebuild branch, and a reused
        // query with the ID clause still needs parameter 2 bound.
        byId = id > 0;

        query = setStringColumn(con.prepareStatement(mQuery.toString()), colIndex++, key);
        
        if (byId)
        {
            query.setLong(colIndex, id);    
        }    
            	
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_QUERY_STATEMENT, query);
                
        return(query);
    }
    
    protected void setBatchId(PreparedStatement prepStmt, long startingID ) throws SQLException {
        /*Id is generated automatically, so it is not set here*/
    }
    
	protected String getIDStmt() 
	{
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
    	
		if(mID == null) 
			mID = GET_ID_SQL1;
		
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);		

		return mID;
	}

	protected long getLatestID() throws SQLException 
	{
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
    	
		// Remains 0 if execute yields no result set or the result set has no row.
		long id_local = 0;
		PreparedStatement getIdStmt = getConnection().prepareStatement(getIDStmt());		
		ResultSet rs = null;
		try 
		{
			if (getIdStmt.execute())
			{
				rs = getIdStmt.getResultSet();
				if (rs.next())
					id_local = rs.getLong(1);
			}
		}
		finally 
		{
			// Both closes are tried even when rs is still null, and any exception is discarded so
			// that it cannot mask one from execute.
			try {rs.close();} catch (Exception e) {}
			try {getIdStmt.close();} catch (Exception e) {}			
		}
 	
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, Long.valueOf(id_local));
    	
		return id_local;
	}
    
    /*
     * 
     * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getLargestIdSQL()
     */
    public  String getLargestIdSQL() 
    {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LARGEST_ID_SQL);
    	
        // Built once on the quoted table name and reused on later calls.
        if (mGetLargestId == null)
            mGetLargestId = 
            	format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_KEY_SQL);			
        		
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LARGEST_ID_SQL, mGetLargestId);    	
        
        return mGetLargestId;
    }
}
