/*
 * Holds an operation string and an ordered list of Profile entries, each written as a "profile"
 * child element. Callers can work with the entries either as Profile objects or as plain name
 * strings through getProfileNames and setProfileNames. Both of those build new objects rather than
 * sharing them. The operation defaults to "or" the first time it is read while null.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This is an instance of the profiles artifact.
 */


public class ProfileList extends RuleArtifact {

    protected String operation;
    protected Vector profiles;

    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    public boolean hasData() {
        // A non-null operation counts as data even when it is empty, so this is true after
        // initializeFromDOM or after getProfileOperation has filled in the default.
        return (operation != null) || (profiles != null && !profiles.isEmpty());
    }
    public void generateContentsToDOM(Element element) {
        String operation = getProfileOperation();
        if (operation != null && operation.length() > 0) {
            element.setAttribute("operation", operation);
        }
        // Reads the field directly, so a null list is not replaced with an empty one during
        // output.
        Vector profiles = this.profiles;
        if (profiles != null) {
			for (int i = 0, size=profiles.size(); i < size; i++) {
				((Profile)profiles.elementAt(i)).generateToDOMParent(element);
			}
        }
    }
    /**
     * Returns a new Vector on each call; adding or removing names in it does not change the
     * profiles.
     */
    public Vector getProfileNames() {
        Vector result = new Vector();
        Enumeration e = getProfiles().elements();
        while (e.hasMoreElements()) {
            Profile profile = (Profile) e.nextElement();
            result.addElement(profile.getProfileName());
        }
        return result;
    }
	public String getProfileOperation()
	{
		String operation = this.operation;
		// Only null triggers the default; an empty string read from a missing attribute is
		// returned as is and is not replaced by "or".
		if (operation == null)
		{
			operation = getDefaultOperation();
			setProfileOperation(operation);
		}
		return operation;
	}
    public Vector getProfiles() {
		if (profiles == null) {
			profiles = new Vector();
		}
		return profiles;
	}
	public String getDefaultOperation() {
		return "or";
	}
   	public void initializeFromDOM(Element element) {
        this.setProfileOperation(element.getAttribute("operation"));
        this.profiles = new Vector();
        Vector profiles = getDOMChildElements(element, "profile");
        Enumeration e = profiles.elements();
        while (e.hasMoreElements()) {
        	Element el = (Element) e.nextElement();
        	Profile profile = new Profile();
        	this.profiles.addElement(profile);
        	profile.initializeFromDOM(el);
        }
    }

    public boolean isEmpty() {
        return getProfiles().isEmpty();
    }

    public void setProfileNames(Vector newProfileNames)
    {
        Vector profiles = new Vector();
        // A null argument leaves the list as an empty Vector rather than null.
        if (newProfileNames != null) {
            Enumeration e = newProfileNames.elements();
            while (e.hasMoreElements()) {
                Profile profile = new Profile();
                profile.setProfileName((String) e.nextElement());
                profiles.addElement(profile);
            }
        }
        this.setProfiles(profiles);
    }
	public void setProfileOperation(String newOperation)
	{
		operation = newOperation;
	}
    public void setProfiles(Vector newProfiles)
	{
		profiles = newProfiles;
	}
    public String getDefaultTagName() { return "profiles"; }

	public boolean isValid() {
		return hasData();
	}
}
