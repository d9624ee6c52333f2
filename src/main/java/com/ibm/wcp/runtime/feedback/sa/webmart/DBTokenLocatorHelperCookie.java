package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Base for cookie (session id) token helpers over the SESSIONID table. Subclasses supply the
 * platform insert statement and the id lookup.
 */
public abstract class DBTokenLocatorHelperCookie extends DBTokenLocatorHelper {

	private static final String WHERE_CLAUSE_SESSIONID = "SESSIONID WHERE NAME = ? ";
	private static final String TABLE_SESSIONID = "SESSIONID";
	private static final String[] mTables = { TABLE_SESSIONID };

	// maximum length for a cookie string
	private byte[] maxCookieString = new byte[50];

	private static Logger mLogger =
		new Logger(
			"com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookie",
			"WebMart");

	@Override
	protected String[] getSQLTable() {
		return mTables;
	}

	/* (non-Javadoc)
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getQueryStatement(java.sql.Connection)
	 */
	@Override
	protected PreparedStatement getQueryStatement(final Connection conn) throws SQLException {

		// Do we need to append a where clause to the statement?
		boolean flag = false;
		long id;

		DBToken token = getToken();
		id = token.getID();

		if(mLogger.isEntryEnabled())
			mLogger.entry("getQueryStatement()");

		// SELECT ID FROM <schema>.SESSIONID WHERE NAME = ? [AND ID = id]
		mQuery = null;
		// mQuery is cleared just above, so this branch always runs and the query always matches
		// the current token's id.
		if(null == mQuery)
		{
			mQuery = new StringBuffer(format("SELECT ID FROM ",
			                                 getTokenLocator().getDataSource().getSchema(),
			                                 WHERE_CLAUSE_SESSIONID));
			// Only a positive id narrows the match; 0 or a negative id matches by name alone. For
			// example, id 42 gives "... WHERE NAME = ? AND id = ?" with 42 bound to parameter 2.
			if(id > 0)
			{
				mQuery.append(" AND id = ?");
				flag = true;
			}
		}

		if (mLogger.isDebugEnabled())
			mLogger.debug("getQueryStatement() sql = " + mQuery.toString());

		PreparedStatement stmt =
			setStringColumn(conn.prepareStatement(mQuery.toString()), 1, token);
		// The name is already bound to parameter 1, so the id goes to parameter 2.
		if (flag)
			stmt.setLong(2, id);

		if(mLogger.isEntryEnabled())
			mLogger.exit("getQueryStatement()");

			return stmt;
	}

	/**
	 * Return the correct insert statement for this platform/token to the child
	 * class.  If the token is being committed immediately, return a single
	 * insert statement.  If it is being batched, return a parameterized insert
	 * statement.  This is necessary because different platforms use different
	 * statement formats.
	 *
	 * @return String the prepared statement for inserting a session id element
	 */
	protected abstract String insertSQL();

	/* (non-Javadoc)
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getInsertStatement(java.sql.Connection)
	 */
	@Override
	protected PreparedStatement getInsertStatement(final Connection conn) throws SQLException {
		// A batch id of 0 is passed when the caller has none.
		return getInsertStatement(conn, (long)0);
	}

	/* (non-Javadoc)
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getInsertStatement(java.sql.Connection, long)
	 */
	@Override
	protected PreparedStatement getInsertStatement(final Connection conn, final long batchID) throws SQLException {
		if(mLogger.isEntryEnabled())
			mLogger.entry("getInsertStatement()");

		PreparedStatement stmt = null;
		int parmIndex = 1;
		DBToken token = getToken();

		//  INSERT INTO SESSIONID(NAME) VALUES (?)
		if(mLogger.isDebugEnabled())
			mLogger.debug("getInsertStatement() sql = " + insertSQL());

		if(batched)
		{
			// In batched mode one statement is prepared the first time, kept in insertStatement
			// and reused for every later token. It stays on the connection it was first prepared
			// with, whatever conn is passed later.
			if(this.insertStatement == null)
			{
				this.insertStatement = conn.prepareStatement(insertSQL());
				stmt=this.insertStatement;
			} else
				stmt=this.insertStatement;

			// Set the batch id
			setBatchId(stmt, parmIndex++, batchID);
			addedToBatch=true;
		} else
			stmt = conn.prepareStatement(insertSQL());

		stmt = setStringColumn(stmt, parmIndex++, token);

		if(mLogger.isEntryEnabled())
			mLogger.exit("getInsertStatement()");

		return stmt;
	}

	/**
	 * Set the value for the batch id 
	 *
	 * @param stmt the instance of the prepared statement derived class
	 * @param parmIndex the index indicating the batch id location
	 * @param batchID the id used for a batch commit
	 */
	protected void setBatchId(PreparedStatement stmt,int parmIndex,long batchID ) throws SQLException
	{
			stmt.setLong(parmIndex, batchID);
  }

	/**
	 * Can be overridden by the specific webmart implementation in order
	 * to provide a SQL query statement that finds the largest ID of
	 * all our tokens.
	 */
	@Override
	public String getLargestIdSQL() {
		// Built once and cached in mGetLargestId, so the schema is read only on the first call.
		if(null == mGetLargestId)
			mGetLargestId =
				format("SELECT MAX(ID) FROM ",
		                           getTokenLocator().getDataSource().getSchema(),
		                           TABLE_SESSIONID
			);
		return mGetLargestId;
	}

}
