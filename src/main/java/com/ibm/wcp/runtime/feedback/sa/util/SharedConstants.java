package com.ibm.wcp.runtime.feedback.sa.util;

public class SharedConstants {
   private final static String COPYRIGHT = CopyRight.TEXT;
   public final static String VERSION = "4.0.0.0";

   //
   // Define JNDI look up strings
   //
   public final static String J2EE_EJB_ENV_NAME = "java:comp/env/ejb";
   
   //
   // Define JNDI Location
   //

   public static final String JNDI_LOCATION = "iiop://sa-host.example:900";
   public static final String LOG_RECORD_CONTROLLER_EJB = "SiteAnalyzerEJB/LogRecordController";
   
   //
   // Define constants for Web log
   //
   public final static int FTP_LOG_FILE         =  0;
   /**
    * The log-file source codes must stay distinct: FTP_LOG_FILE is 0 and this is 1.
    */
   public final static int LOCAL_LOG_FILE       =  1;

   
}
