/*
 * Base for action rule parameters; stores the resource collection name as the resourceCollection
 * attribute of the rule element, and subclasses supply the action type.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

/**
 * This is the abstract superclass for parameters for actions types.
 */
public abstract class ActionTypeParams extends AbstractRuleParams
{
	protected String resourceCollection;

	@Override
	public void generateContentsToDOM(org.w3c.dom.Element rule)
	{
		String name = getResourceCollection();
		// A null or empty name leaves the attribute off the element.
		if (name != null && name.length() > 0)
			rule.setAttribute("resourceCollection", name);
	}



	/**
	* This gets the action type
	*/
	public abstract String getActionType();



	public String getResourceCollection() {
		return resourceCollection;
	}


	@Override
	public void initializeFromDOM(Element rule)
	{
		// A missing attribute reads back as an empty string, not null.
		this.resourceCollection = rule.getAttribute("resourceCollection");
	}

	
	public void setResourceCollection(String newResourceCollection) {
		this.resourceCollection = newResourceCollection;
	}
}
