package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
Class for performing inserts to MS SQL Server tables.</p>
   * <p> Provides methods for inserting a new ip address to the networks table.</p>
   * <p> This class is used by the Token Locator (or DB Lookup tag) and Token Stream (or DB Log tag)</p>
 */
 
public class DBTokenLocatorHelperIPMSSQL extends DBTokenLocatorHelperIP {
  /**
   * No ID column is listed. The server assigns the identity value, and getLatestID reads it back
   * afterwards.
   */
  private static final String INSERT_SQL= "NETWORKS (IP_ADDRESS) VALUES (?)";
  private static final String GET_ID_SQL= "SELECT @@IDENTITY AS LAST_ID"; 
  private static String CLASSNAME = null;
  private static final String METHOD_CTOR                 = "DBTokenLocatorHelperIPMSSQL";
  private static final String METHOD_INSERT_SQL           = "insertSQL";
  private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
  private static final String METHOD_GET_ID_STMT          = "getIDStmt";
  private static final String METHOD_GET_LATEST_ID        = "getLatestID";
  private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperIPMSSQL", "WebMart");
  private static final String COPYRIGHT =
 "Licensed Materials - Property of Example Vendor\n\n" +
 "5724-B88\n\n" +
 "\u00a9 Copyright Example Vendor.  2001, 2002";
 				

  public DBTokenLocatorHelperIPMSSQL() {
    // CLASSNAME is static and set by the first instance created, so every later trace message uses
    // that instance's class name, even from a subclass.
    if (CLASSNAME == null) {
      CLASSNAME = getClass().getName();
    }  	
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }
  }

  /**
   * Returns the sql insert statement to use to insert a new ip address into the networks table.</p>
   * @return sql insert statement used to insert a new ip address into the networks table.
  */

  protected String insertSQL() {
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_INSERT_SQL);
    }
    // Rebuilt on every call rather than cached in mInsert, unlike the other insert helpers.
    String result = format("INSERT INTO ",getTokenLocator().getDataSource().getSchema(),INSERT_SQL);
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_INSERT_SQL,result);
    }
    return result;
  }

  /**
   * The id argument is not bound here. Only the address string is set, as parameter 1, matching
   * INSERT_SQL.
   */
  protected PreparedStatement getInsertStatement(Connection con, long id)   throws SQLException {
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_GET_INSERT_STATEMENT);
    }
    DBToken token=getToken();
    PreparedStatement result = con.prepareStatement(insertSQL());
    result = setStringColumn(result, 1, token);
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_GET_INSERT_STATEMENT,result);
    }
    return result;
  }

  /**
   * Returns the statement that queries the ID of the last item added
   * to a table with an identity field.
   * @return the statement that queries the ID of the last item added to a table with an identity field
  */

  protected String getIDStmt() {
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_GET_ID_STMT);
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_GET_ID_STMT,GET_ID_SQL);
    }
    return GET_ID_SQL;
  }
  
  protected long getLatestID() throws SQLException {
   if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_GET_LATEST_ID);
    }
    long id=0;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    // Prepared outside the try, so a failure here leaves nothing open to close.
    stmt = getConnection().prepareStatement(getIDStmt());
    try
    {
      // If the query yields no result set or no row, id stays 0.
      if(stmt.execute()) {
      	rs = stmt.getResultSet();
        if(rs.next()) id=rs.getLong(1);
      }
      
    }finally{
      // Close errors are swallowed, including when no result set was obtained, so they never
      // replace an exception from the query.
      try { rs.close(); } catch (Exception niet) { } /* quiet return */
      try { stmt.close(); } catch (Exception niet) { } /* quiet return */
    }
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_GET_LATEST_ID,new Long(id));
    }
    return id;
  }
  
}
