/*
 * Gives a DBToken identity from an IDReferralResHostComboObj token object. The first hashCode or
 * equals call caches that object and a space-joined string of its host and resource fields.
 * hashCode hashes that string through the inherited hashCode(String). equals checks both fields
 * with == and then the hash codes. reset clears both caches, so a reused token reads its new token
 * object on the next call.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDReferralResHostComboObj;

/**
 * <b>DBTokenReferrer </b> is basicly a DBToken implementation using the DataCollector
 * token's Object.
 * <p>
 * 
 */
public class DBTokenReferrer extends DBToken
{
    /**
     * Null means the token object has not been read yet; hashCode and equals both load it lazily.
     */
    IDReferralResHostComboObj referrer = null;
    String refString = null;
    private static final String COPYRIGHT = "Licensed Materials - Property of Acme, " +
                                            "5724-E76 and 5724-E77, " +
                                            "(C) Copyright Acme Inc. 2001, 2004"  +
                                            " - All Rights reserved. " +
                                            "US Government Users Restricted Rights" +
                                            " - Use, duplication or disclosure " +
                                            "restricted by GSA ADP Schedule " +
                                            "Contract with Acme Inc.";

    protected Object clone()
    {
        DBTokenReferrer tmp = new DBTokenReferrer();
        tmp.copyAll(this);       
        return tmp;            
    }

    /**
     * clone passes a DBTokenReferrer, so Java picks this overload over the base one; both cache
     * fields are copied by reference.
     */
    protected void copyAll(final DBTokenReferrer from)
    {
        super.copyAll(from);
        this.referrer = from.referrer;
        this.refString = from.refString;
    }

    public int hashCode()
    {      
        if (referrer == null) {
            referrer = (IDReferralResHostComboObj)getTokenObject();
            // For example, a host of 12 and a resource of 40 give "12 40", and that string is what
            // gets hashed.
            refString = new String(referrer.idMappedReferralHost + " "
                                   + referrer.idMappedReferralResource);
        }        
        return hashCode(refString);
    }

    public boolean equals(Object obj)
    {
        boolean equals = false;
        if (referrer == null) {
            referrer = (IDReferralResHostComboObj)getTokenObject();
            refString = new String(referrer.idMappedReferralHost + " "
                                   + referrer.idMappedReferralResource);
        }
        // A non-DBTokenReferrer argument throws ClassCastException, and null throws
        // NullPointerException on the next line.
        DBTokenReferrer tmpToken = (DBTokenReferrer)obj;
        // Reads the other token's object directly rather than its cached referrer, so the other
        // side needs no prior hashCode call.
        IDReferralResHostComboObj tmpRef = (IDReferralResHostComboObj)tmpToken.getTokenObject();
        
        if(tmpRef.idMappedReferralHost == this.referrer.idMappedReferralHost && 
           tmpRef.idMappedReferralResource == this.referrer.idMappedReferralResource &&
           this.hashCode() == tmpToken.hashCode())
            equals = true;
        return equals;
    }
    
    
    /**
     * Clearing the caches here is what makes a reused token re-read getTokenObject. Setting a new
     * token object without reset leaves the old referrer in use.
     */
    public void reset(){
        super.reset();
        this.referrer=null;
        this.refString=null;
    }
}
