package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.TokenCache;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * helper class to browser, platform, user, session, and requester locators
 */
public abstract class DBTokenLocatorHelper {

	static private Logger mLogger = new Logger(DBTokenLocatorHelper.class.getName(), "WebMart");
	private Connection mConn = null;
	private DBToken mToken = null;
	private DBUtilities mDBUtil = null;
	private boolean mFound = false;
	protected TokenCache cache = null;
	private DBTokenLocator mTokenLocator = null;
	protected PreparedStatement insertStatement = null;
	protected boolean addedToBatch = false;
	
	protected String mInsert = null;
	protected String mID = null;	
	protected StringBuffer mQuery = null;
	protected String mGetLargestId = null;
	
	//	We cache the last loaded ID.  If this is 0, it means that EITHER it is
	//	the first one or that the cache has been reset.
	private long currentId = 0l;
	
	// this is set by the parent DBTokenLocator
	protected boolean batched = false;
	
	/**
	 * DB2 query for the identity value most recently generated on this connection. It is only
	 * meaningful on the same connection that ran the insert.
	 */
	private final static String id = "SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1 AS SATEMPSA";
	
	/**
	 * Get a query statement, to query the database
	 */
	protected abstract PreparedStatement getQueryStatement(Connection pConn) throws SQLException;

	/**
	 * Get an insert statement, to insert into the database
	 */
	protected abstract PreparedStatement getInsertStatement(Connection pConn) throws SQLException;
	
	/**
	 * Batched variant: the caller supplies the row ID instead of letting the database generate it.
	 */
	protected abstract PreparedStatement getInsertStatement(Connection pConn, long id) throws SQLException;
	
	/**
	 * return SQL for finding out last token inserted
	 */
	 protected abstract String getLargestIdSQL();
	/**
	 * returns array of tables so that helper can lock the tables
	 */
	protected abstract String[] getSQLTable();

	//////////////////////////////
	//
	//	O U T S I D E   M E T H O D S 
	//
	//////////////////////////////

	/**
	 * Perform any cleanup that may be necessary.
	 */
	public void cleanUp()
	{
		setFoundToken(false);
	}

	/**
	 * Set the token locator that is using this helper class.
	 *
	 * @param pTokenLocator the token locator (gets/sets data) using this helper
	 */
	public void setTokenLocator(DBTokenLocator pTokenLocator) 
	{
		mTokenLocator = pTokenLocator;
	}

	public DBTokenLocator getTokenLocator() 
	{
		return mTokenLocator;
	}

	/**
	 * Returns -1 when no token has been set.
	 */
	public int getType() 
	{
		int type = -1;
		if(mToken != null) type = mToken.getTokenType();
		return type;
	}

	public void setToken(DBToken pToken) 
	{
		mToken = pToken;
	}

	public DBToken getToken() 
	{
		return mToken;
	}

	public boolean foundToken() 
	{
		return mFound;
	}

	protected void setFoundToken(boolean pFound) 
	{
		mFound = pFound;
	}

	public void setConnection(Connection pConn) throws Exception 
	{
		mConn = pConn;
	}

	protected DBUtilities getDBUtils()
	{
		return mDBUtil;
	}

	public Connection getConnection() 
	{
		return mConn;
	}

	/**
	 * Get the token for the supplied DBToken; it
	 * will be in the DBToken that was set 
	 * via pToken; if token cant be found, then
	 * don't change anything.
	 */
	public void doSearch() throws Exception 
	{
		// Every returned row overwrites the token ID and is cached, so the last row wins. With no
		// rows, the found flag and the token ID are left as they were.
		PreparedStatement searchStmt = null;
		ResultSet cursor = null;
		
		if (mLogger.isEntryEnabled())
			mLogger.entry("Entry::DBTokenLocatorHelper.doSearch()");

		try {
			searchStmt = getQueryStatement(getConnection());
			cursor = searchStmt.executeQuery();
			while (cursor.next()) {
				setFoundToken(true);
				(mToken).setID(cursor.getLong(1));
				//
				//	Insert to cache 
				//
				if (cache != null) {
					try {
						// A clone is cached, not mToken itself, because this helper keeps reusing
						// mToken.
						cache.put((DBToken)mToken.clone());
					}
					catch (IndexOutOfBoundsException e) {
						if (batched) runBatch();
						cache.cleanCache();
						cache.put((DBToken)mToken.clone());
					}
				}
				if (mLogger.isDebugEnabled())
					mLogger.debug("DBTokenLocatorHelper.doSearch() - found token id = " + mToken.getID());
			}
		} finally {
			// cursor or searchStmt is null if preparing or executing failed; the resulting
			// exception is swallowed here.
			try { cursor.close(); } catch (Exception ee) { }
			try { searchStmt.close(); } catch (Exception ee) { } 
			if (mLogger.isEntryEnabled())
				mLogger.exit("Exit::DBTokenLocatorHelper.doSearch()");
		}
		return;
	}

