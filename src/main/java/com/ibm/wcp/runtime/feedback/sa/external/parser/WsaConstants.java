package com.ibm.wcp.runtime.feedback.sa.external.parser;

/**
 * WsaConstants is a class that contains constants used by the Web Site Analyzer.
 */
public class WsaConstants
{
    /**
     * FID_ codes are stored in WsaParsedField.type and matched in its toString switch, so a code
     * used there must stay a distinct compile-time constant. That switch also takes 81 through 85
     * as key-value pair codes, and those have no names here, so new codes should avoid those
     * values.
     */
    private static final String COPYRIGHT =
    "Licensed Materials - Property of Examplesoft, 5724-E76 and 5724-E77, " +
    "(C) Copyright Examplesoft 2001, 2004 - All Rights reserved. US Government " +
    "Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Examplesoft.";




    /** Constant used internally for identifying the IP Address field
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_IPADDRESS                       =  0;
    /** Constant used internally for identifying the field for
        resource stem when it is not split apart
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_RESOURCE_STEM                   =  1;
    /** Constant used internally for identifying the resource query field
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_RESOURCE_QUERY                  =  2;
    /** Constant used internally for identifying the returnCode field
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_RETURN_CODE                     =  3;
    /** Constant used internally for identifying the referral URL field.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_REFERRAL                        =  4;
    /** Constant used internally for identifying the userAgent field.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_AGENT                           =  5;
    /** Constant used internally for identifying the cookie field.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_COOKIE                          =  6;
    /** Constant used internally for identifying the entire stream field.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_ENTIRE_STREAM                   =  7;
    /**
     * In WsaParsedField.toString, FID_USERID data prints as a byte array, FID_DATE expects
     * WsaDateInfo and FID_TIME expects WsaTimeInfo. FID_TIMEZONE has no case there.
     */
    public final static int FID_USERID                          =  8;
    public final static int FID_DATE                            =  9;
    public final static int FID_TIME                            = 10;
    public final static int FID_TIMEZONE                        = 11;
    /** Constant used internally for identifying the method field - used in
        FID_RESOURCE_COMBINED.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_METHOD                          = 12;
    /** Constant used internally for identifying the resource combined field.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_RESOURCE_COMBINED               = 13;
    /**
     * Codes with no case in WsaParsedField.toString, such as this one, print in the default Object
     * form of class name and hash code.
     */
    public final static int FID_RESOURCE_FUNCTION_TYPE          = 14;
    /** Constant used internally for identifying the byteCount field.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_BYTE_COUNT                       = 15;
    /** Constant used internally for identifying the queryString field.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_KEY_VALUE_PAIR                   = 16;
    /**
     * Codes 17 through 23 continue the unbroken run from 0. Below 45 only 30 is skipped, and 31
     * sits out of order as FID_DATETIME.
     */
    public final static int FID_TIMETAKEN                        = 17;
    public final static int FID_CONNECTION_RESET_INDICATOR       = 18;
    public final static int FID_NESTED_OBJECT_COUNT              = 19;
    public final static int FID_JSP_ENABLED                      = 20;
    public final static int FID_COOKIE_AVAILABLE                 = 21;
    public final static int FID_RID                              = 22;
    public final static int FID_RID_SERIAL_NUMBER                = 23;
    /** Constant used internally for identifying the session ID.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_SESSION_ID                       = 24;
    /** Constant used internally for identifying the web application ID.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_APP_ID                           = 25;
    /** Constant used internally for identifying the requesting page ID.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_REQ_ID                           = 26;
    public final static int FID_HTTP_DATA                        = 27;
    /** Constant used internally for identifying the appData field.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_APP_DATA                         = 28;

    /**
     * Unlike FID_KEY_VALUE_PAIR and FID_APP_DATA, this code has no case in
     * WsaParsedField.toString, so its data is not printed as key-value pairs.
     */
    public final static int FID_SIMPLE_KEY_VALUE_PAIR            = 29;

    /**
     * 99 lies outside the 0 to 44 run, so it cannot clash with a field code. PRT_UNKNOWN reuses 99
     * within its own group.
     */
    public  final static int FID_IGNORE                          = 99;
    /**
     * FID_DATETIME data is a Calendar, which WsaParsedField.toString reads for its time zone and
     * its date and time parts.
     */
    public  final static int FID_DATETIME                        = 31;
    /** Constant used internally for identifying the protocol field within
     *  a split resource stem field
     *  @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_RESOURCE_STEM_PROTOCOL           = 32;
    /** Constant used internally for identifying the hostname field within
     *  a split resource stem field
     *  @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_RESOURCE_STEM_HOST               = 33;
    /** Constant used internally for identifying the resource field within
        a split resource stem field
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_RESOURCE_STEM_RESOURCE           = 34;
    /** Constant used internally for identifying the protocol field within
     *  a split referral field
     *  @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_REFERRAL_STEM_PROTOCOL           = 35;
    /** Constant used internally for identifying the hostname field within
     *  a split referral field
     *  @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_REFERRAL_STEM_HOST               = 36;
    /** Constant used internally for identifying the resource field within
        a split referral field
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_REFERRAL_STEM_RESOURCE           = 37;
    /** Constant used internally for identifying the resource query field
        in the referral field
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_REFERRAL_QUERY                   = 38;

    /** Constant used internally for identifying the protocol field within
     *  the resource field of an internally referring page
     *  @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_INTERNAL_REFERRAL_STEM_PROTOCOL           = 39;
    /** Constant used internally for identifying the hostname field within
     *  the resource field of an internally referring page
     *  @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_INTERNAL_REFERRAL_STEM_HOST               = 40;
    /** Constant used internally for identifying the resource field within
        the resource field of an internally referring page
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_INTERNAL_REFERRAL_STEM_RESOURCE           = 41;
    /** Constant used internally for identifying the resource query field
        in the resource field of an internally referring page
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_INTERNAL_REFERRAL_QUERY                   = 42;

    /** Constant used internally for identifying the resourceToken field.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_RESOURCE_TOKEN_OBJ               = 43;

    /** Constant used internally for identifying the privacy ID.
        @see com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField
    */
    public final static int FID_PRIVACY_ID                       = 44;


    /**
     * PRT_ and RTYPE_ codes form groups separate from the FID_ codes, so equal numbers across
     * groups carry no link. Within a group each value must stay unique.
     */
    public final static int PRT_INCOMPLETE_CLOSED       = 1;
    public final static int PRT_COMPLETE_CLOSED         = 2;
    public final static int PRT_COMPLETE_ALIVE          = 3;
    public final static int PRT_UNKNOWN                 = 99;

    /**
     * RTYPE_UNKNOWN is 0, the default of an unset int field, so a resource type that is never
     * assigned reads as unknown.
     */
    public final static int RTYPE_UNKNOWN               = 0;
    public final static int RTYPE_IMAGE                 = 1;
    public final static int RTYPE_PAGE                  = 2;

}
