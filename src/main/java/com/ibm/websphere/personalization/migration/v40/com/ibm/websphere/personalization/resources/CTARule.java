/*
 * Holds a rule record as mutable fields for context id, type, interpreter class name, XML body,
 * description and content type, plus a lazily created table of extra key/value properties. The
 * context id can only be given through the constructor, since it has no setter. setRuleBody also
 * sets a flag, so the protected field ruleBodyExplicitlySet separates an explicitly assigned body,
 * even a null one, from a body never set.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.resources;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A rule with its context id, type, implementation class, body and description,
 * plus an optional set of dynamic properties.
 */
public class CTARule
{
    private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * These name strings match the names of the fields declared below.
     */
    public final static String RULECONTEXTID_PROPERTY_NAME = "ruleContextId";
    public final static String RULETYPE_PROPERTY_NAME = "ruleType";
    public final static String RULEIMPL_PROPERTY_NAME = "ruleImpl";
    public final static String RULEBODY_PROPERTY_NAME = "ruleBody";
    public final static String RULEDESCRIPTION_PROPERTY_NAME = "ruleDescription";
    public final static String CONTENTTYPE_PROPERTY_NAME = "contentType";

    protected String contentType = null;
    protected String ruleImpl=null;
    protected String ruleContextId=null;
    protected String ruleType = null;
    protected String ruleBody = null;
    /**
     * Every setRuleBody call sets this to true, even when the body is null, and nothing here
     * resets it. It therefore records whether a body was ever assigned, not whether the body is
     * non-null.
     */
    protected boolean ruleBodyExplicitlySet = false;
    protected String ruleDescription = null;

    // Properties
    protected Hashtable dynamicProperties;




    public CTARule()
    {
    }


    public CTARule(String ruleContextId)
    {
        this.ruleContextId=ruleContextId;
    }

    public String getId()
    {
       // Returns the context id itself, or null when the no-argument constructor was used, since
       // toString on a String returns the same string.
       if(this.ruleContextId!=null) return this.ruleContextId.toString();
       return null;
    }

    public String getContentType()
    {
        return this.contentType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public String getRuleImpl()
    {
        return ruleImpl;
    }

    public void setRuleImpl(String ruleImpl)
    {
        this.ruleImpl = ruleImpl;
    }

    public String getRuleContextId()
    {
        return ruleContextId;
    }

    public String getRuleType()
    {
        return this.ruleType;
    }

    public void setRuleType(String ruleType)
    {
        this.ruleType = ruleType;
    }

    public String getRuleBody()
    {
        return ruleBody;
    }

    public void setRuleBody(String ruleBody)
    {
        this.ruleBodyExplicitlySet = true;
        this.ruleBody=ruleBody;
    }

    public String getRuleDescription()
    {
        return this.ruleDescription;
    }

    public void setRuleDescription(String ruleDescription)
    {
       this.ruleDescription = ruleDescription;
    }

    public Object get(String key)
    {
        // A missing key and a missing table both yield null. Once the table exists, a null key
        // throws NullPointerException from Hashtable.
        return (dynamicProperties == null) ? null : dynamicProperties.get(key);
    }

    /**
     * Hashtable rejects null keys and values, so put(key, null) throws NullPointerException, and
     * remove must be used to clear an entry.
     */
    public void put(String key, Object value)
    {
        if (dynamicProperties == null)
        {
            dynamicProperties = new Hashtable();
        }

        dynamicProperties.put(key,value);
    }


    public void remove(String key)
    {
        if (dynamicProperties != null)
        {
            dynamicProperties.remove(key);
        }
    }

    public Enumeration keys()
    {
        // Returns an empty enumeration rather than null when no properties were ever put, so
        // callers can loop over the result without a null check.
        return ( dynamicProperties != null ) ? dynamicProperties.keys() : (new Vector()).elements();
    }

}
