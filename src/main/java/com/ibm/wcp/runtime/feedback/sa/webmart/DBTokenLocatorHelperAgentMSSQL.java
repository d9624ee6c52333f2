package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is designed to 1) find the id of a given user agent string
 * in the USERAGENTS table and 2) insert a new user agent into the table.
 *
 */
public class DBTokenLocatorHelperAgentMSSQL
    extends DBTokenLocatorHelperAgent
{


    /**
     * The SQL insert statement to use. The ID is left out, the
     * database fills it in.
     */

    private static final String INSERT_SQL =
                               "USERAGENTS (NAME, PLATFORM_ID, BROWSER_ID)" +
                               " VALUES (?, ?, ?)";

    /**
     * Defines the sql to get the ID for the last row inserted into the
     * USERAGENT table for MSSQL (from an insert using the IDENTITY column).
     */
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";

    // Constants for the class name and the trace statements
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "DBTokenLocatorHelperAgentMSSQL";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";

    // A logger using the class name as the ASID
    private static final Logger logger =
              new Logger( DBTokenLocatorHelperAgentMSSQL.class.getName(),
                          "WebMart" );


    private static final String COPYRIGHT =
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00A9 Copyright IBM Corp.  2001, 2002";


    /**
     * Creates a DBTokenLocatorHelperAgentMSSQL.
     *
     */
    public DBTokenLocatorHelperAgentMSSQL()
    {
        super();

        // Set by the first instance constructed, so a subclass constructed first puts its own name
        // on the trace lines.
        if ( CLASSNAME == null )
          CLASSNAME = getClass().getName();

        // Entry and exit are both traced under the ENTRY level because the constructor does no
        // work between them.
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_CTOR );
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_CTOR );
        }
    }


    /**
     * Insert statement for a USERAGENTS table for MSSQL.
     */
    protected String insertSQL()
    {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_INSERT_SQL );

        // Unlike the other dialects this is rebuilt on every call and not cached in mInsert. The
        // batched flag plays no part because setBatched() is ignored.
        String ret = format( "INSERT INTO ", 
                                 getTokenLocator().getDataSource().getSchema(),
                                 INSERT_SQL);

        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_INSERT_SQL, ret );

        return ret;
    }

    /**
     * Override the base class. Batch inserts are not used for MSSQL.
     */
    public void setBatched ( boolean batched )
    {
        // Ignoring the request keeps the batched flag from ever being turned on through this
        // method. That way inserts always use the three-column form that leaves ID to the IDENTITY
        // column.
        return;
    }


    /**
     * Gets the SQL that returns the last inserted ID.
     */
    protected String getIDStmt()
    {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.ENTRYEXIT ) )
        {
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_ID_STMT );
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL );
        }

        // This returns the fixed query each time and does not use mID. @@IDENTITY gives the last
        // identity value generated on the connection it runs on.
        return GET_ID_SQL;
    }

    /**
     * Get the newly inserted ID when using MSSQL. The database uses an
     * IDENTITY column type to get the ids.
     * @return long the newly inserted ID
     * @throws SQLException
     */
    protected long getLatestID()
    throws SQLException
    {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_LATEST_ID );

        long lastId = 0L;

        // Because @@IDENTITY is per connection, this reads the new row's ID only if
        // getConnection() is the connection that ran the insert. No insert may run on it in
        // between.
        PreparedStatement preparedStatement = getConnection().prepareStatement( getIDStmt() );

        ResultSet resultSet = null;

        try
        {
            // execute() returns false when there is no result set. In that case, and when the
            // result has no row, lastId stays 0.
            if ( preparedStatement.execute() )
            {
                resultSet = preparedStatement.getResultSet();

                if ( resultSet.next() )
                {
                    // It is not an error to have a null result, so go with 0
                    lastId = resultSet.getLong( 1 );
                }

            }
        }
        finally
        {
            // Close failures are swallowed so they never replace the result or an exception thrown
            // in the try. That includes the case where resultSet was never assigned.
            try
            {
                resultSet.close();
            }
            catch ( Exception excp )
            {
            }

            try
            {
                preparedStatement.close();
            }
            catch ( Exception excp )
            {
            }
        }

        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_LATEST_ID, new Long(lastId) );

        return lastId;
    }
}
