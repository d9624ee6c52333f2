package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *
 * <p>Valid only upon the MSSQL database, this class implements 
 * a token locator helper strategy specifically designed for the key value
 * pair table.</p>
 */
public class DBTokenLocatorHelperKVMSSQL extends DBTokenLocatorHelperKV {

    private static final String INSERT_SQL =
        "KEY_VALUE_PAIR (KEY_ID, VALUE_ID) VALUES (?, ?)";
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";


    /**
     * Filled in by the first constructor call, so a subclass instantiated first sets the name
     * traced by every instance.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR = "DBTokenLocatorHelperKVMSSQL";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";

    private static final Logger logger =
        new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVMSSQL", "WebMart");

    private static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n5724-B88\n\n\u00a9 Copyright Northwind Corp.  2001, 2002";
    
    /**
     * Constructor
     */
    public DBTokenLocatorHelperKVMSSQL() {
        super();
        if (CLASSNAME == null)
            CLASSNAME = this.getClass().getName();
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

   /**
    * Localizes KEY VALUE INSERT statement.
    *
    * @return string containing SQL for inserting a value
    */
    protected String insertSQL() 
	{
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
        // Not cached; the schema is read again on each call.
        String retVal = 
            format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, retVal);
        return retVal;
    }

	/**
	 * Prepare an insert statement for the key_value_pair table.
	 * @param connection the database connection
	 * @param token not used; the IDs come from the key and value tokens
	 *
	 * @return the prepared statement
	 * @exception SQLException if an error occurs in the call
	 */
    protected PreparedStatement getInsertStatement(Connection connection, long token) throws SQLException
	{
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);
        // The token argument is ignored; parameters 1 and 2 are the key and value token IDs. The
        // caller owns the statement and must close it.
        PreparedStatement retVal = connection.prepareStatement(insertSQL());
        retVal.setLong(1,getKeyToken().getID());
        retVal.setLong(2,getValueToken().getID());
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, retVal);
        return retVal;
    }   
   
    /**
     * Statement for getting the inserted (ID) value.
     * 
     * @return string containing SQL for getting the inserted ID
     */
    protected String getIDStmt() {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
        }
        return GET_ID_SQL;
    }
    
    /**
     * Gets the latest inserted token ID.
     * 
     * @return long token id
     */
    protected long getLatestID() throws SQLException 
	{
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
            
        // Stays 0 when the query yields no result set or no row.
        long retVal = 0;
        
        // @@IDENTITY is per connection, so this must use the connection that ran the insert, and
        // it also reflects identities produced by triggers on that insert.
        PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
        ResultSet result = null;
        try {
            if (stmt.execute()) {
               result = stmt.getResultSet();
               if (result.next())
                   retVal = result.getLong(1);
            }
        } finally {
            // result is still null when execute returns false; that and any close failure are
            // swallowed so they cannot hide an exception from the query.
            try {result.close();} catch (Exception ignore) {}
            try {stmt.close();} catch (Exception ignore) {}
    
        }
        
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(retVal));
        
        return retVal;
    }      
    
}
