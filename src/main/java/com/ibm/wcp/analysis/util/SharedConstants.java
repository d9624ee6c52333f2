/*
 * Holds public constants: a version string, a JNDI provider URL, EJB lookup names and two log file
 * type codes, with no behaviour of its own.
 */
package com.ibm.wcp.analysis.util;

/**
 * Shared constants.
 */
public class SharedConstants {
    
    private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor  2001, 2002";

    public static final String COPYRIGHT =
    "(c) Copyright 2000, 2001 Example Vendor. All rights reserved.";

    public static final String VERSION = "4.0.0.0";

    public static final String J2EE_EJB_ENV_NAME = "java:comp/env/ejb";
    public static final String JNDI_LOCATION = "iiop://reportserver.example:900";

    // J2EE Constants
    public static final String LOG_RECORD_CONTROLLER_EJB = "SiteAnalyzerEJB/LogRecordController";
    
    // log file types
    
    public static final int FTP_LOG_FILE = 0;
    /**
     * Log file types are plain int codes, 0 for FTP and 1 for local.
     */
    public static final int LOCAL_LOG_FILE = 1;
}
