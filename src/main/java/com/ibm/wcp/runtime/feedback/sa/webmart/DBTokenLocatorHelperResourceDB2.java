package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DBTokenLocatorHelperResourceDB2 is a database token helper class for WebMart
 * resource rows for DB2.
 */

public class DBTokenLocatorHelperResourceDB2 extends
    DBTokenLocatorHelperResource
{
  /**
   * DEFAULT makes DB2 generate ID, so only the four data values are bound.
   */
  private static String NON_BATCHED_INSERT = "RESOURCES"
      + "(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) " + "VALUES "
      + "(DEFAULT,?,?,?,?)";

  /**
   * ID is bound as parameter 1 with the batch ID, so the data values start at index 2.
   */
  private static String BATCHED_INSERT = "RESOURCES"
      + "(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) " + "VALUES "
      + "(?,?,?,?,?)";

  private byte[] maxResourceString = new byte[250];

  /**
   * Logger instance for WebMart
   */
  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperResource","WebMart");

  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

  /**
   * Get the insert SQL specific to this database table
   * 
   * @return the insert SQL
   */
  protected String insertSQL ()
  {
    // Cached on the first call. The batched setting at that moment fixes the form for the life of
    // this helper.
    if (mInsert == null)
    {
      if (batched)
      {
        mInsert = format("INSERT INTO ",
                          getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);

      }
      else
      {
        mInsert = format("INSERT INTO ",
                          getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
      }
    }
    return mInsert;
  }

}
