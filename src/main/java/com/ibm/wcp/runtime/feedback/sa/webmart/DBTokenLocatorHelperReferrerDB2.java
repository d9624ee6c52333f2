package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class provides services re. the introspection and
 * manipulation of the REFERRER table.
 **/
public class DBTokenLocatorHelperReferrerDB2 extends DBTokenLocatorHelperReferrer {
	private static Logger mLogger;

	/** SQL fragments for inserting a row, without and with an explicit id */
	private static String NON_BATCHED_INSERT, BATCHED_INSERT;

	static {
		mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerDB2", "WebMart");
		NON_BATCHED_INSERT = "REFERRER (ID,REFHOST_ID,REFERRERURL_ID) VALUES (DEFAULT,?,?)";
		BATCHED_INSERT = "REFERRER (ID, REFHOST_ID,REFERRERURL_ID) VALUES (?,?,?)";
	}
	/**
	 * Built once and cached in mInsert. The batched form binds ID first; otherwise DB2 assigns it
	 * through DEFAULT and only host and URL are bound.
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
