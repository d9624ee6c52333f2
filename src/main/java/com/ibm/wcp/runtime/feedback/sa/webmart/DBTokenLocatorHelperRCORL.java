/*
 * Oracle-style variant of the return-code helper. insertSQL always returns null, so no INSERT is
 * provided. getIDStmt reads the current value of the RETURNCODES_ID sequence through getORLId and
 * caches the result in mID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * @see DBTokenLocatorHelper
 */
public class DBTokenLocatorHelperRCORL extends DBTokenLocatorHelperRC
{
    private static final String GET_ID = ".RETURNCODES_ID.currval";

    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRCORL","WebMart");
    
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    

    /**
     * @see DBTokenLocatorHelperRC#insertSQL()
     * For Oracle we do not insert
     */
    protected String insertSQL() 
    {
        // Returns null rather than an INSERT string, so no insert SQL exists for this variant.
        return null;
    }
    

    /**
     * @see DBTokenLocatorHelperRC#getIDStmt()
     */ 
    protected String getIDStmt()
    {
        // The sequence suffix is fixed, so the ID statement is built once per instance and reused.
        if ( mID == null )
        {

            mID = getORLId(DBTokenLocatorHelperRCORL.GET_ID);
        }

        return mID;
    }
     
}
