package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.CacheObject;

/**
 * Resource-table helper for Oracle. IDs come from the schema's RESOURCES_ID sequence.
 */
public class DBTokenLocatorHelperResourceORL extends DBTokenLocatorHelperResource {

    private static String NON_BATCHED_INSERT1 = "RESOURCES(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (";
    private static String NON_BATCHED_INSERT2 = ".RESOURCES_ID.nextval,?,?,?,?)";

    private static String BATCHED_INSERT = "RESOURCES(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (?,?,?,?,?)";
    private static final String GET_ID = ".RESOURCES_ID.currval";

    private static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n5724-B88\n\n© Copyright Northwind Ltd.  2001, 2002";

    private static Logger mLogger = new Logger(DBTokenLocatorHelperResourceORL.class.getName(),"WebMart");

    /**
            * Utility method to return the insert sql to the Helper super class.
            */
    protected String insertSQL() {

        // Built once and cached in mInsert, so batched must be settled before the first call.
        if (mInsert == null) {
            if (batched) {
                            mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
            }
            else {
                            // Non-batched rows take ID from the sequence's nextval. Batched rows
                            // bind ID as parameter 1, which shifts NAME and the flags one place
                            // right.
                            mInsert = format(getTokenLocator().getDataSource().getSchema(),"INSERT INTO ", NON_BATCHED_INSERT1 , NON_BATCHED_INSERT2);
            }
        }

        return mInsert;

    }

    /**
            * Utility method to return a cache object holding the token's resource.
            */
    protected CacheObject getTokenValue() {

        IDResourceTokenObj token = (IDResourceTokenObj) getToken().getTokenObject();

        return new CacheObject(token.resource);

    }


/**
        *
        * Helper method to return the sql used to fetch the current value of
  the resource ID sequence.
 */
protected String  getIDStmt( ) {

    // currval only has a value after nextval in the same session, so this statement is meaningful
    // only after a non-batched insert.
    if (mID == null) {
    mID = getORLId(GET_ID);
    }

    return mID;

}


}
