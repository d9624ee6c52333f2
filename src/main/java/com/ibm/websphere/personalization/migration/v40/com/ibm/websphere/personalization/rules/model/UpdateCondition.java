package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * UpdateCondition class represents a logical grouping of an update action constraint.
 * This is distinct from other conditions because it uses a different type of left operand.
 *
 */

public class UpdateCondition extends AbstractCondition {

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	/* The attribute that is being updated */
	protected StatementValue updateAttribute;
	/* The operation specified for the action */
	protected UpdateOperation operation;
	/* the value being used */
	protected Operands value;


/**
 * getDefaultOperation method returns the default
 * operation string for an update condition.
 *
 */

public String getDefaultOperation() {
	return UpdateOperation.getDefaultOperation();
}
/**
 * Return the preferred element tag name
 * @return java.lang.String default tag name
 */
public String getDefaultTagName() {
	return "updateActionCondition";
}
/**
 * Return the attributeName that this condition affects.
 * @return java.lang.String
 */
public String getContentName() {
	
	// updateAttribute must already be set, through initializeFromDOM or its setter. A missing bean
	// name yields "".
	String retVal = updateAttribute.getBeanName();
	if (retVal == null) retVal = "";
	return retVal;
}
/**
 * Initialize state from DOM element
 * @param element org.w3c.dom.Element
 */
public void initializeFromDOM(org.w3c.dom.Element element) {
	
	// Fresh objects are created, so a child that is absent from the element leaves an empty
	// default instead of old state.
	updateAttribute = new StatementValue();
	operation = new UpdateOperation();
	value = new Operands();

	// Every child node must be an Element. A text node, such as whitespace between children, fails
	// the cast.
	for (Element node = (Element)element.getFirstChild(); node != null; node = (Element)node.getNextSibling()){
		if (node.getTagName().equals("value")) {
			updateAttribute.initializeFromDOM(node);
		} else if (node.getTagName().equals("updateOperation")) {
			operation.initializeFromDOM(node);
		} else if (node.getTagName().equals("operands")) {
			value.initializeFromDOM(node);
		}
	}	
}
public void generateContentsToDOM(org.w3c.dom.Element element) {

	// An invalid condition writes nothing, which leaves the element empty.
	if (isValid()) {		
		updateAttribute.generateToDOMParent(element);
		operation.generateToDOMParent(element);
		// Operands are omitted for "removeAll", or when they hold no data.
		if (allowRightOperands() && value != null && value.hasData()) {
			value.generateToDOMParent(element);
		}
	}
}
/**
 * Returns the operation
 * @return the operation to be performed during the update action
 */
public UpdateOperation getOperation() {
	// The operation is created on demand with the default "setTo".
	if (operation == null) {
		operation = new UpdateOperation();
		operation.setOperation(operation.getDefaultOperation());
	}
	return operation;
}
/**
 * Set the operation corresponding to the specified value.
 * @param newOperation the operation for the update action
 */
public void setOperation(UpdateOperation newOperation) {
	operation = newOperation;
	// Changing the operation or the attribute may clear the operands when their type no longer
	// fits.
	resetInvalidValues();
}
/**
 * getOperationString method returns the operation string of this statement
 *
 */

public String getOperationString() {
	// This reads the field directly, without the default of getOperation, so the operation must
	// already be set.
	return operation.getOperation();
}
/**
 * Sets the operation string value for this condition.
 */

public void setOperationString(String value) {
	operation.setOperation(value);
}
/**
 * Returns the StatementValue representing the attribute
 * that is updated during the update action
 * @return the attribute being updated
 */
public StatementValue getUpdateAttribute() {
	return updateAttribute;
}
/**
 * Set the attribute being updated.
 * @param newUpdateAttribute the attribute being updated
 */
public void setUpdateAttribute(StatementValue newUpdateAttribute) {
	updateAttribute = newUpdateAttribute;
	resetInvalidValues();
}
/**
 * Returns the value (set of operands) being used
 * @return the value for this condition
 */
public Operands getValue() {
	return value;
}
public void setValue(Operands newValue) {
	value = newValue;
}
/** Returns the propertyTypeJava of the target of the update action */
public String getTargetPropertyTypeJava() {
	//Target property type is either the property type value or the type of the
	//elements belonging to the property
	String	targetPropertyTypeJava	= updateAttribute.getPropertyTypeJava();
	String updateActionOperation = operation.getOperation();
	String targetType = targetPropertyTypeJava;

	// For these list operations the target is the element type. For example, "[Ljava.lang.String;"
	// becomes "java.lang.String" via substring(2, length - 1). Non-array types fall back to
	// java.lang.String.
	if ("remove".equals(updateActionOperation) ||
		"append".equals(updateActionOperation) ||
		"prepend".equals(updateActionOperation)) {
		//The target is the type of the elements
		if (targetPropertyTypeJava.startsWith("[L") &&
			targetPropertyTypeJava.endsWith(";")) {
			//Parse out the type of the elements
			targetType = targetPropertyTypeJava.substring(2, (targetPropertyTypeJava.length() - 1));
		} else {
			//Property type unknown since not an Array.  Return type of List elements as java.lang.String.  Not ideal
			targetType = String.class.getName();
		}
	}
	return targetType;
}
/**
 * Update the state of this condition to ensure that
 * it contains no invalid values.
 */
public void resetInvalidValues() {

	// Checking is done only when the condition is already valid and operands exist.
	if (isValid() && value != null) {
		
		// Initialize targetType
		String targetType = updateAttribute.getPropertyTypeJava();
		// check if the typeJava of the two operands is the same type.
		// If not set the right operands to null to force user to choose a new one
		String valueType = value.getPropertyTypeJava();
		// When the operands carry no type but fit the target type, one is inferred: an array's
		// element type, String for Vector or Enumeration, or otherwise the target type itself.
		if ((valueType == null || valueType.equals("")) && isValidValueForType(targetType, value.getOperands())) {
			if (targetType.startsWith("[L"))
				valueType = targetType.substring(2,targetType.length()-1);
			else if (targetType.equals("java.util.Vector") ||
						targetType.equals("java.util.Enumeration") ) 
				valueType = String.class.getName();
			else
				valueType = targetType;
		}
		Vector vTypes = getFilteredPropertyTypesJava();
		// On a type mismatch the operands are cleared. The condition then stays invalid until new
		// operands are set, except for "removeAll".
		if (!doTypesMatch(vTypes,valueType)) {
			value = null;
		}
	}
}

public boolean allowRightOperands() {
	// getOperation supplies a default, so this works even before an operation is set. "removeAll"
	// takes no right operands.
	return !"removeAll".equals(getOperation().getOperation());
}
/**
 * Return true if there is any hasData for this update condition object
 */
public boolean hasData() {
	boolean flag = false;
	if (updateAttribute != null) 
		flag = updateAttribute.hasData();
	if (operation != null && !flag) 
		flag = operation.hasData();
	if (value != null && !flag) 
		flag = value.hasData();
	return flag;
}
/**
 * Return true if this condition object represents well-formed data suitable for persistence.
 * @return isValid boolean
 */
public boolean isValid() {
	
	boolean retVal = (updateAttribute != null && updateAttribute.isValid());
	retVal = retVal && (operation != null && operation.isValid());
	// Operands are required and must be valid for every operation except "removeAll".
	if (retVal && allowRightOperands()) retVal = retVal && ((value != null) && value.isValid());
	return retVal;
}
/**
 * An update condition never holds more than one condition statement.
 */

public boolean hasMoreThanOneConditionStatement() {
	return false;
}
/**
 * ConditionGroup means that this condition is really a logical grouping of nested conditions.
 * True for VectorConditions, but false for this class.
 */
public boolean isConditionGroup() {
	return false;
}
/**
 * Returns the type of the left operand for this clause
 */

public String getLeftType() {
	return getUpdateAttribute().getPropertyTypeJava();
}
}
