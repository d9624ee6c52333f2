package com.ibm.websphere.personalization.debug.query;

import com.ibm.websphere.personalization.resources.ResourceImpl;

/**
 * This implementation of Resource serves to display the query
 * the user has created in some particular format.  
 */
public class QueryResource extends ResourceImpl {
    private static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
        
    /**
     * This stays null after the no-argument and id-only constructors until setQueryString is
     * called.
     */
    private String queryString;

    /**
     * Constructs resource object.
     */
    public QueryResource() {
        super();
    }
    
    /**
     * Constructs resource object with id.
     */
    public QueryResource(String id) {
        super(id);
    }
    
    /**
     * Constructs resource object with id and content.
     */
    public QueryResource(String id, String qString) {
        super(id);
        queryString = qString;
    }

    /**
     * Returns the type of representation of the query,
     * which is the resource id, e.g. "XML", "XPATH", "SQL"
     * 
     * @return String
     */
    public String getQueryFormat() {
        // The format is the resource id, so it carries the exact labels the generating manager
        // assigns, such as "DB2 390" or "Cloudscape".
        return this.getId();
    }
    
    /**
     * Returns the expressed string representation
     * of the query.
     * 
     * @return String
     */
    public String getQueryString() {
        return queryString;
    }
    
    /**
     * Sets the string representation of the query.
     *
     * @param qString string representation of the query
     */
    public void setQueryString(String qString) {
        queryString = qString;
    }

}
