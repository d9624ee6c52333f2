/*
 * A checked exception with an optional message. DateTimeProcessor throws it when no time zone ID
 * matches an offset.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

/**
 *
 * File: FormatException.java
 */

public class FormatException extends Exception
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
  // Constructors
  //****************************************

  public FormatException()
  {
    super();
  }

  /**
   * The message should name the input that failed, such as the time zone offset.
   */
  public FormatException(String error)
  {
    super(error);
  }

}
