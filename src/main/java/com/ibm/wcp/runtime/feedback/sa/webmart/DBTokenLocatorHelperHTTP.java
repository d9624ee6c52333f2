package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base class to retrieve and insert tokens in the DB-dependent table HTTPVERSION
 */

public abstract class DBTokenLocatorHelperHTTP extends DBTokenLocatorHelper
{
	private static Logger log = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperHTTP", "WebMart");

	//Parameters in Where Clause
	private static String WHERE_CLAUSE_HTTPVERSION = "HTTPVERSION WHERE NAME = ? ";

	private static final String HTTPVERSION = "HTTPVERSION";
	private static final String mTables[] = null;

	private static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright Example Vendor Corp.  2001, 2002" ;

    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperHTTP", "WebMart");


	/**
	 * mTables is final and null, so this always returns null.
	 */
	protected String[] getSQLTable()
	{
		return mTables;
	}
	/**
	 * Prepare the query statement - sequential id is searched within the table
	 * HTTPVERSION
	 * This search is db-dependent (the String literal identifying the type is
	 * db-dependent).
	 *
	 * @param connection DB connection to be used
	 * @return prepared SQL statement for the query
	 */
	protected PreparedStatement getQueryStatement(Connection connection) throws SQLException
	{
		if (mLogger.isEntryEnabled())
			mLogger.entry("getQueryStatement()");

		int colnumber = 1;
		boolean and = false;
		DBToken dbtoken = getToken();

		long id =  dbtoken.getID();

		// Rebuilds the cached query when it is missing, or when its ID clause does not match id >
		// 0. This keeps the SQL in step with the parameters bound below. For example, id 0 binds
		// only NAME, while id 7 adds " AND id = ?" as parameter 2.
		if (mQuery == null || (mQuery.toString().indexOf(" AND id = ?") >= 0) != (id > 0))
		{
		 	mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE_HTTPVERSION));

		 	//If ID is available, also match on it.
			if (id > 0)
			{
			   mQuery.append(" AND id = ?");
			   and = true;
			}
		}
		// Recomputed because the block above does not run when the cached query is reused.
		and = id > 0;
	    if (mLogger.isDebugEnabled())
		    mLogger.debug("getQueryStatement sql = " + mQuery.toString());
		PreparedStatement statement = connection.prepareStatement(mQuery.toString());

		statement = setStringColumn(statement, colnumber++, dbtoken);
		if (and == true)
			statement.setLong(colnumber++, id);

		if (mLogger.isEntryEnabled())
			mLogger.exit("getQueryStatement()");

		return statement;
	}

	/**
	 * Get the SQL template for the HTTPVERSION table. The type name is db-dependent.
	 * The SQL statement is built at runtime
	 */
	protected abstract String insertSQL();


	/**
	 * Prepare the insert statement.
	 * This statement is db-dependent (the String literal identifying the type is
	 * db-dependent).
	 *
	 * @param connection DB connection to be used
	 * @return prepared SQL statement for the insert
	 */
	protected PreparedStatement getInsertStatement(Connection connection) throws SQLException
	{
		// Uses batch id 0.
		return getInsertStatement(connection, 0);
	}
	
	protected PreparedStatement getInsertStatement(Connection connection, long batchId) throws SQLException
	{
		if (mLogger.isEntryEnabled())
			mLogger.entry("getInsertStatement()");

		int index = 0;
		DBToken dbtoken = getToken();
		if (mLogger.isDebugEnabled())
			mLogger.debug("getInsertStatement sql = " + insertSQL());

		PreparedStatement statement = null;

		// When batched, one statement is reused across calls. The batch id takes index 1 and the
		// name index 2. When not batched, the name takes index 1 on a fresh statement.
		if (batched == true)
		{
			if (insertStatement == null)
				insertStatement = connection.prepareStatement(insertSQL());
			setBatchId(insertStatement, ++index, batchId);
			statement = insertStatement;
			addedToBatch = true;
		}
		else
			statement = connection.prepareStatement(insertSQL());

		statement = setStringColumn(statement, ++index, dbtoken);

		if (mLogger.isEntryEnabled())
			mLogger.exit("getInsertStatement()");

		return statement;
	}
	
	protected void setBatchId(PreparedStatement statement, int index, long batchId) throws SQLException
	{
		statement.setLong(index, batchId); 
	}


	public void doSearch() throws Exception
	{
		PreparedStatement statement = null;
		ResultSet results = null;
		DBToken dbtoken = getToken();

		if (log.isEntryEnabled())
			log.entry("doSearch()");

		try
		{
			statement = getQueryStatement(getConnection());
			results = statement.executeQuery();
			if (results.next())
			{
				setFoundToken(true);
  				dbtoken.setID(results.getLong(1));
				if (cache != null)
				{
					try
					{
						// If the cache is full, any pending batch runs first, then the cache is
						// cleaned and the put is retried once. A second failure propagates.
						cache.put((DBToken)dbtoken.clone());
					}
					catch (IndexOutOfBoundsException ibe)
					{
						if (batched == true)
							runBatch();
						cache.cleanCache();
						cache.put((DBToken)dbtoken.clone());
					}
				}

				if (log.isDebugEnabled())
					log.debug("doSearch() found token id = " + dbtoken.getID());
			}
			else
			{
				// Not found: fall back to the default id
				setFoundToken(true); 
                // A name missing from HTTPVERSION is still reported as found, with ID 99, and that
                // id is cached.
                dbtoken.setID(99L);
				if (cache != null)
				{
					try
					{
						cache.put((DBToken)dbtoken.clone());
					}
					catch (IndexOutOfBoundsException ibe)
					{
						if (batched == true)
							runBatch();
						cache.cleanCache();
						cache.put((DBToken)dbtoken.clone());
					}
				}

				if (log.isDebugEnabled())
					log.debug("doSearch() use default");
			}
		}
		finally
		{
			// results or statement may still be null if an earlier step threw. Close failures are
			// swallowed so the original exception propagates.
			try
			{
				results.close();
			}
			catch(Exception e)
			{}
			try
			{
				statement.close();
			}
			catch(Exception e)
			{}
			if (log.isEntryEnabled())
				log.exit("doSearch()");
		}
	}

	public String getLargestIdSQL()
	{
		// Built on first use and cached afterwards.
		if (mGetLargestId == null)
			mGetLargestId = format("SELECT MAX(" + "ID" + ") FROM ", getTokenLocator().getDataSource().getSchema(), HTTPVERSION);

		return mGetLargestId;
	}
	

	/**
	 * The argument is ignored; batched is always reset to false.
	 */
	public void setBatched(boolean bval)
	{
		// HTTP version tokens are never batched
		batched = false;
	}	
	
}
