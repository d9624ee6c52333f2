package com.ibm.websphere.personalization;

import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.Cookie;

/**
 * RequestContext is the interface to all the data in Personalization,
 * including registry, resources, IDs, and user data. This interface
 * has many of the same methods as HttpServletRequest but does not
 * have knowledge of specific Portlet API methods.
*/
public interface RequestContext extends Cloneable, Serializable {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public Object getRequestAttribute(String name);
    public void setRequestAttribute(String name, Object value);
    public void removeRequestAttribute(String name);

    /**
     * Portlet and session attribute setters return boolean, while setRequestAttribute returns
     * void. A refused portlet or session write shows only in that result.
     */
    public Object getPortletAttribute(String name);
    public boolean setPortletAttribute(String name, Object value);
    public void removePortletAttribute(String name);
    
    public Object getPortletSetting(String name);
    public String getRemoteHost();
    public String getServerName();
    public String getRequestParameter(String name);
    public boolean setRequestParameter(String name, String value);

    /**
     * Returns an array of string containing all the values the given request
     * parameter has.
     *
     */
    public String[] getRequestParameterValues(String name);
    public boolean setRequestParameterValues(String name, String[] val);

    public Object getSessionAttribute(String name);
    public boolean setSessionAttribute(String name, Object value);
    public void removeSessionAttribute(String name);

    public String getRemoteUser();
    /**
     * This reports by boolean, whereas setRequestUsername below returns nothing. The two names can
     * differ once a translation is configured.
     */
    public boolean setRemoteUser(String user);   
    public Locale getLocale();
    public boolean setLocale(Locale loc);
    
    public String getContextPath();
    public boolean setContextPath(String ctx);
     
    public Cookie[] getCookies();
    public Cookie getCookie(String name);
    public boolean addCookie(Cookie ck);
    
    public Date getRequestDate();

    public ResourceContext getResourceContext();

    /**
     * PznRequestObjectInterface offers only a getter for the resource context. This setter is what
     * lets the context be replaced at this level.
     */
    public void setResourceContext(ResourceContext resourceContext);

    /**
     * Gets the name of the user making the current request in 
     * authenticated environment.
     *  
     * @return String - Authenticated user Id
     */
    public String getAuthenticatedUsername();

    /**
     * This should return the string name of the main Personalization
     * "user" which will be used for all resource access etc. This
     * may be the same as the "authenticated user" or it might be
     * obtained by some translation process in more complex 
     * environments, i.e. LTPA tokens
     */
    public String getRequestUsername();

    /**
     * Sets the string name of the main Personalization
     * "user" which will be used for all resource access etc. This
     * may be the same as the "authenticated user" or it might be
     * obtained by some translation process in more complex 
     * environments, i.e. LTPA tokens
     */
    public void setRequestUsername(String username);

    /**
     * This method should take an authenticated username and convert it to a translated user string
     * or return the input if no translation has been configured.
     * @param username
     */
    public String getTranslatedUsername(String username);

    public Object get(String key);

    /**
     * Retrieves an application specific object associated with the 
     * specified application.
     * 
     * @param applicationName
     * @param key
     */
    public Object getApplicationObject(String applicationName, String key);

    /**
     * This indicates that the current RequestContext is in
     * preview mode.
     * 
     * @return boolean indicating it is in preview mode
     */
    public boolean isPreviewMode();

    /**
     * This retrieves a user resource based on an authenticated username.
     * 
     * @param authenticatedUsername
     * @return Resource
     */
    public Resource getPreviewUserResource(String authenticatedUsername);

    /**
     * This gets the PznRequestObjectInterface associated with the
     * current RequestContext.
     */
    public PznRequestObjectInterface getPznRequestObjectInterface();

    /**
     * This method returns a copy of the RequestContext.
     */
    public Object clone();
}
