package com.ibm.wcp.runtime.feedback.sa.external.parser;

/**
 * This class is the abstract class that is extended by any particular
 * field parser.
 */
public abstract class WsaFieldParser
{
    /**
     * Implementations turn one raw field value into WsaParsedField entries. Each type should be an
     * FID_ code whose data class matches what WsaParsedField.toString casts it to.
     */
    private static final String COPYRIGHT =
    "Licensed Materials - Property of Examplesoft, 5724-E76 and 5724-E77, " +
    "(C) Copyright Examplesoft 2001, 2004 - All Rights reserved. US Government " +
    "Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Examplesoft.";


    /**
     *  The parse method must be overridden by the fieldParser being implemented.
     *  @return WsaParsedField[] contains its own specialized parsed object.
    */
    public abstract WsaParsedField[] parse(byte[] fieldValue) throws WsaFieldParseException;
}
