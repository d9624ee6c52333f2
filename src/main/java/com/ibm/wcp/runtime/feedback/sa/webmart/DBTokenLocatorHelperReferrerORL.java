package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DBTokenLocatorHelperReferrerORL is a database token helper class for WebMart
 * referrer rows for Oracle. It uses a sequence to assign the ID.
 */

public class DBTokenLocatorHelperReferrerORL extends DBTokenLocatorHelperReferrer
{
  /**
   * NON_BATCHED_INSERT2 starts with ".", so the schema name goes between the two parts. ID then
   * comes from the REFERRER_ID sequence's nextval.
   */
  private static String  NON_BATCHED_INSERT1 = "REFERRER "
      + "(ID, REFHOST_ID,REFERRERURL_ID) "
      + "VALUES (";

  private static String NON_BATCHED_INSERT2 = ".REFERRER_ID.nextval,?,?)";

  /**
   * In the batched form ID is the first bound parameter, so the caller supplies the ID.
   */
  private static String BATCHED_INSERT = "REFERRER "
      + "(ID, REFHOST_ID,REFERRERURL_ID) "
      + "VALUES (?,?,?)";

  /**
   * currval is only defined after nextval has run in the same session, so this is read after the
   * insert on that connection.
   */
  private static final String GET_ID = ".REFERRER_ID.currval";

  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerORL", "WebMart");

  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

  /**
   * Get the insert SQL specific to this database table
   *
   * @return the insert SQL
   */
  protected String insertSQL ()
  {
    // Cached on the first call. The batched setting at that moment decides which form this helper
    // uses from then on.
    if (mInsert == null)
    {
      if (batched)
      {
        mInsert = format("INSERT INTO ",
                         getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT);

      }
      else
      {
        mInsert = format(getTokenLocator().getDataSource().getSchema(), "INSERT INTO ", NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);
      }
    }
    return mInsert;
  }

  /**
   * Get a SQL bit string specific to this database table which returns the
   * sequential ID just assigned to the table upon insert
   *
   * @return the SQL string
   */
  protected String getIDStmt ()
  {
    if (mID == null)
    {
      mID = getORLId(GET_ID);
    }
    return mID;
  }

}
