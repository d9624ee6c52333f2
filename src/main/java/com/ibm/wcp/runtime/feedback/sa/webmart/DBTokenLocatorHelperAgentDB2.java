/*
 * Supplies DB2 insert SQL for user agents, choosing between a database-generated ID and an
 * explicit ID taken from nextId when batching.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DB2 helper for user agent tokens
 */
public class DBTokenLocatorHelperAgentDB2 extends DBTokenLocatorHelperAgent {

	static private Logger mLogger = new Logger(DBTokenLocatorHelperAgentDB2.class.getName(), "WebMart");
	
	/**
	 * DEFAULT lets DB2 generate the ID, which getLatestID reads back; the batched form takes the
	 * ID as the first parameter.
	 */
	private static final String NON_BATCHED_INSERT = "USERAGENTS(ID, NAME, PLATFORM_ID, BROWSER_ID) VALUES (DEFAULT, ?, ?, ?)";
	private static final String BATCHED_INSERT = "USERAGENTS(ID, NAME, PLATFORM_ID, BROWSER_ID) VALUES (?, ?, ?,?)";
	
	private byte[] maxAgentString = new byte[250];
	
	/**
	 * The choice is fixed by the batched flag at the first call and stays until resetCache clears
	 * mInsert.
	 */
	public String insertSQL() {
		if (mInsert == null) {
			mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), batched ? BATCHED_INSERT : NON_BATCHED_INSERT);
		}
		return mInsert;
	}
}
