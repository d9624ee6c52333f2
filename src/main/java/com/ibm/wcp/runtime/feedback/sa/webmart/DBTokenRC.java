/*
 * Makes a DBToken whose identity is the Integer held as its token object. hashCode unboxes that
 * Integer and caches it, and equals compares only those hash codes, so two tokens carrying the
 * same number count as equal.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

/**
 * <b>DBTokenRC </b> is basicly a DBToken implementation using the DataCollector
 * token's Object.
 * <p>
 * 
 */
public class DBTokenRC extends DBToken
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
     * Builds a fresh DBTokenRC and copies this token's state into it with the inherited copyAll,
     * so the copy keeps the subclass's hashing and equality.
     */
    protected Object clone()
    {
        DBTokenRC tmp = new DBTokenRC();
        tmp.copyAll(this);       
        return tmp;            
    }

    public int hashCode()
    {      
        // A zero hashcode marks "not computed yet", so a token whose Integer is 0 unboxes it again
        // on every call; casting fails unless the token object is an Integer.
        if(hashcode == 0)
            hashcode = ((Integer)getTokenObject()).intValue();          
        return hashcode;
    }

    public boolean equals(Object obj)
    {      
        // The cast throws ClassCastException for anything that is not a DBToken, and equality
        // rests only on the two hash values.
        DBToken tmpToken = (DBToken)obj;       
        return (hashCode() == tmpToken.hashCode());    
    }    
}