	/**
	 * Do the supplied token insert.  This will take into consideration
	 * the cache and insert the token data into the assigned database;
	 * on a duplicate key the existing token is searched instead.
	 */
	public void doInsert() throws SQLException 
	{
		PreparedStatement insertStmt = null;
		
		if (mLogger.isEntryEnabled())
			mLogger.entry("Entry::DBTokenLocatorHelper.doInsert()");
		
		try {
			if (batched == true) {
				// Batched: the ID comes from nextId() and the row is only added to the batch, so
				// the token's ID is known before the row is written.
				long id = nextId();
				insertStmt = getInsertStatement(getConnection(), id);
				mToken.setID(id);
				insertStmt.addBatch();
			}
			else {
				// Non-batched: the row is written now, and the generated ID is read back on the
				// same connection.
				insertStmt = getInsertStatement(getConnection());
				insertStmt.executeUpdate();
				(mToken).setID(getLatestID());
			}
			//
			//	Insert to cache 
			//
			if (cache != null) {
				try {
					cache.put((DBToken)mToken.clone());
				}
				catch (IndexOutOfBoundsException e) {
					if (batched) runBatch();
					cache.cleanCache();
					cache.put((DBToken)mToken.clone());
				}
			}
			if (mLogger.isDebugEnabled())
				mLogger.debug("DBTokenLocatorHelper.doInsert() - Token id = " + mToken.getID());
		} catch (SQLException ex) {
			int errCode = ex.getErrorCode();
			if(mLogger.isDebugEnabled()) {
				mLogger.debug("DBTokenLocatorHelper.doInsert() - errorCode =" + errCode);
			}
			// -803 is DB2's duplicate-key code and 1 is Oracle's unique-constraint code. Either
			// way the existing row is looked up instead; any other error is rethrown.
			if(errCode == -803 || errCode == 1) {
				if(mLogger.isDebugEnabled()) {
					mLogger.debug("DBTokenLocatorHelper.doInsert() - found duplicate");
				}
				try {
					doSearch();
				} catch (Exception e) {
					throw new SQLException(e.toString());
				}				
			} else
				throw ex;
		} finally {
			// The shared batched statement stays open for later rows and is closed in
			// resetBlock(). Per-call statements are closed here.
			if (insertStmt != insertStatement) {
				try { insertStmt.close(); } catch (Exception ee) { }
			}
			if (mLogger.isEntryEnabled())
				mLogger.exit("Exit::DBTokenLocatorHelper.doInsert()");
		}
	}

	/**
	 * Hook for locking the tables; does nothing by default.
	 */
	public void doLocks() throws IllegalAccessException, InstantiationException, SQLException 
	{
	}
	
	protected String getIDStmt() {
		return id;
	}

	/**
	 * Returns 0 when the ID query yields no row.
	 */
	protected long getLatestID() throws SQLException 
	{
		PreparedStatement idStmt = null;
		ResultSet cursor = null;
		long id = 0l;
		Connection connection = getConnection();
	
		if (mLogger.isEntryEnabled())
			mLogger.entry("Entry::DBTokenLocatorHelper.getLatestID()");

		try {
			String sql = getIDStmt();
			if (mLogger.isDebugEnabled())
				mLogger.debug("DBTokenLocatorHelper.getLatestID() - getIDStmt() = " + sql);
			idStmt = connection.prepareStatement(sql);
			cursor = idStmt.executeQuery();
			if (cursor.next()) {
				id = cursor.getBigDecimal(1).longValue();
			}
		} finally {
			try { cursor.close(); } catch (Exception ee) { }
			try { idStmt.close(); } catch (Exception ee) { }
			if (mLogger.isEntryEnabled())
				mLogger.exit("DBTokenLocatorHelper.getLatestID() - id = " + id);
		}
		return id;
	}
	
	/**
	 * formats given column and its qualifier 
	 */
	String format(String col, String qual, String name) {
		// Plain concatenation, e.g. ("SELECT ID FROM ", "S", "USERAGENTS where NAME = ?") gives
		// "SELECT ID FROM S.USERAGENTS where NAME = ?".
		return col + qual + '.' + name;	
	}
	
