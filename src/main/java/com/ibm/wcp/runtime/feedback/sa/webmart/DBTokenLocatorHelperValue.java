package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**  
 * The helper class for SQL used for managing the
 * connection to the value table. This class is intended to be subclassed and implemented
 * for each specific database type.
 */
public abstract class DBTokenLocatorHelperValue extends DBTokenLocatorHelper {
	private static String	WHERE_CLAUSE_VALUE = "VALUE WHERE VALUE = ? ";
	private final static String      TABLE_VALUE = "VALUE";
	private final static String[]	mTables = {TABLE_VALUE};		// table name for Value
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperValue", "WebMart");
	private byte[] maxValueName = new byte[250];
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	
	/**
	 * @return The table name(s) to be used in SQL
	 */
	protected String [] getSQLTable() {
		return mTables;
	}
	
	/**
	 * Default Constructor
	 */
	public DBTokenLocatorHelperValue() {
		super();
	}
	
    /**
     * Get the SQL needed to query the database
     * @param con The <code>Connection</code> to use when creating the <code>PreparedStatement</code>
     * @exeception <code>SQLException</code> if a database error occurs
     * @return <code>PreparedStatement</code> to query the database
     */
	protected PreparedStatement getQueryStatement(Connection con) throws SQLException {
		if (mLogger.isEntryEnabled()) {
			mLogger.entry( "getQueryStatement()");
		}
		int	columnIndex = 0;
		DBToken tok = getToken();
		long id = tok.getID();
		
		// The cached query is rebuilt whenever its trailing id filter does not match this token.
		// For example, if it was cached without the filter and the token's id is 7, it is rebuilt
		// with " AND id = ?" and 7 is bound to parameter 2.
		if (mQuery == null || mQuery.toString().endsWith(" AND id = ?") != (id > 0)) {
			mQuery = new StringBuffer( format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE_VALUE)); 
			if (id > 0) {
				mQuery.append(" AND id = ?");
				columnIndex++;
			}
		}
		if (mLogger.isDebugEnabled()) {
			mLogger.debug("getQueryStatement sql = " + mQuery.toString());
		}
		PreparedStatement stmt = con.prepareStatement(mQuery.toString());

    	// Parameter order follows the SQL: the value is always 1, and the id is 2 only when it is
    	// positive.
    	stmt = setStringColumn(stmt, 1, tok);
		if (id > 0)
    		stmt.setLong(2, id);

		if (mLogger.isEntryEnabled()) {
			mLogger.exit( "getQueryStatement()");
		}
		return stmt;
	}

	/**
	 * Get the string to use when inserting new records
	 * @return String to use in inserting new values
	 */
	abstract protected String insertSQL();
	
    /**
     * SQL to use in insert a new record into the database
     * @param con The <code>Connection</code> to use when creating the <code>PreparedStatement</code>
     * @exeception <code>SQLException</code> if a database error occurs
     * @return <code>PreparedStatement</code> to insert into the database
     */
	protected PreparedStatement getInsertStatement(Connection con) throws SQLException {
		// A non-batched caller still goes through the batch path, with batch id 0.
		return getInsertStatement(con, 0);
	}
	
    /**
     * SQL to use in insert a new record into the database
     * @param con The <code>Connection</code> to use when creating the <code>PreparedStatement</code>
     * @param batchID The id for the batch
     * @exeception <code>SQLException</code> if a database error occurs
     * @return <code>PreparedStatement</code> to insert into the database
     */
	protected PreparedStatement getInsertStatement(Connection con, long batchID) throws SQLException {
		if (mLogger.isEntryEnabled()) {
			mLogger.entry( "getInsertStatement()");
		}
		int	columnIndex = 0;
		DBToken tok = getToken();
		
		if (mLogger.isDebugEnabled()) {
			mLogger.debug("getInsertStatement sql = " + insertSQL());
		}
		PreparedStatement stmt = null;

		// In batched mode one statement is shared across calls. Parameter 1 is the batch id and
		// the value moves to parameter 2, matching the two-placeholder batched insert.
		if (batched) {
			if (insertStatement == null) {
				insertStatement = con.prepareStatement(insertSQL());
			}
			stmt = insertStatement;
			setBatchId(stmt, ++columnIndex, batchID);
			addedToBatch = true;
		}
		else
			stmt = con.prepareStatement(insertSQL());

    	stmt = setStringColumn(stmt, ++columnIndex, tok);

		if (mLogger.isEntryEnabled()) {
			mLogger.exit( "getInsertStatement()");
		}
		return stmt;
	}
	
	/**
	 * Set the id when insert SQL is executed in a batch
	 * @param stmt The <code>PreparedStatement</code> to set the batch id on
	 * @param ix Index in the <code>PreparedStatement</code> object to set the id
	 * @param id The identifier for the batch
	 */
	protected void setBatchId(PreparedStatement stmt, int ix, long id)  throws SQLException {
		stmt.setLong(ix, id);
		
	}
	/**
	 * Get the SQL necessary to get the largest ID in the table
	 * @return String containing valid SQL to execute to get the largest ID
	 */
	public String getLargestIdSQL() {
		// The schema is read only on the first call; later schema changes are not picked up.
		if (mGetLargestId == null) {
			mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_VALUE);
		}
		return mGetLargestId;
	}
}
