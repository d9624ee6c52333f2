/*
 * Supplies the Oracle text of the hit-fact insert and update statements and of the current-key
 * lookup. Keys come from a HIT_FACTS_ID sequence: the non-batched insert calls nextval inside the
 * statement, while the batched insert binds ID as its last parameter. Each string is built on its
 * first call from constants and the data source's schema, then cached in an inherited field.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DBHitLocatorHelper for Oracle
 * 
 */
public class DBHitLocatorHelperORL extends DBHitLocatorHelper {

    private static Logger mLogger = new Logger(DBHitLocatorHelperORL.class.getName(), "WebMart");

    private static final String NON_BATCHED_INSERT1 = "HIT_FACTS (LastUpdated,ID,Session_ID,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,GMTTimeOfDay_ID,Resource_ID,"
            + "Referrer_ID,Protocol_ID,RefProtocol_ID,ReturnCode_ID,Hits,PageViews,Bytes,TimeTaken,HTTPVERSION_ID,STATUS_ID,JS_ID,"
            + "COOKIESSTATUS_ID,CorrelationKey,HitTimestmp,RECORDTYPE) VALUES (SYSDATE,";

    /**
     * This is the second half of the non-batched insert. Its leading dot needs a qualifier before
     * the sequence name, and nextval assigns a fresh key to each row.
     */
    private static final String NON_BATCHED_INSERT2 = ".HIT_FACTS_ID.nextval,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    private static final String BATCHED_INSERT = "HIT_FACTS (LastUpdated,Session_ID,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,GMTTimeOfDay_ID,Resource_ID,"
            + "Referrer_ID,Protocol_ID,RefProtocol_ID,ReturnCode_ID,Hits,PageViews,Bytes,TimeTaken,HTTPVERSION_ID,STATUS_ID,JS_ID,"
            + "COOKIESSTATUS_ID,CorrelationKey,HitTimestmp,RECORDTYPE,ID) VALUES (SYSDATE,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * currval returns the sequence value last produced by nextval in the same session.
     */
    private static final String Q_ID = ".HIT_FACTS_ID.currval";

    private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET LASTUPDATED = SYSDATE ";

    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, (C) Copyright Sample Vendor 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Get the most recent primary key from the database.
     * 
     */
    protected String getIDStmt()
    {
        if (mID == null)
        {
            mID = getORLId(Q_ID);
        }

        return mID;
    } // getIDStmt()

    protected String getInsertSQL()
    {
        if (mInsert == null)
        {

            // batched is read only while mInsert is null, so a later change leaves the cached text
            // unchanged. The batched form binds ID as parameter 22, after the 21 data columns.
            if (batched)
            {
                mInsert = format("INSERT INTO ", getCmd().getDataSource().getSchema(), BATCHED_INSERT);
            }
            else
            {
                // Only this call passes the schema first and splits the insert in two at the
                // sequence reference.
                mInsert = format(getCmd().getDataSource().getSchema(), "INSERT INTO ", NON_BATCHED_INSERT1,
                        NON_BATCHED_INSERT2);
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

    public long getLargestId()
    {
        // TODO: determine logic for getLargestId() for Oracle
        return 0;
    }
}
