/*
 * Builds the SQL for user agent rows and resolves each agent's platform and browser before the
 * agent itself is written. A lookup matches on the agent name, and also on the ID once one is
 * known. An insert first runs two child locators, platform and then browser, to get their IDs. It
 * then binds the agent name and those IDs into a new statement, or into one statement shared
 * across a batched block. Cache resets, block resets and batch runs all pass to the child helpers
 * before this helper handles its own state; subclasses supply the insert SQL.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDAgentTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * helper class for user agent tokens, which depend on browser and platform tokens
 */
public abstract class DBTokenLocatorHelperAgent extends DBTokenLocatorHelper {

	static private Logger mLogger = new Logger(DBTokenLocatorHelperAgent.class.getName(), "WebMart");
	
	/**
	 * The three-argument format joins this as prefix + schema + "." + clause, so schema WM gives
	 * "SELECT ID FROM WM.USERAGENTS where NAME = ?".
	 */
	private static final String WHERE_CLAUSE = "USERAGENTS where NAME = ?";
	private static final String USERAGENTS_TABLENAME = "USERAGENTS";
	private static final String mTables[] = { USERAGENTS_TABLENAME, "BROWSERS", "PLATFORMS" };
		
	private byte[] maxAgentString = new byte[250];
	
	/**
	 * Both tokens are reused: each insert resets and refills them, and then replaces them with the
	 * values the child locators return.
	 */
	private DBTokenPlatform mPlatformToken = new DBTokenPlatform();
	private DBTokenBrowser mBrowserToken = new DBTokenBrowser();
	/**
	 * Each locator is created on first use from the command factory and kept until resetCache sets
	 * it to null.
	 */
	private DBTokenLocator browserLocator = null;
	private DBTokenLocator platformLocator = null;


	protected abstract String insertSQL();


	protected String[] getSQLTable() {
		return mTables;
	}
	
	/**
	 * Clear out our own cache, and all the sub-tokens.
	 */
	public void resetCache() {
		
		//tell children to clean out their caches as well.
		
		if(getPlatformToken() != null && getPlatformToken().getHelper() != null) {
			// The child helpers are cleared first so that their cached IDs and SQL do not outlive
			// this helper's cache.
			getPlatformToken().getHelper().resetCache();
		}
			
		if(getBrowserToken() != null && getBrowserToken().getHelper() != null) {
			getBrowserToken().getHelper().resetCache();
		}

		browserLocator = null;
		platformLocator = null;
		
		super.resetCache();
	}
	
