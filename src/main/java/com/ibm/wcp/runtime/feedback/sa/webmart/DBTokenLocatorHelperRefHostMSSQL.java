package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.FieldTypeId;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * SQL Server referrer-host helper. ID is an identity column left out of the insert and read back
 * afterwards.
 */
public class DBTokenLocatorHelperRefHostMSSQL
	extends DBTokenLocatorHelperRefHost
{

	// SQL statements
    private static final String INSERT_SQL = "REFERRERHOST(ISLOCAL, NAME) VALUES (?, ?)";
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";

	// logging constants
    private static String CLASSNAME = null;
	private static final String METHOD_CTOR = "DBTokenLocatorHelperRefHostMSSQL";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";

    private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefHostMSSQL", "WebMart");

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 * 
	 */
	public DBTokenLocatorHelperRefHostMSSQL()
	{
		super();
		
		// Static and set by the first instance only, as in the other helpers.
		if ( CLASSNAME == null ) {			
			CLASSNAME = this.getClass().getName();
		}
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT) ) {
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_CTOR);
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_CTOR);
        }
	}  // end - constructor

	/**
	 * method to return the insert statement
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 * 
	 * @return String the String for insertion
	 */
	protected String insertSQL()
	{
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_INSERT_SQL);
        }
        String sql = format( "INSERT INTO ", getTokenLocator().getDataSource().getSchema(),INSERT_SQL);
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) ) {
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_INSERT_SQL, sql);
        }
        return sql;
	} // end - insertSQL()
	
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
	protected PreparedStatement getInsertStatement( Connection connection, long id ) throws SQLException
	{
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_INSERT_STATEMENT);
        }
		// A new statement is prepared on every call and nothing is batched. The id argument is not
		// bound.
		PreparedStatement pstmt = connection.prepareStatement(this.insertSQL());
		
		//  Always set the actual token parameter

		DBToken token = getToken();

		// ISLOCAL is 0 for token type 36, otherwise 1
		if (token.getTokenType() == FieldTypeId.FID_REFERRAL_STEM_HOST) {
			pstmt.setInt(1, 0);
		} else {
			pstmt.setInt(1, 1);
		}

		// The host name goes to parameter 2 after ISLOCAL, matching the column order in
		// INSERT_SQL.
		pstmt = setStringColumn(pstmt,2, token);

        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) ) {
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_INSERT_STATEMENT, pstmt);
        }
		return pstmt;
	} // end - getInsertStatement()
    
	/**
	 * method to return the id statement
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 * 
	 * @return String the statement that returns the autoincremented id
	 */
    protected String getIDStmt()
	{
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT) ) {
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_ID_STMT);
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
        }
		// A constant, so nothing is cached in mID.
		return GET_ID_SQL;
    }

	/**
	 * method to return the last generated id
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 * 
	 * @return long the last id generated for referrer host
	 */
	protected long getLatestID() throws SQLException {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_LATEST_ID);
        }
		// Returned as 0 when no result set or row comes back.
		long retId = 0;
        Connection conn = getConnection();
        PreparedStatement pstmt = conn.prepareStatement(getIDStmt());
		ResultSet rs = null;
		try {
			if (pstmt.execute()) {
			    rs = pstmt.getResultSet();						
                if (rs.next())
			    {
					retId = (long) rs.getLong(1);
				}
			}
		} finally {
			// rs is null when execute returned false. The catch absorbs that so the statement is
			// still closed.
			try { rs.close(); } catch (Exception e) {}
			try { pstmt.close(); } catch (Exception e) {}
		}
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) ) {
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_LATEST_ID, new Long(retId));
        }
		return retId;
    }

}  // end -- DBTokenLocatorHelperRefHostMSSQL.java
