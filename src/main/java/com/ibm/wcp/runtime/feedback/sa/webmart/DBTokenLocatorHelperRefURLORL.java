package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class provides the Oracle specific implementation for
 * the REFERRERURL table that deals with insertion
 **/
public class DBTokenLocatorHelperRefURLORL extends DBTokenLocatorHelperRefURL {
	private static String NON_BATCHED_INSERT1;
	private static String NON_BATCHED_INSERT2;
	private static String BATCHED_INSERT;
	/** SQL to get the id of an inserted row */
	private static final String GET_ID = ".REFERRERURL_ID.currval";

	private static Logger mLogger;

	static {
		mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefURLORL", "WebMart");
		// The non-batched id comes from the REFERRERURL_ID sequence's nextval, so only NAME is
		// bound.
		NON_BATCHED_INSERT1 = "REFERRERURL (ID, NAME) VALUES (";
		NON_BATCHED_INSERT2 = ".REFERRERURL_ID.nextval,?)";
		BATCHED_INSERT = "REFERRERURL (ID, NAME) VALUES (?,?)";
	}

	/**
	 * Cached after the first call. The non-batched form joins the schema with the two fragments,
	 * so the sequence name is schema-qualified.
	 */
	protected String insertSQL() {
		if (mInsert == null) {
			if (batched) {
				mInsert = format("INSERT INTO ", this.getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
			} else {
				mInsert =
					format(this.getTokenLocator().getDataSource().getSchema(), "INSERT INTO ",
							NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);
			}
		}
		return mInsert;
	}
	

	/**
	 * Method getIDStmt.
	 * Gets the string used to return the last ID used as a primary key
	 * @return String
	 */
	protected String getIDStmt() {
		// GET_ID reads the sequence's currval, which Oracle only allows in a session that has
		// already called nextval.
		if (mID == null) {
			mID = getORLId(GET_ID);
		}
		return mID;
	}
	
}
