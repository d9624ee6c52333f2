package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Referrer-host helper where the database assigns ID. The insert names only ISLOCAL and NAME, and
 * getLatestID reads the new key back with IDENTITY_VAL_LOCAL.
 */
public class DBTokenLocatorHelperRefHostCS extends DBTokenLocatorHelperRefHost {
	
	// SQL statements
	private static final String INSERT_SQL = "REFERRERHOST (ISLOCAL,NAME) VALUES (?,?)";
    /**
     * IDENTITY_VAL_LOCAL gives the identity value assigned on the current connection. It must
     * therefore run on the same connection as the insert, after it.
     */
    private static final String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";

	// logging constants
    private static String CLASSNAME = null;
	private static final String METHOD_CTOR = "DBTokenLocatorHelperRefHostCS";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";

    private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefHostCS", "WebMart");

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 * 
	 */
	public DBTokenLocatorHelperRefHostCS() {
		super();
		
		// CLASSNAME is static, so the first instance sets the trace name for every later instance,
		// including subclass instances.
		if ( CLASSNAME == null ) {
			CLASSNAME = this.getClass().getName();
		}
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_CTOR);
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_CTOR);
        }
	}
    
	/**
	 * method to return the insert statement
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 * 
	 * @return String the String for insertion
	 */
    protected String insertSQL() {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_INSERT_SQL);
        }
        // Rebuilt on every call, not cached in mInsert.
        String sql = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(),INSERT_SQL);
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) ) {
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_INSERT_SQL, sql);
        }
        return sql;
    }

	/**
	 * Specify the variable (runtimevariable) id which should be used given a
	 * batch id.
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 * 
	 * @param statement the prepared statement object to set id on
	 * @param id the var id used to link to batch id
	 * @exception SQLException as per JDBC PreparedStatement.setxxx specifications
	 */
	protected void setBatchId(PreparedStatement statement, long id) throws SQLException
	{
		// no batch id is set here
	}

	/**
	 * method to return the id statement
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 * 
	 * @return String the statement that returns the autoincremented id
	 */
    protected String getIDStmt() {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_ID_STMT);
        }
		// Built once per instance and kept in mID.
		if (mID == null) {
			StringBuffer s = new StringBuffer(GET_ID_SQL1);
			mID = s.toString();
		}
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) ) {
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_ID_STMT, mID);
        }
		return mID;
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
		// Stays 0 when the statement gives no result set or no row, so callers get 0 rather than
		// an exception.
		long retId = 0;
        // Only the statement and result set are closed here. The connection stays open for later
        // use.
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
			// rs is still null when execute returned false. The empty catch absorbs that and any
			// close failure, so the statement close still runs.
			try { rs.close(); } catch (Exception e) {}
			try { pstmt.close(); } catch (Exception e) {}
		}
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) ) {
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_LATEST_ID, new Long(retId));
        }
		return retId;
    }

}
