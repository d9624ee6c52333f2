package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.CacheObject;

import java.io.UnsupportedEncodingException;

/**
 * Browser token helper whose ids come from the schema's BROWSERS_ID sequence: nextval on a single
 * insert, currval to read the id back.
 */
public class DBTokenLocatorHelperBrowserORL extends DBTokenLocatorHelperBrowser {

	/** Prepared statement to insert browser element
	 *  when batching is not used
	 */
	private static String NON_BATCHED_INSERT1 = "BROWSERS(ID, name) VALUES (";
	private static String NON_BATCHED_INSERT2  = ".BROWSERS_ID.nextval, ?)";

	/** Prepared statement to insert browser element
	 *  when batching is used
	 */
	private static String BATCHED_INSERT = "BROWSERS(ID, name) VALUES (?,?)";

	/** Statement to retrieve the id of a browser element
	 *  inserted in an uncommitted transaction
	 */
	private static String GET_ID = ".BROWSERS_ID.currval";

	/** Class logger
	 */
	private static Logger mLogger =
		new Logger(
			"com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperBrowserORL",
			"WebMart");

	/**
	 * Returns an insert statement.  If we're batching, it's parameterized for adding the
	 * batch id.  If not batching, just return a simple insert.
	 * @return SQL insert statement
	 */
	@Override
	protected String insertSQL()
	{
		// Built once and cached in mInsert, so the batched flag is read only on the first call.
		// Changing the batching mode later does not change the statement.
		if(null == mInsert)
		{
			// The batched form binds the id as parameter 1 and the name as parameter 2. The
			// non-batched form takes the id from the sequence and binds only the name.
			if(batched)
				mInsert = format("INSERT INTO ",
			                  getTokenLocator().getDataSource().getSchema(),
			                  BATCHED_INSERT);
			else
				mInsert = format(getTokenLocator().getDataSource().getSchema(),
               "INSERT INTO ",
               NON_BATCHED_INSERT1,
               NON_BATCHED_INSERT2);
		}

		return mInsert;
	}

	/**
	 * Returns the browser value as a cache object (a byte array)
	 *
	 * @return explode the tokenvalue into a cache object
	 */
	protected CacheObject getTokenValue() {
		try {
			// Create cache Object
			CacheObject aBrowser =
				new CacheObject(((String) getToken().getTokenObject()).getBytes("UTF8"));
			return aBrowser;
		} catch (UnsupportedEncodingException e) {
			// Returns null if the UTF8 charset is not supported, so callers must handle a missing
			// cache object.
			return null;
		}
	}

	/**
	 * Return the appropriate statement for getting the most recently inserted Id.
	 *
	 * @return String the statement to execute depending on the platform
	 */
	@Override
	protected String getIDStmt() {
		// Built once from the sequence name and cached in mID.
		if(null == mID)
			mID = getORLId(GET_ID);

		return mID;
	}
}
