package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Base helper for the BROWSERS table, which looks up a browser by name and inserts new names.
 * Subclasses supply the dialect's insert SQL and the way the new ID is read back.
 */
abstract public class DBTokenLocatorHelperBrowser
extends DBTokenLocatorHelper 
{
     private static Logger log = 
          new Logger(DBTokenLocatorHelperBrowser.class.getName(),"WebMart" );
    private static String WHERE_CLAUSE_BROWSERS =
                                                "BROWSERS WHERE NAME = ? ";

    /**
     * Table we query.
     */
    private static final String TABLE_BROWSERS        = "BROWSERS";

    /**
     * The first and only table accessed by this helper.
     */
    private static final String[] mTables          = new String[] {
                                                          TABLE_BROWSERS
                                                     };

          private byte[] maxBrowserString = new byte[250];

          private static Logger mLogger =
               new Logger(DBTokenLocatorHelperBrowser.class.getName(),"WebMart" );

          private static final String COPYRIGHT =
          "Licensed Materials - Property of IBM\n\n" +
          "5724-B88\n\n" +
          "\u00A9 Copyright IBM Corp.  2001, 2002";


          /**
           * Gets the table(s) that we use.
           *
           * @return the sql table names
           */
          protected String[] getSQLTable()
          {
                return (mTables);
          }

          /**
           * Gets the select statment, populated with the token, for this browser.
           *
           * @param connection - the database connection
           * @return a populated select statement
           */
          protected PreparedStatement getQueryStatement( Connection connection )
          throws SQLException
          {
                if (mLogger.isEntryEnabled())
                      mLogger.entry("Entry::DBTokenLocatorHelperBrowser.getQueryStatement()" );

                // gets the token that was passed in
                DBToken token = getToken();
                long idToProcess = 0;
                boolean isUserAgent = false;
               idToProcess = token.getID();

               // sets up the sql statement
                if ( mQuery == null )
                {
                    // Only the name filter is cached. The optional ID filter is appended to a copy
                    // below, so the cached text never carries it.
                    mQuery = new StringBuffer( format( "SELECT ID FROM ", 
                   getTokenLocator().getDataSource().getSchema(),
                       WHERE_CLAUSE_BROWSERS ) );


                 }

                String sql = mQuery.toString();
                       // A positive token ID narrows the match to that row, for example NAME = ?
                       // AND id = ? with the name as parameter 1 and the ID as parameter 2. An ID
                       // of 0 or less searches by name alone.
                       if ( idToProcess > 0 )
                       {
                            sql += " AND id = ?";
                            isUserAgent = true;
                       }

                if ( mLogger.isDebugEnabled() )
                      mLogger.debug( "DBTokenLocatorHelperBrowser.getQueryStatement sql = " + sql );

                // creates a sql statement
                PreparedStatement stmt = connection.prepareStatement( sql );

               // sets the values of the query statement
                stmt = setStringColumn( stmt, 1, token );
               if ( isUserAgent )
                        stmt.setLong( 2, idToProcess );

            
                if (mLogger.isEntryEnabled())
                      mLogger.exit("Exit::DBTokenLocatorHelperBrowser.getQueryStatement()");
          
                return (stmt);
          }

          /**
           * Gets the insert statement, populated with the token, for this browser.
           *
           * @param connection - the database connection
           * @return a populated insert statement
           */

          protected PreparedStatement getInsertStatement( Connection connection )
          throws SQLException
          {
               // With no batch in progress the batch ID is 0. It is only bound when batched is
               // set.
               return getInsertStatement(connection, 0);
         }

         protected PreparedStatement getInsertStatement( Connection connection, long batchEventID )
         throws SQLException
         {
              if (mLogger.isEntryEnabled())
                    mLogger.entry("getInsertStatement()");

              PreparedStatement stmt = null;
              int stmtCount = 0;
              
              // gets the token that was passed in
              DBToken token = getToken();
        
              if ( mLogger.isDebugEnabled() )
                    mLogger.debug("getInsertStatement sql = "+insertSQL());

          
              // creates and sets the the values in a sql statement
               if (batched)
               {
                    // In batched mode a single prepared statement is created once and reused for
                    // every row. Non-batched mode prepares a new statement on each call.
                    if (insertStatement == null)
                          insertStatement = connection.prepareStatement( insertSQL() );

                    stmt = insertStatement;
                    // Parameter order follows the batched SQL: the batch ID is parameter 1 and the
                    // name is parameter 2. Without batching the name is parameter 1.
                    setBatchId(stmt, ++stmtCount, batchEventID);
                    addedToBatch = true;
               }
               else
                    stmt = connection.prepareStatement( insertSQL() );

               // stmtCount is 0 or 1 here, so the name lands in parameter 1 (non-batched) or 2
               // (batched).
               stmt = setStringColumn( stmt, ++stmtCount, token );
        
            
               if (mLogger.isEntryEnabled())
                     mLogger.exit("getInsertStatement()");

               return stmt;
         }

          abstract protected String insertSQL();
          
          protected void setBatchId(PreparedStatement stmt, int stmtCount, long batchEventID)
          throws SQLException
          {
               // default: the batch ID goes into the given column
               stmt.setLong(stmtCount, batchEventID);
          }

          protected PreparedStatement setStringColumn( PreparedStatement stmt, int stmtCount, DBToken tok )
          throws SQLException
          {

               if( log.isEntryEnabled() )
                    log.entry( "Entry::DBTokenLocatorHelperBrowser.setStringColumn()" );

               // The token object must be a String. Anything else throws ClassCastException, and a
               // null throws NullPointerException at length() below.
               String browserAsString = (String) tok.getTokenObject();

               // Names longer than the buffer's length are cut to their first 250 characters. For
               // example, a 300-character name stores characters 0 to 249. The limit counts chars,
               // not bytes.
               if ( browserAsString.length() <= maxBrowserString.length ) 
               {                                            
                    stmt.setString( stmtCount, browserAsString);
               }
               else 
               {                                                  
                    stmt.setString( stmtCount,
                                         browserAsString.substring(
                                             0,                            
                                             maxBrowserString.length ) );  
               }                                                         

                if(log.isEntryEnabled())
                    log.exit  ( "Exit::DBTokenLocatorHelperBrowser.setStringColumn(); stmt = "+stmt  );

                return stmt;
          }

          /**
           * Return the sql statement that will select the largest primary key for this class.
           *
           * @return the sql statement
           */
          public String getLargestIdSQL()
          {
               // Built once and cached in mGetLargestId.
               if ( mGetLargestId == null )
                    mGetLargestId = format( "SELECT MAX(ID) FROM ", 
                                            getTokenLocator().getDataSource().getSchema(),
                                            TABLE_BROWSERS );

                return mGetLargestId;
          }

}
