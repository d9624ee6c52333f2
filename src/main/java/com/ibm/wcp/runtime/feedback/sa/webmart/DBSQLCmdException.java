/*
 * A checked exception that the SQL command classes raise, carrying only a message string. The
 * command base class's getConnection wraps connection failures in it.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

/**
 * Exception raised by SQL command operations.
 */
public class DBSQLCmdException extends Exception
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, (C) Copyright Sample Vendor 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Constructor
     */
    public DBSQLCmdException(String msg)
    {
        super(msg);
    }
}
