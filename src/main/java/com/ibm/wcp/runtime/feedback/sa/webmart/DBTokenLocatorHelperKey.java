/*
 * Shared base for helpers that look up and insert names in the schema's KEY table; subclasses
 * supply the database-specific insertSQL. getQueryStatement selects the ID for the token's name
 * and narrows by ID when the token already has one. getInsertStatement binds the name, plus a
 * starting ID in batched mode. Built SQL text is cached in the inherited mQuery and mGetLargestId
 * fields.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public  abstract class DBTokenLocatorHelperKey extends DBTokenLocatorHelper
{
    private static final String      WHERE_CLAUSE = "KEY where name = ? ";
    
    private static final String      TABLE_KEY    = "KEY";
        
    /**
     * A single static array is returned to every caller of getSQLTable, so changing its contents
     * affects all instances.
     */
    private static final String mTables[]         = new String[] { TABLE_KEY };    
       
    private static Logger           mLogger       = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKey", "WebMart");
    
    private byte[]           		maxKeyName    = new byte[250];
    
    private static final String COPYRIGHT =
    	"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    	    
    /*
     * 
     * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getSQLTable()
     */
    protected String[] getSQLTable()
    {
        return mTables;
    }
    
    protected PreparedStatement getQueryStatement(Connection con) throws SQLException
    {
        if (mLogger.isEntryEnabled())
        {
            mLogger.entry("getQueryStatement()");
        }

        boolean           byId = false;
        DBToken           key    = getToken();
        long              id     = key.getID();

        int               colIndex = 1;

        // A positive ID selects the narrower query; 0 or a negative ID matches by name only.
        byId = id > 0;
        // The cached query is rebuilt only when its AND id clause disagrees with byId. For
        // example, a token with ID 42 arriving after one with ID 0 adds the clause and binds 42 as
        // parameter 2, and a later token with ID 0 rebuilds the query without it.
        if (mQuery == null || (mQuery.toString().indexOf(" AND id = ?") >= 0) != byId)
        {
            mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE));

            /*
             * Utilize the ID where available in the query
             */
            if (id > 0)
            {
                mQuery.append(" AND id = ?");
                byId = true;
            }
        }

        if (mLogger.isDebugEnabled())
        {
            mLogger.debug("getQueryStatement sql = " + mQuery.toString());
        }

        // The name is always parameter 1; colIndex then advances to 2 for the optional ID.
        PreparedStatement query = setStringColumn(con.prepareStatement(mQuery.toString()),colIndex++, key);

        if (byId)
        {
            query.setLong(colIndex, id);
        }

        if (mLogger.isEntryEnabled())
        {
            mLogger.exit("getQueryStatement()");
        }

        return query;
    }

    protected  abstract String insertSQL() ;
    
    protected PreparedStatement getInsertStatement(Connection con) throws SQLException
    {
        return getInsertStatement(con, 0);
    }
    
    protected PreparedStatement getInsertStatement(Connection con, long startingID) throws SQLException
    {
        if (mLogger.isEntryEnabled())
        {
            mLogger.entry("getInsertStatement()");
        }
        
        int col_index = 0;
        DBToken    key    = getToken();
        PreparedStatement insertStmt = null;

        if (mLogger.isDebugEnabled())
        {
            mLogger.debug("getInsertStatement sql = " + insertSQL());
        }

        PreparedStatement prepStmt = null;
        // In batched mode one statement is prepared once and reused, with startingID bound to
        // column 1 through the overridable setBatchId and the name shifted to column 2. Otherwise
        // a new statement is prepared per call and the name is column 1.
        if (batched)
        {
            if(insertStatement == null) {
                insertStatement = con.prepareStatement(insertSQL());
            }
            prepStmt = insertStatement;
            ++col_index;
            setBatchId(prepStmt, col_index, startingID);
            addedToBatch = true;
        }
        else
 
        	prepStmt = con.prepareStatement(insertSQL());

        ++col_index;
        insertStmt = setStringColumn(prepStmt, col_index, key);
        
        if (mLogger.isEntryEnabled())
        {
            mLogger.exit("getInsertStatement()");
        }

        return insertStmt;
    }
    
    protected void setBatchId(PreparedStatement prepStmt, int col_index, long startingID ) throws SQLException {
    	prepStmt.setLong(col_index, startingID);
    }
    public String getLargestIdSQL()
    {
        if (mGetLargestId == null)
        {
            mGetLargestId = 
            	format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_KEY);
        }
        
        return mGetLargestId;
    }    
}
