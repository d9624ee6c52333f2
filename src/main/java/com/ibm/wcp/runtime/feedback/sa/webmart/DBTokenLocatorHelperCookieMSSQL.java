/*
 * Supplies the SQL Server handling of the SESSIONID table. Each insert lists only NAME, so the
 * database assigns ID, and getLatestID runs SELECT @@IDENTITY on the helper's connection to read
 * that value back. Batching is disabled: setBatched does nothing, and getInsertStatement ignores
 * the batch id, prepares a fresh statement each call and binds the token name as its only
 * parameter. The parent's one-argument getInsertStatement passes 0 to the two-argument form, so
 * both insert paths end up here.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperCookieMSSQL extends DBTokenLocatorHelperCookie {

	private static final String INSERT_SQL = "SESSIONID (NAME) VALUES (?)";
	private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
	/**
	 * Set by the first constructor call to the runtime class name and used as the trace source by
	 * every method.
	 */
	private static String CLASSNAME = null;
	private static final String METHOD_CTOR = "DBTokenLocatorHelperCookieMSSQL";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";

	private static final Logger logger =
		new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookieMSSQL", "WebMart");

	public DBTokenLocatorHelperCookieMSSQL() {
		super();
		if (CLASSNAME == null)
			CLASSNAME = this.getClass().getName();

		// Here entry and exit are both gated on the combined ENTRYEXIT level, whereas insertSQL
		// and getLatestID check ENTRY before their entry trace.
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookie#insertSQL()
	 */
	@Override
	protected String insertSQL() {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);

		// The insert text is rebuilt from the current schema on each call and is not stored in
		// mInsert.
		String schema = getTokenLocator().getDataSource().getSchema();
		String retString = format("INSERT INTO ", schema, INSERT_SQL);

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, retString);

		return retString;
	}

	/**
	 * Batching is not used in this platform so the passed in
	 * batch id won't be used.
	 */
	@Override
	protected PreparedStatement getInsertStatement(final Connection conn, final long batchID) throws SQLException 
	{
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);

		PreparedStatement stmt = null;
		DBToken token = getToken();
		// A new statement is prepared on every call, and neither the cached insertStatement nor
		// addedToBatch is touched, so the caller owns the returned statement.
		stmt = setStringColumn(conn.prepareStatement(insertSQL()), 1, token);

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, stmt);

		return stmt;
	}

	/**
	 * Batching is not supported on this platform; the requested mode is ignored.
	 */
	@Override
	public void setBatched(boolean value) {
		return;
	}

	/*
	 * Return a MSSQL specific SQL statement to get the ID of a token
	 * placed into the SESSIONID table.
	 */
	@Override
	protected String getIDStmt() {
		final long entry = com.ibm.wcm.utils.Logger.ENTRYEXIT;

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(entry)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
		}

		return GET_ID_SQL;
	}

	@Override
	protected long getLatestID() throws SQLException {
		final long entry = com.ibm.wcm.utils.Logger.ENTRY;

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(entry))
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);

		long Id = 0L;

		// @@IDENTITY gives the last identity value created in this session, so it only matches an
		// insert made through the same connection.
		PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
		ResultSet rs = null;
		try {
			// When no result set or no row comes back, Id keeps its initial value of 0.
			if (stmt.execute()) {
				rs = stmt.getResultSet();
				if (rs.next()) {
					Id = rs.getLong(1);
				}
			}
		} finally {
			// Close errors are swallowed, including the one raised when rs was never assigned, so
			// they cannot replace the id or an exception thrown by execute.
			try {
				rs.close();
			} catch (Exception se) {
			}
			try {
				stmt.close();
			} catch (Exception ss) {
			}
		}

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(Id));

		return Id;
	}

}
