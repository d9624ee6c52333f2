package com.ibm.wcp.runtime.feedback.sa.external.parser;

/**
 * WsaDateInfo is a struct that holds the standardized and parsed forms of the date (without time).
 */
public class WsaDateInfo
{
    /**
     * WsaParsedField.toString prints only date for FID_DATE fields, so such a field needs date
     * non-null. dateFormat is not read there.
     */
    private static final String COPYRIGHT =
    "Licensed Materials - Property of Examplesoft, 5724-E76 and 5724-E77, " +
    "(C) Copyright Examplesoft 2001, 2004 - All Rights reserved. US Government " +
    "Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Examplesoft.";


    /** This is a byte-form of the date as it appeared in the original wsa record.*/
    public byte[] date;
    /** This is a byte-form of the date as it was reformatted to meet a common format.*/
    public byte[] dateFormat;
}
