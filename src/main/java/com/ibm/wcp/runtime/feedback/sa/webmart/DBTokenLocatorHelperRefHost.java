/*
 * Base helper for referrer-host tokens. It finds and inserts rows in the REFERRERHOST table, keyed
 * by host name and a local flag. Both getQueryStatement and getInsertStatement derive the flag the
 * same way: 0 when the token type is FID_REFERRAL_STEM_HOST, otherwise 1. The query adds an ID
 * condition only when the token already has a positive ID. Inserts either reuse a single batched
 * statement, prefixed by a batch ID through the overridable setBatchId, or prepare a new statement
 * each time. Subclasses supply insertSQL, and its placeholder order must match the binding order
 * used here.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.FieldTypeId;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Helper class to DBTokenLocator.  This class should not be used directly. @see DBTokenLocator.
 * 
 */
public abstract class DBTokenLocatorHelperRefHost extends DBTokenLocatorHelper
{
    private static String WHERE_CLAUSE_REFERRERHOST = "REFERRERHOST WHERE NAME = ? AND ISLOCAL = ? ";

    private static final String TABLE_REFERRERHOST = "REFERRERHOST";

    /**
     * One-element table list returned by getSQLTable.
     */
    private static final String[] mTables = {TABLE_REFERRERHOST};

    private byte[] maxRefHostString = new byte[250];

    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefHost","WebMart");
    
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
 
    /**
     * @see DBTokenLocatorHelper#getSQLTable()
     */
    protected String[] getSQLTable()
    {
        return mTables;
    }


    /**
     * Returns the SQL used to insert a new row.
     */
    protected abstract String insertSQL();

    
    /**
     * @see DBTokenLocatorHelper#getQueryStatement(Connection connection)
     */
    protected PreparedStatement getQueryStatement( Connection connection ) throws SQLException
    {
        if ( mLogger.isEntryEnabled() )
            mLogger.entry( "getQueryStatement()" );

        int isLocal = 0;
        boolean byId = false;

        DBToken token = getToken();

        long id = token.getID();
        
        // Token type 36 is a local referrer host
        isLocal = token.getTokenType() == FieldTypeId.FID_REFERRAL_STEM_HOST ? 0 : 1; 

        // A positive ID narrows the lookup to that row; an ID of zero or below searches by name
        // and flag only.
        byId = id > 0;

        // Only the shared base text is cached; the optional ID condition is appended per call, so
        // mQuery never contains it.
        if ( mQuery == null )
        {
            StringBuffer query = new StringBuffer( format("SELECT ID FROM ",
                                                          getTokenLocator().getDataSource().getSchema(),
                                                          DBTokenLocatorHelperRefHost.WHERE_CLAUSE_REFERRERHOST ) );

            mQuery = query;
        }

        // For example, a token with ID 42 gets " AND id = ?" appended, while a token with ID 0
        // uses the cached text unchanged.
        String sql = byId ? mQuery.toString() + " AND id = ?" : mQuery.toString();

        if ( mLogger.isDebugEnabled() )
        {
            mLogger.debug( "getQueryStatement() type = " + isLocal );
            mLogger.debug( "getQueryStatement() sql = " + sql );
        }

        PreparedStatement stmt = connection.prepareStatement( sql );

        // Set the parameters
        stmt = setStringColumn( stmt, 1, token );

        // Parameter 1 is the name set just above, parameter 2 is the local flag, and parameter 3
        // is the ID only when byId holds. For ID 42 that means three bound values; for ID 0 it
        // means two.
        int paramPos = 2;
        stmt.setInt( paramPos++, isLocal );

        if ( byId )
            stmt.setLong( paramPos++, id );

        if ( mLogger.isEntryEnabled() )
            mLogger.exit( "getQueryStatement()" );

        return stmt;
    }


    /**
     * @see DBTokenLocatorHelper#getInsertStatement(Connection connection)
     */
    protected PreparedStatement getInsertStatement( Connection connection ) throws SQLException
    {
        // A non-batched caller has no batch, so 0 is passed as the batch ID; it is only bound when
        // batched is true.
        return getInsertStatement( connection, 0 );
    }


    /**
     * @see DBTokenLocatorHelper#getInsertStatement(Connection connection, long batchID)
     */
    protected PreparedStatement getInsertStatement( Connection connection, long batchID ) throws SQLException
    {
        if ( mLogger.isEntryEnabled() )
            mLogger.entry( "getInsertStatement()" );

        DBToken token = getToken();
          
        int c = 0;

        // Token type 36 is a local referrer host
        int isLocal = token.getTokenType() == FieldTypeId.FID_REFERRAL_STEM_HOST ? 0 : 1; 

        if ( mLogger.isDebugEnabled() )
        {
            mLogger.debug( "getInsertStatement() type = " + isLocal );
            // Calling insertSQL here may build and cache the SQL earlier than the prepare below
            // would.
            mLogger.debug( "getInsertStatement() sql = " + insertSQL() );
        }

        PreparedStatement stmt = null;

        // Batched mode prepares the insert once and keeps it in insertStatement, so every batched
        // row binds into the same statement with the batch ID as parameter 1. Non-batched mode
        // prepares a new statement for each call and starts at the local flag.
        if ( batched )
        {
            if ( insertStatement == null )
                insertStatement = connection.prepareStatement( insertSQL() );

            stmt = insertStatement;

            setBatchId( stmt, ++c, batchID );

            // Marks that a row is pending in the shared batched statement.
            addedToBatch = true;
        }
        else
            stmt = connection.prepareStatement( insertSQL() );

        // Set the parameter
        stmt.setInt( ++c, isLocal );

        stmt = setStringColumn( stmt, ++c, token );

        if ( mLogger.isEntryEnabled() )
            mLogger.exit( "getInsertStatement()" );

        return stmt;
    }


    /**
     * Sets the batch id parameter of the insert statement.
     */
    protected void setBatchId( PreparedStatement stmt, int param, long batchID ) throws SQLException
    {
        // Subclasses can override this to bind the batch ID differently; the position comes from
        // getInsertStatement.
        stmt.setLong( param, batchID );
    }


    /**
     * @see DBTokenLocatorHelper#getLargestIdSQL()
     */
    public String getLargestIdSQL() 
    {
        // Built once per instance and reused.
        if ( mGetLargestId == null )
        {
            mGetLargestId = format( "SELECT MAX(ID) FROM ", 
                                                         getTokenLocator().getDataSource().getSchema(),
                                                         DBTokenLocatorHelperRefHost.TABLE_REFERRERHOST );
        }

        return mGetLargestId;
    }
}
