/*
 * Models one profiler condition statement made of a ProfilerName, a ProfilerOperation and a list
 * of ProfileName entries, each kept in a child element. initializeFromDOM walks the element's
 * children in document order and dispatches on tag name, skipping non-element nodes and ignoring
 * unknown tags. generateContentsToDOM writes the name, then the operation, then each profile name,
 * but only when isValid holds. hasData needs any one of the three parts; isValid needs all three
 * to have data.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProfilerStatement extends RuleArtifact implements IConditionStatement 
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

	protected ProfilerName profilerName;
	protected ProfilerOperation profilerOperation;
	/**
	 * Vector of ProfileName; entries are cast to ProfileName on output.
	 */
	protected Vector profileNames;
	/**
	 * @return java.lang.String
	 */
	public String getDefaultTagName() 
    {
		return "profilerStatement";
	}
	/**
	 * @return java.lang.String
	 */
	public String getContentName() 
    {
		// Always null for this statement type.
		return null;
	}
	/**
	 * @return boolean
	 */
	public boolean hasMoreThanOneConditionStatement() {
		return false;
	}
	/**
	 * @return boolean
	 */
	public boolean isConditionGroup() {
		return false;
	}
	/**
	 * @param domParent org.w3c.dom.Element
	 */
	public void generateContentsToDOM(Element domParent) 
    {
	    // An incomplete statement is omitted entirely rather than written in part; the check also
	    // guarantees the three fields used below are non-null.
	    if (isValid()) 
        {
	        profilerName.generateToDOMParent(domParent);
	        profilerOperation.generateToDOMParent(domParent);
	    
	        for (int i = 0; i < profileNames.size(); i++) 
            {
	            ProfileName name = (ProfileName)profileNames.get(i);
		        name.generateToDOMParent(domParent);
	        }
        }
    }

	/**
	 * @param nodeParent org.w3c.dom.Element
	 */
	public void initializeFromDOM(Element nodeParent) 
    {
		// Fresh parts are created on every call, so a missing profilerName or profilerOperation
		// tag leaves an empty part rather than null or the previous value.
		profilerName = new ProfilerName();
		profilerOperation = new ProfilerOperation();
		profileNames = new Vector();
	
		// firstElement skips whitespace text and other non-element nodes between children.
		Element currentElement = firstElement(nodeParent.getFirstChild());
		while (currentElement != null) 
        {
			if (currentElement.getTagName().equals("profilerName")) 
            {
				// A repeated profilerName tag re-initializes the same object, so the last one read
				// wins; profileName tags are instead all kept.
				profilerName.initializeFromDOM(currentElement);
			}
			else if (currentElement.getTagName().equals("profilerOperation")) 
            {
				profilerOperation.initializeFromDOM(currentElement);
			}
			else if (currentElement.getTagName().equals("profileName")) 
            {
				ProfileName name = new ProfileName();
				name.initializeFromDOM(currentElement);
				profileNames.add(name);
			}
			
			currentElement = firstElement(currentElement.getNextSibling());
		}
	}

	/**
	 * Returns the given node or the nearest following sibling that is an Element, or null when
	 * none remains.
	 */
	private static Element firstElement(Node node) 
    {
		while (node != null && !(node instanceof Element)) 
        {
			node = node.getNextSibling();
		}
		return (Element)node;
	}
	
	/**
	 * @return java.util.Vector
	 */
	public Vector getProfileNames() 
    {
		return profileNames;
	}
	
	/**
	 * @param newProfileNames java.util.Vector
	 */
	public void setProfileName(Vector newProfileNames) 
    {
		profileNames = newProfileNames;
	}
	
	/**
	 * @return ProfilerName
	 */
	public ProfilerName getProfilerName() {
		return profilerName;
	}
	
	/**
	 * @param newProfilerName ProfilerName
	 */
	public void setProfilerName(ProfilerName newProfilerName) 
    {
		profilerName = newProfilerName;
	}
	
	/**
	 * @return ProfilerOperation
	 */
	public ProfilerOperation getProfilerOperation() 
    {
		return profilerOperation;
	}
	
	/**
	 * @param newProfilerOperation ProfilerOperation
	 */
	public void setProfilerOperation(ProfilerOperation newProfilerOperation) 
    {
		profilerOperation = newProfilerOperation;
	}
	
	/**
	 * @return boolean
	 */
	public boolean hasData() 
    {
		return(profilerName != null && (profilerName.hasData())) || 
			  (profilerOperation != null && (profilerOperation.hasData())) ||
			  (profileNames != null && (!profileNames.isEmpty()));
	}
	
	/**
	 * @return boolean
	 */
	public boolean isValid() 
    {
		// Checks hasData on each part rather than its isValid, and an empty profileNames list
		// fails the statement.
		return(profilerName != null && (profilerName.hasData())) && 
			  (profilerOperation != null && (profilerOperation.hasData())) &&
			  (profileNames != null && (!profileNames.isEmpty()));
		
	}
}
