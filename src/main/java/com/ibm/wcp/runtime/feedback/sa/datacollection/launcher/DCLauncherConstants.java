/*
 * Gathers constants shared by the data-collection launcher classes: a failure limit for remote EJB
 * calls, a status check interval, a fallback temp directory and the numeric codes returned for
 * processed records. DEFAULT_TEMP_LOCATION is built once, when the class is initialized, from the
 * server.root system property plus the platform separator and "temp", so later changes to that
 * property are not seen here.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.launcher;

import java.io.File;

//----------------------------------------------------------------------
// Class to hold constants that are used by several classes
//----------------------------------------------------------------------
public class DCLauncherConstants
{
       private static final String COPYRIGHT =
           "Licensed Materials - Property of Example Holdings, 5724-E76 and 5724-E77,"
           + " (C) Copyright Example Holdings 2001, 2004"
           + " - All Rights reserved."
           + " US Government Users Restricted Rights"
           + " - Use, duplication or disclosure restricted"
           + " by GSA ADP Schedule Contract with Example Holdings.";

       //==================================
       // values for the fail over mechanism
       //==================================

       // number of times the EJB can fail
       public static final int EJB_REMOTE_FAIL_THRESHOLD = 5;


       public static final int STATUS_CHECK_INTERVAL = 10;


      //==================================
      // Temp directory value to be used if no one else is set
      //==================================
      public static final String DEFAULT_TEMP_LOCATION = System.getProperty( "server.root" ) + File.separator + "temp";


      //==================================
      // Values that correspond to return codes from other classes
      //==================================
      public static final int TOTAL_RETURN_CODES = 14;
      /**
       * Record return codes run without gaps from 0 to TOTAL_RETURN_CODES - 1, so each can index
       * an array of that length; codes 0 to 3 carry _I_ names and 4 to 13 carry _E_ names.
       */
      public static final int RECORD_RC_I_SUCCESS = 0;
      public static final int RECORD_RC_I_DUPLICATE = 1;
      public static final int RECORD_RC_I_FILTERED = 2;
      public static final int RECORD_RC_I_SUCCESS_SESSIONIZATION_OFF = 3;
      public static final int RECORD_RC_E_INVALID_FORMAT = 4;
      public static final int RECORD_RC_E_ERROR_FINDING_PARSER = 5;
      public static final int RECORD_RC_E_ERROR_LOADING_PARSER = 6;
      public static final int RECORD_RC_E_ERROR_RUNNING_PARSER = 7;
      public static final int RECORD_RC_E_MISSING_SESSIONIZER = 8;
      public static final int RECORD_RC_E_ERROR_LOADING_SESSIONIZER = 9;
      public static final int RECORD_RC_E_ERROR_RUNNING_SESSIONIZER = 10;
      public static final int RECORD_RC_E_ERROR_ADDING_HIT = 11;
      public static final int RECORD_RC_E_REQUIRED_TOKENS_MISSING = 12;
      /**
       * The highest code, 13, is one below TOTAL_RETURN_CODES; adding a code means raising that
       * count to keep the two matched.
       */
      public static final int RECORD_RC_E_ERROR_CONTACTING_EJB = 13;
}
