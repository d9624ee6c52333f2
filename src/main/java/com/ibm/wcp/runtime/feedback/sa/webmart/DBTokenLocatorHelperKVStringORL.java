/*
 * Supplies Oracle statements for key-value strings in the PARMS table, taking non-batched IDs from
 * the PARMS_ID sequence. The INSERT text and the ID query are each built once and cached in
 * mInsert and mID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKVStringORL extends DBTokenLocatorHelperKVString {
	private static String NON_BATCHED_INSERT1 = "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (";

	private static String NON_BATCHED_INSERT2 = ".PARMS_ID.nextval,?,?)";

	private static String BATCHED_INSERT = "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (?,?,?)";

	private static final String GET_ID = ".PARMS_ID.currval";

	private static Logger mLogger = new Logger(
			"com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringORL",
			"WebMart");

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	protected String insertSQL() {
		if (mInsert == null) {
			if (batched) {
				mInsert = format("INSERT INTO ", getTokenLocator()
						.getDataSource().getSchema(), BATCHED_INSERT);
			} else {
				// The second half starts with a dot so that the schema can precede the sequence
				// name, and the arguments are ordered differently from the batched branch.
				mInsert = format(getTokenLocator()
						.getDataSource().getSchema(), "INSERT INTO ",
						NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);
			}
		}
		return mInsert;
	}

	protected String getIDStmt() {
		if (mID == null) {
			mID = getORLId(GET_ID);
		}
		return mID;
	}
}