	/**
	 * formats given column and its qualifier for table with underscores
	 */
	protected String format(String token, String col, String qual, String name) {

		StringBuffer buf = new StringBuffer(col);
		// Result is col + token + "." + qual + token + name.
		buf.append(token).append('.').append(qual).append(token).append(name);
		return buf.toString();	
	}
	
	// returns the query for the last inserted id
	// using a sequence selected from DUAL
	protected String getORLId(String idColumn) {
		StringBuffer buf = new StringBuffer("SELECT ");
		// No separator is added between the schema and idColumn, so idColumn must bring its own.
		buf.append(getTokenLocator().getDataSource().getSchema()).append(idColumn);
		buf.append(" FROM DUAL");
		return buf.toString();
	}
	
	// returns Informix version of last inserted id
	protected String getInformixId(String tableName) 
	{
		// qualifier is schema
		StringBuffer buf = new StringBuffer("SELECT MAX(ID) FROM ");
		buf.append(getTokenLocator().getDataSource().getSchema());
		buf.append(".").append(tableName);
		return buf.toString();	
	}		
	
	// returns DB2 390 version of last inserted id
	protected String getDB2390Id() 
	{
		// returns the last inserted auto_id.
		return "SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1 AS SATEMPSA";
	}

		/**
		 * Get the cache associated with this helper.
		 * @return An instance of the cache.
		 */
		public TokenCache getCache() {
			// Created lazily, only for DBToken subclasses and keyed by token type. mToken must be
			// set before the first call.
			if(cache == null && (!mToken.getClass().getName().equals("com.ibm.wcp.runtime.feedback.sa.webmart.DBToken")))
			  cache = TokenCache.getInstance(mToken.getTokenType());
			return cache;
		}
		
		/**
		 * Reset the cache associated with this helper.
		 * The new cache will be initialized to the correct
		 * type in the next getCache call.
		 */
		public void resetCache() {
		  	// The cached SQL strings embed the schema and, for DB2 inserts, the batched choice, so
		  	// they are rebuilt after a reset. Zeroing currentId makes nextId() re-read the table
		  	// maximum.
		  	cache = null;
		  	//
		  	//	Any other caches
		  	//
			mInsert = null;
			mID = null;	
			mQuery = null;
			mGetLargestId = null;
			currentId = 0l;
		}
		
		/**
		 * Closes any resources kept around for the block, and
		 * sets the connection to null.
		 */
		public void resetBlock()
		{
			// close the prepared statement
			if (insertStatement != null) {
				try { insertStatement.close(); } catch (Exception e) {}
				// Nulled so the next batched insert prepares a fresh statement on the new
				// connection.
				insertStatement = null;
			}
			
			// The connection will be reset later on.
			mConn = null;
		}
		
		public void runBatch() throws SQLException {
			
			//	Run the batch only if something was added to it.
			if (addedToBatch) {
				// Cleared before executing, so if executeBatch throws, the flag stays false. cache
				// must be non-null whenever rows were batched.
				addedToBatch = false;
				insertStatement.executeBatch();
				cache.cleanCache();
			}
		}
		
		public void setBatched(boolean value)
		{
			batched = value;
		}

		/**
		 * Returns the next ID to be used for the insert.  This is only called when
		 * batch is 'true'.
		 * @return The next ID to use.
		 */
		protected synchronized long nextId() throws SQLException {
			
			//	We don't know anything yet
			if (currentId == 0l) {
				// The first call seeds from the table maximum, then IDs are counted locally: a
				// maximum of 41 gives 42, 43, and so on. On an empty table MAX is NULL, getLong
				// returns 0, and the first ID is 1.
				String maxIdString = getLargestIdSQL();
				ResultSet rs = getConnection().prepareStatement(maxIdString).executeQuery();
				if (rs.next())
					currentId = rs.getLong(1);
			}
			currentId++;
			return currentId;
		}
		
		protected PreparedStatement setStringColumn(PreparedStatement stmt, int column, DBToken pToken) throws SQLException 
		{
			if (mLogger.isEntryEnabled())
				mLogger.entry("Entry::DBTokenLocatorHelperBrowser.setStringColumn()");

			String browserString = null;
			
			try{
                // The token object must be a byte array; it is decoded as UTF-8.
                browserString = new String((byte[])pToken.getTokenObject(),"UTF8");
			}
			catch(UnsupportedEncodingException e){
			}

			// Values are cut to their first 250 characters.
			if(browserString.length() <= 250)
				stmt.setString(column, browserString);
			else
				stmt.setString(column, browserString.substring(0,250));
		
			if (mLogger.isEntryEnabled())
				mLogger.exit("Exit::DBTokenLocatorHelperBrowser.setStringColumn(); stmt = " + stmt);

			return stmt;
		}
}
