package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**  
 * The database helper class for Oracle-specific SQL used for managing the
 * connection to the value table.
 */
public class DBTokenLocatorHelperValueORL extends DBTokenLocatorHelperValue {
	private static String NON_BATCHED_INSERT1 = "VALUE(ID, VALUE) VALUES (";
	/**
	 * The two halves split the insert where the ID value begins, so the non-batched form takes its
	 * ID from the VALUE_ID sequence and binds only the value.
	 */
	private static String NON_BATCHED_INSERT2 = ".VALUE_ID.nextval, ?)";
	private static String	BATCHED_INSERT = "VALUE(ID, VALUE) VALUES (?,?)";
	private static final String 		GET_ID = ".VALUE_ID.currval";
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperValueORL", "WebMart");
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	
	protected String insertSQL() {
		// The statement is cached in mInsert, so the batched flag on the first call decides the
		// form for this helper.
		if (mInsert == null) {
			if (batched) {
				mInsert = 	format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
			}
			else {
				mInsert = 	format(getTokenLocator().getDataSource().getSchema(), "INSERT INTO ", NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);
			}
		}
		return mInsert;
	}
	
    /**
     * Get the ID from the previous ID(s) generated in the database
     * @return A database statement that will return the previous generated ID.
     */
	protected String getIDStmt()
	{
		if (mID == null) {
			// currval has a value only after nextval has run in this session, so it must use the
			// insert's connection.
			mID = getORLId(GET_ID);
		}
		return mID;
	}
	
	
}
