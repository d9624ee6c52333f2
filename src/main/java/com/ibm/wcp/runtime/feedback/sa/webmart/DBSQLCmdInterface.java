package com.ibm.wcp.runtime.feedback.sa.webmart;

/**
 * Basic interface for SQL command container objects.
 * 
 */
public interface DBSQLCmdInterface
{
    /**
     * Public interface for setting execution attributes.
     */
    public void setExecutionAttributes(long newFlag);

    /**
     * Get current execution attributes for this command.
     */
    public long getExecutionAttributes();

    /** Execute actions needed for this SQL operation. */
    public void execute() throws DBSQLCmdException;

    static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, (C) Copyright Sample Vendor 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
}
