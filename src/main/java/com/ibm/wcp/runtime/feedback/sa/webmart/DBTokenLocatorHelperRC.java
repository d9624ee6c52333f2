/*
 * Base helper for return-code tokens: it looks up the token's numeric value in the RETURNCODES
 * table and never inserts rows. doSearch prepares the lookup through getQueryStatement, runs it
 * and stores either the matching ID or a default of 1 on the token. In both cases the token counts
 * as found, and a clone is cached if a cache exists. Both getInsertStatement overloads return null
 * and runBatch(Connection) does nothing, so subclasses only vary insertSQL and, for Oracle, the ID
 * statement. The query and the MAX(ID) SQL are cached per instance in inherited fields.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** 
 * Helper class to DBTokenLocator.  This class should not be used directly. @see DBTokenLocator.
 * 
 */
public abstract class DBTokenLocatorHelperRC extends DBTokenLocatorHelper
{
    private static Logger log = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRC","WebMart");

    private static String WHERE_CLAUSE_RETURNCODES = "RETURNCODES WHERE ID = ? ";

    private static final String TABLE_RETURNCODES = "RETURNCODES";

    /**
     * Null rather than a table list, so getSQLTable hands callers a null array.
     */
    private static final String[] mTables = null;

    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRC","WebMart");
     
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

 
    /**
     * @see DBTokenLocatorHelper#getSQLTable()
     */
    protected String[] getSQLTable()
    {
        return mTables;
    }


    /**
     * @see DBTokenLocatorHelper#getQueryStatement(Connection connection)
     */
    protected PreparedStatement getQueryStatement( Connection connection ) throws SQLException
    {
        if ( mLogger.isEntryEnabled() )
            mLogger.entry( "getQueryStatement()" );

        // The token object must be an Integer here; any other type fails the cast before any SQL
        // is built.
        long id = ((Integer)getToken().getTokenObject()).longValue();   

        // The SELECT text has no per-token content, so it is built once and only the bound ID
        // changes between calls.
        if ( mQuery == null )
        {
            StringBuffer query = new StringBuffer( format("SELECT ID FROM ",
                                                          getTokenLocator().getDataSource().getSchema(),
                                                          DBTokenLocatorHelperRC.WHERE_CLAUSE_RETURNCODES ) );

            mQuery = query;
        }
        if ( mLogger.isDebugEnabled() )
            mLogger.debug( "getQueryStatement sql = " + mQuery.toString() );

        PreparedStatement stmt = connection.prepareStatement( mQuery.toString() );

        // Binds the return code to the single placeholder in the WHERE clause; for example, a
        // token object of 404 runs the query with ID = 404.
        stmt.setLong( 1, id );


        if ( mLogger.isEntryEnabled() )
            mLogger.exit( "getQueryStatement()" );

        return stmt;
    }


    /**
     * Returns the SQL used to insert a new row.
     */
    protected abstract String insertSQL();

    
    /**
     * @see DBTokenLocatorHelper#getInsertStatement(Connection connection)
     */
    protected PreparedStatement getInsertStatement( Connection connection ) throws SQLException
    {
        // Return codes are never inserted, so no insert statement is produced.
        return null;
    }


    /**
     * @see DBTokenLocatorHelper#getInsertStatement(Connection connection, long batchID)
     */
    protected PreparedStatement getInsertStatement( Connection connection, long batchID ) throws SQLException
    {
        return null;
    }

    /**
     * @see DBTokenLocatorHelper#doSearch()
     */
    public void doSearch()    throws Exception
    {
        PreparedStatement stmt   = null;
        ResultSet         rset   = null;
        DBToken           token  = getToken();
       

        if (log.isEntryEnabled())
            log.entry("doSearch()");
        try
        {
           
            stmt  = getQueryStatement( getConnection() );
            rset  = stmt.executeQuery();
            // Only the first row is used; ID is the table key, so at most one row is expected.
            if ( rset.next() )
            {
                setFoundToken(true);
                // The token takes the ID read from the database, which equals the looked-up return
                // code.
                token.setID(rset.getLong(1));  
             
                if ( cache != null )
                {
                    try
                    {
                        // A clone goes into the cache so that later changes to the working token
                        // do not alter the cached entry.
                        cache.put((DBToken)token.clone());
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        // If in batched update mode, clear out the cache
                        // as well as run the batched SQL statement.
                        if ( batched )
                            runBatch();

                        cache.cleanCache();

                        cache.put((DBToken)token.clone());
                    }
                }
                if (log.isDebugEnabled())
                    log.debug("doSearch() found token id = "+token.getID());
            }
            else // No return code is in the table use default 
            {
                // An unknown return code still counts as found; it is mapped to ID 1 instead of
                // being inserted.
                setFoundToken(true);
                token.setID(1L);
               
                if ( cache != null )
                {
                    try
                    {
                        // Same cache handling as the found branch, but the cached clone carries
                        // the default ID 1.
                        cache.put((DBToken)token.clone());
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        // If in batched update mode, clear out the cache
                        // as well as run the batched SQL statement.
                        if ( batched )
                            runBatch();

                        cache.cleanCache();

                        cache.put((DBToken)token.clone());
                    }
                }
                if (log.isDebugEnabled())
                    log.debug("doSearch() use default");
            }
        }
        finally
        {
            try
            {
                // If getQueryStatement or executeQuery threw, rset or stmt may still be null; the
                // resulting exception is swallowed so the original error propagates. The
                // connection is left open.
                rset.close();
            }
            catch (Exception e){}

            try
            {
                stmt.close();
            }
            catch (Exception e){}

            if (log.isEntryEnabled())
                log.exit("doSearch()");
        }
    }


    /**
     * No table data can be inserted this way.
     */
    public void runBatch( Connection conn )  throws SQLException
    {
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
                                                         DBTokenLocatorHelperRC.TABLE_RETURNCODES );
        }

        return mGetLargestId;
    }
}
