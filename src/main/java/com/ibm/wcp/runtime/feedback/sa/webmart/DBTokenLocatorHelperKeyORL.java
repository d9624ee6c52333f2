/*
 * Supplies the Oracle SQL text for the KEY table, built once and cached. The batched insert binds
 * both ID and name. The non-batched insert draws ID from the KEY_ID sequence with nextval and
 * binds only the name. getIDStmt reads currval of that sequence, which returns the value last
 * drawn by nextval in the same session, so the insert and the ID read must run on the same
 * connection.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKeyORL extends DBTokenLocatorHelperKey
{
	private static String NON_BATCHED_INSERT1 = "KEY(ID, name) VALUES (";
	private static String NON_BATCHED_INSERT2 = ".KEY_ID.nextval, ?)";
	private static String BATCHED_INSERT = "KEY(ID, name) VALUES (?, ?)";
	private static final String GET_ID = ".KEY_ID.currval";
	private static Logger mLogger		= new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKeyORL","WebMart");

	protected String insertSQL()
	{
		if (mInsert == null)
		{
			if (batched)
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT);
			else
				mInsert = format(getTokenLocator().getDataSource().getSchema(),"INSERT INTO ",NON_BATCHED_INSERT1,NON_BATCHED_INSERT2); 
		}
		return mInsert;
	}

	/**
	* see DBTokenLocatorHelper.getIDStmt() for details
	*/
	protected String getIDStmt()
	{
		// Built once through getORLId and cached in mID, and meant to run after a non-batched
		// insert has called nextval.
		if(mID == null)
			mID = getORLId(GET_ID);
		return mID;
	}

	/**
	* Constant used in the production of the IBM copyright notice.
	*/
	private static final String COPYRIGHT = 
	    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00A9 Copyright IBM Corp.  2001, 2002";
}
