/*
 * Holds one profiler name string and moves it between this object and a DOM element.
 * initializeFromDOM stores whatever getDOMText returns for the element, and generateContentsToDOM
 * hands the string to addDOMText only when it is non-null and non-empty. hasData and isValid
 * reduce to the same non-null, non-empty test, so an empty name is never written and never counts
 * as valid.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

public class ProfilerName  extends RuleArtifact {

	private static final String COPYRIGHT =
    "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, "
    + "(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. "
    + "US Government Users Restricted Rights - Use, duplication or "
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private static final String copyright =
    "Licensed Materials - Property of IBM\n"
    + "\n"
    + "5724-B88\n"
    + "\n"
    + "© Copyright IBM Corp.  2001, 2002";
	
	/**
	 * Null until set by setProfilerName or read from the DOM.
	 */
	protected String profilerName;
	/**
	 * @return java.lang.String
	 */
	public String getDefaultTagName() {
		return "profilerName";
	}
	/**
	 * @param aProfilerName org.w3c.dom.Element
	 */
	public void initializeFromDOM(Element aProfilerName) {
		profilerName = getDOMText(aProfilerName);
	}
	/**
	 * @param domParent org.w3c.dom.Element
	 */
	public void generateContentsToDOM(Element domParent) {
		// An empty string is treated like null here, so no empty text is added to the parent.
		if(profilerName != null && profilerName.length() > 0) 
        {
			addDOMText(domParent, profilerName);
		}
	}
	/**
	 * @return java.lang.String
	 */
public String getProfilerName() {
	return profilerName;
}
	/**
	 * @param newProfilerName java.lang.String
	 */
	public void setProfilerName(String newProfilerName) {
		profilerName = newProfilerName;
	}
	/**
	 * @return boolean
	 */
	public boolean hasData() 
    {
		return(((profilerName != null && (!profilerName.equals("")))));
	}
	/**
	 * ProfilerName is 'valid' if
	 * 1) it has data
	 */
	public boolean isValid() 
    {
		return hasData();
	}
}
