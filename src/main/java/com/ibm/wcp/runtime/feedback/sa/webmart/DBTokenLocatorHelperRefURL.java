package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Base for referrer-URL helpers. It looks up REFERRERURL rows by NAME and binds insert parameters.
 * Subclasses supply the insert SQL.
 */
public abstract class DBTokenLocatorHelperRefURL
	extends DBTokenLocatorHelper
{

	//	logger
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefURL", "WebMart");
	
	//	SQL statements
	private static String WHERE_CLAUSE_REFERRERURL = "REFERRERURL where NAME = ? ";	
	private static final String TABLE_REFERRERURL = "REFERRERURL";	
	/**
	 * The only table this helper uses, returned by getSQLTable.
	 */
	private final static String[] mTables = {TABLE_REFERRERURL };
	
    private byte[] maxRefURLString   = new byte[250] ;
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$


	/**
	 *   Constructor
	 *
	 */
	public DBTokenLocatorHelperRefURL()
	{
		super();

	}  // end - DBTokenLocatorHelperRefURL


	/**
	 * method to return the variable table array
	 * Entry / Exit Requirements - none
	 */
    protected String[] getSQLTable()
	{
		return mTables;
    }


    /**
	 * abstract method to return the insert statement
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 */
    protected abstract String insertSQL();



	/**
	 * method for get a query statement
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 */
    protected PreparedStatement getQueryStatement( Connection connection )
            throws SQLException
	{
		if ( mLogger.isEntryEnabled() ) mLogger.entry("getQueryStatement()");

		int index = 0;
		// Always use the actual token as the query parameter
		DBToken token = getToken();
		long id = token.getID();
		// Only the base query is cached. The ID clause is appended per call, so the cached buffer
		// never holds it.
		if (mQuery == null)
		{
			mQuery = new StringBuffer( format( "SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(),
											   WHERE_CLAUSE_REFERRERURL) ); //$NON-NLS-1$
		}
		String sql = mQuery.toString();
		// A positive token ID narrows the match to that row. For example, id 42 gives "... where
		// NAME = ? AND id = ?", with the name at 1 and 42 at 2. An ID of 0 or less matches by name
		// alone.
		if ( id > 0 )
		{
			sql = sql + " AND id = ?"; //$NON-NLS-1$
			index = 1;
		}
		if ( mLogger.isDebugEnabled() ) mLogger.debug("getQueryStatement() sql = "+sql);

		PreparedStatement pstmt = connection.prepareStatement( sql );
		pstmt = setStringColumn( pstmt, 1, token );
		// the id is only bound when the id clause was appended in this call
		if ( index != 0 )
			pstmt.setLong( 2, id);

		if ( mLogger.isEntryEnabled() ) mLogger.exit("getQueryStatement()");

		return pstmt;

	} // end - getQueryStatement()


	/**
     * method that returns the prepared statement that is used
	 * Entry Requirements - none
	 * Exit  Requirements - none
     *
	 * @param connection : is connection of the prepared statement
	 *
	 * @exception SQLException as per JDBC PreparedStatement.setxxx specifications
	 */
	protected PreparedStatement getInsertStatement( Connection connection )
            throws SQLException
	{
		// Delegates with ID 0.
		return getInsertStatement( connection, 0L );
	} // end - getInsertStatement()

	/**
     * method that returns the prepared statement that is used
	 * Entry Requirements - none
	 * Exit  Requirements - none
     *
	 * @param connection : is connection of the prepared statement
	 * @param id -- id of the token if any
	 *
	 * @exception SQLException as per JDBC PreparedStatement.setxxx specifications
	 */
	protected PreparedStatement getInsertStatement( Connection connection, long id)
	        throws SQLException
	{
		if ( mLogger.isEntryEnabled() ) mLogger.entry("getInsertStatement()");

		PreparedStatement insertStatement = null;

		int index = 0;

		DBToken token = getToken();

		if ( mLogger.isEntryEnabled() ) mLogger.debug("getInsertStatement() sql = "+insertSQL());

		// In batch mode one statement is kept in the field and reused across calls, with its
		// parameters overwritten for each row.
		if (batched) {

            // If batching, set the var id in the prepared
            // statement

            if (this.insertStatement == null)
                this.insertStatement = connection.prepareStatement(insertSQL());
            insertStatement = this.insertStatement;

            // index becomes 1 here, so the name below lands at 2. Without batching the name is at
            // 1.
            setBatchId(insertStatement, ++index, id);

            // Only a flag. No addBatch call is made in this method.
            addedToBatch = true;
        } else {
			// A fresh statement per call, returned to the caller, which must close it.
			insertStatement = connection.prepareStatement(insertSQL());
		}
		
		//  Always set the actual token parameter
		insertStatement = setStringColumn( insertStatement, ++index, token );
		if ( mLogger.isEntryEnabled() ) mLogger.exit("getInsertStatement()");
		return insertStatement;
	} // end - getInsertStatement()


	/**
	 * Specify the variable (runtimevariable) id which should be used for a
	 * batch id.
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 *
	 * @param insertStatement -- prepared statement object to be updated
	 * @param index	-- placeholder on prepared statement for variable id
	 * @param id -- id of the variable if any
	 *
	 * @exception SQLException as per JDBC PreparedStatement.setxxx specifications
	 */
	protected void setBatchId( PreparedStatement insertStatement, int index, long id )
		throws SQLException
	{
		insertStatement.setLong( index, id);
	} // end -- setBatchId()


    /**
     * method that returns the SQL to get the largest id
	 *
	 * Entry / Exit Requirements - none
	 */
	public String getLargestIdSQL()
	{
		// Built once per instance and kept in mGetLargestId.
		if (mGetLargestId == null)
			mGetLargestId = format( "SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_REFERRERURL);
		return mGetLargestId;
	}


}  // end - DBTokenLocatorHelperRefURL.class
