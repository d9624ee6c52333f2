package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcm.utils.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**  
 * The database helper class for MS SQL Server-specific SQL used for managing the
 * connection to the value table.
 */
public class DBTokenLocatorHelperValueMSSQL extends DBTokenLocatorHelperValue {
	/**
	 * Only the value is bound. The ID comes from the table's identity column and is read back
	 * afterwards through GET_ID_SQL.
	 */
	private static final String INSERT_SQL =
		"VALUE(VALUE) VALUES (?)";
	private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";

	private static String CLASSNAME = null;
	private static final String METHOD_CTOR = "DBTokenLocatorHelperValueMSSQL";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_INSERT_STATEMENT =
		"getInsertStatement";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";

	private static final com.ibm.wcp.runtime.feedback.sa.logging.Logger logger =
		new com.ibm.wcp.runtime.feedback.sa.logging.Logger(
			"com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperValueMSSQL",
			"WebMart");
	private static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n\n5724-B88\n\n"
			+ "\u00a9 Copyright IBM Corp.  2001, 2002";

	/**	Default Constructor */
	public DBTokenLocatorHelperValueMSSQL() {
		super();
		// CLASSNAME is static and takes the runtime class of the first instance constructed.
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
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

		// The SQL is rebuilt on each call and not cached, so the batched flag is ignored.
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
	   * SQL to use in insert a new record into the database
	   *
	   * @param con The <code>Connection</code> to use when creating the <code>PreparedStatement</code>
	   * @param batchID The id for the batch
	   * @exeception <code>SQLException</code> if a database error occurs
	   * @return <code>PreparedStatement</code> to insert into the database
	   */
	protected PreparedStatement getInsertStatement(
		Connection con,
		long batchID)
		throws SQLException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);
		}
		// This override prepares a new statement every time, binds the value as parameter 1 and
		// ignores batchID. insertStatement and addedToBatch are never touched. The one-argument
		// getInsertStatement also lands here.
		PreparedStatement stmt = con.prepareStatement(insertSQL());
		stmt = setStringColumn(stmt, 1, getToken());
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, stmt);
		}
		return stmt;
	}

	/**
	 * @return A database statement that will return the previous ID(s) generated in the database.
	 */
	protected String getIDStmt() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
			Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
		}

		return GET_ID_SQL;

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

		// The same connection as the insert is needed for @@IDENTITY to refer to it. The method
		// returns 0 if no row comes back.
		PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
		try {
			if (stmt.execute()) {
				rs = stmt.getResultSet();
				if (rs.next()) {
					id = rs.getLong(1);
				}
			}
		} finally {
			// rs is null when execute returned false. The exception this raises is caught and
			// ignored.
			try {
				rs.close();
			} catch (Exception exc) {
			}
			try {
				stmt.close();
			} catch (Exception exc) {
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(id));
		}
		return id;
	}

}
