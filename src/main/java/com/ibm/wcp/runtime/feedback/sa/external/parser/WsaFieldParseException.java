package com.ibm.wcp.runtime.feedback.sa.external.parser;

/**
 * WsaFieldParseException is an extended exception class that is used to report
 * parsing errors within fields of a web server record.
 */
public class WsaFieldParseException extends Exception
{
    /**
     * With no message given, getMessage returns null.
     */
    public WsaFieldParseException()
    {
    }

    /**
     * Thrown by WsaFieldParser.parse implementations when a field cannot be parsed. The message is
     * what getMessage returns.
     */
    public WsaFieldParseException(String sMessage)
    {
        super(sMessage);
    }


    private static final String COPYRIGHT =
    "Licensed Materials - Property of Examplesoft, 5724-E76 and 5724-E77, " +
    "(C) Copyright Examplesoft 2001, 2004 - All Rights reserved. US Government " +
    "Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Examplesoft.";

}
