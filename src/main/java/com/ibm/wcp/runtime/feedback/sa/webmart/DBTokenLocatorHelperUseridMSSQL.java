/*
 * Supplies the SQL Server helper for USERS tokens. insertSQL lists only the NAME column so the
 * database assigns the ID, getInsertStatement binds the current token's name to it, and
 * getLatestID reads the new ID with SELECT @@IDENTITY. This class overrides the batching insert of
 * DBTokenLocatorHelperUserid, so each insert is a new single-row statement; the superclass's
 * one-argument getInsertStatement also reaches this method through dispatch. Because @@IDENTITY is
 * scoped to the session, getLatestID has to run after the insert on the same connection.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperUseridMSSQL extends DBTokenLocatorHelperUserid {

    private static final String INSERT_SQL = "USERS(NAME) VALUES (?)";
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";

    private static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n5724-B88\n\n© Copyright Northwind Ltd.  2001, 2002";

    /**
     * Holds the runtime class name of the first instance built and is used as the trace source
     * name; it stays null until a constructor runs.
     */
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "DBTokenLocatorHelperUseridMSSQL";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";

    private static final Logger logger = new Logger(DBTokenLocatorHelperUseridMSSQL.class.getName(), "WebMart");

    public DBTokenLocatorHelperUseridMSSQL()
    {

	super(); 

	if (CLASSNAME == null)
	{
	    CLASSNAME = getClass().getName();	   
	}

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)){
	    com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
	    com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
	}
    }


    /**
            * Utility method to return the insert sql to the Helper super class.
            */
    protected String insertSQL() {

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)){
	    com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
	}

		// The SQL is rebuilt on every call rather than cached in mInsert.
		String sql = format( "INSERT INTO ", getTokenLocator().getDataSource().getSchema(),INSERT_SQL );

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)){
	    com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, sql);
		}

	return sql;


    }

    /**
     * No batch id is bound and the shared insertStatement is not used, so each call returns a new
     * statement that the caller owns.
     */
    protected PreparedStatement getInsertStatement( Connection conn, final long key ) throws SQLException {

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)){
	    com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);
	}

	PreparedStatement insert = conn.prepareStatement( insertSQL());
	// The name goes in parameter 1 because the INSERT has a single placeholder.
	insert = setStringColumn( insert, 1, getToken() );
	
	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)){
	    com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT,insert);
	}

	return insert;


    }

    /**
            * Helper method to return the sql used to fetch the last generated ID.
     */
    protected String  getIDStmt( ) {

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)){
	    com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
	    com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
	}

	return GET_ID_SQL;

    }

    /**
         * Runs the ID statement and returns the latest ID generated on this
     * connection, or 0 if none was returned.
     */
    protected long getLatestID( ) throws SQLException {

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)){
	    com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
	}

	long rc = 0; 

	// @@IDENTITY reads back the most recent identity value of this session, so this call must
	// follow the insert on the same connection.
	PreparedStatement id = getConnection().prepareStatement( getIDStmt());
	ResultSet rs = null;
		
	try{
	    if (id.execute()){
		rs = id.getResultSet();
		// rc stays 0 when no result set or no row comes back; a NULL @@IDENTITY also reads as 0
		// through getLong.
		if (rs.next()){
		    rc = rs.getLong(1);	    

		}	    
	    }

	} finally {
	    // rs is null when no result set was fetched; closing it then throws, and swallowing that
	    // exception lets id.close() still run.
	    try {
		rs.close();
	    } catch (Exception e) {		
	    }

	    try {
		id.close();
	    } catch (Exception e) {		
	    }


	}

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)){
	    com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(rc));
	}

	return rc;

    }

            
   
    }
