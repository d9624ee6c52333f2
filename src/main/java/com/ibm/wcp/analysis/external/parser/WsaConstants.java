/*
 * Declares integer codes in four independent groups: base field ids, additional field ids that
 * split resource, referral and internal referral values into protocol, host, resource and query
 * parts, protocol states, and resource object types. The class only declares public static final
 * ints, so each value is a compile-time constant copied into the code that uses it. Values are
 * unique within a group but not across groups; 99, for instance, is both FID_IGNORE and
 * PRT_UNKNOWN, so a code must be read together with its group.
 */
package com.ibm.wcp.analysis.external.parser;

public class WsaConstants {

  private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // Field ids
  public static final int FID_IPADDRESS = 0;
  /**
   * Base field ids run from 0 to 29 without gaps. The additional ids below start at 31, so 30
   * belongs to no field.
   */
  public static final int FID_RESOURCE_STEM = 1;
  public static final int FID_RESOURCE_QUERY = 2;
  public static final int FID_RETURN_CODE = 3;
  public static final int FID_REFERRAL = 4;
  public static final int FID_AGENT = 5;
  public static final int FID_COOKIE = 6;
  public static final int FID_ENTIRE_STREAM = 7;
  public static final int FID_USERID = 8;
  public static final int FID_DATE = 9;
  public static final int FID_TIME = 10;
  public static final int FID_TIMEZONE = 11;
  public static final int FID_METHOD = 12;
  public static final int FID_RESOURCE_COMBINED = 13;
  public static final int FID_RESOURCE_FUNCTION_TYPE = 14;
  public static final int FID_BYTE_COUNT = 15;
  public static final int FID_KEY_VALUE_PAIR = 16;
  public static final int FID_TIMETAKEN = 17;
  public static final int FID_CONNECTION_RESET_INDICATOR = 18;
  public static final int FID_NESTED_OBJECT_COUNT = 19;
  public static final int FID_JSP_ENABLED = 20;
  public static final int FID_COOKIE_AVAILABLE = 21;
  public static final int FID_RID = 22;
  public static final int FID_RID_SERIAL_NUMBER = 23;
  public static final int FID_SESSION_ID = 24;
  public static final int FID_APP_ID = 25;
  public static final int FID_REQ_ID = 26;
  public static final int FID_HTTP_DATA = 27;
  public static final int FID_APP_DATA = 28;
  public static final int FID_SIMPLE_KEY_VALUE_PAIR = 29;
  /**
   * 99 lies outside both the 0 to 29 and the 31 to 44 ranges, so it cannot clash with any other
   * field id.
   */
  public static final int FID_IGNORE = 99;

  /**
   * Additional field ids.
   */

  public static final int FID_DATETIME = 31;
  /**
   * This range continues the base numbering after the unused 30 and ends at 44.
   */
  public static final int FID_RESOURCE_STEM_PROTOCOL = 32;
  public static final int FID_RESOURCE_STEM_HOST = 33;
  public static final int FID_RESOURCE_STEM_RESOURCE = 34;
  public static final int FID_REFERRAL_STEM_PROTOCOL = 35;
  public static final int FID_REFERRAL_STEM_HOST = 36;
  public static final int FID_REFERRAL_STEM_RESOURCE = 37;
  public static final int FID_REFERRAL_QUERY = 38;
  public static final int FID_INTERNAL_REFERRAL_STEM_PROTOCOL = 39;
  public static final int FID_INTERNAL_REFERRAL_STEM_HOST = 40;
  public static final int FID_INTERNAL_REFERRAL_STEM_RESOURCE = 41;
  public static final int FID_INTERNAL_REFERRAL_QUERY = 42;
  public static final int FID_RESOURCE_TOKEN_OBJ = 43;
  public static final int FID_PRIVACY_ID = 44;

  /**
   * Protocol state
   */
  public static final int PRT_INCOMPLETE_CLOSED = 1;
  /**
   * Protocol states start at 1, so 0 is not a state in this group, and PRT_UNKNOWN repeats the
   * value 99 used by FID_IGNORE.
   */
  public static final int PRT_COMPLETE_CLOSED = 2;
  public static final int PRT_COMPLETE_ALIVE = 3;
  public static final int PRT_UNKNOWN= 99;

  //
  // Resource object type
  //
  public static final int RTYPE_UNKNOWN = 0;
  /**
   * Here the unknown type is 0, not 99 as in the protocol states, so an int field left at its
   * default value reads as RTYPE_UNKNOWN.
   */
  public static final int RTYPE_IMAGE = 1;
  public static final int RTYPE_PAGE = 2;

}
