package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Shared USERS-table logic. Subclasses supply insertSQL and the database-specific statement for
 * reading back the ID.
 */
public abstract class DBTokenLocatorHelperUserid extends DBTokenLocatorHelper {

    private static final String WHERE_CLAUSE_USERS = "USERS where NAME = ? ";
    private static final String TABLE_USERS = "USERS";

    private static final String[] mTables = new String[] { TABLE_USERS };

    private byte[] maxUseridString = new byte[250];

    private static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n5724-B88\n\n© Copyright Northwind Ltd.  2001, 2002";


    private static Logger mLogger = new Logger(DBTokenLocatorHelperUserid.class.getName(),"WebMart");

    /**
            * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getSQLTable()
     */
    protected String[] getSQLTable() {
        return mTables;
    }


	    /**
	            * Helper method to return  a prepared statement to query for a token.
	     */
	protected PreparedStatement getQueryStatement( Connection conn ) throws SQLException {

 	if (mLogger.isEntryEnabled()) {    
		mLogger.entry("getQueryStatement()");
	}		

		
		boolean flag = false;
	DBToken out = getToken();
           long outId = out.getID();
    
           // The cached query is rebuilt only when its " AND id = ?" filter no longer matches
           // whether the token has an ID. For example, a query cached with the filter and a token
           // with ID 0 gives a rebuild without it.
           if (mQuery == null || (mQuery.toString().indexOf(" AND id = ?") >= 0) != (outId > 0)) {
                    mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE_USERS));
                    if (outId > 0) {
                               mQuery.append(" AND id = ?");
                               flag = true;
                    }
            }

            if (mLogger.isDebugEnabled()) {
                mLogger.debug("getQueryStatement sql = " + mQuery.toString());
            }

            PreparedStatement keyQuery = conn.prepareStatement( mQuery.toString());
	// Parameter 1 is always NAME. Parameter 2 is bound only when the ID filter is present, so the
	// binding and the SQL text must follow the same outId > 0 test.
	keyQuery = setStringColumn( keyQuery, 1, out );
    
           if (outId > 0) {
               keyQuery.setLong( 2, outId );
             }
	 
 	if (mLogger.isEntryEnabled()) {    
			mLogger.exit("getQueryStatement()");
		}		


	       return keyQuery;
	
    }

    /**
            * Returns the insert statement used by this helper.
            */
    protected abstract String insertSQL();

    /**
            * Helper method to return a prepared statement to insert a token into the database.
            * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#insertSQL()
     */
    protected PreparedStatement getInsertStatement( Connection conn ) throws SQLException {

                // The single-argument form always passes batch ID 0.
                return getInsertStatement(conn,0);
    }

    /**
         * Helper method to return a prepared statement to insert a token into the database
         * this overloaded version of getInsertStatement allows for a batchId to be inserted
         * as well.
         * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#insertSQL()
    */
    protected PreparedStatement getInsertStatement( Connection conn, final long batchId ) throws SQLException {
    	if (mLogger.isEntryEnabled()) {
            mLogger.entry("Entry::DBTokenLocatorHelperUserid.getInsertStatement()");
        }
       

        PreparedStatement insert = null;
        int column = 0;
        DBToken out = getToken();

        if (mLogger.isDebugEnabled()) {
            mLogger.debug("DBTokenLocatorHelperUserid.getInsertStatement() - sql = " + mQuery.toString());
        }

        // In batch mode, one statement is prepared once and reused for every row, with the batch
        // ID in column 1 and NAME in column 2. Otherwise a fresh statement is prepared per call
        // and NAME is column 1.
        if (batched){
            if (insertStatement == null) {
                insertStatement = conn.prepareStatement( insertSQL() );
            }
            insert = insertStatement;
            setBatchId(insert, ++column, batchId);
            // Records that a row has been bound on the shared batch statement.
            addedToBatch = true;
        }
        else {
            insert = conn.prepareStatement( insertSQL());
        }

        insert = setStringColumn( insert, ++column, out );
	
 	if (mLogger.isEntryEnabled()) {    
		mLogger.exit("Exit::DBTokenLocatorHelperUserid.getInsertStatement()");
	}		
	
	
	return insert;
	
    }



    /**
         * Helper method to set the batch identifier on the given column
         * of the insert statement.
         * @param insert - the prepared statement
         * @param column - the column number
         * @param batchId - the new batch identifier.
         * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperUserid#getInsertStatement(Connection, long)
    */
    protected void setBatchId(final PreparedStatement insert, final int column, final long batchId) throws SQLException {
          // The column is passed in by the caller so subclasses can change how the batch ID is
          // bound.
          insert.setLong(column, batchId);
      }

    /**
         * Return the SQL statement that selects the largest ID in the USERS table.
    */
    public String getLargestIdSQL() {

        // Built once per instance and then reused from mGetLargestId.
        if (mGetLargestId == null) {
            mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_USERS);
        }
            return mGetLargestId;
        }
    
}
