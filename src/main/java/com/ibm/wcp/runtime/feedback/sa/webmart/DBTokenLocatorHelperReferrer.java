package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDReferralResHostComboObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This class provides services re. the introspection and
 * manipulation of the REFERRER table.
 */

public abstract class DBTokenLocatorHelperReferrer extends DBTokenLocatorHelper {
	private static Logger mLogger;

	/* SQL query parameters */
	private static String WHERE_CLAUSE_REFERRER;

	/** Table handled by this helper */
	private static final String TABLE_REFFERER = "REFERRER";
	/**
	 * This helper handles only the REFERRER table.
	 */
	private static final String[] mTables = { TABLE_REFFERER };

	static {
		mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrer", "WebMart");
		// The host id is bound before the URL id, and getQueryStatement sets the parameters in
		// that order.
		WHERE_CLAUSE_REFERRER =
			"REFERRER where REFHOST_ID = ? AND REFERRERURL_ID = ?";
	}

	/**
	 * Method getSQLTable.
	 * @return String[]
	 */
	protected String[] getSQLTable() {
		return mTables;
	}


	/** 
	 * @see ITokenLocatorHelper#getQueryStatement(Connection)
	 */
	protected PreparedStatement getQueryStatement(Connection conn)
		throws SQLException {

		if (mLogger.isEntryEnabled())
			mLogger.entry("getQueryStatement()");
		/* token object must be a referral resource/host combo obj */
		DBToken dbToken = getToken();
		// The token object must be an IDReferralResHostComboObj; any other type throws
		// ClassCastException.
		IDReferralResHostComboObj websiteReferral =
			(IDReferralResHostComboObj) dbToken.getTokenObject();
		// An id above 0 narrows the lookup to that row through a third parameter. With 0 or a
		// negative id, only host and URL are matched.
		long id = dbToken.getID();
		PreparedStatement rc;
		// The base SELECT is cached in mQuery. The id clause goes onto a new string each call, so
		// the cache never changes.
		if (mQuery == null) {
			mQuery =
				new StringBuffer(
					format(
						"SELECT ID FROM ",
						this.getTokenLocator().getDataSource().getSchema(),
						WHERE_CLAUSE_REFERRER));
		}
		String sql = mQuery.toString();
		if (id > 0)
			sql += " AND id = ?";
		if (mLogger.isDebugEnabled()) {
			mLogger.debug(
				"getQueryStatement() refHostID = "
					+ websiteReferral.idMappedReferralHost
					+ " refResID = "
					+ websiteReferral.idMappedReferralResource);
			mLogger.debug("getQueryStatement() sql = " + sql);
		}
		rc = conn.prepareStatement(sql);
		rc.setLong(1, websiteReferral.idMappedReferralHost);
		rc.setLong(2, websiteReferral.idMappedReferralResource);
		if (id > 0)
			rc.setLong(3, id);

		if (mLogger.isEntryEnabled())
			mLogger.exit("getQueryStatement()");
		return rc;
	}

	/**
	 * Method insertSQL.
	 * @return String
	 */
	protected abstract String insertSQL();

	/** 
	 * @see ITokenLocatorHelper#getInsertStatement(Connection)
	 */
	protected PreparedStatement getInsertStatement(Connection conn)
		throws SQLException {
		// Non-batched callers pass batch number 0.
		return getInsertStatement(conn, 0);
	}

	 /** 
	 * @see ITokenLocatorHelper#getInsertStatement(Connection, long)
	 */
	protected PreparedStatement getInsertStatement(
		Connection conn,
		long batchNumber)
		throws SQLException {
		if (mLogger.isEntryEnabled())
			mLogger.entry("getInsertStatement()");

		int stmtCount = 0;
		/* token object must be a referral resource/host combo obj */
		IDReferralResHostComboObj websiteReferral =
			(IDReferralResHostComboObj) getToken().getTokenObject();

		if (mLogger.isEntryEnabled()) {
			mLogger.debug(
				"getInsertStatement() refHostID = "
					+ websiteReferral.idMappedReferralHost
					+ " refResID = "
					+ websiteReferral.idMappedReferralResource);
			mLogger.debug("getInsertStatement() sql = " + insertSQL());
		}

		PreparedStatement stmt = null;
		// In batched mode one statement is reused across calls, and the batch number takes
		// parameter 1, moving host and URL to 2 and 3. This order must match the subclass's
		// batched insertSQL.
		if (batched) {
			if (insertStatement == null)
				insertStatement = conn.prepareStatement(insertSQL());
			stmt = insertStatement;
			// the batch number is the first parameter
			setBatchId(stmt, ++stmtCount, batchNumber);
			// This flag lets runBatch know there is work to flush.
			addedToBatch = true;
		} else {
			stmt = conn.prepareStatement(insertSQL());
		}
		// set reference fields in all cases
		stmt.setLong(++stmtCount, websiteReferral.idMappedReferralHost);
		stmt.setLong(++stmtCount, websiteReferral.idMappedReferralResource);

		if (mLogger.isEntryEnabled())
			mLogger.exit("getInsertStatement()");

		return stmt;
	}

	/**
	 * Method setBatchId.
	 * Sets the batch number as the statement parameter at the given position.
	 * @param PreparedStatement stmt - the statement to have the batch inserted
	 * @param int pos - position of the parameter for setLong
	 * @param long batchNumber, the new batch number
	 *
	 * @throws SQLException
	 */
	protected void setBatchId(PreparedStatement stmt, int pos, long batchNumber)
		throws SQLException {
			stmt.setLong(pos, batchNumber);
		}


	/** 
	 * @see ITokenLocatorHelper#runBatch()
	 */
	public void runBatch() throws SQLException {
		// The host and URL helper batches run before this table's own batch, so the rows this
		// table refers to are written first. Nothing runs unless an insert was added.
		if (addedToBatch) {
			IDReferralResHostComboObj websiteReferral =
				(IDReferralResHostComboObj) getToken().getTokenObject();
			/* run any batch of the locator helpers first */
			if ((websiteReferral != null)
				&& (websiteReferral.refHostLocatorHelper != null))
				websiteReferral.refHostLocatorHelper.runBatch();

			if ((websiteReferral != null)
				&& (websiteReferral.refURLLocatorHelper != null))
				websiteReferral.refURLLocatorHelper.runBatch();

			super.runBatch();
		}
	}

	/**
	 * MAX(ID) over REFERRER, built once and cached.
	 */
	public String getLargestIdSQL() {
		if (mGetLargestId == null) {
			mGetLargestId =
				format(
					"SELECT MAX(ID) FROM ",
					getTokenLocator().getDataSource().getSchema(),
					TABLE_REFFERER);
		}

		return mGetLargestId;
	}

}
