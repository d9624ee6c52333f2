package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**  
 * The database helper class for db2-specific SQL used for managing the
 * connection to the value table.
 */
public class DBTokenLocatorHelperValueDB2 extends DBTokenLocatorHelperValue {
	/**
	 * DEFAULT lets the database assign the ID. The batched form instead binds the ID explicitly as
	 * parameter 1.
	 */
	private static String NON_BATCHED_INSERT = "VALUE(ID, VALUE) VALUES (DEFAULT, ?)";
	private static String	BATCHED_INSERT = "VALUE(ID, VALUE) VALUES (?, ?)";
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperValue", "WebMart");
	private byte[] maxValueName = new byte[250];
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	
	/**
	 * Get the String to use in inserting new records into the database
	 * @return String that will be used in the database to insert new records
	 */
	protected String insertSQL() {
		// The statement is built once, so the batched flag on the first call decides which form is
		// used.
		if (mInsert == null) {
			if (batched) {
				mInsert = 	format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
			}
			else {
				mInsert = 	format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
			}
		}
		return mInsert;
	}
}
