package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is designed to 1) find the id of a given browser string
 * in the BROWSERS table and 2) insert a new browser into the table.
 */
public class DBTokenLocatorHelperBrowserCS
    extends DBTokenLocatorHelperBrowser
{
    /**
     * The SQL insert statement to use (cloudscape format).
     * The ID is left out, the database generates it.
     */
    private static final String INSERT_SQL =
                               "BROWSERS (NAME)" +
                               " VALUES (?)";

    /**
     * Defines the sql to get the ID for the last row inserted into the
     * BROWSERS table for Cloudscape (from an insert using an AUTOINCREMENT column).
     */
    private static final String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";

    // Constants for the class name and the trace statements
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "DBTokenLocatorHelperBrowserCS";
    private static final String METHOD_INSERT_SQL = "insertSQL";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID = "getLatestID";

    // A logger using the class name as the ASID
    private static final Logger logger =
              new Logger( DBTokenLocatorHelperBrowserCS.class.getName(),
                          "WebMart" );


    private static final String COPYRIGHT =
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00A9 Copyright IBM Corp.  2001, 2002";


    /**
     * Creates a DBTokenLocatorHelperBrowserCS.
     *
     */
    public DBTokenLocatorHelperBrowserCS()
    {
        super();

        // Set by the first instance constructed, so a subclass constructed first puts its own name
        // on the trace lines.
        if ( CLASSNAME == null )
          CLASSNAME = getClass().getName();

        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_CTOR );
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_CTOR );
        }
    }


    /**
     * Insert statement for a BROWSER table for cs/cloudscape dbs.
     */
    protected String insertSQL()
    {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_INSERT_SQL );

        String ret = format( "INSERT INTO ", 
                                 getTokenLocator().getDataSource().getSchema(),
                                 INSERT_SQL);

        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_INSERT_SQL, ret );

        return ret;
    }

    /**
     * Since we're not generating the values for this column, we can skip this
     * step.
     */
    protected void setBatchId( PreparedStatement stmt, long batchEventId )
    throws SQLException
    {
        return;
    }

    /**
     * Gets the SQL that returns the last generated browser ID.
     */
    protected String getIDStmt()
    {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.ENTRY ) )
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_ID_STMT );

        // IDENTITY_VAL_LOCAL() returns the last identity value the connection generated with a
        // single-row insert. If none has been generated yet it is null, which getLatestID reads as
        // 0.
        if ( mID == null )
            mID = GET_ID_SQL1;

        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_ID_STMT, mID );

        return mID;
    }

    /**
     * Get the newly inserted ID when using cloudscape. The database uses an
     * AUTOINCREMENT column type to get the ids.
     * @return long the newly inserted ID
     * @throws SQLException
     */
    protected long getLatestID()
    throws SQLException
    {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_LATEST_ID );

        long lastId = 0L;

        // The identity value is per connection, so this must run on the connection that did the
        // insert.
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
