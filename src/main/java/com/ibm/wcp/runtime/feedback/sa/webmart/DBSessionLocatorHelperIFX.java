package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Informix form. Timestamps use CURRENT YEAR TO FRACTION(3), which keeps milliseconds. The new
 * session ID is read back with MAX(ID) instead of an identity function.
 */
public class DBSessionLocatorHelperIFX  extends DBSessionLocatorHelper
{
  /**
   * This logger is created with the DB2 helper's class name, so its messages appear under that
   * name.
   */
  private Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperDB2", "WebMart");

    //The maximum length of a value that the sessionLocator id can have.
    private static final int MAX_SESSION_ID_SIZE = 65;

  private static final String UPDATE_WHERE =
    " WHERE ID = ?";

  private static final String SELECT_SESSION_FACTS = "SELECT ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP,USER_ID  FROM ";

  // the spaces at the end of the line are intentional !!!!!!!
  private static final String WHERE_CLAUSE_SESSION_FACTS = "SESSION_FACTS WHERE SESSIONIDENTIFIER = ? ";

  /**
   * Inserting 0 into an Informix SERIAL column makes the server assign the next value. getIDSQL
   * then reads that value back.
   */
  private static final String NON_BATCHED_INSERT =
    "SESSION_FACTS (ID,LastUpdated,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,GMTTimeOfDay_ID,entryResource_ID,exitResource_ID,Network_ID,UserAgent_ID,user_id,referrer_id,firstHittimestmp,lasthittimestmp,PageViews,Hits,Duration,Sessions,sessionIdentifier,sessiontimestmp)"
    + " VALUES (0"
    + ",CURRENT YEAR TO FRACTION(3)"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ")";


  /**
   * As in the DB2 form, the caller-supplied ID is parameter 19, after the 18 shared fields.
   */
  private static final String BATCHED_INSERT =
    "SESSION_FACTS (LastUpdated,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,GMTTimeOfDay_ID,entryResource_ID,exitResource_ID,Network_ID,UserAgent_ID,user_id,referrer_id,firstHittimestmp,lasthittimestmp,PageViews,Hits,Duration,Sessions,sessionIdentifier,sessiontimestmp,ID)"
    + " VALUES (CURRENT YEAR TO FRACTION(3)"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ",?"
    + ")";

  // the spaces at the end of the line are intentional !!!!!!!!
  private static final String WHERE_CLAUSE_HIT_FACTS = "HIT_FACTS SET SESSION_ID = ? " +
                   "WHERE ID = ? ";

  /**
   * This has no WHERE clause. UPDATE_WHERE must be appended, or every session row is updated.
   */
  private static final String NON_BATCHED_UPDATE =
    "SESSION_FACTS SET LASTUPDATED = CURRENT YEAR TO FRACTION(3), HITS = HITS+1";

  /**
   * the batched update
   *     sets the last update time and every value sent in for the session
   */
  private static final String BATCHED_UPDATE =
              "SESSION_FACTS SET LASTUPDATED=CURRENT YEAR TO FRACTION(3),LOCALDATE_ID=?,LOCALTIMEOFDAY_ID=?,GMTDATE_ID=?,GMTTIMEOFDAY_ID=?,ENTRYRESOURCE_ID=?,EXITRESOURCE_ID=?,NETWORK_ID=?,USERAGENT_ID=?,USER_ID=?,REFERRER_ID=?,FIRSTHITTIMESTMP=?,LASTHITTIMESTMP=?,PAGEVIEWS=?,HITS=?,DURATION=?,SESSIONS=?,SESSIONIDENTIFIER=?,SESSIONTIMESTMP=?";


  private static final String UPDATE_CORRELATED = "SESSION_FACTS SET LASTUPDATED = CURRENT YEAR TO FRACTION(3)";

  private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n\n5724-B88\n\n\u00a9 Copyright Sample Vendor Inc.  2001, 2002";

  /**
   * Constructor
   */
  public DBSessionLocatorHelperIFX()
  {
  }


  /** return a helper - will create if necessary
   * getDBUtil
   * @return
   */

  protected DBUtilities getDBUtil() throws InstantiationException,IllegalAccessException
  {
    if (mDBUtil == null)
    {
      mDBUtil = DBUtilities.getInstance(WebMartConstants.KEY_ID_INFORMIX);
    }
    return mDBUtil;
  }

