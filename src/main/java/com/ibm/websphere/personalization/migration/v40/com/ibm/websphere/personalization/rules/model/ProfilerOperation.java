package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Unlike the other artifacts, the operation lives in an "operation" attribute of the parent
 * element, not in child content.
 */
public class ProfilerOperation  extends RuleArtifact 
{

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

	protected String operation;

	static Hashtable operationMapTable;

	/**
	 * @return java.lang.String
	 */
	public String getDefaultTagName() {
		return "profilerOperation";
	}
	/**
	 * @return java.lang.String
	 */
	public String getOperation() {
		return(operation);
	}
	
	/**
	 * @return java.lang.String
	 */
	public String getDefaultOperation() 
    {
		// This only returns the default. The field keeps whatever was read or set and is not
		// filled from here.
		return("is");
	}
	
	/**
	 * @param anOperation java.lang.String
	 */
	public void setOperation(String anOperation) 
    {
		operation = anOperation;
	}
	
	/**
	 * Writes the operation as an attribute of the given element.
	 * @param domParent org.w3c.dom.Element
	 */
	public void generateContentsToDOM(Element domParent) 
    {
		if(operation != null && operation.length() > 0) 
        {
			domParent.setAttribute("operation",operation);
		}
	}
	
	/**
	 * Reads the operation from the attribute of the given element.
	 * @param domParent org.w3c.dom.Element
	 */
	public void initializeFromDOM(Element domParent) 
    {
		// By the DOM standard, getAttribute returns "" for a missing attribute. An absent
		// attribute therefore reads back as empty, and hasData is false.
		operation = domParent.getAttribute("operation");
	}
	
	/**
	 * @return boolean
	 */
	public boolean hasData() 
    {
		return(((operation != null && (!operation.equals("")))));
	}
	
	/**
	 * isValid returns true if
	 * the profiler operation has data
	 */
	public boolean isValid() 
    {
		return(hasData());
	}
}
