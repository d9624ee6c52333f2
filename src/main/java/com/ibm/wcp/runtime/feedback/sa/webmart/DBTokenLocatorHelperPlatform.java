/*
 * Supplies the PLATFORMS-table lookup, insert binding and largest-ID query for the
 * database-specific platform helpers, which only add insertSQL and, where needed, getIDStmt.
 * Lookups bind the token's name at position 1 and, when the token has a positive ID, that ID at
 * position 2. Batched inserts reuse one prepared statement held in insertStatement and bind the ID
 * first and then the name. Non-batched inserts prepare a new statement on each call and bind only
 * the name. Names longer than 250 characters are cut to 250 before binding.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
* DBTokenLocatorHelper convenience class for Platform DBTokens. This class provides a default implementation of the Query Statement
*/
public abstract class DBTokenLocatorHelperPlatform extends com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper 
{
	private static Logger log = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperPlatform","WebMart");
    private static String    WHERE_CLAUSE_PLATFORMS = "PLATFORMS WHERE NAME = ? ";
    private static final String TABLE_PLATFORMS = "PLATFORMS";


	// Protected
	protected String[] getSQLTable()	{ return mTables; }

	// private
	private static final String[] mTables = { TABLE_PLATFORMS };
	private  byte [] maxPlatformString = new byte[250]; 
	private static Logger mLogger		= new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperPlatform","WebMart");

	/**
	* see DBTokenLocatorHelper.getQueryStatement() for details
	*/
	protected PreparedStatement getQueryStatement(Connection conn)
		throws SQLException
	{
		if(mLogger.isEntryEnabled())
			mLogger.entry("getQueryStatement()");
		boolean idSet = false;
		DBToken token = getToken();
		long id = token.getID();
		// The cached query is rebuilt when there is none or when the presence of the ID clause no
		// longer matches the token: with id 5 and a cached text lacking " AND id = ?", false !=
		// true forces a rebuild that adds the clause.
		if (mQuery == null || mQuery.toString().endsWith(" AND id = ?") != (id > 0))
		{
			mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE_PLATFORMS));
			if ( id>0 ) // ID provided
			{
				mQuery.append(" AND id = ?");
				idSet = true;
			}
		}
		// Recomputed from id because the branch above is skipped when the cached query is reused,
		// and the ID must still be bound in that case.
		idSet = id > 0;
		if(mLogger.isDebugEnabled())
			mLogger.debug("getQueryStatement sql = " + mQuery.toString());
 	    PreparedStatement stmt = setStringColumn(conn.prepareStatement(mQuery.toString()),1, token);
		if(idSet)
			stmt.setLong(2,id);
		if(mLogger.isEntryEnabled())
			mLogger.exit("getQueryStatement()");

		return stmt;
	}

	/**
	* see DBTokenLocatorHelper.insertSQL() for details
	*/
	protected abstract String insertSQL() ;

	/**
	* see DBTokenLocatorHelper.getInsertStatement() for details
	*/
	protected PreparedStatement getInsertStatement(Connection conn)
		throws SQLException
	{
		// Passes 0 as the ID, and that value reaches the statement only in batched mode.
		return getInsertStatement(conn, 0);
	}

	protected PreparedStatement getInsertStatement(Connection conn, long id)
	throws SQLException
	{
		if(mLogger.isEntryEnabled())
			mLogger.entry("getInsertStatement()");
		int x = 0;
		DBToken token = getToken();
		if(mLogger.isDebugEnabled())
			mLogger.debug("getInsertStatement sql = " + insertSQL());
		PreparedStatement pStmt = null;
		if(batched)
		{
			// The batched statement is prepared once and then shared by all later calls, so each
			// call overwrites the parameters the previous call bound.
			if (insertStatement == null)
				insertStatement = conn.prepareStatement(insertSQL());
			pStmt = insertStatement;
			setBatchId(pStmt, ++x, id);
			addedToBatch = true;
		}
		else
		
			pStmt = conn.prepareStatement(insertSQL());

		// x is 2 after a batched ID and 1 otherwise, which matches the two markers of the batched
		// insert and the single name marker of the non-batched inserts.
		pStmt = setStringColumn(pStmt, ++x, token);
		if(mLogger.isEntryEnabled())
			mLogger.exit("getInsertStatement()");

		return pStmt;
	}

	/**
	 * If we're batched we got an extra bit (the id) so add it here.
	 * @param stmt
	 * @param x
	 * @throws SQLException
	 */
	protected void setBatchId(PreparedStatement stmt, int x, long id) throws SQLException
	{
		stmt.setLong(x, id);
	}

	protected  PreparedStatement setStringColumn(PreparedStatement stmt, int x, DBToken token) throws SQLException
	{
		if(log.isEntryEnabled())
			log.entry("Entry::DBTokenLocatorHelperPlatform.setStringColumn()");
		
		// The token object must be a String; any other type fails this cast with a
		// ClassCastException.
		String inString = (String)token.getTokenObject();
		// Length is counted in Java chars: a 250-char name is bound as is, and a 300-char name is
		// bound as its first 250 chars.
		if ( inString.length() <= 250 )
		{
			stmt.setString(x, inString);
		}
		else
		{
			stmt.setString(x, inString.substring(0,250)); //truncate to 250 chars
		}

		if(log.isEntryEnabled())
			log.exit("Exit::DBTokenLocatorHelperPlatform.setStringColumn(); stmt = " + stmt);

		return stmt;
	}

    /**
    * see getLargestIdSQL for details
    */
    public String getLargestIdSQL()
    {
        // Built once and cached in mGetLargestId for later calls.
        if (mGetLargestId == null)
        {
            // SELECT MAX(ID) FROM SCHEMA.PLATFORMS
            mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_PLATFORMS );
        }
        return mGetLargestId;
    }
    
	/**
	* Constant used in the production of the IBM copyright notice.
	*/
	private static final String COPYRIGHT = 
	    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00A9 Copyright IBM Corp.  2001, 2002";
	
}
