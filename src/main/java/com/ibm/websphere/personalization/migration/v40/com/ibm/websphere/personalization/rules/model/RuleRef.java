package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * A reference to a rule by its name.
 */
public class RuleRef extends RuleArtifact
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp, 5724-E76 and 5724-E77, (C) Copyright Sample Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";
	
private static final String copyright = "Licensed Materials - Property of Sample Corp\n"
    + "\n"
    + "5724-B88\n"
    + "\n" + "\u00a9 Copyright Sample Corp.  2001, 2002";	

	/**
	 * Name of the referenced rule, stored as the "name" attribute.
	 */
	protected String actionName;

	/**
	 * RuleRef constructor comment.
	 */
	public RuleRef()
	{
		super();
	}

	/**
	 * @return boolean true if the referenced name is not empty
	 */
	@Override
	public boolean hasData()
	{
		return actionName != null && actionName.length() > 0;
	}

	/**
	 * Writes the referenced name as the "name" attribute.
	 * @param element Element
	 */
	@Override
	public void generateContentsToDOM(Element element)
	{
		String newValue = getActionName();
		if(newValue != null && newValue.length() > 0)
			element.setAttribute("name", newValue);
	}

	/**
	 * Reads the referenced name from the "name" attribute.
	 * @param element Element
	 */
	@Override
	public void initializeFromDOM(Element element)
	{
		// A missing attribute gives "", which makes hasData and isValid false.
		setActionName(element.getAttribute("name"));
	}

	/**
	 * @param rules java.util.Hashtable
	 * @return boolean true if the referenced rule is found and is typed
	 */
	public boolean isTypedAction(Hashtable rules)
	{
		boolean typed = false;
		// The name must be non-null here because Hashtable.get throws on a null key. An unknown
		// name yields false.
		Rule rule = (Rule) rules.get(getActionName());
		if(rule != null)
			typed = rule.isTyped();
		return typed;
	}
	/**
	 * return default tag name
	 */
	@Override
	public String getDefaultTagName()
	{
		return "ruleRef";
	}

	/**
	 * @return String
	 */
	public String getActionName()
	{
		return actionName;
	}
	/**
	 * @param newActionName String
	 */
	public void setActionName(String newActionName)
	{
		actionName = newActionName;
	}
	/**
	 * @return boolean
	 */
	@Override
	public boolean isValid()
	{
		// Same condition as hasData.
		return (actionName != null && !"".equals(actionName));
	}
}
