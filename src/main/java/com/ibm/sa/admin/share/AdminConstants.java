/*
 * Holds shared administration constants; the one public value is the message prefix for report
 * elements, the same text Utility keeps in its own private prefix field.
 */
package com.ibm.sa.admin.share;

/**
 *  Define  Common Administration Constants
 */
public class AdminConstants
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems, " +
        "5724-E76 and 5724-E77, " +
        "(C) Copyright Acme Systems 2001, 2004 - All Rights reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    /**
     * The message prefix for report elements
     */
    public static final String PREFIX_REPORTS = "SARE";
}
