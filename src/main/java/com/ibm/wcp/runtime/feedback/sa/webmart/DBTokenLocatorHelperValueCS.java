package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcm.utils.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**  
 * The database helper class for cloudscape-specific SQL used for managing the
 * connection to the value table.
 */
public class DBTokenLocatorHelperValueCS extends DBTokenLocatorHelperValue {

	/**
	 * The table and column are quoted identifiers. Only the value is bound, so the ID is left to
	 * the database.
	 */
	private static final String INSERT_SQL = 
		"\"VALUE\" (\"VALUE\") VALUES (?)";
	private static final String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";
	private static final String WHERE_SQL = "\"VALUE\" WHERE VALUE = ? ";
	private static final String AND_ID_SQL = "AND ID = ?";
	private final static String TABLE_VALUE_SQL = "\"VALUE\"";

	private static String CLASSNAME = null;
	private static final String METHOD_CTOR = "DBTokenLocatorHelperValueCS";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_QUERY_STATEMENT = "getQueryStatement";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";
	private static final String METHOD_GET_LARGEST_ID_SQL = "getLargestId";	

	private static final com.ibm.wcp.runtime.feedback.sa.logging.Logger logger =
		new com.ibm.wcp.runtime.feedback.sa.logging.Logger(
			"com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperValueCS",
			"WebMart");
	private static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n\n5724-B88\n\n"
			+ "\u00a9 Copyright IBM Corp.  2001, 2002";

	/**	Default Constructor */
	public DBTokenLocatorHelperValueCS() {
		super();
		// CLASSNAME is shared by all instances and takes the runtime class of the first one
		// constructed.
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Get the string to use when inserting new records
	 *
	 * @return String to use in inserting new values
	 */
	protected String insertSQL() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
		}

		// The SQL is rebuilt on every call and never stored in mInsert, so the batched flag has no
		// effect on it.
		String toReturn =
			format(
				"INSERT INTO ",
				getTokenLocator().getDataSource().getSchema(),
				INSERT_SQL);

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, toReturn);
		}
		return toReturn;
	}

	/**
	 * Get the SQL needed to query the database
	 *
	 * @param con The <code>Connection</code> to use when creating the <code>PreparedStatement</code>
	 * @exeception <code>SQLException</code> if a database error occurs
	 * @return <code>PreparedStatement</code> to query the database
	 */
	protected PreparedStatement getQueryStatement(Connection con)
		throws SQLException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GET_QUERY_STATEMENT);
		}

		int  columnIndex = 0;
		DBToken tok = getToken();
		long id = tok.getID();

		// The cache holds only the value filter. The id filter is appended to a local copy on each
		// call, so the cache never changes. With id 5 the SQL ends "VALUE = ? AND ID = ?" and 5 is
		// bound to parameter 2.
		if (mQuery == null) {
			mQuery =
				new StringBuffer(
					format(
						"SELECT ID FROM ",
						getTokenLocator().getDataSource().getSchema(),
						WHERE_SQL));
		}
		String query = mQuery.toString();
		if (id > 0) {
			query += AND_ID_SQL;
			columnIndex++;
		}
		PreparedStatement pre_stmt = con.prepareStatement(query);
		pre_stmt = setStringColumn(pre_stmt, 1, tok);
		
		// columnIndex is nonzero exactly when id > 0.
		if (columnIndex > 0)
			pre_stmt.setLong(2, id);

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_GET_QUERY_STATEMENT, pre_stmt);
		}
		
		return pre_stmt;
	}

	/**
	 * Set the id when insert SQL is executed in a batch.  This method
	 * does nothing in Cloudscape.
	 *
	 * @param stmt The <code>PreparedStatement</code> for which we set the batch id.
	 * @param id The identifier for the batch
	 */
	protected void setBatchId(PreparedStatement stmt, long id)
		throws SQLException {
		return;
	}

	/**
	 * The database statement to get the previous generated id(s)
	 *
	 * @return A database statement to get the previous ID created in the database
	 */
	protected String getIDStmt() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
		}
		// The statement names no schema or table, so one constant serves every instance.
		if (mID == null)
			mID =
				GET_ID_SQL1;
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);
		}
		return mID;
	}

	/**
	 * Get the latest ID from the token table.
	 *
	 * @return The id of the last record inserted to the table.
	 * @throws SQLException  If a database error occurs.
	 */
	protected long getLatestID() throws SQLException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
		}
		long id = 0;
		ResultSet rs = null;

		// IDENTITY_VAL_LOCAL reports the identity assigned on this connection, so getConnection()
		// must be the connection that ran the insert. The method returns 0 when no result set or
		// row comes back.
		PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
		try {
			if (stmt.execute()) {
				rs = stmt.getResultSet();
				if (rs.next()) {
					id = rs.getLong(1);
				}
			}
		} finally {
			// rs is still null when execute returned false. The resulting exception is swallowed,
			// as are any close failures.
			try {rs.close();} catch (Exception exc) {}
			try {stmt.close();} catch (Exception exc) {}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(
				CLASSNAME,
				"getLatestID",
				new Long(id));
		}
		return id;
	}
	/**
	 * Get the SQL necessary to get the largest ID in the table
	 *
	 * @return String containing valid SQL to execute to get the largest ID
	 */
	public String getLargestIdSQL() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GET_LARGEST_ID_SQL);
		}
		// The result is cached after the first call; the quoted table name matches the insert.
		if (mGetLargestId == null) {
			mGetLargestId =
				format(
					"SELECT MAX(ID) FROM ",
					getTokenLocator().getDataSource().getSchema(),
					TABLE_VALUE_SQL);
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_GET_LARGEST_ID_SQL, mGetLargestId);
		}
		return mGetLargestId;
	}	
}
