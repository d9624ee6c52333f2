/*
 * Gives the return-code helper DB2-style insert SQL, choosing between a batched and a non-batched
 * form. The choice is made on the first insertSQL call and cached in mInsert, so the schema and
 * the batched flag are read only then.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * @see DBTokenLocatorHelper
 */
public class DBTokenLocatorHelperRCDB2 extends DBTokenLocatorHelperRC
{
    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRCDB2","WebMart");

    // DEFAULT lets the database generate the id column.
    private static String NON_BATCHED_INSERT = "RETURNCODES(ID, name) VALUES (DEFAULT, ?)";
    /**
     * The batched form binds the ID as the first parameter and the name as the second, so the
     * caller must supply the ID.
     */
    private static String BATCHED_INSERT = "RETURNCODES(ID, name) VALUES (?, ?)";

    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    /**
     * @see DBTokenLocatorHelperRC#insertSQL()
     */
    protected String insertSQL() 
    {
        // Lazily built once; later changes to batched do not change the returned string.
        if ( mInsert == null )
        {
            if ( batched )
            {
                mInsert = format( "INSERT INTO ",
                                                            getTokenLocator().getDataSource().getSchema(),
                                                            DBTokenLocatorHelperRCDB2.BATCHED_INSERT );
            }
            else
            {
                mInsert = format( "INSERT INTO ",
                                                            getTokenLocator().getDataSource().getSchema(),
                                                            DBTokenLocatorHelperRCDB2.NON_BATCHED_INSERT );
            }
        }
        return mInsert;
    }
}
