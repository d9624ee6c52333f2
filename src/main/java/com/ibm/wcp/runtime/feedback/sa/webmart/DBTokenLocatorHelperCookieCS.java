/*
 * Supplies the Cloudscape statements for the SESSIONID table. insertSQL lists only the NAME
 * column, so the database assigns ID. getIDStmt returns a VALUES IDENTITY_VAL_LOCAL() query, which
 * getLatestID runs to read that assigned value back. The insert is rebuilt from the data source
 * schema on each call, while the id query is kept in the inherited mID field. The insert's single
 * placeholder takes the token name.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperCookieCS extends DBTokenLocatorHelperCookie {

	private static final String INSERT_SQL = "SESSIONID (NAME) VALUES (?)";
	private static final String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";
	/**
	 * Set by the first constructor call to the runtime class name and used as the trace source by
	 * every method.
	 */
	private static String CLASSNAME = null;
	private static final String METHOD_CTOR = "DBTokenLocatorHelperCookieCS";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";

	private static final Logger logger =
		new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookieCS", "WebMart");

	public DBTokenLocatorHelperCookieCS() {
		super();
		if (CLASSNAME == null)
			CLASSNAME = this.getClass().getName();

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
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

		// Rebuilt on every call rather than cached in mInsert, so the current schema of the data
		// source is always used.
		String schema = getTokenLocator().getDataSource().getSchema();
		String retString = format("INSERT INTO ", schema, INSERT_SQL);

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, retString);

		return retString;
	}

	protected void setBatchId(PreparedStatement stmt,long batchID ) throws SQLException
	{
      return;
  }

	/*
	 * Return a Cloudscape specific SQL statement to get the ID of a token
	 * placed into the SESSIONID table.
	 */
	@Override
	protected String getIDStmt() {
		final long entry = com.ibm.wcm.utils.Logger.ENTRY;

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(entry))
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);

		// mID holds the query after the first call; because it is a constant, every call returns
		// the same text.
		if(null == mID)
			mID = GET_ID_SQL1;

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);

		return mID;
	}

	@Override
	protected long getLatestID() throws SQLException {
		final long entry = com.ibm.wcm.utils.Logger.ENTRY;

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(entry))
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);

		long Id = 0L;

		// IDENTITY_VAL_LOCAL reports the most recent identity value assigned on this connection,
		// so the insert must have gone through the connection returned by getConnection.
		PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
		ResultSet rs = null;
		try {
			// If execute yields no result set, or the result set has no row, the method returns 0.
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
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, Long.valueOf(Id));

		return Id;
	}

}
