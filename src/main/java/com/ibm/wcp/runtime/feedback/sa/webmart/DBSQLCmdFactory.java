/*
 * Creates SQL command objects for token, hit and session lookups and binds each one to the
 * factory's data source and to the factory itself. A command's database type is detected when the
 * data source is attached to it. Every command made here therefore uses the factory's data source
 * as it was at the moment of creation.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Creates SQL command objects bound to a data source.
 */
public class DBSQLCmdFactory
{
    private static Logger logger =
        new Logger(DBSQLCmdFactory.class.getName(), "WebMart");

    /**
     * This constructor is private, so a factory can only be built with a data source.
     */
    private DBSQLCmdFactory()
    {
    }

    private DBDataSource mDBSrc = null;

    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, (C) Copyright Sample Vendor 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Constructor
     */
    public DBSQLCmdFactory(DBDataSource ds)
    {
        if (logger.isEntryEnabled())
        {
            logger.entry("Entry::DBSQLCmdFactory.DBSQLCmdFactory(ds) - " + ds);
        }

        mDBSrc = ds;

        if (logger.isEntryEnabled())
        {
            logger.exit("Exit::DBSQLCmdFactory.DBSQLCmdFactory(ds)");
        }
    } // DBSQLCmdFactory()

    public DBSQLCmdInterface newSQLCmd(int cmdType)
    {
        if (logger.isEntryEnabled())
        {
            logger.entry("Entry::DBSQLCmdFactory.newSQLCmd() - SQLCMDtype = " + cmdType);
        }

        DBSQLCmdImpl base = null;

        switch (cmdType)
        {
            case WebMartConstants.DB_SQLCMD_TOKENLOCATOR :
                base = new DBTokenLocator();
                break;

            case WebMartConstants.DB_SQLCMD_HITLOCATOR :
                base = new DBHitLocator();
                break;

            case WebMartConstants.DB_SQLCMD_SESSIONLOCATOR :
                base = new DBSessionLocator();
                break;

            // For any other type, base stays null. The setDataSource call below then throws, the
            // catch logs it, and null is returned.
            default :
                ;
        }
        // Failures while attaching the data source are only logged at debug level and are not
        // rethrown, so the command is returned anyway.
        try
        {
            base.setDataSource(mDBSrc);
            base.setCmdFactory(this);
        }
        catch (Exception err)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("DBSQLCmdFactory.newSQLCmd() exception " + err.toString(), err);
            }
        }

        if (logger.isEntryEnabled())
        {
            logger.exit("Exit::DBSQLCmdFactory.newSQLCmd() - cmd = " + base);
        }

        return (DBSQLCmdInterface) base;

    }

    public DBDataSource getDataSource()
    {
        return mDBSrc;
    }

    /**
     * Commands created before this call keep the data source they were given.
     */
    public void setDataSource(DBDataSource ds)
    {
        mDBSrc = ds;
    }

}
