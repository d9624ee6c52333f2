package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DBTokenLocatorHelperResourceIFX is a database token helper class for WebMart
 * resource table rows for Informix.
 *
 */

public class DBTokenLocatorHelperResourceIFX extends DBTokenLocatorHelperResource
{
  /**
   * ID is the literal 0 and not a parameter, so only four values are bound.
   */
  private static String  NON_BATCHED_INSERT = "RESOURCES "
      + "(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) "
      + "VALUES (0,?,?,?,?)";
  
  private static String BATCHED_INSERT = "RESOURCES "
      + "(NAME, ISPAGE, ISIMAGE, ISDIRECTORY) "
      + "VALUES (?,?,?,?)";

  /**
   * A table name passed to getInformixId, not a complete statement on its own.
   */
  private static String GET_ID = "RESOURCES";      
  private byte[] maxResourceString = new byte[250];
  
  /**
   * Logger instance for WebMart
   */
  private static Logger logger = new Logger(DBTokenLocatorHelperResourceIFX.class.getName(), "WebMart");

  
  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
  
  /**
   * Get the insert SQL specific to this database table
   *
   * @return the insert SQL
   */
  protected String insertSQL ()
  {
    // Cached on the first call. The batched setting at that moment picks the form.
    if (mInsert == null)
    {
    	if (batched)
      {
    		mInsert = format("INSERT INTO ",
                         getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT);

      }
      else
      {
      	mInsert = format("INSERT INTO ",
                 getTokenLocator().getDataSource().getSchema(),
                 NON_BATCHED_INSERT);
      }
    }
    return mInsert;
  }
  
    /**
     * Get a SQL bit string specific to this database table which returns
     * the sequential ID just assigned to the table upon an insert
     *
     * @return the SQL string
     */
    public String getIDStmt ()
    {
      // Built once from GET_ID and cached in mID.
      if (mID == null)
      {
        mID = getInformixId(GET_ID);
      }
      return mID;
    }
    
}
