package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * DBTokenLocatorHelperResource serves as the base class for all database table
 * helper classes for WebMart resource tables.
 *
 */

public abstract class DBTokenLocatorHelperResource extends DBTokenLocatorHelper
{

   private static Logger log = new Logger(DBTokenLocatorHelperResource.class.getName(), "WebMart");
  
  private static String WHERE_CLAUSE_RESOURCES = "RESOURCES "
      + "WHERE NAME = ? ";

  private final static String TABLE_RESOURCES = "RESOURCES";

  private final static String[] mTables = { TABLE_RESOURCES };

  private byte[] maxResourceString = new byte[250];

  /**
   * Logger instance for WebMart
   */
  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperResource","WebMart");

  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

  /**
   * Get the table(s) specific to this database helper. For example, for host
   * this is the string "HOST".
   * 
   * @return an array of table names
   */
  protected String[] getSQLTable ()
  {
    return mTables;
  }

  /**
   * Get the database specific method to ascertain the state of a token in the
   * database.
   * 
   * @param con
   *          the database connection
   * 
   * @return the prepared statement
   * 
   * @exception SQLException
   *              on any database problems
   */
  protected PreparedStatement getQueryStatement (Connection con)
      throws SQLException
  {
    if (mLogger.isEntryEnabled())
    {
      mLogger.entry("getQueryStatement()");
    }
    boolean checkByID = false;
    DBToken token = getToken();
    long checkID = token.getID();
    // The base SELECT is cached in mQuery. The ID clause is added to a copy on each call, so the
    // cached text never contains it.
    if (mQuery == null)
    {
      mQuery = new StringBuffer(format("SELECT ID FROM ",
          getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE_RESOURCES));
    }
    String sql = mQuery.toString();
    // Only a positive ID narrows the match. With 0 or a negative ID, rows match on name alone.
    if (checkID > 0)
    {
      sql += " AND id = ?";
      checkByID = true;
    }
    if (mLogger.isDebugEnabled())
    {
      mLogger.debug("getQueryStatement() sql = " + sql);
    }
    // The name is always parameter 1. The ID, when it is used, is parameter 2.
    PreparedStatement stmt = setStringColumn(con.prepareStatement(sql), 1, token);
    if (checkByID)
    {
      stmt.setLong(2, checkID);
    }
    if (mLogger.isEntryEnabled())
    {
      mLogger.exit("getQueryStatement()");
    }
    return stmt;
  };

  /**
   * Get the insert SQL specific to this database table.
   * 
   * @return the insert SQL
   */

  protected abstract String insertSQL ();

  /**
   * Get the database specific method to insert a token into a table. As long as
   * there is a connection available this method will be called to create the
   * prepared statement
   * 
   * @param con
   *          the database connection
   * 
   * @return the prepared statement
   * @exception SQLException
   *              on any database errors
   */
  protected PreparedStatement getInsertStatement (Connection con)
      throws SQLException
  {
    // The single-statement path passes batch ID 0. The ID is bound only when batched is set.
    return getInsertStatement(con, 0);

  }

  /**
   * Get the database specific method to insert a token into a mapper table
   * 
   * @param con
   *          the database connection
   * 
   * @return the prepared statement
   * 
   * @exception SQLException
   *              on any database errors
   */
  protected PreparedStatement getInsertStatement (Connection con, long batchID)
      throws SQLException
  {
    if (mLogger.isEntryEnabled())
    {
      mLogger.entry("getInsertStatement()");
    }
    int i = 0;
    DBToken token = getToken();
    IDResourceTokenObj obj = (IDResourceTokenObj) token.getTokenObject();
    PreparedStatement stmt = null;
    if (mLogger.isDebugEnabled())
    {
      mLogger.debug("getInsertStatement() sql = " + insertSQL());
    }
    // The batched path prepares one statement once and reuses it. Parameter 1 is batchID, which
    // moves every later index up by one. This method sets addedToBatch but does not call addBatch.
    if (batched)
    {
      if (insertStatement == null)
      {
        this.insertStatement = con.prepareStatement(insertSQL());
      }
      stmt = insertStatement;
      stmt.setLong(++i, batchID);
      addedToBatch = true;
    }
    else
    {
      stmt = con.prepareStatement(insertSQL());
    }
    // Resource Column
    stmt = setStringColumn(stmt, ++i, token);
    // Boolean Type Columns: page, image, directory
    stmt.setInt(++i, obj.resourceType == 2 ? 1 : 0);
    stmt.setInt(++i, obj.resourceType == 1 ? 1 : 0);
    // The directory flag is always 0. resourceType 2 sets ISPAGE and 1 sets ISIMAGE; any other
    // value leaves both at 0.
    stmt.setInt(++i, 0);
    if (mLogger.isEntryEnabled())
    {
      mLogger.exit("getInsertStatement()");
    }
    return stmt;
  }

  /*
   * Set the specific token value into the prepared statement
   * 
   * @param stmt The prepared statement
   * @param i The column index
   * @param token DBToken that holds the token to set
   * 
   * @return The statement with the column set
   * @exception SQLException
   */
  protected PreparedStatement setStringColumn (PreparedStatement stmt, int i,
      DBToken token) throws SQLException
  {
    if ( log.isEntryEnabled() )
      log.entry("Entry::DBTokenLocatorHelperResource.setStringColumn()");
    IDResourceTokenObj tobj = (IDResourceTokenObj) token.getTokenObject();
    // decode the resource bytes as UTF-8
    String resource = null;
    // The 250 limit below counts characters of the decoded string, not bytes. For example, 250
    // two-byte characters take 500 UTF-8 bytes.
    try{
      resource = new String(tobj.resource,"UTF8");
    } catch (UnsupportedEncodingException e) {}
    
    // the column holds at most 250 characters
    if ( resource.length() <= 250 )
      stmt.setString(i, resource);
    else
      stmt.setString(i, resource.substring(0,250));
    
    if (log.isEntryEnabled() )
      log.exit("Exit::DBTokenLocatorHelperResource.setStringColumn(); stmt = " + stmt);
    return stmt;
  }

  /**
   * Returns the SQL that selects the largest resource ID.
   * 
   * @return the SQL string
   */
  public String getLargestIdSQL ()
  {
    // Built once and cached in mGetLargestId.
    if (mGetLargestId == null)
    {
      mGetLargestId = format("SELECT MAX(ID) FROM ",
          getTokenLocator().getDataSource().getSchema(), TABLE_RESOURCES);

    }
    return mGetLargestId;
  }
}
