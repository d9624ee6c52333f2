/*
 * Supplies the SQL that the protocol token helper uses on an Oracle-style database, where new IDs
 * come from a schema-qualified sequence. insertSQL builds one of two INSERT strings on its first
 * call and caches it in the inherited mInsert field. getIDStmt builds the statement that reads the
 * sequence's current value and caches it in mID. Because both results are cached per instance, the
 * schema and the batched flag are read only on the first call.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * @see DBTokenLocatorHelper
 */
public class DBTokenLocatorHelperProtocolORL extends DBTokenLocatorHelperProtocol
{
    private static String NON_BATCHED_INSERT1 = "PROTOCOLS(ID, name) VALUES (";
    private static String NON_BATCHED_INSERT2 = ".PROTOCOLS_ID.nextval, ?)";

    /**
     * In batched mode both the ID and the name are bound as parameters, so the caller supplies the
     * ID instead of the sequence.
     */
    private static String BATCHED_INSERT = "PROTOCOLS(ID, name) VALUES (?,?)";

    /**
     * Suffix naming the current value of the PROTOCOLS_ID sequence; getORLId turns it into the
     * full statement.
     */
    private static final String GET_ID = ".PROTOCOLS_ID.currval";

    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperProtocolORL","WebMart");

    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    
    /**
     * @see DBTokenLocatorHelperProtocol#insertSQL()
     */
    protected String insertSQL() 
    {
        // Built lazily once; the batched flag is checked only here, so the string stays the same
        // if batched changes after the first call.
        if ( mInsert == null )
        {
            if ( batched )
            {
                mInsert = format( "INSERT INTO ",
                                                                  getTokenLocator().getDataSource().getSchema(),
                                                                  DBTokenLocatorHelperProtocolORL.BATCHED_INSERT );
            }
            else
            {    	  
                // The non-batched form splits around the schema so the sequence's nextval can be
                // named with the schema prefix, leaving only the name as a parameter.
                mInsert = format( getTokenLocator().getDataSource().getSchema(),
                                                                   "INSERT INTO ",
                                                                   DBTokenLocatorHelperProtocolORL.NON_BATCHED_INSERT1,
                                                                   DBTokenLocatorHelperProtocolORL.NON_BATCHED_INSERT2
                                                                   );
            }
        }
        
        return mInsert;
    }
    /**
     * @see DBTokenLocatorHelperProtocol#getIDStmt()
     */ 
    protected String getIDStmt()
    {
        if ( mID == null )
        {
            // The ID query depends only on the fixed sequence suffix, so it is built once and
            // reused.
            mID = getORLId(GET_ID);
        }

        return mID;
    }

}
