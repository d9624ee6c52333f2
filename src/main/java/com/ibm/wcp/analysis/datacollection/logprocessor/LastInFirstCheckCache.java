package com.ibm.wcp.analysis.datacollection.logprocessor;

/**
 * Cache holding the number of secondary cache tables that element
 * hash codes are spread over.
 */
public class LastInFirstCheckCache {
    /**
     * The copyright message.
     */
    private static final String COPYRIGHT =  "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. "+
											 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * This is the divisor for CacheTableElement.simpleHashCode, so it must stay positive. Elements
     * keep the value computed when they were initialized.
     */
    public static int SECONDARY_CACHE_TABLE_COUNT = 24;
}
