/*
 * Supplies the Informix text of the hit-fact insert and update statements and of the last-ID
 * lookup to the generic hit-locator helper. Each getter builds its string on its first call from a
 * constant and the schema of the command's data source, then caches it in an inherited field, so
 * later calls return the same text. Which insert form is built depends on the inherited batched
 * flag at the moment of that first call.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DBHitLocatorHelper for Informix
 * 
 */
public class DBHitLocatorHelperIFX extends DBHitLocatorHelper
{
    private static Logger log = new Logger(DBHitLocatorHelperIFX.class.getName(), "WebMart");

    private static Logger mLogger = new Logger(DBHitLocatorHelperDB2.class.getName(), "WebMart");

    // batch executions need to set the ID field, specify a non-null value (ex "?")
    // non-batch/immediate executions can just provide a zero for the value
    private static final String NON_BATCHED_INSERT = "HIT_FACTS (ID,LastUpdated,Session_ID,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,GMTTimeOfDay_ID,Resource_ID,Referrer_ID,Protocol_ID,RefProtocol_ID,ReturnCode_ID,Hits,PageViews,Bytes,TimeTaken,HTTPVersion_ID,Status_ID,JS_ID,CookiesStatus_ID,CorrelationKey,HitTimestmp,RECORDTYPE) VALUES (0,CURRENT YEAR TO FRACTION(3),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    private static final String BATCHED_INSERT = "HIT_FACTS (ID,LastUpdated,Session_ID,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,GMTTimeOfDay_ID,Resource_ID,Referrer_ID,Protocol_ID,RefProtocol_ID,ReturnCode_ID,Hits,PageViews,Bytes,TimeTaken,HTTPVersion_ID,Status_ID,JS_ID,CookiesStatus_ID,CorrelationKey,HitTimestmp,RECORDTYPE) VALUES (?,CURRENT YEAR TO FRACTION(3),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Table name passed to getInformixId when the ID statement is first built.
     */
    private static final String Q_ID = "HIT_FACTS";

    private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET LASTUPDATED = CURRENT YEAR TO FRACTION(3) ";

    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, (C) Copyright Sample Vendor 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Get the most recent primary key from the database.
     * 
     */
    protected String getIDStmt()
    {
        if (mID == null)
        {
            // Computed only once; mID then holds the result for every later call.
            mID = getInformixId(Q_ID);
        }
        return mID;
    } // getIDStmt()

    protected String getInsertSQL()
    {
        if (mInsert == null)
        {
            // batched is read only while mInsert is still null, so changing it after the first
            // call leaves the cached statement as it is. In the batched form the ID is parameter 1
            // and the 21 data columns follow it. In both forms the database fills LastUpdated
            // itself.
            if (batched)
            {
                mInsert = format("INSERT INTO ", getCmd().getDataSource().getSchema(), BATCHED_INSERT);
            }
            else
            {
                mInsert = format("INSERT INTO ", getCmd().getDataSource().getSchema(), NON_BATCHED_INSERT);
            }
        }
        return mInsert;
    }

    protected String getUpdateSQL()
    {
        if (mUpdate == null)
        {
            mUpdate = format("UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_HIT_FACTS);
        }
        return mUpdate;
    } // getUpdateSQL()

    /** Nothing to clean up. */

    protected void clean()
    {

    }
}