	protected PreparedStatement getQueryStatement(Connection pConn) throws SQLException 
	{
		PreparedStatement stmt = null;
		
		if (mLogger.isEntryEnabled())
			mLogger.entry("Entry::DBTokenLocatorHelperAgent.getQueryStatement()");

		boolean idConstraint = false;
		long id = getToken().getID();
		
		// The base text is built once and kept until resetCache; the ID condition is added per
		// call without changing mQuery.
		if (mQuery == null) {
			mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE));
		}
		String querySQL = mQuery.toString();
		// With ID 42 the SQL ends "... NAME = ? AND id = ?", binding the name to 1 and 42 to 2;
		// with ID 0 only the name is bound.
		if (id > 0l) {
			querySQL += " AND id = ?";
			idConstraint = true;
		}
		
		if (mLogger.isDebugEnabled())
			mLogger.debug("DBTokenLocatorHelperAgent.getQueryStatement() querySQL = " + querySQL);
		stmt = setStringColumn(pConn.prepareStatement(querySQL), 1, getToken());
		if (idConstraint) stmt.setLong(2, id);
		
		if (mLogger.isEntryEnabled())
			mLogger.exit("Exit::DBTokenLocatorHelperAgent.getQueryStatement()");

		return stmt;
		
	}

	
	
	
	/**
	 * The 0 passed here is never bound, because the batch ID is set only on the batched path.
	 */
	protected PreparedStatement getInsertStatement(Connection pConn) throws SQLException {
		return getInsertStatement(pConn, 0l);
	}
	protected PreparedStatement getInsertStatement(Connection pConn, long batchId) throws SQLException 
	{
		PreparedStatement stmt = null;
		
		if (mLogger.isEntryEnabled())
			mLogger.entry("Entry::DBTokenLocatorHelperAgent.getInsertStatement()");

		DBToken pToken = getToken();

		int column = 0;

		DBSQLCmdFactory cmdFactory = getTokenLocator().getCmdFactory();
		// The token object must be an IDAgentTokenObj, or the cast throws ClassCastException.
		IDAgentTokenObj agentTokenObj = (IDAgentTokenObj) pToken.getTokenObject();

		// set the browser token  
		mBrowserToken.reset();
		// The ID is cleared so that the previous agent's platform or browser ID is not carried
		// into this lookup.
		mBrowserToken.setID(0);
		mBrowserToken.setTokenType(WebMartConstants.DB_TOKEN_BROWSER);
		mBrowserToken.setTokenObject(agentTokenObj.browserCategory);
		mBrowserToken.setObjectDataType(1);
		
		// set the platform token  
		mPlatformToken.reset();
		mPlatformToken.setID(0);
		mPlatformToken.setTokenType(WebMartConstants.DB_TOKEN_PLATFORM);
		mPlatformToken.setTokenObject(agentTokenObj.platformCategory);
		mPlatformToken.setObjectDataType(1);

		// The wrapper is built from a message, so its error code is 0 and doInsert rethrows it
		// instead of treating it as a duplicate key.
		try {
			//Create the locators once and reuse them.
			if(mLogger.isDebugEnabled())
				mLogger.debug("DBTokenLocatorHelperAgent.getInsertStatement() - go find Browser and Platform");

			if(browserLocator == null)
				browserLocator = (DBTokenLocator) cmdFactory.newSQLCmd(1);
			// The batched flag and connection are set again on every call because resetBlock sets
			// the connection to null between blocks.
			browserLocator.setBatched(batched);
			browserLocator.setConnection(getConnection());						
			browserLocator.setValue(mBrowserToken);

			if(platformLocator == null)
				platformLocator = (DBTokenLocator) cmdFactory.newSQLCmd(1);
			platformLocator.setBatched(batched);
			platformLocator.setConnection(getConnection());						
			platformLocator.setValue(mPlatformToken);			
			// Platform is resolved before browser; the IDs returned are bound below as the second
			// and third data columns.
			platformLocator.execute();
			mPlatformToken = (DBTokenPlatform) platformLocator.getValue();
			
			browserLocator.execute();
			mBrowserToken = (DBTokenBrowser) browserLocator.getValue();

		} catch (Exception x) {
			SQLException sqlEx = new SQLException(x.toString());
			sqlEx.initCause(x);
			throw sqlEx;
		}
		
		if (mLogger.isDebugEnabled())
			mLogger.debug("DBTokenLocatorHelperAgent.getInsertStatement() sql = " + insertSQL());
		
		PreparedStatement tempStmt = null;
		// Batched inserts share insertStatement, with the ID in column 1, so the columns are id 1,
		// name 2, platform 3, browser 4. Otherwise the columns are name 1, platform 2, browser 3,
		// on a fresh statement that doInsert closes.
		if (batched) {
			if (insertStatement == null)  {
				insertStatement = pConn.prepareStatement(insertSQL());
			}
			tempStmt = insertStatement;
			setBatchId(tempStmt, ++column, batchId);
			addedToBatch = true;
		}
		else {
			tempStmt = pConn.prepareStatement(insertSQL());
		}
		stmt = setStringColumn(tempStmt, ++column, pToken);
		// The long IDs are narrowed to int for these columns.
		stmt.setInt(++column, (int)mPlatformToken.getID());
		stmt.setInt(++column, (int)mBrowserToken.getID());
		
		if(mLogger.isDebugEnabled()) {
			mLogger.debug("DBTokenLocatorHelperAgent.getInsertStatement() - ID = " + batchId + ", platformID = " + mPlatformToken.getID() + ", browserID = " + mBrowserToken.getID());
		}

		if (mLogger.isEntryEnabled())
			mLogger.exit("Exit::DBTokenLocatorHelperAgent.getInsertStatement()");

		return stmt;
	}
	
	/**
	 * Sets the ID to use for a batched insert.
	 */
	protected void setBatchId(PreparedStatement stmt, int column, long id) throws SQLException {
		stmt.setLong(column, id);
	}
	
	protected PreparedStatement setStringColumn(PreparedStatement stmt, int column, DBToken pToken) throws SQLException 
	{
		if (mLogger.isEntryEnabled())
			mLogger.entry("Entry::DBTokenLocatorHelperAgent.setStringColumn()");

		String agentString = new String(((IDAgentTokenObj)pToken.getTokenObject()).agentName);
		
		// The name is cut to 250 characters, the same cut the query uses, so a 300-character name
		// still matches its stored row.
		if(agentString.length() <= 250)
			stmt.setString(column, agentString);
		else
			stmt.setString(column, agentString.substring(0,250));
		
		if (mLogger.isEntryEnabled())
			mLogger.exit("Exit::DBTokenLocatorHelperAgent.setStringColumn(); stmt = " + stmt);

		return stmt;
	}
	public DBTokenBrowser getBrowserToken() {
		return mBrowserToken;
	}
	public DBTokenPlatform getPlatformToken() {
		return mPlatformToken;
	}
	
	/**
	 * nextId uses this as the seed for batched IDs, for example "SELECT MAX(ID) FROM
	 * WM.USERAGENTS", and it is cached until resetCache.
	 */
	public String getLargestIdSQL() {
		if (mGetLargestId == null)
			mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), USERAGENTS_TABLENAME);
		return mGetLargestId;
	}		
	
	/**
	 * Closes any resources kept around for the block, and
	 * sets the connection to null.
	 */
	public void resetBlock()
	{
			
		//
		//	Reset the child helpers first; failures there are ignored.
		//
		try {
			// A failure in a child helper is swallowed so that this helper's own statement is
			// still closed.
			getPlatformToken().getHelper().resetBlock();
		}
		catch (Exception ignore) {}
		
		try {
			getBrowserToken().getHelper().resetBlock();
		}
		catch (Exception ignore) {}
		
		super.resetBlock();
	}
	
	public void runBatch() throws SQLException {
		
		//	Run the batch only if something was added to it.
		if (addedToBatch) {
			getPlatformToken().getHelper().runBatch();
			getBrowserToken().getHelper().runBatch();
			super.runBatch();
		}
	}
}
