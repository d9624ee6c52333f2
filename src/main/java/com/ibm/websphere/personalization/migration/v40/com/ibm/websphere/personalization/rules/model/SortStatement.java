package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

/**
 * 
 * A sortStatement supplies the property name, its display name and
 * the sort order to be used for sorting.
 */
public class SortStatement extends RuleArtifact
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp, 5724-E76 and 5724-E77, (C) Copyright Sample Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";

    private static final String copyright = "Licensed Materials - Property of Sample Corp\n"
            + "\n"
            + "5724-B88\n"
            + "\n" + "\u00a9 Copyright Sample Corp.  2001, 2002";
    
	/**
	 * The sort order, e.g. ascending
	 * @see #getSortOrder
	 * @see #setSortOrder
	 */
	protected String sortOrder;
	/**
	 * The name of the property to sort by.
	 * @see #getPropertyName
	 * @see #setPropertyName
	 */
	protected String propertyName;
	/**
	 * The display name of the property.
	 * @see #getPropertyDisplayName
	 * @see #setPropertyDisplayName
	 */
	protected String propertyDisplayName;

	/**
	 * True if any of the attributes is set.
	 */
	@Override
	public boolean hasData()
	{
		// Any non-null value counts, even "". After initializeFromDOM this is therefore true even
		// when every attribute was missing, since getAttribute returns "".
		return sortOrder != null || propertyName != null || propertyDisplayName != null;
	}

	/**
	 * Writes the non-empty attributes
	 * to DOM.
	 */
	@Override
	public void generateContentsToDOM(Element element)
	{
		// Empty values are not written, so they read back as "".
		String value = getSortOrder();
		if(value != null && value.length() > 0)
			element.setAttribute("sortOrder", value);
		value = getPropertyName();
		if(value != null && value.length() > 0)
			element.setAttribute("propertyName", value);
		value = getPropertyDisplayName();
		if(value != null && value.length() > 0)
			element.setAttribute("propertyDisplayName", value);
	}
	/**
	 * Defaults the sort order to ascending.
	 */
	@Override
	protected void init()
	{
		// The parent's init runs first, then the sort order defaults to "ascending".
		super.init();
		setSortOrder("ascending");
	}

	/**
	 * Reads the attributes from DOM.
	 */
	@Override
	public void initializeFromDOM(Element element)
	{
		setPropertyName(element.getAttribute("propertyName"));
		setPropertyDisplayName(element.getAttribute("propertyDisplayName"));
		// A missing "sortOrder" attribute replaces the "ascending" default with "", which makes
		// isValid false.
		setSortOrder(element.getAttribute("sortOrder"));
	}

	/**
	 * Return default tag name
	 */
	@Override
	public String getDefaultTagName()
	{
		return "sortStatement";
	}
	/**
	 * return the displayed property name
	 */
	public String getPropertyDisplayName()
	{
		return propertyDisplayName;
	}
	/**
	 * return the property name
	 */
	public String getPropertyName()
	{
		return propertyName;
	}
	/**
	 * return the property sort order
	 */
	public String getSortOrder()
	{
		return sortOrder;
	}

	/**
	 * set the displayed property name
	 */
	public void setPropertyDisplayName(String name)
	{
		propertyDisplayName = name;
	}
	/**
	 * set the property name
	 */
	public void setPropertyName(String name)
	{
		propertyName = name;
	}
	/**
	 * Set the property sort order
	 */
	public void setSortOrder(String order)
	{
		sortOrder = order;
	}
	/**
	 * @return boolean : valid if the sort order and the property name are not empty
	 */
	@Override
	public boolean isValid()
	{
		// The display name is not required for validity.
		boolean valid = sortOrder != null && !"".equals(sortOrder);
		return valid && propertyName != null && !"".equals(propertyName);
	}
}
