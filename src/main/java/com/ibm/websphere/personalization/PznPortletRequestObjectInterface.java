package com.ibm.websphere.personalization;

import java.util.Enumeration;

/**
 *The interface definition for the portlet request object used by the  
 *personalization <code>portlet</code>   
 *
*/  

public interface PznPortletRequestObjectInterface extends PznRequestObjectInterface{

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Returns the value of a portlet session attribute for the current request.
     * 
     *
     * @param name The name of the object to get
     * @return the value of the object.
     */
    public Object getPortletAttribute(String name);

    /**
     * Set the value of a portlet session attribute for the current request.
     * 
     *
     * @param name The name of the object to get
     * @param value The value of the object.
     */
    public boolean setPortletAttribute(String name, Object value);
    /**
     * Remove a portlet session attribute for this request.
     * 
     *
     * @param name The name of the object to remove
     */
    public void removePortletAttribute(String name);
    /**
     * Returns the names of all the portlet attributes for this request.
     *
     *
     * @return An Enumeration of all the portlet attribute names.
     */
    public Enumeration getPortletAttributeNames();
    
    /** Gets a portlet setting by keyword. 
     */
	public Object getPortletSetting(String keyword);
	
	/** Gets a user property, value set by portal for the user. 
	 * @return  user id
	 */
	public String getPortalUserId();
	
	
	/** Gets a user property, value set by portal for the user. 
	 * @return  user object
	 */
	public Object getPortalUserObject();
	
}
