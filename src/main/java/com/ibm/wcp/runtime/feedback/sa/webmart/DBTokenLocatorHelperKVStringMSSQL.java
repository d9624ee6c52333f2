/*
 * Writes key-value strings to a SQL Server PARMS table without supplying ID in the INSERT, then
 * reads the assigned ID back with SELECT @@IDENTITY. getInsertStatement prepares a fresh statement
 * from insertSQL on each call and binds the pair count and the pair string. getLatestID runs
 * getIDStmt on getConnection() to return the new ID. The insert and the ID query must share one
 * connection, because @@IDENTITY reports the last identity value of the current session. Entry and
 * exit tracing goes through a separate utility logger guarded by level checks.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperKVStringMSSQL extends DBTokenLocatorHelperKVString
{
    private static final String INSERT_SQL = 
    		"PARMS(KVCOUNT, PARMSSTRING) VALUES (?, ?)";
    
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
    
    private static final String EMPTY = " ";
    
    /**
     * Set by the first constructor call to the runtime class name, so if a subclass is created
     * first, its name is used in every trace from this class.
     */
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "DBTokenLocatorHelperKVStringMSSQL";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";
    
    private final static Logger logger = 
    		new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringMSSQL", "WebMart");
    
   	private static final String COPYRIGHT = 
    	"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    	
    public DBTokenLocatorHelperKVStringMSSQL()
    {
    	if (CLASSNAME == null)
    		CLASSNAME = this.getClass().getName();
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
    	}
    }
    
    /**
     * Builds the text anew on each call rather than caching it in mInsert, and has no batched
     * variant; the startingID passed to getInsertStatement is ignored.
     */
    protected String insertSQL()
    {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
    	
		String insertSQL_Local = 
			format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
        
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insertSQL_Local);
    	
		return insertSQL_Local;
    }
    
    protected PreparedStatement getInsertStatement(Connection con, long startingID) throws SQLException
    {
 	   	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
 	   		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);
 	   	
 	   	int col_index = 0;
		// The token object must be a WsaKeyValuePair, or the cast throws ClassCastException.
		WsaKeyValuePair pair  = (WsaKeyValuePair) getToken().getTokenObject();
		
        PreparedStatement insertStmt_Local = con.prepareStatement(insertSQL());

		// The string is wrapped in a DBToken so that it can be passed to setStringColumn like any
		// other token.
		DBToken    byteToken = new DBTokenKVString();
		// Both branches bind KVCOUNT as parameter 1 from getKVTokens().length and PARMSSTRING as
		// parameter 2. Only the string source differs: a null pair string becomes the single-space
		// bytes of EMPTY.
		if (pair.keyValuePairString != null) 
		{
			byteToken.setTokenObject(pair.keyValuePairString);
			col_index++;
			insertStmt_Local.setInt(col_index, getKVTokens().length);
			
			col_index++;
			insertStmt_Local = setStringColumn(insertStmt_Local, col_index, byteToken);
		} 
		else 
		{
			byteToken.setTokenObject(EMPTY.getBytes());
			col_index++;
			insertStmt_Local.setInt(col_index, getKVTokens().length);
			
			col_index++;
			insertStmt_Local = setStringColumn(insertStmt_Local, col_index, byteToken);				
		}
  	
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))	
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, insertStmt_Local);

		return insertStmt_Local;        
    }
    
  protected String getIDStmt() {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
    	}
		return GET_ID_SQL;
	}

	protected long getLatestID() throws SQLException {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
    	
		// Stays 0 when execute returns no result set or the result set has no row, so 0 means no
		// ID was found.
		long id_local = 0;
		PreparedStatement getIdStmt = getConnection().prepareStatement(getIDStmt());		
		ResultSet rs = null;
		try {
			if (getIdStmt.execute())
			{
				rs = getIdStmt.getResultSet();
				if (rs.next())
					id_local = rs.getLong(1);
			}
		} finally {
			// Both closes are attempted even if rs was never assigned. Their exceptions are
			// discarded so that they cannot replace one thrown by execute.
			try {rs.close();} catch (Exception e) {}
			try {getIdStmt.close();} catch (Exception e) {}			
		}
 	
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, Long.valueOf(id_local));
    	
		return id_local;
	}
}
