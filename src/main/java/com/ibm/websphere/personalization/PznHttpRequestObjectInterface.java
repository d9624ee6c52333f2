package com.ibm.websphere.personalization;

import javax.servlet.http.HttpServletRequest;

/**
 *The interface definition for the http request object used by the  
 *personalization <code>nonPortlet</code>   
 *
 */

public interface PznHttpRequestObjectInterface extends PznRequestObjectInterface {
    /**
     * Returns the underlying <code>HttpServletRequest</code> 
     * object
     *
     */
     public HttpServletRequest getServletRequest();
}
