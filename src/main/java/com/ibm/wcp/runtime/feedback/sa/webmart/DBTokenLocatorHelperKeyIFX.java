/*
 * Supplies the Informix SQL for the KEY table: insert text built once and cached in mInsert, and
 * ID-retrieval text built once by getInformixId from the table name and cached in mID. The batched
 * insert binds both ID and name, while the non-batched insert binds only the name and writes the
 * literal 0 for ID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKeyIFX extends DBTokenLocatorHelperKey
{
	private static Logger mLogger		= new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKeyDB2","WebMart");
	private byte [] maxKeyName = new byte[250]; 
	private static String NON_BATCHED_INSERT = "KEY(ID, name) VALUES (0, ?)";
	private static String BATCHED_INSERT = "KEY(ID, name) VALUES (?, ?)";
	private static String GET_ID = "KEY";


	protected String insertSQL()
	{
		// The text is built on the first call only, so batched must already hold its final value
		// then; changing it later does not change the cached statement.
		if (mInsert == null)
		{
			if (batched)
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT);
			else
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(),NON_BATCHED_INSERT);
		}
		if (mLogger.isDebugEnabled())
			mLogger.debug("DBTokenLocatorHelperKeyIFX.insertSQL():" + mInsert);
		return mInsert;
	}

	public String getIDStmt()
	{
		if(mID == null)
			mID = getInformixId(GET_ID);
		return mID;
	}
	/**
* Constant used in the production of the IBM copyright notice.
*/
private static final String COPYRIGHT = 
    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00A9 Copyright IBM Corp.  2001, 2002";

}
