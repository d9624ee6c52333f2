package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

/**
 * Represents a content query selection.
 * 
 */
public class SelectActionParams extends ReturnContentActionParams
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp, 5724-E76 and 5724-E77, (C) Copyright Sample Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";
	
    private static final String copyright = "Licensed Materials - Property of Sample Corp\n"
        + "\n"
        + "5724-B88\n"
        + "\n" + "\u00a9 Copyright Sample Corp.  2001, 2002";

	protected ActionStatementGroup actionStatementGroup;

	/**
	 * SelectActionParams constructor comment.
	 */
	public SelectActionParams()
	{
		super();
	}

	/**
	 * Writes the action statement group, if any, and then the inherited contents.
	 * @param element Element
	 */
	@Override
	public void generateContentsToDOM(Element element)
	{
		// The action statement group is written before the inherited contents.
		if(actionStatementGroup != null)
			actionStatementGroup.generateToDOMParent(element);

		super.generateContentsToDOM(element);
	}

	/**
	 * @return ActionStatmentGroup
	 */
	public ActionStatementGroup getActionStatementGroup()
	{
		// Created on first access, so the methods below always get a group and never null.
		if(actionStatementGroup == null)
			actionStatementGroup = new ActionStatementGroup();
		return actionStatementGroup;
	}
	/**
	 * @return String
	 */
	@Override
	public String getActionType()
	{
		return "select";
	}
	/**
	 * Returns the contentName from the actionStatementGroup
	 */
	public String getContentName()
	{
		String contentName = "";
		// Uses the group's getContentName: the first statement's content name, or "" when the
		// group is empty.
		RuleConditionGroup actionStatementGroup = getActionStatementGroup();
		if(actionStatementGroup != null)
		{
			contentName = actionStatementGroup.getContentName();
		}
		return contentName;
	}

	/**
	 * @return boolean
	 */
	@Override
	public boolean hasData()
	{
		boolean has = false;
		ActionStatementGroup actionStatementGroup = getActionStatementGroup();
		if(actionStatementGroup != null)
			has = actionStatementGroup.hasData();
		// True when either the statement group or the inherited params have data.
		return has || super.hasData();
	}

	/**
	 * Return whether there is more than one action statement within this or any child group
	 */
	public boolean hasMoreThanOneActionStatement()
	{
		boolean has = false;
		ActionStatementGroup actionStatementGroup = getActionStatementGroup();
		if(actionStatementGroup != null)
			has = actionStatementGroup.hasMoreThanOneActionStatement();
		return has;
	}

	/**
	 * Calls the super class initializeFromDOM and then reads the "actionStatements" child element, if present.
	 * @param element Element
	 */
	@Override
	public void initializeFromDOM(Element element)
	{
		// Inherited data is read first; the statement group is then rebuilt, or reset to null when
		// "actionStatements" is absent.
		super.initializeFromDOM(element);

		Element csElem = getDOMChildElement(element, "actionStatements");
		if(csElem != null)
		{
			actionStatementGroup = new ActionStatementGroup();
			actionStatementGroup.initializeFromDOM(csElem);
		}
		else
			actionStatementGroup = null;
	}
	/**
	 * @return boolean true if the action statement group is valid
	 */
	@Override
	public boolean isValid()
	{
		// Only the statement group decides; inherited params are not checked here.
		boolean valid = false;
		ActionStatementGroup actionStatementGroup = getActionStatementGroup();
		if(actionStatementGroup != null)
			valid = actionStatementGroup.isValid();
		return valid;
	}
	/**
	 * return default tag name
	 */
	@Override
	public String getDefaultTagName()
	{
		return "selectActionParams";
	}
}
