package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *
 * Concrete Token KEY VALUE database support,
 * extends {@link DBTokenLocatorHelperKVString}<p>
 * 
 * We check whether a set of key and value combinations
 * exists in the database.
 * 
 * The PARMS table columns used here are :
 * 
 * <dt>id
 *     </dt><dd>
 * The token ID.
 * </dd><br><br>
 * 
 * <dt>kvcount
 * </dt><dd>
 * The count for how many key/value pairs reside in this key/value set.
 * </dd><br><br>
 * 
 * <dt>parmsstring
 * </dt><dd>
 * The actual key/value set string.
 * </dd><br><br>
 *
 */

public class DBTokenLocatorHelperKVStringCS
    extends DBTokenLocatorHelperKVString
{
    /*==================================================================================
	LITERALS
	----------------------------------------------------------------------------------*/

    // WCM SQL Constants
    private final static String INSERT_SQL =
        "PARMS (KVCOUNT, PARMSSTRING) VALUES (?, ?)";
    /**
     * IDENTITY_VAL_LOCAL() gives the last identity value assigned on the current connection. The
     * query must therefore run on the connection that did the PARMS insert, before any other
     * identity insert on it.
     */
    private final static String GET_ID_SQL1 =
        "VALUES IDENTITY_VAL_LOCAL()";

    // Class name for trace output
    private static String CLASSNAME = null;

    // Method names for entry/exit trace 
    private final static String METHOD_CTOR = "DBTokenLocatorHelperKVStringCS";
    private final static String METHOD_INSERT_SQL = "insertSQL";
    private final static String METHOD_GET_ID_STMT = "getIDStmt";
    private final static String METHOD_GET_LATEST_ID = "getLatestID";

    /** Default logger */

    private final static Logger logger = new Logger(
        "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringCS",
        "WebMart");

    /*==================================================================================
	CONSTRUCTORS
	----------------------------------------------------------------------------------*/

    /**
     *
     * Constructor
     *
     */
    public DBTokenLocatorHelperKVStringCS()
    {
        // get classname if needed
        if (CLASSNAME == null)
            CLASSNAME = this.getClass().getName();

        // trace entry
        if (com.ibm.wcm.utils.Logger
            .isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(
                CLASSNAME,
                METHOD_CTOR);

        // trace exit
        if (com.ibm.wcm.utils.Logger
            .isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceExit(
                CLASSNAME,
                METHOD_CTOR);

        return;
    }

    /*==================================================================================
	BASE INSERT SQL
	----------------------------------------------------------------------------------*/

    /**
     * The SQL for the base insert
     * @return a string containing the sql
     */
    protected String insertSQL()
    {

        // trace entry, parms table
        if (com.ibm.wcm.utils.Logger
            .isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(
                CLASSNAME,
                METHOD_INSERT_SQL);

        // Our sql
        String aSql =
            format(
                    "INSERT INTO ",
                    getTokenLocator().getDataSource().getSchema(),
                    INSERT_SQL);

        // debug exit
        if (com.ibm.wcm.utils.Logger
            .isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit(
                CLASSNAME,
                METHOD_INSERT_SQL,
                aSql);

        // ok done
        return aSql;
    }

    /**
     * Always get ID in last step
     */
    protected void setBatchId(PreparedStatement p, long iTokenId)
        throws SQLException
    {
        // Don't need it here
    }

    /*===================================================================================
	STATEMENT FOR COMPUTING LATEST ID
	-----------------------------------------------------------------------------------*/

    /**
     * getIDStmt
     * Get the string that gets the latest inserted ID from
     * the datamart.
     * <br/>Example below :-
     * <dl><dd>
     *	 VALUES ConnectionInfo::lastAutoincrementValue( 'WPLC', 'DIM_APPCOLLS', 'APPCOLLS_ID' )
     * </dd></dl>
     *
     * @return the SQL string
     */

    protected String getIDStmt()
    {
        // trace entry
        if (com.ibm.wcm.utils.Logger
            .isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(
                CLASSNAME,
                METHOD_GET_ID_STMT);

        // Only set once
        if (mID == null)
        {
            // Built once and cached in mID. The SQL has no schema part, unlike insertSQL.
            mID =
                GET_ID_SQL1;
        }

        // trace exit
        if (com.ibm.wcm.utils.Logger
            .isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit(
                CLASSNAME,
                METHOD_GET_ID_STMT,
                mID);

        // Done here
        return mID;
    }

    /**
     * getLatestID	
     *
     * Performs a database call to find the latest inserted ID
     * for the bottom level table.
     *
     */

    protected long getLatestID() throws SQLException
    {
        // trace entry
        if (com.ibm.wcm.utils.Logger
            .isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry(
                CLASSNAME,
                METHOD_GET_LATEST_ID);

        // set up
        long id = 0;
        // getConnection() must be the connection of the preceding PARMS insert, or the identity
        // value returned belongs to another insert.
        PreparedStatement stmt =
            getConnection().prepareStatement(getIDStmt());
        ResultSet rset = null;

        // try
        try
        {
            // execute and fetch data
            if (stmt.execute())
            {
                // If execute returns false, rset stays null; an empty result leaves id at 0.
                // Either way the caller gets 0, and the null rset only causes an ignored exception
                // at close.
                rset = stmt.getResultSet();
                if (rset.next())
                    id = rset.getLong(1);
            }
        }
        finally
        {
            try
            {
                rset.close();
            }
            catch (Exception e)
            {
            }
            try
            {
                stmt.close();
            }
            catch (Exception e)
            {
            }
        }

        // trace exit
        if (com.ibm.wcm.utils.Logger
            .isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit(
                CLASSNAME,
                METHOD_GET_LATEST_ID,
                new Long(id));

        // here 
        return id;
    }

    /*===================================================================================
	COPYRIGHT
	----------------------------------------------------------------------------------*/
    private static final String COPYRIGHT =
        "Licensed Materials - Property of Acme\n"
            + "\n"
            + "5724-B88\n"
            + "\n"
            + "\u00A9 Copyright Acme Corp.  2001, 2002";

}
