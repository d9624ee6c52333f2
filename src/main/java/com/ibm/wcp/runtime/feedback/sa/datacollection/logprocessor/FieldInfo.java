/*
 * Holds the description of one log line field as public fields with no logic of its own.
 * LogLineFormat keeps an array of these, one per field, and callers read and set the fields
 * directly.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaFieldParser;

/**
 * Describes one field of a log line
 * <br>Product: SA
 * <br>File: FieldInfo.java
 */

public class FieldInfo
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

  public boolean optional;
  /**
   * A field type id; FieldTypeId.FID_OBJ_TYPE_LOOKUP_TABLE needs it wrapped as an Integer to find
   * the matching object type code.
   */
  public int fieldTypeId;
  public AsciiString beginDelimiter;
  public AsciiString endDelimiter;
  public AsciiString parserClass;
  /**
   * No parser is attached at construction, so callers must check for null before using it.
   */
  public WsaFieldParser fieldParser;


  //****************************************
  // Constructor
  //****************************************

  public FieldInfo()
  {
    // A field is required unless a caller sets this to true.
    optional = false;
    fieldParser = null;
  }

}
