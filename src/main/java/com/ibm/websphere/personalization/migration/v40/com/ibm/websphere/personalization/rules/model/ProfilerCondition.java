/*
 * Represents one comparison: left operands, an Operation, and a list of right Operands.
 * initializeFromDOM fills all three from child elements, and generateContentsToDOM writes them
 * back in left, operation, right order. isValid uses the operation's operand count to decide how
 * many right operands must be present and valid. Replacing the left operands or the operation
 * through the setters calls resetInvalidValues, which drops right operands whose type no longer
 * matches.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is an instance of the ProfilerCondition artifact.
 */


public class ProfilerCondition extends AbstractCondition {

    protected Operands leftOperands;

    protected Operation operation;

    protected Vector rightOperands;

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	public String getDefaultTagName() { return "profilerCondition"; }
	
    public String getContentName() { return null; }
    
    public boolean hasMoreThanOneConditionStatement() {
        return false;
    }
        
    public boolean isConditionGroup() {
    	return false;
    }
    
    public void generateContentsToDOM(Element element) {
       	// Both leftOperands and operation must be non-null here, because they are used without a
       	// check.
       	leftOperands.generateToDOMParent(element);
        operation.generateToDOMParent(element);
        // Right operands are written only when the first one has data; if it does, all of them are
        // written.
        if (rightOperands != null && !rightOperands.isEmpty() && 
        	((Operands)rightOperands.firstElement()).hasData()) 
        {
    		for (int i = 0, size=rightOperands.size(); i < size; i++) {
    			((RuleArtifact)rightOperands.elementAt(i)).generateToDOMParent(element);
    		}
        }
    }

    public void initializeFromDOM(Element element)
	{
		operation = new Operation();
		rightOperands = new Vector();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) continue;
			Element e = (Element)n;
		  	if (e.getTagName().equals("operands")) {
		  		// Children are taken in document order: the first "operands" element becomes the
		  		// left side and each later one is appended to the right list. leftOperands is not
		  		// cleared here, so on an instance that already has left operands every "operands"
		  		// child goes to the right list.
		  		if (leftOperands == null) {
					leftOperands = new Operands();
					leftOperands.initializeFromDOM(e);
		  		} else {
		  			Operands value = new Operands();
		  			value.initializeFromDOM(e);
		  			rightOperands.add(value);
		  		}
		  	} else if (e.getTagName().equals("operation")) {
		  		operation.initializeFromDOM(e);
		  	}
		}
    }
    
	public String getTargetPropertyTypeJava()
	{
		String propertyType = getLeftOperands().getPropertyTypeJava();
		String operationType = operation.getOperation();
		// With a left type of "java.lang.Integer", "includedIn" gives "[Ljava.lang.Integer;" and
		// "includes" gives "java.lang.String". With "[Ljava.lang.Integer;", "includes" gives
		// "java.lang.Integer". Any other operation returns the left type unchanged.
		if ("includedIn".equals(operationType)) {
			if ("java.lang.String".equals(propertyType)) {
				return propertyType;
			} else {
				return "[L" + propertyType + ";";
			}
		} else if ("includesAny".equals(operationType)) {
			return propertyType;
		} else if ("includes".equals(operationType)) {
			if (propertyType.startsWith("[L") && propertyType.endsWith(";")) {
				return propertyType.substring(2, propertyType.length() - 1);
			} else {
				return "java.lang.String";
			}
		}
		return propertyType;
	}

	public void resetInvalidValues() {
		if (isValid()) {
			String leftType = leftOperands.getPropertyTypeJava();
	        // Does nothing unless the condition is already valid. It iterates over a clone, so
	        // removing entries from rightOperands inside the loop does not disturb the
	        // enumeration.
	        Enumeration e = ((Vector)getRightOperands().clone()).elements();
	        while (e.hasMoreElements()) {
	            Operands operands = (Operands) e.nextElement();
	            String rightType = operands.getPropertyTypeJava();
	            if ((rightType == null || rightType.equals("")) && 
	            	isValidValueForType(leftType, operands.getOperands())) 
	            {
	            	// An untyped right operand whose values are valid for the left type takes its
	            	// type from it: "[Ljava.lang.Long;" yields "java.lang.Long", Vector and
	            	// Enumeration yield "java.lang.String", and any other type is copied.
	            	if (leftType.startsWith("[L")) {
	            		rightType = leftType.substring(2, leftType.length() - 1);
	            	} else if (leftType.equals("java.util.Vector") || leftType.equals("java.util.Enumeration")) {
	            		rightType = String.class.getName();
	            	} else {
	                	rightType = leftType;
	                }
	            }
                // Right operands whose type does not match the filtered types are removed; this
                // check also runs for operands that stay untyped.
                if (!doTypesMatch(getFilteredPropertyTypesJava(), rightType)){
                    rightOperands.remove(operands);
                }
	        }
		}
    }
	
	public Operands getLeftOperands()
	{
		return leftOperands;
	}
	
	public void setLeftOperands(Operands newLeftOperands)
	{
		leftOperands = newLeftOperands;
		resetInvalidValues();
	}
	
	public Operation getOperation() {
		if (operation == null) {
			operation = new Operation();
			operation.setOperation(operation.getDefaultOperation());
		}
		return operation;
	}
	
	public void setOperation(Operation newOperation)
	{
		operation = newOperation;
		resetInvalidValues();
	}
	
	public Vector getRightOperands()
	{
		if (rightOperands == null) {
			rightOperands = new Vector();
		}
		return rightOperands;
	}
	
	/**
	 * Unlike the other setters, this does not call resetInvalidValues.
	 */
	public void setRightOperands(Vector newRightOperands)
	{
		rightOperands = newRightOperands;
	}
	
	public String getSourcePropertyTypeJava() {
		return getLeftOperands().getPropertyTypeJava();
	}

	public String getSourcePropertyName() {
		// Returns a name only when there is exactly one left operand; zero or several give null.
		if (getLeftOperands() != null && getLeftOperands().getOperands().size() == 1) {
			return ((Operand)getLeftOperands().getOperands().firstElement()).getPropertyName();
		} else {
			return null;
		}
	}

    public boolean hasData() {
    	boolean hasData = ((leftOperands != null && leftOperands.hasData()) || (operation != null && operation.hasData()));
    	if (!hasData && rightOperands != null && !rightOperands.isEmpty() && rightOperands.elementAt(0) instanceof Operands) {
    		hasData = ((Operands)rightOperands.elementAt(0)).hasData(); 
    	}
    	return hasData;
    }

	public boolean isValid() {
		boolean isValid = leftOperands != null && leftOperands.isValid() && operation != null && operation.isValid();
        if (isValid) {
            // Only the first getNumberOfRightOperands entries are checked, so extra right operands
            // are ignored. An operation that needs 2 right operands but has only one is invalid.
            if (operation.getNumberOfRightOperands() > 0) {
                isValid = isValid && (rightOperands != null && rightOperands.size() >= operation.getNumberOfRightOperands());
                for (int i = 0; isValid && i<operation.getNumberOfRightOperands(); i++) {
                    RuleArtifact operands = (RuleArtifact)rightOperands.get(i);
                    isValid = isValid && operands.isValid();
                }
            }
        }
		return isValid;
	}
    public String getLeftType() {
        return leftOperands.getPropertyTypeJava();
    }
    public String getOperationString() {
        return operation.getOperation();
    }
}
