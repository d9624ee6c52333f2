package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A rule binding that adds a list of profiles to the binding data
 * inherited from AbstractRuleBinding.
 */
public class RuleBinding extends AbstractRuleBinding
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp, 5724-E76 and 5724-E77, (C) Copyright Sample Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";
    
	private static final String copyright = "Licensed Materials - Property of Sample Corp\n"
			+ "\n"
			+ "5724-B88\n"
			+ "\n" + "\u00a9 Copyright Sample Corp.  2001, 2002";

	/**
	 * Null until the getter creates it or a "profiles" element is read; a null list means no
	 * profiles.
	 */
	protected ProfileList profileList;

	/**
	 * RuleBinding
	 */
	public RuleBinding()
	{
		super();
	}

	/**
	 * @return true if the profile list has data
	 */
	@Override
	public boolean hasData()
	{
		// Only the profile list counts; inherited binding data does not make this true.
		return profileList != null && profileList.hasData();
	}

	/**
	 * Writes the profile list, if any, and then the inherited binding contents.
	 * @param parentNode Element
	 */
	@Override
	public void generateContentsToDOM(Element parentNode)
	{
		// Profiles are written before the inherited contents, so "profiles" comes first among the
		// children.
		if(profileList != null)
			profileList.generateToDOMParent(parentNode);

		super.generateContentsToDOM(parentNode);
	}

	/**
	 * @return the profile list, never null
	 */
	public ProfileList getProfileList()
	{
		// Created on first access, so callers never get null; once this runs,
		// generateContentsToDOM writes the (possibly empty) list.
		if(profileList == null)
			profileList = new ProfileList();
		return profileList;
	}
	/**
	 * @return the profileOperation of the profile list
	 */
	public String getProfileOperation()
	{
		return getProfileList().getProfileOperation();
	}

	/**
	 * @return the profiles of the profile list
	 */
	public Vector getProfiles()
	{
		return getProfileList().getProfiles();
	}

	/**
	 * Calls the super class initializeFromDOM and then reads the "profiles" child element, if present.
	 * @param element Element
	 */
	@Override
	public void initializeFromDOM(Element element)
	{
		// The inherited data is read first; the profile list is then rebuilt, so no earlier
		// profiles survive.
		super.initializeFromDOM(element);

		Element profilesElem = getDOMChildElement(element, "profiles");

		if(profilesElem != null)
		{
			profileList = new ProfileList();
			profileList.initializeFromDOM(profilesElem);
		}
		else
			profileList = null;

	}

	/**
	 * @return boolean
	 */
	@Override
	public boolean isEmpty()
	{
		// getProfileList creates an empty list when none exists, so this check leaves profileList
		// non-null.
		return super.isEmpty() && getProfileList().isEmpty();

	}

	/**
	 * @return boolean: must not be empty, must have a nonempty profile list and be valid in the super class
	 */
	@Override
	public boolean isValid()
	{
		if(isEmpty())
			return false;
		return !getProfileList().isEmpty() && super.isValid();
	}

	/**
	 * @param newProfiles java.util.Vector
	 */
	public void setProfiles(Vector newProfiles)
	{
		getProfileList().setProfiles(newProfiles);
	}
	/**
	 * Creates a binding with the given tag name.
	 */
	public RuleBinding(String name)
	{
		super();
		// Called after super() so the given name replaces the default "binding".
		setTagName(name);
	}
	/**
	 * return default tag name
	 */
	@Override
	public String getDefaultTagName()
	{
		return "binding";
	}
}
