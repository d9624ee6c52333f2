package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * updateActionParams class represents the parameters for an Update group action.
 *
 */

public class UpdateActionParams extends ActionTypeParams {

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	/* The update conditions of this action */
	protected java.util.Vector updateActionConditions;

/**
 * Generate content to DOM like this:
 *	<!ELEMENT updateActionParams (updateActionCondition+)>
 *
 * @param element org.w3c.dom.Element
 */
public void generateContentsToDOM(org.w3c.dom.Element element) {

	// call super
	super.generateContentsToDOM(element);
	
	// create updateActionCondition objects under the updateActionParam obj
	Vector theVector = getUpdateConditions();
	if (theVector != null) {
		UpdateCondition theCondition;
		Enumeration enum1 = theVector.elements();
		while (enum1.hasMoreElements()) {
			// Every element in the list must be an UpdateCondition, otherwise the cast throws
			// ClassCastException.
			theCondition = (UpdateCondition) enum1.nextElement();
			theCondition.generateToDOMParent(element);
		}
	}
	
}
/**
 * Return the attributeName that this condition affects.
 * @return java.lang.String
 */
public String getContentName() {
	// use the updateAttribute of the first updateCondition
	String retVal = "";
	Vector list = getUpdateConditions();
	// Only the first condition names the content. A first element of another type yields "".
	if (list.size() > 0) {
		try {
			retVal = ((UpdateCondition) list.firstElement()).getContentName();
		} catch (ClassCastException ex) {
			retVal = "";
		}
	}
	return retVal;
}
public java.util.Vector getUpdateConditions() {

	// The list is created on first use, so this getter never returns null.
	if (updateActionConditions == null) {
		updateActionConditions = new Vector();	
	}
	return updateActionConditions;
}
/**
 * Returns true if there is any data in this RuleArtifact
 * @return boolean
 */
public boolean hasData() {
	
	boolean retVal = false;
	Enumeration enumeration = getUpdateConditions().elements();
	// The loop stops at the first condition that has data.
	while (enumeration.hasMoreElements() && !retVal) {
		UpdateCondition condition = (UpdateCondition)enumeration.nextElement();
		retVal = (retVal || condition.hasData());
	}
	return retVal;
}
/**
 * Initialize from DOM like this:
 *	<!ELEMENT updateActionParams (updateActionCondition+)>
 *
 * @param element org.w3c.dom.Element
 */
public void initializeFromDOM(org.w3c.dom.Element element) {
	
	// call super
	super.initializeFromDOM(element);
	
	// create updateActionConditions stored under the updateActionParam obj
	updateActionConditions = new Vector();
	// Existing conditions are discarded and rebuilt only from updateActionCondition children.
	Vector vector = getDOMChildElements(element, "updateActionCondition");
	Enumeration enum1 = vector.elements();
	
	while (enum1.hasMoreElements()) {
		Element uac = (Element) enum1.nextElement();
		UpdateCondition uaCondition = new UpdateCondition();
		updateActionConditions.addElement(uaCondition);
		uaCondition.initializeFromDOM(uac);
	}
}
/**
 * Returns true if this RuleArtifact represents
 * well-formed data and is ready to be persisted
 * @return boolean
 */
public boolean isValid() {
	Vector conditions = getUpdateConditions();
	// An empty list is invalid, because at least one condition is required. Each condition must
	// also be valid.
	boolean retVal = (conditions.size() > 0);
	Enumeration enum1 = conditions.elements();
	while (retVal && enum1.hasMoreElements()) {
		retVal = retVal && ((UpdateCondition)enum1.nextElement()).isValid();
	}
	return retVal;
}
public String getDefaultTagName() {
   return "updateActionParams";
}

public String getActionType() {
    return "update";
}

/**
 * The vector is stored by reference. A null value is replaced by an empty vector on the next get.
 */
public void setUpdateConditions(Vector vector) {
	updateActionConditions = vector;
}
}
