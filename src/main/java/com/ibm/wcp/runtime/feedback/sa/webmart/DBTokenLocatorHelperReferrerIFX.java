package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class provides services re. the introspection and
 * manipulation of the REFERRER table.
 */
public class DBTokenLocatorHelperReferrerIFX extends DBTokenLocatorHelperReferrer {
	private static Logger mLogger;
	/** SQL fragments for inserting a row, and the table whose latest id is read */
	private static String NON_BATCHED_INSERT, BATCHED_INSERT, GET_ID;

	static {
		mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerIFX", "WebMart");
		// The non-batched insert passes 0 for ID and binds only host and URL. The batched insert
		// binds ID first, then host, then URL.
		NON_BATCHED_INSERT = "REFERRER (ID,REFHOST_ID,REFERRERURL_ID) VALUES (0,?,?)";
		BATCHED_INSERT = "REFERRER (ID, REFHOST_ID,REFERRERURL_ID) VALUES (?,?,?)";
		GET_ID = "REFERRER";
	}

	/**
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrer#insertSQL()
	 */
	protected String insertSQL() {
		// Cached after the first call, so the batched choice made then holds from then on.
		if (mInsert == null) {
			if (batched) {
				mInsert =
					format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
			} else {
				mInsert =
					format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
			}
		}
		if (mLogger.isDebugEnabled())
			mLogger.debug("DBTokenLocatorHelperReferrerIFX.insertSQL():" + mInsert);
		return mInsert;
	}
	/**
	 * Method getIDStmt.
	 * Gets the string used to return the last ID used as a primary key
	 * @return String
	 */
	public String getIDStmt() {
		// Built once by getInformixId from the REFERRER table name, then reused.
		if (mID == null) {
			mID = getInformixId(GET_ID);
		}
		return mID;
	}
}
