/*
 * Supplies the USERS helper whose INSERT lists only NAME, so the database assigns the ID.
 * insertSQL builds that INSERT, and getLatestID runs VALUES IDENTITY_VAL_LOCAL() on the helper's
 * connection to read the ID the last insert produced. Because IDENTITY_VAL_LOCAL is scoped to the
 * connection, getLatestID has to follow the insert on the same connection.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperUseridCS extends DBTokenLocatorHelperUserid {

	
    private static final String INSERT_SQL = "USERS (NAME) VALUES (?)";
    private static final String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";
	
    private static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n5724-B88\n\n© Copyright Northwind Ltd.  2001, 2002";

    /**
     * Holds the runtime class name of the first instance built and is used as the trace source
     * name; it stays null until a constructor runs.
     */
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "DBTokenLocatorHelperUseridCS";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";

    private static final Logger logger = new Logger(DBTokenLocatorHelperUseridCS.class.getName(),"WebMart");

    public DBTokenLocatorHelperUseridCS()
    {

	super(); 

	if (CLASSNAME == null)
	{
	    CLASSNAME = getClass().getName();	   
	}

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)){
	    com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
	    com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
	}
    }


    /**
            * Utility method to return the insert sql to the Helper super class.
            */
    protected String insertSQL() {

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)){
	    com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
	}
		
		// The SQL is built afresh on each call, whereas the ID query below is cached in mID.
		String sql = format( "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL );

	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)){
	    com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, sql);
		}
		
	return sql;

	
    }

    protected void setBatchId(final PreparedStatement insert, final long batchId) throws SQLException {
        // do nothing
    }
    /**
             * Utility method to return the SQL to use to retrieve 
      the latest Key from the table
     */
    protected String  getIDStmt( ) {
        
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)){
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
        }
        // mID is inherited; it is filled on the first call and returned unchanged on each later
        // call.
        if (mID == null) {
            mID = GET_ID_SQL1;
        }
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)){
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);
        }
        
        return mID;

    }


    protected long getLatestID( ) throws SQLException {

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)){
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
		}

		long rc = 0; 

		// This must share the insert's connection and run after it, because IDENTITY_VAL_LOCAL()
		// reports only the last identity value assigned on that connection.
		PreparedStatement id = getConnection().prepareStatement( getIDStmt());
		ResultSet rs = null;
		
		try{
			if (id.execute()){
				rs = id.getResultSet();
				// rc stays 0 if no result set or no row comes back, and a NULL value also reads as
				// 0 through getLong.
				if (rs.next()){
					rc = rs.getLong(1);	    

				}	    
			}

		} finally {
			// rs is null if no result set was fetched; the exception raised by closing it is
			// swallowed so that id.close() still runs.
			try {
				rs.close();
			} catch (Exception e) {		
			}

			try {
				id.close();
			} catch (Exception e) {		
			}


		}

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)){
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(rc));
		}

		return rc;

    }

            
   
}
