/*
 * Supplies the insert statement for session id tokens in two forms: a non-batched form whose ID
 * comes from the SESSIONID_ID sequence, and a batched form where the ID is bound as a parameter.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperCookieORL extends DBTokenLocatorHelperCookie
{
	private static String NON_BATCHED_INSERT1 = "SESSIONID(ID, Name) VALUES (";
	/**
	 * In the non-batched form the sequence's nextval fills ID, so only Name is bound.
	 */
	private static String NON_BATCHED_INSERT2 = ".SESSIONID_ID.nextval, ?)";

	/**
	 * The batched form binds both ID and Name, so the caller must supply the ID.
	 */
	private static String BATCHED_INSERT = "SESSIONID(ID, Name) VALUES (?, ?)";

	//insert get last inserted
	private static final String QUERY_ID = "SELECT SESSIONID_ID.currval FROM DUAL";
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookieORL", "WebMart");

	private static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright Example Vendor Corp.  2001, 2002" ;


	protected String insertSQL()
	{
		// The statement is built once and cached in mInsert, so the batched flag's value at the
		// first call decides which form every later call returns.
		if (mInsert == null)
		{
			if (batched == true)
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
			else
				mInsert = format(getTokenLocator().getDataSource().getSchema(), "INSERT INTO ", NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);
		}
		return mInsert;
	}
}
