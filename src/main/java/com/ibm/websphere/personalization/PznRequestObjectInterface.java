package com.ibm.websphere.personalization;

import com.ibm.websphere.personalization.resources.ResourceContext;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.Cookie;

/**
 *The interface definition for the request object used by the  
 *personalization web app
 *This interface is needed to reflect the differences in <code>nonPortlet</code>
 *and <code>portlet</code> interfaces.
 * 
 * All methods of the HttpServletRequest interface that are meaningful in the 
 * portlet environment have the same return value and are passed the same 
 * arguments as in the http servlet environment. The methods that are not meaningful 
 * in the portlet environment have had either changed to return default values (0, false, null), 
 * or the method has been removed from the interface.
 * For other methods, different values may be returned by the portlet version of the method 
 * than the http servlet version. These differences are explicitly described below.
*/  

public interface PznRequestObjectInterface extends Serializable{

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Returns the value of a request object for the this request.
     * This method can return an instance of the <code>HttpServletRequest</code> 
     * object when this interface is used http context, in addition to the
     * <code>PortletRequest</code> object when this interface is used the 
     * portlet context.
     * For this, the <code>request</code> string is reserved to return 
     * the appropriate <code>HttpServletRequest</code> object/
     *
     * @param name The name of the object to get
     * @return the value of the object.
     */
    public Object getRequestAttribute(String name);

    /**
     * Set the value of a request attribute for the this request.
     * 
     *
     * @param name The name of the object to get
     * @param value The value of the object.
     */
    public void setRequestAttribute(String name, Object value);
    /**
     * Remove a request attribute for this request.
     * 
     *
     * @param name The name of the object to remove
     */
    public void removeRequestAttribute(String name);
    /**
     * Returns the names of all the request objects for this request.
     *
     *
     * @return An Enumeration of all the request object names.
     */
    public Enumeration getRequestAttributeNames();
    
    /**
     * Returns the Internet Protocol (IP) address of
     * the client that sent the request. This method returns 
     * an <code>String </code> equivalent of the IP address
     *
     */
    public String	getRemoteHost();

    /**
     * This is the counterpart of the servlet method. Per the interface note, the portlet version
     * may return a default value such as null instead.
     */
    public String getServerName();
    
    /**
     * This is paired with setLocale below, whose boolean tells whether the new locale was taken.
     */
    public Locale getLocale();
    
    /** 
     * Returns a <code>boolean</code> indicating whether locale was set. 
     *  
     */
    
        public boolean setLocale(Locale locale);
    /**
     * Returns the value of a request parameter as a string.
     *
     *@param name A <code>String</code> specifying the name of the parameter.
     *@return String the single value of the parameter.
     */
    public String getRequestParameter(String name);
    
    /**
     * Unlike the servlet API, parameters are writable here. The boolean tells whether the
     * implementation accepted the value, so callers should check it rather than assume a later
     * getRequestParameter returns val.
     */
    public boolean setRequestParameter(String name,String val);
         
    /**
     * Returns an <code>Enumeration</code> of string containing
     * the names of the parameters contained in this request.
     *
     */
    public Enumeration getRequestParameterNames();

    /**
     * Returns an array of string containing all the values the given request 
     * parameter has.
     *
     */

    public String[] getRequestParameterValues(String name);
    /**
     * Sets an array of string containing all the values.
     */
    public boolean setRequestParameterValues(String name, String[] val);


    /**
     * Returns the value of a session attribute for the this request.
     * for portlet <code>portletSessionAttribute</code> is  used.
     *
     * @param name The name of the object to get
     * @return the value of the object.
     */
    public Object getSessionAttribute(String name);

    /**
     * Set the value of a session attribute for the this request.
     * for portlet <code>portletSessionAttribute</code> is  used.
     * 
     *
     * @param name The name of the object to get
     * @param value The value of the object.
     */
    public boolean setSessionAttribute(String name, Object value);
    /**
     * Remove a session attribute for this request.
     * for portlet <code>portletSessionAttribute</code> is  used.
     * 
     *
     * @param name The name of the object to remove
     */
    public void removeSessionAttribute(String name);
    /**
     * Returns the names of all the session objects for this request.
     *
     *
     * @return An Enumeration of all the session object names.
     */
    public Enumeration getSessionAttributeNames();
    
    /**
     * Returns a <code>String</code> containing the login of the user making
     * this request, if the user has been
     * authenticated, or null if the user has not been authenticated.
     * Whether the user name is sent with each subsequent request
     * depends on the browser and type of authentication. 
     */
    public String getRemoteUser();
    /**
     * This reports success by its boolean. getRemoteUser still returns null for an unauthenticated
     * user unless a set succeeded.
     */
    public boolean setRemoteUser(String user);
 
    /**
     * Returns a <code>String</code> specifying the portion of the request URI 
     * that indicates the context of the request. 
     */
     public String getContextPath();
     /**
      * This reports by boolean whether the new context path was accepted.
      */
     public boolean setContextPath(String ctx);
    
    /**
     * Returns an array containing all of the <code>Cookie</code>
     * objects the client sent with this request.
     * This method returns null if no cookies were sent.
     *
     */
    public Cookie[] getCookies();
    
    /**
     * This looks up one cookie by name. getCookies above returns null, not an empty array, when no
     * cookies were sent, so loops over it need a null check.
     */
    public Cookie   getCookie(String name);
    
    /**
     * This returns whether the cookie was accepted by the underlying request.
     */
    public boolean  addCookie(Cookie ck);
    
    /** 
     * Returns the resource context. 
     */
    public ResourceContext getResourceContext();
     
    /**	
     * Returns the user principal name associated with this Personalization request.
     * The user principal name can be used to authorize access to a resource.
     * */
	public String	getUserPrincipal();
	
	/**	
     * Set the user principal name. The user principal name can be used to authorize access to a resource.
     * @param:  u - user principal name
     * @return true, if set is successful, false otherwise.
     * */
	public boolean	setUserPrincipal(String u);

}
