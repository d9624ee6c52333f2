package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DBTokenLocatorHelperResourceCS is a database token helper class for WebMart
 * resource rows for Cloudscape. It uses autoincrement field to retrieve the
 * latest id.
 */

public class DBTokenLocatorHelperResourceCS extends DBTokenLocatorHelperResource
{
  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

  /**
   * ID is left out, so Cloudscape fills it from the autoincrement column and getLatestID reads it
   * back.
   */
  private static final String INSERT_SQL = "RESOURCES "
      + "(NAME, ISPAGE, ISIMAGE, ISDIRECTORY) " + "VALUES (?,?,?,?)";
    
  /**
   * IDENTITY_VAL_LOCAL() returns the last identity value assigned on the current connection, so it
   * only works on the connection used for the insert.
   */
  private static final String GET_ID_SQL1 = "VALUES " + 
  "IDENTITY_VAL_LOCAL()";  
    
  private static String CLASSNAME = null;
  private static final String METHOD_CTOR = "DBTokenLocatorHelperResourceCS";
  private static final String METHOD_INSERT_SQL = "insertSQL";
  private static final String METHOD_GET_ID_STMT = "getIDStmt";
  private static final String METHOD_GET_LATEST_ID = "getLatestID";


  private static final Logger logger = new Logger(DBTokenLocatorHelperResourceCS.class.getName(), "WebMart");


  public DBTokenLocatorHelperResourceCS ()
  {
    super();
    if (CLASSNAME == null )
      CLASSNAME = this.getClass().getName();
    if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
    {
      String methodName = METHOD_CTOR;
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, methodName);
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, methodName);
    }
  }

  /**
   * Get the insert SQL specific to this database table. The ID column
   * is left out of the insert.
   *
   * @return the insert SQL
   */
  protected String insertSQL ()
  {
    String methodName = METHOD_INSERT_SQL;
    if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, methodName);
    
  	// Built again on every call and not cached, so the batched setting has no effect on this SQL.
  	String insertSQL = format("INSERT INTO ",
          getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
    if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, methodName, insertSQL);
    return insertSQL;
  }

  /**
   * No-Op for Cloudscape.
   * @param statement
   * @param batchId
   * @throws SQLException
   */
  protected void setBatchId(PreparedStatement statement, long batchId)
  throws SQLException
  {
  	// The insert has no ID parameter, so there is nothing to bind the batch ID to.
  	return;
  }
  
  /**
   * Get a SQL bit string specific to this database table which returns
   * the sequential ID just assigned to the table upon an insert
   *
   * @return the SQL string
   */
  protected String getIDStmt ()
  {
    String methodName = METHOD_GET_ID_STMT;
    if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, methodName);
    
    // Cached after the first call.
    if (mID == null)
    {
      mID = GET_ID_SQL1;
    } // endif
    if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
    	com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, methodName, mID);
    
    return mID;
  }
  
    /**
     * Gets the last autoincrement value assigned to the ID column of
     * the RESOURCES table.
     * 
     * @return long
     */
    protected long getLatestID() throws SQLException
    {
    	 String methodName = METHOD_GET_LATEST_ID;
         if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
           com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, methodName);
         	
    	// Stays 0 when no result set or no row comes back.
    	long id = 0;
    	// Must be the same connection as the insert, because the identity value is tracked per
    	// connection.
    	PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
    	ResultSet rs = null;
    	try
    	{    	
    		if (stmt.execute())
    		{
    			rs = stmt.getResultSet();
    			if (rs.next())
    				id = rs.getLong(1);
    		}
    	}
    	finally
    	{
    		// Close failures are ignored, including rs being null when no result set came back, so
    		// they never hide the query's own exception.
    		try { rs.close(); } catch (Exception e) {}
    		try { stmt.close(); } catch (Exception e) { }
    	}
    
    	 if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
             com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, methodName, new Long(id));
    	
    	return id;
    }

}
