/*
 * Extends WsaConstants with four more field type ids, 51 to 54, and a shared table that maps field
 * type ids to object type codes. The static block fills the table once, when the class is loaded.
 * Keys and values are Integer objects, so a lookup must pass an Integer: a Long with the same
 * number does not match. Ids without an entry, such as 7, 9 to 11 and the four new ids 51 to 54,
 * return null from get. The table is a public, mutable Hashtable, so any code can change it after
 * loading.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaConstants;

import java.util.Hashtable;

/**
 * Field type ids used when processing log files
 * <br>Product: SA
 * <br>File: FieldTypeId.java
 */

public class FieldTypeId extends WsaConstants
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
  // Constant Data Members
  //****************************************

  /**
   *  Additional Field Type id.
   */
  public static final int FID_KEY          = 51;
  /**
   *  Additional Field Type id.
   */
  public static final int FID_VALUE        = 52;
  /**
   *  Additional Field Type id.
   */
  public static final int FID_SINGLE_KEY_VALUE = 53;
  /**
   *  Additional Field Type id.
   */
  public static final int FID_REFERRAL_COMBO_TOKEN_OBJ = 54;


  /**
   *  Container hash table used to map field type ids to their intrinsic object types.
   */
  public static final Hashtable FID_OBJ_TYPE_LOOKUP_TABLE = new Hashtable();

  static{
    // If a put throws, the stack trace is printed and loading still finishes, but the puts after
    // the failing one never run, so their ids stay out of the table.
    try {
    // The first group maps twenty ids to code 1. For example, get(new Integer(22)) returns Integer
    // 1. No id appears in more than one group, so no later put replaces an earlier one.
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(0) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(1) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(3) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(4) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(8) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(12) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(13) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(14) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(32) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(33) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(34) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(35) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(36) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(37) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(39) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(40) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(41) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(22) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(24) , new Integer(1));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(44) , new Integer(1));

    // Six ids map to code 4. For example, get(new Integer(16)) returns Integer 4.
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(6) , new Integer(4));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(2) , new Integer(4));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(16) , new Integer(4));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(38) , new Integer(4));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(42) , new Integer(4));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(28) , new Integer(4));

    // Id 43 is the only id mapped to code 6.
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(43) , new Integer(6));

    // Id 5 is the only id mapped to code 8.
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(5) , new Integer(8));

    // Ids 15, 17 and 19 map to code 3.
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(15) , new Integer(3));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(17) , new Integer(3));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(19) , new Integer(3));

    // Ids 18, 20, 21 and 23 map to code 5.
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(18) , new Integer(5));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(20) , new Integer(5));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(21) , new Integer(5));
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(23) , new Integer(5));

    // Id 31 is the only id mapped to code 2.
    FID_OBJ_TYPE_LOOKUP_TABLE.put(new Integer(31) , new Integer(2));

    }catch(Throwable t) {t.printStackTrace();}
  }

}
