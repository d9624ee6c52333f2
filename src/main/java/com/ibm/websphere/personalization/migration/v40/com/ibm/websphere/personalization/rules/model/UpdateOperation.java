package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This class encapsulates the operation of an update action condition.
 */

public class UpdateOperation extends RuleArtifact {

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	protected String operation;

	static Hashtable operationMapTable;
/**
 * Return the preferred element tag name
 * @return java.lang.String default tag name
 */
public String getDefaultTagName() {
	return "updateOperation";
}
/**
 * Get the operation for this update action
 * @return the operation for the update action
 */
public String getOperation() {
	return operation;
}
/**
 * Set the operation for this update action
 * @param newOperation the operation for the update action
 */
public void setOperation(String newOperation) {
	operation = newOperation;
}
/**
 * getDefaultOperation method returns the default operation string
 *
 */

protected static String getDefaultOperation() {
	// "setTo" is the operation used whenever no other operation is chosen.
	return "setTo";
}
/**
 * getDefaultOperation method returns the default operation string
 * for the specified type
 */

public static UpdateOperation getDefaultOperation(String valueType) {
	UpdateOperation	updateOperation = new UpdateOperation();

	updateOperation.setOperation(getDefaultOperation());

	return updateOperation;
}
/**
 * Maps a Java type to a known user-visible type
 * @param valueType Java type value
 */
public static String getDisplayType(String valueType) {
	// A known type maps through the display type map. Any array type such as "[Ljava.lang.String;"
	// maps to "TYPE_VECTOR". An unknown "a.b.C" maps to "a.b".
	String displayType = (String)Operation.getDisplayTypeMap().get(valueType);
	if (displayType == null) {
		//Attempt to parse Array type
		if (valueType.startsWith("[L") &&
			valueType.endsWith(";")) {
				displayType = "TYPE_VECTOR";
		} else {
			//unknown Java type: keep the part before the last dot
			int i = valueType.lastIndexOf(".");
			if (i > 0) {
				displayType = valueType.substring(0,i);
			}
		}
	}
	// A name with no dot, or with a dot only at index 0, is returned unchanged.
	if (displayType == null) {
		displayType = valueType;
	}
	return displayType;
}
/**
 * Parse fields from DOM element
 * @param element
 */
public void initializeFromDOM(org.w3c.dom.Element element) {
	// A missing attribute yields "", which hasData and isValid treat as no operation.
	operation = element.getAttribute("operation");
}
/**
 * Generate fields into DOM element
 * @param element
 */
public void generateContentsToDOM(org.w3c.dom.Element element) {

	// An empty operation writes no attribute at all.
	if ((operation != null) && operation.length() > 0) 
		element.setAttribute("operation",operation);
}
/**
 * Returns true if there is any data in this RuleArtifact
 * @return boolean
 */
public boolean hasData() {
	return operation != null && !operation.equals("");
}
/**
 * Returns true if this operation holds data.
 */
public boolean isValid() {
	return hasData();
}
/**
 * getNumberOfRightOperands returns 1 usually; 0 if operation equals "removeAll".
 */
public int getNumberOfRightOperands() {
	// Any other operation, including null, takes exactly one right operand.
	return ( "removeAll".equals( operation ) ? 0 : 1 );
}
}
