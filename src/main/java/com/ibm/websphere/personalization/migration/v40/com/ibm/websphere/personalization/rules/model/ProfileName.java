/*
 * Holds one profile name carried as the text content of a "profileName" element rather than as an
 * attribute; hasData and isValid both require a non-empty name.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

/**
 * This is an instance of the profileName artifact.
 */


public class ProfileName extends RuleArtifact {

	protected String profileName;

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    public String getDefaultTagName() { return "profileName"; }
	
    public void initializeFromDOM(Element element) {
		profileName = getDOMText(element);
	}
	
    public void generateContentsToDOM(Element element) {
        // Null or empty names leave the element without text, so an unset name is not written as
        // empty content.
        if (profileName != null)
        {
	  		if (profileName.length() > 0)
	  		{
				addDOMText(element, profileName);
	  		}
        }
    }
	
	public String getProfileName()
	{
		return profileName;
	}
	
	public void setProfileName(String newProfileName)
	{
		profileName = newProfileName;
	}
	
	public boolean hasData()
	{
		return (profileName != null) && (! profileName.equals(""));
	}

	public boolean isValid() {
		return hasData();
	}
}
