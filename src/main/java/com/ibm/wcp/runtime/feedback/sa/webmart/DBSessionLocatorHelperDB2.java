package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DB2 form of the session locator helper. Each SQL string is built on first use from the data
 * source schema, then cached in an inherited field and reused.
 */
public class DBSessionLocatorHelperDB2  extends DBSessionLocatorHelper
{
  private Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperDB2", "WebMart");

  private static final String ID_COL = "ID";

  private static final String UPDATE_WHERE =
    " WHERE ID = ?";


  /**
   * IDENTITY_VAL_LOCAL() returns the last identity value assigned on the same connection. It must
   * therefore run on the connection that did the insert, after that insert. SYSIBM.SYSDUMMY1 is
   * DB2's one-row table, so exactly one value comes back.
   */
  private static final String QUERY_ID =
    "SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1 AS SATEMPDB";

  private static final String SELECT_SESSION_FACTS = "SELECT ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP,USER_ID  FROM ";

  // the spaces at the end of the line are intentional  !!!!!!!!!!
  private static final String WHERE_CLAUSE_SESSION_FACTS = "SESSION_FACTS WHERE SESSIONIDENTIFIER = ? ";

  // the non batched mode version lets the database generate the ID

  private static final String NON_BATCHED_INSERT =
    "SESSION_FACTS (ID,LastUpdated,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,GMTTimeOfDay_ID,entryResource_ID,exitResource_ID,Network_ID,UserAgent_ID,user_id,referrer_id,firstHittimestmp,lasthittimestmp,PageViews,Hits,Duration,Sessions,sessionIdentifier,sessiontimestmp)"
    + " VALUES (DEFAULT"
    + ",CURRENT TIMESTAMP"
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
   * The caller supplies the ID here, so it moves to the end as parameter 19. Parameters 1 to 18
   * keep the same columns and order as in the non-batched insert.
   */
  private static final String BATCHED_INSERT =
    "SESSION_FACTS (LastUpdated,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,GMTTimeOfDay_ID,entryResource_ID,exitResource_ID,Network_ID,UserAgent_ID,user_id,referrer_id,firstHittimestmp,lasthittimestmp,PageViews,Hits,Duration,Sessions,sessionIdentifier,sessiontimestmp,ID)"
    + " VALUES (CURRENT TIMESTAMP"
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



  // the spaces at the end of the line are intentional  !!!!!!!!!
  private static final String WHERE_CLAUSE_HIT_FACTS = "HIT_FACTS SET SESSION_ID = ? " +
                   "WHERE ID = ? ";

  /**
   * This has no WHERE of its own, so on its own it would update every row. UPDATE_WHERE has to
   * follow it.
   */
  private static final String NON_BATCHED_UPDATE =
    "SESSION_FACTS SET LASTUPDATED = CURRENT TIMESTAMP, HITS = HITS+1";



  /**
   * The 18 parameters are in the same column order as parameters 1 to 18 of the inserts.
   */
  private static final String BATCHED_UPDATE =
              "SESSION_FACTS SET LASTUPDATED=CURRENT TIMESTAMP,LOCALDATE_ID=?,LOCALTIMEOFDAY_ID=?,GMTDATE_ID=?,GMTTIMEOFDAY_ID=?,ENTRYRESOURCE_ID=?,EXITRESOURCE_ID=?,NETWORK_ID=?,USERAGENT_ID=?,USER_ID=?,REFERRER_ID=?,FIRSTHITTIMESTMP=?,LASTHITTIMESTMP=?,PAGEVIEWS=?,HITS=?,DURATION=?,SESSIONS=?,SESSIONIDENTIFIER=?,SESSIONTIMESTMP=?";


  private static final String UPDATE_CORRELATED = "SESSION_FACTS SET LASTUPDATED = CURRENT TIMESTAMP";

  private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n\n5724-B88\n\n\u00a9 Copyright Sample Vendor Inc.  2001, 2002";

  /**
   * Constructor
   */
  public DBSessionLocatorHelperDB2()
  {
  }

  /**
   * getIDSQL [DBSessionLocatorHelper for DB2]
   *  get the sql that reads the ID generated for the last inserted row
   * @return String - the sql
   */
  protected String getIDSQL() throws InstantiationException,IllegalAccessException
  {
    // The query does not depend on the schema, so it can be cached without a data source.
    if (mGetId == null)
    {
       mGetId   =  QUERY_ID;

    }
    return mGetId;
  }

  /** return a helper - will create if necessary
   * getDBUtil
   * @return
   */

  protected DBUtilities getDBUtil() throws InstantiationException,IllegalAccessException
  {
    if (mDBUtil == null)
    {
      // The key picks the DB2 utilities. Subclasses override this method to pass their own key.
      mDBUtil = DBUtilities.getInstance(WebMartConstants.KEY_ID_DB2);
    }
    return mDBUtil;
  }
  /**
   * getInsertSQL [DBSessionLocatorHelper for DB2]
   *
   * @return String - the sql for inserting a row
   */
  protected String getInsertSQL()
  {
    // batched is read only on the first call. Changing it later does not change the SQL returned.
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
   * getUpdateHitSQL [DBSessionLocatorHelper for DB2]
   *
   *         HIT_FACTS SET SESSION_ID = ?
   * @return
   */
  protected String getUpdateHitSQL()
  {
    if (mUpdateHist == null)
    {
      // WHERE_CLAUSE_HIT_FACTS has two parameters: parameter 1 is the new SESSION_ID and parameter
      // 2 is the HIT_FACTS row ID.
      mUpdateHist = format("UPDATE ", getCmd().getDataSource().getSchema(), WHERE_CLAUSE_HIT_FACTS);
    }
    return mUpdateHist;
  }


  /**
   * getUpdateBeginSQL [DBSessionLocatorHelper for DB2]
   *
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
   * getUpdateCorrelatedBeginSQL [DBSessionLocatorHelper for DB2]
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
   * getUpdateWHereSQL [DBSessionLocatorHelper for DB2]
   * @return
   */
  protected String getUpdateWhereSQL()
  {
    // The leading space lets this be appended directly to the update SQL, which ends without a
    // space.
    return UPDATE_WHERE;

  }
}
