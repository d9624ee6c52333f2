package com.ibm.wcp.runtime.feedback.sa.external.parser;

/**
 * Stores a set of WsaKeyValue objects that are the result of a parsed query string.
 */
public class WsaKeyValuePair
{
    private static final String COPYRIGHT =
        "Licensed Materials - Property of Examplesoft, 5724-E76 and 5724-E77, " +
        "(C) Copyright Examplesoft 2001, 2004 - All Rights reserved. US Government " +
        "Users Restricted Rights - Use, duplication or disclosure restricted by " +
        "GSA ADP Schedule Contract with Examplesoft.";


    /** byte form of the original queryString field*/
    public byte[] keyValuePairString;

    /** array of Key-Value pairs from within the query string*/
    public WsaKeyValue[] keyValue;

    /** This is unused internally, but can be used or ignored by filters.
     */
    public int iSequenceNumber = 0;

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        // keyValue must be non-null. Each entry is followed by ';' and a null entry prints as
        // null, so two pairs give "key = a, value = b;key = c, value = null;".
        for (int i = 0; i < keyValue.length; ++i)
        {
            sb.append(keyValue[i]);
            sb.append(";");
        }

        return(sb.toString());

    }


}
