/*
 * Turns one Personalization query into a set of debug resources, each holding the query rendered
 * in a different format or dialect. findResourcesByQuery walks a fixed list of select-query
 * callbacks and hands each to addResource, which calls createResource, which calls the query's
 * buildString with that callback. Any format that fails to render is logged and left out, so one
 * bad dialect never stops the others. The add, delete, sync and stream methods change nothing.
 * Apart from the static logger the class holds no state, so instances need no setup order.
 */
package com.ibm.websphere.personalization.debug.query;

import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomain3;
import com.ibm.websphere.personalization.resources.ResourceManager3;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.callbacks.CloudscapeSqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2390SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2400SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.EipSelectQueryCallback;
import com.ibm.websphere.query.callbacks.LdapSelectQueryCallback;
import com.ibm.websphere.query.callbacks.OracleSqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;
import com.ibm.websphere.query.serialization.XMLSelectQueryCallback;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements a ResourceManager3 which generates query contents
 * as resources, based on a Personalization Query object.
 */
public class QueryGeneratingResourceManager  implements ResourceManager3, ResourceDomain3 {
    private static final String COPYRIGHT = 
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
   
	/**
	 * Shared by findResourcesByQuery and createResource, which report failures here instead of
	 * throwing them to the caller.
	 */
	private static final Logger log=LogFactory.getLog(QueryGeneratingResourceManager.class);
	     
	public void add(Resource r, RequestContext ec) 
    throws AddResourceException, DuplicateResourceException {
	    // noop
	}
	
	public void delete(Resource r, RequestContext ec) 
    throws DeleteResourceException {
	    // noop
	}
	public void sync(Resource r, RequestContext ec) 
    throws ResourceUpdateException {
        // noop
	}
	/**
	 * Always null, so callers reading resources from a stream get nothing back and must check for
	 * null.
	 */
	public Resource createResourceFromStream(
	    InputStreamReader isr, RequestContext ec, String format)
        throws CreateResourceFromStreamException {
	    
	    return null;
	}

	public void writeResourceToStream(
	    OutputStreamWriter osw, Resource r, 
	    RequestContext ec, String format) 
        throws WriteResourceToStreamException {
          // noop
	}

	/**
	 * Also returns null rather than an empty Enumeration.
	 */
	public Enumeration createResourcesFromStream(
	    InputStreamReader isr, RequestContext ec, String format)
        throws CreateResourceFromStreamException { 
        
        return null;
    }

    public void writeResourcesToStream(
        OutputStreamWriter osw, Enumeration enum1, RequestContext ec, String format) 
        throws WriteResourceToStreamException { 
          // noop
    }

    /**
     * Null rather than an empty array, so callers must test for null before iterating.
     */
    public String[] getSupportedStreamFormats() {
        return null;
    }

    /**
     * Nothing is set up here, so findResourcesByQuery works whether or not init was called.
     */
    public void init(RequestContext rc) throws InitException {
        // noop
    }

    /**
     * findById is not supported.  Simply returns null.
     */
    public Resource findById(String id, RequestContext rc) {
        // Ids such as "SQL" are assigned only while a query is being rendered, so there is nothing
        // stored to look up.
        return null; 
    }

    /**
     * findResourcesByProperty is not supported.  Simply returns 
     * an empty Vector containing 0 Resources.
     */
    public Enumeration findResourcesByProperty(String property, String value, RequestContext rc) {
        // An empty Enumeration, not null, so callers can iterate without a check.
        return new Vector().elements();
    }
    
    /**
     * findResourcesByQuery converts query to string format and assigns
     * appropriate identifiers.
     */
    public Enumeration findResourcesByQuery(Query query, RequestContext rc) 
        throws QueryException {
        // Collects results in call order: XML, XPATH when its class loads, SQL, Cloudscape, DB2,
        // DB2 390, DB2 400, Oracle, EIP, LDAP. That gives at most ten entries.
        Vector v = new Vector();
        
        // Only generate fields for supported query implementations.
        ISelectQueryCallback selectQueryCallback = null;
        
        // Generate XML Query Representation
        selectQueryCallback = new XMLSelectQueryCallback();
        // The id passed here becomes the value that QueryResource.getQueryFormat reports.
        addResource("XML", selectQueryCallback, query, v);
        
        // Generate some implementations based on string representative of 
        // queryCallback unique identifier.  The query content will
        // be provided in the Resource.
        
        /* CM Query, loaded by reflection */
        try {
            Class cmQueryClass = null;
            // Looked up by name at run time. If the class is absent or cannot be created, the
            // catch below logs the problem, and the XPATH entry is skipped while the other formats
            // still run.
            cmQueryClass = Class.forName("com.ibm.websphere.query.callbacks.CmQueryCallback");
            // A class that does not implement ISelectQueryCallback fails here with
            // ClassCastException, which the same catch handles.
            selectQueryCallback = (ISelectQueryCallback)cmQueryClass.newInstance();
            addResource("XPATH", selectQueryCallback, query, v);
        }
        catch (Exception e) {
            log.error(QueryGeneratingResourceManager.class.getName(),
                    "findResourcesByQuery",
                    "caught exception with CmQueryCallback instantiation",
                    e);
        }
        // Each dialect gets a fresh callback instance, so no callback state carries over from one
        // rendering to the next.
        addResource("SQL", new SqlSelectQueryCallback(), query, v);
        addResource("Cloudscape", new CloudscapeSqlSelectQueryCallback(), query, v);
        addResource("DB2", new DB2SqlSelectQueryCallback(), query, v);
        addResource("DB2 390", new DB2390SqlSelectQueryCallback(), query, v);
        addResource("DB2 400", new DB2400SqlSelectQueryCallback(), query, v);
        addResource("Oracle", new OracleSqlSelectQueryCallback(), query, v);
        
        addResource("EIP", new EipSelectQueryCallback(), query, v);
        
// ldap...        
        addResource("LDAP", new LdapSelectQueryCallback(), query, v);
            
        // Never null. If every rendering fails, the Enumeration is empty.
        return v.elements();
    }

    //
    // support methods
    //
    /**
     * helper method to encapsulate processing which populates and determines whether a resource is added.
     */
    protected void addResource(String resourceId, ISelectQueryCallback sqb, Query query, Collection v) {
        // A null result means createResource already logged a failure.
        Resource r = createResource(resourceId, sqb, query); 
        // Skipping nulls means the collection holds only resources that rendered successfully.
        if (r != null) {
            v.add(r);
        }
    }
    
    /**
     * Renders the query with one callback and wraps the text in a QueryResource whose id names the
     * format. Returns null when rendering fails.
     */
    protected Resource createResource(String resourceId, ISelectQueryCallback sqb, Query query) {
        QueryResource r = null;
        try {
            // buildString produces the query text in the dialect of the given callback. For
            // example, with OracleSqlSelectQueryCallback the resource "Oracle" holds that SQL.
            String q = query.buildString(sqb);
            r = new QueryResource(resourceId, q);
        }
        catch (QueryException e) {
            log.error(QueryGeneratingResourceManager.class.getName(),
                    "createResource",
                    "error generating representation of query for " + resourceId,
                    e);
        }
        catch (RuntimeException re) {
            // Runtime failures inside a callback are caught as well, so one dialect's error cannot
            // abort findResourcesByQuery.
            log.error(QueryGeneratingResourceManager.class.getName(),
                    "createResource",
                    "error generating representation of query for " + resourceId,
                    re);
        	
        	
        }
        // Still null if either catch ran, which tells addResource to leave this format out.
        return r;
    }
}