  /**
   * getIDSQL [DBSessionLocatorHelper for Informix]
   *  get the sql that reads the highest ID in the session facts table
   * @return String - the sql
   */
  protected String getIDSQL() throws InstantiationException,IllegalAccessException
  {
    // MAX(ID) covers the whole table, not just this connection. It matches the row just inserted
    // only if no other insert is committed in between. On an empty table the query returns NULL.
    if (mGetId == null)
    {
       StringBuffer  sb = new StringBuffer();
       sb.append("SELECT MAX(ID) FROM ");

       // The schema is joined with an explicit dot. For example, schema WEBMART gives "SELECT
       // MAX(ID) FROM WEBMART.SESSION_FACTS".
       sb.append(getCmd().getDataSource().getSchema()).append(".").append("SESSION_FACTS");
       mGetId    =  sb.toString();

    }
    return mGetId;
  }

  /**
   * getInsertSQL [DBSessionLocatorHelper for Informix]
   *
   * @return String - the sql for inserting a row
   */
  protected String getInsertSQL()
  {

    if (mInsert == null)
    {
      if (batched)
      {
        mInsert =  format( "INSERT INTO " , getCmd().getDataSource().getSchema(), BATCHED_INSERT);
      }
      else
      {
        mInsert =  format( "INSERT INTO " , getCmd().getDataSource().getSchema(), NON_BATCHED_INSERT);
      }
    }
    return mInsert;
  }

  /**
   * getUpdateHitSQL [DBSessionLocatorHelper for Informix]
   * @return
   */
  protected String getUpdateHitSQL()
  {
    if (mUpdateHist == null)
    {
      mUpdateHist = format("UPDATE ", getCmd().getDataSource().getSchema(), WHERE_CLAUSE_HIT_FACTS);
    }
    return mUpdateHist;
  }


  /**
   * getUpdateBeginSQL [DBSessionLocatorHelper for Informix]
   *
   *   if batching then update the values of session facts that may have changed - based on last hit)
   *   else must be a non-batched update, so update the last update time and hits.
   * @return
   */
  protected String getUpdateBeginSQL()
  {
    if (mUpdateBegin == null)
    {
      if (batched)
      {
        mUpdateBegin =  format("UPDATE ", getCmd().getDataSource().getSchema(), BATCHED_UPDATE);
      }
      else
      {
        mUpdateBegin = format("UPDATE ", getCmd().getDataSource().getSchema(), NON_BATCHED_UPDATE);
      }

    }
    return mUpdateBegin;
  }

  /**
   * getUpdateCorrelatedBeginSQL [DBSessionLocatorHelper for Informix]
   *   just updating the last update time
   * @return
   */
  protected String getUpdateCorrelatedBeginSQL()
  {
    if (mUpdateCorrelatedBegin == null)
    {
      mUpdateCorrelatedBegin = format("UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_CORRELATED);
    }
    return mUpdateCorrelatedBegin;
  }
  /**
   * getUpdateWHereSQL [DBSessionLocatorHelper for Informix]
   * @return
   */
  protected String getUpdateWhereSQL()
  {
    return UPDATE_WHERE;

  }

  /**
   *  set the session identifier as a UTF-8 string,
   *  truncated to MAX_SESSION_ID_SIZE characters, or null.
   */
  public void prepareSessionByteData(PreparedStatement ps, int i,
  byte[] data) throws SQLException
  {
    System.out.println(">>>>>>DBSessionLocatorHelperIFX.prepareSessionByteData");
    if (data != null)
    {
      String sid = null;
      try{
        // The bytes are decoded as UTF-8 here, whereas the DB2/390 form uses the platform default
        // charset.
        sid = new String(data, "UTF8" );
      }catch(UnsupportedEncodingException e){
       //do nothing this should not happen
      }

      // The limit counts Java chars, not bytes. A 65-char ID is stored whole; a 70-char ID keeps
      // its first 65. Two IDs that share their first 65 chars are stored the same, so the
      // SESSIONIDENTIFIER lookup finds the same row for both.
      if (sid.length() <= MAX_SESSION_ID_SIZE)
      {
        ps.setString(i, sid );
      }
      else
      {
        //chop off the end of the string and insert
        ps.setString(i, sid.substring(0, MAX_SESSION_ID_SIZE));
      }
    }
    else
    {
      // An SQL NULL of type VARCHAR is bound, so the column stores NULL instead of an empty
      // string.
      ps.setNull(i, Types.VARCHAR);
    }
    System.out.println("<<<<<<<DBSessionLocatorHelperIFX.prepareSessionByteData");
  }

}
