/*
 * Stores a single profile name, read from and written to the "profile" attribute of its DOM
 * element; hasData and isValid both require a non-empty name.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

/**
 * This is an instance of the otherwiseProfilerParamsStatement artifact.
 */


public class OtherwiseProfilerParamsStatement extends RuleArtifact {

    protected String profile;

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    public boolean hasData() {
        return (profile != null &&
            profile.length() > 0);
    }

    public void generateContentsToDOM(Element element) {
        String profile = getProfile();
        if (profile != null && profile.length() > 0) {
            element.setAttribute("profile", profile);
        }
    }
	public String getProfile()
	{
		return profile;
	}

    public void initializeFromDOM(Element element) {
        // A missing attribute yields an empty string, which leaves the statement without data.
        setProfile(element.getAttribute("profile"));
    }
    /**
     * True when profileName differs from the stored name, including when no name is stored;
     * profileName must not be null.
     */
    public boolean isProfileNameUnique(String profileName) {
        return(! profileName.equals(getProfile()));
    }

	public void setProfile(String newProfile)
	{
		profile = newProfile;
	}
    public String getDefaultTagName() { return "otherwiseProfilerParamsStatement"; }

	public boolean isValid() {
		return (profile != null) && (profile.length() > 0);
	}
}
