package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDReferralResHostComboObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DBTokenLocatorHelperReferrerMSSQL is a database token helper class for WebMart
 * referrer rows for MSSQL. It uses identity field to retrieve the latest id.
 */

public class DBTokenLocatorHelperReferrerMSSQL extends DBTokenLocatorHelperReferrer
{
  /**
   * License notice kept as a constant; no code in this class reads it.
   */
  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

  /**
   * Holds only the table, columns and values. insertSQL puts "INSERT INTO " and the schema in
   * front. ID is left out, so the database fills it from the identity column and getLatestID reads
   * it back.
   */
  private static final String INSERT_SQL = "REFERRER "
      + "(REFHOST_ID,REFERRERURL_ID) "
      + "VALUES (?,?)";

  private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
  
  private static String CLASSNAME = null;
  private static final String METHOD_CTOR = "DBTokenLocatorHelperReferrerMSSQL";
  private static final String METHOD_INSERT_SQL = "insertSQL";
  private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
  private static final String METHOD_GET_ID_STMT = "getIDStmt";
  private static final String METHOD_GET_LATEST_ID = "getLatestID";
  
  private static final Logger logger = new Logger(DBTokenLocatorHelperReferrerMSSQL.class.getName(), "WebMart");

  public DBTokenLocatorHelperReferrerMSSQL ()
  {
  	super();
  	// Set by the first instance built and then reused by every later instance.
  	if (CLASSNAME == null )
    	CLASSNAME = this.getClass().getName();
    if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT) )
    {
    	String methodName = METHOD_CTOR;
    	com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, methodName);
    	com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, methodName);
    }
  }

  /**
   * Get the insert SQL specific to this database table.
   *
   * @return the insert SQL
   */
  protected String insertSQL ()
  {
  	String methodName = METHOD_INSERT_SQL;
  	if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
    	com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, methodName);
    // Built again on every call instead of being cached in mInsert.
    String insertSQL = format("INSERT INTO ",
                 getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
    if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
    	com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, methodName, insertSQL);
    return insertSQL;
  }
  
  /**
   * Get the database specific method to insert a token into a mapper table
   * @param con the database connection
   * @return the prepared statement
   * @exception  SQLException
   *             on any database errors
   */
   protected PreparedStatement getInsertStatement (
                                            Connection con, long batchID)
                                                       throws SQLException
  {
  	String methodName = METHOD_GET_INSERT_STATEMENT;
  	if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
    	com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, methodName);
  	// batchID is not bound. Each call prepares a new statement that takes only two parameters.
  	PreparedStatement stmt = con.prepareStatement(insertSQL());
    IDReferralResHostComboObj obj =
      (IDReferralResHostComboObj)getToken().getTokenObject();
    // The host id goes to REFHOST_ID and the resource id to REFERRERURL_ID. This order must match
    // the column list in INSERT_SQL.
    stmt.setLong(1, obj.idMappedReferralHost);
    stmt.setLong(2, obj.idMappedReferralResource);
    if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
    	com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, methodName, stmt);
    return stmt;
  }

  /**
   * Get a SQL bit string specific to this database table which returns
   * the sequential ID just assigned to the table upon an insert.
   *
   * @return the SQL string
   */
  protected String getIDStmt ()
  {
  	String methodName = METHOD_GET_ID_STMT;
  	if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT) )
  	{
	    com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, methodName);
	    com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, methodName, GET_ID_SQL);
  	}
    return GET_ID_SQL;
  }
  
  /**
   * Uses @@identity to get latest id.
   * @throws SQLException
   * @return long
   */
  protected long getLatestID() throws SQLException
  {
  	String methodName = METHOD_GET_LATEST_ID;
  	if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
    	com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, methodName);
  		
    // Stays 0 when no result set or no row comes back, so callers get 0 and not an exception.
    long id = 0;
    // getConnection() has to be the connection the insert ran on, or @@IDENTITY will not report
    // that row.
    PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
    ResultSet rs = null;
    try
    {    	
      if (stmt.execute())
      {
        rs = stmt.getResultSet();
        if (rs.next())
        {
          id = rs.getLong(1);
        }
      }
    }
    finally
    {
      // Errors from closing are ignored so they never replace an exception thrown by the query. rs
      // is still null when execute returned false, and the error that causes is caught here as
      // well.
      try
      {
        rs.close();
      }
      catch (Exception e)
      {
      }
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
      }
    }

    if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, methodName, new Long(id));
    
    return id;
  }
  
  
}
