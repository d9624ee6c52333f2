package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class provides services re. the introspection and
 * manipulation of the REFERRERURL table.
 */
public class DBTokenLocatorHelperRefURLIFX extends DBTokenLocatorHelperRefURL {
	private static Logger mLogger;
	/** SQL fragments for inserting a row, and the table whose latest id is read */
	private static String NON_BATCHED_INSERT, BATCHED_INSERT, GET_ID;
	private byte [] maxRefURLString = new byte[250];

	static {
		mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefURLIFX", "WebMart");
		// The non-batched insert passes 0 for ID, so only NAME is bound. The batched insert binds
		// ID first and NAME second.
		NON_BATCHED_INSERT = "REFERRERURL (ID,NAME) VALUES (0,?)";
		BATCHED_INSERT = "REFERRERURL (ID, NAME) VALUES (?,?)";
		GET_ID = "REFERRERURL";
	}

	/**
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefURL#insertSQL()
	 */
	protected String insertSQL() {
		// Built once and cached in mInsert, so the batched choice made on the first call holds
		// from then on.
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
			mLogger.debug("DBTokenLocatorHelperRefURLIFX.insertSQL():" + mInsert);
		return mInsert;
	}


	/**
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefURL
	 */
	public String getIDStmt() {
		// Built once by getInformixId from the REFERRERURL table name, then reused.
		if (mID == null) {
			mID = getInformixId(GET_ID);
		}
		return mID;
	}
}
