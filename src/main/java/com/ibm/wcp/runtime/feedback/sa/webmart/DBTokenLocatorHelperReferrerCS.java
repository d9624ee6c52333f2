/*
 * Builds the INSERT for the REFERRER table and reads back the id the database generated for the
 * new row. insertSQL joins "INSERT INTO", the data source schema and a two-column insert that
 * leaves out ID, so the database fills it in. getIDStmt caches an identity query in mID, and
 * getLatestID runs that query on getConnection() and returns the first value, or 0 if there is
 * none.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class provides services re. the introspection and
 * manipulation of the REFERRER table.
 */
public class DBTokenLocatorHelperReferrerCS extends DBTokenLocatorHelperReferrer {

	/**
	 * This class' name.
	 */
	private static String CLASSNAME = null;

	/**
	 * Constants.
	 */
	private static final String METHOD_CTOR = "DBTokenLocatorHelperReferrerCS";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";

	private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerCS", "WebMart");

	/**
	 * The placeholders are the host id and then the URL id, matching the order in which
	 * getInsertStatement binds them at positions 1 and 2 in the non-batched path.
	 */
	private static final String INSERT_SQL = "REFERRER (REFHOST_ID,REFERRERURL_ID) VALUES (?,?)";

	/**
	 * Yields the identity value most recently assigned on this connection, so getLatestID gives
	 * the new row's id only after the insert has run on that same connection.
	 */
	private static final String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";

	/**
	 * Constructor DBTokenLocatorHelperReferrerCS.
	 */
	public DBTokenLocatorHelperReferrerCS() {
		// CLASSNAME is static, so the runtime class of the first instance built names the trace
		// output for every later instance.
		if (CLASSNAME == null) {
			CLASSNAME = getClass().getName();
		}  // end if

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}  // end if
	}

	/**
	 * Method getInsertSQL.
	 * @return String
	 */
	protected String insertSQL() {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
		}  // end if

		// The text is rebuilt on each call rather than cached in mInsert, and the batched flag is
		// not consulted.
		String retStr = format("INSERT INTO ",getTokenLocator().getDataSource().getSchema(),INSERT_SQL);

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, retStr);
		}  // end if

		return retStr;
	}

	protected void setBatchId(PreparedStatement stmt, long batchNumber)	throws SQLException {
	/* does nothing */
	}

	/**
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrer#getIDStmt()
	 */
	protected String getIDStmt() {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
		}  // end if
		if (mID == null) {
			mID = GET_ID_SQL1;
		}
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);
		}  // end if
		return mID;
	}

	/**
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getLatestID()
	 */
	protected long getLatestID() throws SQLException {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
		}  // end if
		// Stays 0 when the statement yields no result set or no row.
		long latestID = 0l;

		// get prepared statement for the getlatestid query
		PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
		ResultSet rs = null;
		try {
			if (stmt.execute()) {
				rs = stmt.getResultSet();
				if (rs.next()) {
					latestID = rs.getLong(1);
				}  // end if
			}  // end if
		} finally {
			// rs is still null when execute returned false; the exception that close throws is
			// caught, so the statement is still closed.
			try { rs.close(); } catch (Exception ignore) { }
			try { stmt.close(); } catch (Exception ignore) { }
		} // end finally
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(latestID));
		}  // end if
		return latestID;
	}
}
