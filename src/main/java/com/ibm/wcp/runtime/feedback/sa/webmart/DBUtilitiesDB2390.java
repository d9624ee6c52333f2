package com.ibm.wcp.runtime.feedback.sa.webmart;

import java.sql.Types;

/**
 * Class extending DBUtilities for DB2390 DataBase
 */
public class DBUtilitiesDB2390 extends DBUtilities
{
    // variable containing the name of the class this method is contained
    // within
    static
    {
        // CLASSNAME is a static field shared with DBUtilities, so once this class loads, trace
        // calls from both classes report this name.
        CLASSNAME = "com.ibm.wcp.runtime.feedback.sa.webmart.DBUtilitiesDB2390";
    }    
    
    private static final String	COPYRIGHT = "Licensed Materials - Property of Acme\n\n"
        + "5724-B88\n\n"
        + "\u00a9 Copyright Acme Inc.  2001, 2002";
    
    /* (non-Javadoc)
     * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBUtilities#mapBigInt()
     */
    public int  mapBigInt()
    {
        // This platform maps the big-integer type to DECIMAL instead of BIGINT.
        return Types.DECIMAL;
    }

}
