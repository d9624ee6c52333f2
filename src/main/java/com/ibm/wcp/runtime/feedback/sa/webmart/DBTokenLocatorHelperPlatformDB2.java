/*
 * Gives the DB2 insert text for the PLATFORMS table, built once and cached in mInsert. The batched
 * form binds both ID and name. The non-batched form binds only the name and writes DEFAULT for ID,
 * so the column's default supplies the value.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperPlatformDB2 extends DBTokenLocatorHelperPlatform
{
	private static String NON_BATCHED_INSERT = "PLATFORMS(ID, name) VALUES (DEFAULT, ?)";
	private static String BATCHED_INSERT = "PLATFORMS(ID, name) VALUES (?, ?)";
	private  byte [] maxPlatformString = new byte[250]; 
	private static Logger mLogger		= new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperPlatform","WebMart");

	protected String insertSQL()
	{
		// The text is cached on the first call, so batched must be set before then; changing it
		// later does not change the text.
		if (mInsert == null)
		{
			if (batched)
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT);
			else
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(),NON_BATCHED_INSERT);
		}
		return mInsert;
	}

	/**
	* Constant used in the production of the IBM copyright notice.
	*/
	private static final String COPYRIGHT = 
	    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00A9 Copyright IBM Corp.  2001, 2002";
}
