package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Base for helpers that look up and insert rows in PROTOCOLS. Subclasses supply the insert SQL for
 * their database.
 */
public abstract class DBTokenLocatorHelperProtocol extends DBTokenLocatorHelper
{
	private static String WHERE_CLAUSE_PROTOCOLS = "PROTOCOLS WHERE NAME = ? ";
	private static final String TABLE_PROTOCOLS = "PROTOCOLS";
	private static final String mTables[] = { TABLE_PROTOCOLS };
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperProtocol", "WebMart");
	
	protected String[] getSQLTable()
	{
		return( mTables );
	}

	// when the token already carries an id, the query is restricted to that id as well
	protected PreparedStatement getQueryStatement( Connection cnx ) throws SQLException
	{
		if( mLogger.isEntryEnabled() )
			mLogger.entry( "Entry::DBTokenLocatorHelperProtocol.getQueryStatement()" );
			
		boolean needID = false;
		DBToken tk = getToken();
		long id = tk.getID();
		// Only a positive ID narrows the query. An ID of 0 or less matches by name alone.
		needID = id > 0;
		
		// The cached text is rebuilt whenever its " AND id = ?" part disagrees with this token.
		// For example, token ID 0 gives "... WHERE NAME = ? ", and token ID 7 adds " AND id = ?"
		// with 7 bound as parameter 2.
		if( mQuery == null || needID != ( mQuery.toString().indexOf( " AND id = ?" ) >= 0 ) )
		{
			mQuery = new StringBuffer(
						format( "SELECT ID FROM ",
						getTokenLocator().getDataSource().getSchema(), 
						WHERE_CLAUSE_PROTOCOLS) );
			if( id > 0 )
			{
				mQuery.append( " AND id = ?" );
				needID = true;
			};
		};
		
		if( mLogger.isDebugEnabled() )
			mLogger.debug( "DBTokenLocatorHelperProtocol.getQueryStatement() - sql = " + mQuery.toString() );
		PreparedStatement rc = setStringColumn( cnx.prepareStatement( mQuery.toString() ), 
												1, 
												tk );
		if( needID )
			rc.setLong( 2, id );
		
		if( mLogger.isEntryEnabled() )
			mLogger.exit( "Exit::DBTokenLocatorHelperProtocol.getQueryStatement()" );
		return( rc );
	};
	
	protected abstract String insertSQL();
	
	/**
	 * <p>Gets a <code>java.sql.PreparedStatement</code> which can be used to insert 
	 * tokens into the database, using a batch id of 0.</p>  
	 * 
	 * @return java.sql.PreparedStatement.
	 * @param cnx java.sql.Connection
	 * @throws java.sql.SQLException
	 */
	protected PreparedStatement getInsertStatement( Connection cnx ) throws SQLException
	{
		return( getInsertStatement( cnx, 0 ) );
	};
	
	/**
	 * <p>Gets a <code>java.sql.PreparedStatement</code> which can be used to insert 
	 * tokens into the database.  In batched mode the statement is reused and
	 * the batch id is bound as its first parameter.</p>  
	 * 
	 * @return java.sql.PreparedStatement.
	 * @param cnx java.sql.Connection
	 * @param batchID long
	 * @throws java.sql.SQLException
	 */
	protected PreparedStatement getInsertStatement( Connection cnx, long batchID ) throws SQLException
	{
		if( mLogger.isEntryEnabled() )
			mLogger.entry( "Entry::DBTokenLocatorHelperProtocol.getInsertStatement()" );
	   
		// mark is the 1-based parameter index. When batched, the batch ID goes to 1 and the token
		// to 2. Otherwise the token goes to 1.
		int mark = 0;
		DBToken tk = getToken();
				
		if( mLogger.isDebugEnabled() )
			mLogger.debug( "DBTokenLocatorHelperProtocol.getInsertStatement() -  sql = " + insertSQL() );

		PreparedStatement rc = null;
		if( batched )
		{
			// When batched, one statement is prepared once and reused on every call. Closing it
			// would break the next call.
			if( insertStatement == null )
				insertStatement = cnx.prepareStatement( insertSQL() );
			rc = insertStatement;
			setBatchId( rc,
						++mark, 
				        batchID );			
			addedToBatch = true;
		}
		else
		{
			rc = cnx.prepareStatement( insertSQL() );
		};
		// Non-batched statements are new on each call, and the caller must close them.
		rc = setStringColumn( rc, ++mark, tk );
	
		if( mLogger.isEntryEnabled() )
			mLogger.exit( "Exit::DBTokenLocatorHelperProtocol.getInsertStatement()" );
		return( rc );
	}
	
	/**
	 * A subclass may override this to bind the batch ID differently. mark is the parameter index
	 * to fill.
	 */
	protected void setBatchId( PreparedStatement insertStatement, 
							   int mark,
							   long batchID ) throws SQLException
	{
		insertStatement.setLong( mark, batchID );
	};
	
	public String getLargestIdSQL()
	{
		// Built once and cached, so the schema name is read only on the first call.
		if( mGetLargestId == null )
		{
			mGetLargestId = format( "SELECT MAX(ID) FROM ",
									getTokenLocator().getDataSource().getSchema(),
									TABLE_PROTOCOLS );
		};
		return mGetLargestId;
	};
};
