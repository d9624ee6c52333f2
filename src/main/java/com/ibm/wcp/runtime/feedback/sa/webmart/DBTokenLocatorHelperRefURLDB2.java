package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class provides services re. the introspection and
 * manipulation of the REFERRERURL table.
 */
public class DBTokenLocatorHelperRefURLDB2 extends DBTokenLocatorHelperRefURL {
	private static Logger mLogger;
	/** SQL fragments for inserting a row, without and with an explicit id */
	private static String NON_BATCHED_INSERT, BATCHED_INSERT;
	private byte [] maxRefURLString = new byte[250];

	static {
		mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefURLDB2", "WebMart");
		NON_BATCHED_INSERT = "REFERRERURL (ID,NAME) VALUES (DEFAULT,?)";
		BATCHED_INSERT = "REFERRERURL (ID, NAME) VALUES (?,?)";
	}

	
	/**
	 * Builds the insert once and caches it in mInsert, so later changes to batched do not change
	 * it. The batched form binds ID first; otherwise DB2 assigns it through DEFAULT and only NAME
	 * is bound.
	 */
	protected String insertSQL() {
		if (mInsert == null) {
			if (batched) {
				mInsert =
					format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
			} else {
				mInsert =
					format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
			}
		}
		return mInsert;
	}

}
