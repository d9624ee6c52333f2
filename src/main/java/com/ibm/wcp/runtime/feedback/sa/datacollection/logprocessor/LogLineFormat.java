/*
 * Holds the format data for a log line. DateTimeProcessor joins dateFormat and timeFormat into the
 * pattern "date:time z", builds a SimpleDateFormat from it and stores that here for later calls.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

import java.text.SimpleDateFormat;

/**
 * Contains meta data that describes the format of a log file
 * <br>File: LogLineFormat.java
 */

public class LogLineFormat
{

    /**
     * COPYRIGHT string
     */
    private static final String COPYRIGHT = 
           "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, " +
           "(C) Copyright Sample Vendor 2001, 2004 - All Rights reserved. " +
           "US Government Users Restricted Rights - Use, duplication or " +
           "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";


  //****************************************
  // Public Data Members
  //****************************************

  public FieldInfo[] fieldData;
  public AsciiString commentLineToken;
  public AsciiString nullToken;
  /**
   * This is read only while dateFormatter is still null, and only when the line's date info has no
   * format of its own.
   */
  public AsciiString dateFormat;
  public AsciiString timeFormat;
  /**
   * Once this is set, later lines reuse it, and changes to dateFormat or timeFormat no longer take
   * effect.
   */
  public SimpleDateFormat dateFormatter;

  //****************************************
  // Constructor
  //****************************************

  public LogLineFormat()
  {
    // Starting as null makes the first processDateTime call build the formatter.
    dateFormatter = null;
  }

}
