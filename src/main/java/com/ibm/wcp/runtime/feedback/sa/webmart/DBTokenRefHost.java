/*
 * Defines a DBToken subclass that adds no state and no hashing or equality of its own. Its only
 * addition is a clone that returns the same subclass, so all other behaviour is inherited from
 * DBToken.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

/**
 * <b>DBTokenRefHost </b> is basicly a DBToken implementation using the DataCollector
 * token's Object.
 * <p>
 * 
 */
public class DBTokenRefHost extends DBToken
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Acme, " +
                                            "5724-E76 and 5724-E77, " +
                                            "(C) Copyright Acme Inc. 2001, 2004"  +
                                            " - All Rights reserved. " +
                                            "US Government Users Restricted Rights" +
                                            " - Use, duplication or disclosure " +
                                            "restricted by GSA ADP Schedule " +
                                            "Contract with Acme Inc.";

    /**
     * Creates a new DBTokenRefHost and fills it from this token through the inherited copyAll, so
     * a cloned token keeps this runtime type instead of becoming a plain DBToken.
     */
    protected Object clone()
    {
        DBTokenRefHost tmp = new DBTokenRefHost();
        tmp.copyAll(this);       
        return tmp;            
    }
}
