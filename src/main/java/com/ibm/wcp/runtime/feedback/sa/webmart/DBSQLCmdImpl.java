package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Implementation base class for our SQL command containers. Note: The default
 * connection has no constraints on its type. All derived classes that use a
 * connection must cast or otherwise ensure the connection type for proper
 * operation.
 * 
 */
public abstract class DBSQLCmdImpl implements DBSQLCmdInterface
{

    /**
     * Set to -1 when the data source wraps no javax.sql.DataSource, otherwise to the value from
     * determineDB.
     */
    protected int dbKeyId = 0;

    /** Flag bitmap for specifying required values for requested operation */

    private long pExecutionFlags = 0;

    /** Datasource provider for the operation */
    private DBDataSource dbSource;

    /** Integer value differentiating the supported databases */

    private Integer mDB = WebMartConstants.KEY_DB2;

    /**
     * Static, so it is shared by every command. Each setDataSource with a real source overwrites
     * it, and the last one wins for all commands.
     */
    private static DBUtilities mDBUtil = null;

    /**
     * Database connection. NOTE: this may be an unsupported type. See class notes.
     * Derived classes should cast accordingly.
     */
    private Connection mConnection = null;

    /** Connection ownership. */

    private boolean mOwnConnection = true;

    /** Command factory */

    private DBSQLCmdFactory mCmdFactory = null;

    private static Logger logger = new Logger(DBSQLCmdImpl.class.getName(),
            "WebMart");

    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, (C) Copyright Sample Vendor 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Reset any fields that have been set in a previous execution.
     */
    public void resetNeededFields()
    {
        pExecutionFlags = 0;

    } // resetNeededFields()

    public void setCmdFactory(DBSQLCmdFactory cmdFactory)
    {
        mCmdFactory = cmdFactory;
    }

    public DBSQLCmdFactory getCmdFactory()
    {
        return mCmdFactory;
    }

    /**
     * Get the current execution attributes for this command.
     * 
     */
    public long getExecutionAttributes()
    {
        return this.pExecutionFlags;
    }

    /**
     * Add the given flags to the current execution attributes for this command.
     */
    public void setExecutionAttributes(long newFlag)
    {
        // Flags accumulate by OR and are cleared only by resetNeededFields. Example: setting 1 and
        // then 4 gives 5.
        this.pExecutionFlags |= newFlag;

    } // setExecutionAttributes

    /**
     * Set the connection source for this command.
     * 
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void setDataSource(DBDataSource dataSource)
            throws InstantiationException, IllegalAccessException
    {
        if (logger.isEntryEnabled())
        {
            logger.entry("Entry::DBSQLCmdImpl.setDataSource() dataSource = " + dataSource);
        }

        dbSource = dataSource;

        // A null dataSource throws NullPointerException here, after dbSource has already been
        // replaced.
        DataSource db2DataSource = dataSource.getDataSource();

        if (db2DataSource != null)
        {
            mDB = DBUtilities.determineDB(db2DataSource);

            dbKeyId = mDB.intValue();

            setDBUtils(DBUtilities.getInstance(dbKeyId));
        }
        else
        {
            // mDB keeps its previous value, KEY_DB2 by default, and the shared DB utilities are
            // left unchanged.
            dbKeyId = -1;
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("Exit::DBSQLCmdImpl.setDataSource() DB key = "
                    + dbKeyId);
        }

    } // setDataSource()

    /** Get the connection source for this command. */
    public DBDataSource getDataSource()
    {
        return dbSource;

    } // getDataSource()

    /**
     * Get the current data source type.
     */
    protected Integer getHelperSource()
    {
        return mDB;

    }

    /**
     * Get helper utilities
     */
    protected DBUtilities getDBUtils()
    {
        return mDBUtil;
    }

    protected void setDBUtils(DBUtilities dbUtil)
    {
        DBSQLCmdImpl.mDBUtil = dbUtil;
    }

    /**
     * Implement method if supported for the derived class
     * 
     * @throws DBSQLCmdException
     */
    public Connection getConnection() throws DBSQLCmdException
    {
        if (logger.isEntryEnabled())
        {
            logger.entry("Entry::DBSQLCmdImpl.getConnection()");
        }

        Connection conn = null;

        // A preset connection is returned as is, and its auto-commit setting is not touched.
        if (this.needToCreateConnection() == false)
        {
            conn = mConnection;
            if (logger.isDebugEnabled())
                logger.debug("getConnection() - using preset connection");
        }
        else
        {
            try
            {

                if (logger.isDebugEnabled() && dbSource != null)
                {
                    logger.debug("DBSQLCmdImpl.getConnection() db source = "
                            + dbSource.toString());
                }

                // If dbSource is null, the NullPointerException is caught below and rethrown as
                // DBSQLCmdException.
                conn = dbSource.getDataSource().getConnection();

                if (conn != null)
                {
                    try
                    {
                        // New connections are put into manual-commit mode, so the caller must
                        // commit and close them.
                        if (conn.getAutoCommit() == true)
                        {
                            conn.setAutoCommit(false);
                        }
                    }
                    catch (Exception ex)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("DBSQLCmdImpl.getConnection() exception "
                                    + ex.toString(), ex);
                        }
                        // The outer catch catches this too and wraps it a second time, so the
                        // message carries both exception class names.
                        throw new DBSQLCmdException(ex.toString());
                    }

                } // conn non null
            }
            catch (Exception err)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("DBSQLCmdImpl.getConnection() exception "
                            + err.toString(), err);
                }

                throw new DBSQLCmdException(err.toString());
            }
        }

        if (logger.isEntryEnabled())
        {
            logger.exit("Exit::DBSQLCmdImpl.getConnection()");
        }

        // May be null if the underlying data source returns no connection.
        return conn;

    }

    /**
     * Implement method if supported for the derived class
     * 
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public void setConnection(Connection newCon) throws InstantiationException,
            IllegalAccessException
    {
        // Setting null makes the next getConnection open a fresh connection from the data source.
        mConnection = newCon;
    }

    /**
     * Test pre-conditions for connections. This is true only if no connection
     * has been preset.
     */
    protected boolean needToCreateConnection()
    {
        return (mConnection == null);
    }

    /**
     * Close a connection object.
     * 
     */
    protected void closeConnection(Connection conn) throws SQLException
    {
        // Closes whatever it is given, whether the connection was preset or created here.
        conn.close();

        if (logger.isDebugEnabled())
            logger.debug("closeConnection() - actual close");

    } // closeConnection()

    public abstract void execute() throws DBSQLCmdException;

} // DBSQLCmdImpl
