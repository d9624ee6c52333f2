/*
 * Handles user agent inserts where the database assigns the ID, then reads that ID back on the
 * same connection. The insert names no ID column, and after a non-batched insert getLatestID
 * queries the identity value most recently generated on that connection. The other behaviour,
 * including lookups and child resolution, comes from the parent class.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * user agent helper that reads the connection's last autoincrement value
 */
public class DBTokenLocatorHelperAgentCS extends DBTokenLocatorHelperAgent {

	/**
	 * No ID column is listed, so the database generates it.
	 */
	private static final String INSERT_SQL = "USERAGENTS (NAME, PLATFORM_ID, BROWSER_ID) VALUES (?, ?, ?)";
	private static final String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";

	private static String CLASSNAME = null;

	// methods
	private static final String METHOD_CTOR = "DBTokenLocatorHelperAgentCS";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";

	private static final Logger logger = new Logger(DBTokenLocatorHelperAgentCS.class.getName(), "WebMart");

	/**
	 * CLASSNAME is static, so the first instance sets it for every later trace call.
	 */
	public DBTokenLocatorHelperAgentCS() {
		if (CLASSNAME == null) CLASSNAME = getClass().getName();
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	protected String insertSQL() {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
		}
		// setup insert SQL
		String iSQL = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, iSQL);
		}
		return iSQL;
	}

	/**
	 * not needed for this so leave blank
	 */
	protected void setBatchId(PreparedStatement stmt, long id) throws SQLException {
	}

	/**
	 * The statement is held in mID until resetCache clears it.
	 */
	protected String getIDStmt() {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
		}
		// returns the last auto_id used in this connection.
		if (mID == null) {
			mID = GET_ID_SQL1;
		}
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);
		}
		return mID;
	}

	/**
	 * This must run on the connection that performed the insert, because IDENTITY_VAL_LOCAL
	 * reports that connection's last generated value. The ID is read as a long, and 0 is returned
	 * if no result set or row comes back.
	 */
	protected long getLatestID() throws SQLException {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
		}

		long id = 0;
		PreparedStatement idStmt = getConnection().prepareStatement(getIDStmt());
		ResultSet cursor = null;
		try {
			if (idStmt.execute()) {
				cursor = idStmt.getResultSet();
				if (cursor.next())
					id = cursor.getLong(1);
			}
		} finally {
			try {
				cursor.close();
			} catch (Exception ee) {
			}
			try {
				idStmt.close();
			} catch (Exception ee) {
			}
		}

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(id));
		}
		return id;

	}

}
