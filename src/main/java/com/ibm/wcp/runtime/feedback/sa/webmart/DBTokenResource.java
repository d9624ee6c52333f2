/*
 * Gives a DBToken identity from the resource byte array of an IDResourceTokenObj token object. The
 * first hashCode or equals call caches that object in res. hashCode hashes the resource bytes
 * through the inherited hashCode overload. equals compares length, then hash, then the full
 * contents, and it logs any failure and returns false. reset clears res so the next call reloads
 * it.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * <b>DBTokenResource </b> is basicly a DBToken implementation using the DataCollector
 * token's Object.
 * <p>
 * 
 */
public class DBTokenResource extends DBToken
{
    /**
     * Used only by equals to report null token objects and any exception raised during the
     * comparison.
     */
    private static Logger logger = new Logger(
                                              "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenResource",
                                              "WebMart");

    /**
     * Cached token object; null until hashCode or equals loads it, and null again after reset.
     */
    IDResourceTokenObj res = null;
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
        DBTokenResource tmp = new DBTokenResource();
        tmp.copyAll(this);
        return tmp;
    }

    /**
     * Chosen by clone because its argument is a DBTokenResource; the copy shares the same res
     * object.
     */
    protected void copyAll(final DBTokenResource from)
    {
        super.copyAll(from);
        this.res = from.res;
    }

    public int hashCode()
    {

        if (res == null) {
            res = (IDResourceTokenObj)getTokenObject();
        }
        // Throws NullPointerException if the token object or its resource array is null.
        return hashCode(res.resource);
    }

    public boolean equals(Object obj)
    {
        boolean equals = false;
        IDResourceTokenObj res2 = null;
        // Any exception inside, such as a wrong argument type or a null resource, is caught and
        // logged, and the method returns false instead of throwing.
        try {
            if (res == null) {
                res = (IDResourceTokenObj)getTokenObject();
            }
            DBTokenResource tmpToken = (DBTokenResource)obj;
            res2 = (IDResourceTokenObj)tmpToken.getTokenObject();
            // The cheap checks run first: differing lengths or hashes skip the byte-by-byte
            // Arrays.equals.
            if ((res2.resource.length == res.resource.length &&
                this.hashCode() == tmpToken.hashCode() && java.util.Arrays.equals(res.resource, res2.resource)))
            equals = true;

        } catch (Exception e) {
            // Logs which side was null so the logged exception can be traced to a particular
            // token.
            if (res2 == null) {
                logger.logERROR("res2 == null");
            }
            if (res == null) {
                logger.logERROR("res == null");
            }
            logger.logERROR(e);
        }
        return equals;
    }
    
    public void reset()
    {
        super.reset();
        res=null;
    }
    
    /**
     * Returns null until hashCode or equals has loaded the token object, and returns null again
     * after reset.
     */
    public IDResourceTokenObj getRes()
    {
        return res;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // new String(byte[]) decodes the resource with the platform default charset.
        if(res == null)
            return super.toString() + ", res = null";
        else
            return super.toString() + ", res.resource = " + new String(res.resource).toString();
    }

}
