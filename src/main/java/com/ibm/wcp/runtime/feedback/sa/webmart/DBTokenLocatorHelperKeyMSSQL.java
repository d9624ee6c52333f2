/*
 * Builds and binds the SQL Server statements for the KEY table: a lookup by name, optionally
 * narrowed by ID, an insert that supplies only the name, and a query for the identity value that
 * insert produced. Because the insert never binds ID, callers read the new key through
 * getLatestID, which runs SELECT @@IDENTITY on getConnection(). @@IDENTITY is scoped to the
 * session, so this yields the new key only when that is the connection the insert ran on. Every
 * method is wrapped in entry and exit tracing keyed by CLASSNAME.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperKeyMSSQL extends DBTokenLocatorHelperKey
{
    // private
    private static final String INSERT_SQL = "[KEY] (NAME) VALUES (?)";
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
    /**
     * WHERE_CLAUSE ends with a space and ID_CLAUSE begins with one, so appending the second gives
     * "NAME = ?  AND ID = ?", and getQueryStatement checks for the ID_CLAUSE suffix to tell which
     * form mQuery currently holds.
     */
    private static final String WHERE_CLAUSE = "[KEY] WHERE NAME = ? ";
    private static final String ID_CLAUSE = " AND ID = ?";
    private static final String TABLE_KEY = "[KEY]";

    // Constants and strings used in tracing.
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "DBTokenLocatorHelperKeyMSSQL";
    private static final String METHOD_GET_QUERY_STATEMENT = "getQueryStatement";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";
  
    private static final Logger logger=new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKeyMSSQL","WebMart");

	/**
	* Constructor
	*/
	public DBTokenLocatorHelperKeyMSSQL() 
	{
	    // Get the name of our class.
	    if (CLASSNAME == null)
	    {
	        // Set only once, from whichever instance is built first, so all later instances trace
	        // under that same name.
	        CLASSNAME = this.getClass().getName();
	    }
	
	    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
	    {
	        com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
	        com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
	    }			
	}


	/**
	* see DBTokenLocatorHelper.getQueryStatement() for details
	*/
	protected PreparedStatement getQueryStatement(Connection conn)
	throws SQLException
	{
	    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
	    {
	        com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_QUERY_STATEMENT);
	    }
	
		int x = 0;
		DBToken token = getToken();
		long id = token.getID();
		// The cached query is rebuilt when none exists yet or when its form no longer matches the
		// token: a cached text ending in the ID clause with id 0 gives true != false, so it is
		// rebuilt without the clause, and a plain cached text with id 7 gives false != true, so
		// the clause is added.
		if (mQuery == null || mQuery.toString().endsWith(ID_CLAUSE) != (id > 0))
		{
			// SELECT ID FROM SCHEMA.KEY WHERE NAME=?
			mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE));
			if ( id>0 ) // ID provided
			{
				//  SCHEMA.KEY WHERE NAME=? AND ID=?
				mQuery.append(ID_CLAUSE);	/* AND ID = ? */
			}
		}

		// ++x makes x 1, so the name is bound to the first marker and, when a positive ID is
		// present, the ID goes to x+1, which is 2.
		PreparedStatement pStmt = setStringColumn(conn.prepareStatement(mQuery.toString()), ++x, token);
		if ( id>0 ) // ID provided
		{
			pStmt.setLong(x+1, id); 
		}
		
	    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
	    {
	            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_QUERY_STATEMENT, mQuery.toString());
	    }
			
		return pStmt;
	}



	/**
	* see DBTokenLocatorHelper.insertSQL() for details
	*/
	protected String insertSQL() 
	{
	    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
	    {
	        com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
	    }
		// Unlike the other key helpers, this text is rebuilt on every call and is not cached in
		// mInsert.
		String tableStr = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
	    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
	    {
	            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, tableStr);
	    }

		return tableStr;							
	}

	/**
	* see DBTokenLocatorHelper.getInsertStatement() for details
	*/
	protected PreparedStatement getInsertStatement(Connection conn, long id)
	throws SQLException
	{
	    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
	    {
	        com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);
	    }
	    PreparedStatement stmt = null;
		int x = 0;
	    DBToken token = getToken();
        // The id argument is not used: the statement has a single marker, and it takes the token's
        // name.
        stmt = setStringColumn(conn.prepareStatement(insertSQL()),++x, token);
	    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
	    {
	            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, stmt);
	    }
		return stmt;			
	}
	
    /**
     * Returns the string used to retrieve the last ID generated add the a database.
     * return MSSQL String SELECT @@IDENTITY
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
     * Returns the ID of the lastest token added to the database.
     * @return last ID added to the database as a long
	 * @exception SQLException if executing the statement fails
     */
    protected long getLatestID() throws SQLException 
    {
	    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
	    {
	        com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
	    }

		long         id    = 0;
		// The statement runs on getConnection() rather than on a connection passed in, so the
		// identity value comes from that connection's session.
		PreparedStatement     stmt        = getConnection().prepareStatement(getIDStmt());
		ResultSet    results=null;
		try
		{
			// execute() returns true only when the first result is a ResultSet; if it is not, or
			// no row comes back, id stays 0 and 0 is returned.
			if (stmt.execute())
			{
				results = stmt.getResultSet();
				if (results.next())
					id = results.getLong(1);
			}
		}
		finally 
		{
			// When execute() returned false, results is still null and close() throws a
			// NullPointerException; this catch swallows it so that stmt is still closed below.
			try 
			{
				results.close();
			}
			catch (Exception loser)
			{
			}
			try
			{
				stmt.close();
			}
			catch (Exception loser2)
			{
			}			
		}
		
	    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
	    {
	            // The id is boxed in a Long because traceExit takes an object here.
	            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(id));
	    }

		return id;
    }
    
	/**
	* Constant used in the production of the IBM copyright notice.
	*/
	private static final String COPYRIGHT = 
	    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00A9 Copyright IBM Corp.  2001, 2002";
}
