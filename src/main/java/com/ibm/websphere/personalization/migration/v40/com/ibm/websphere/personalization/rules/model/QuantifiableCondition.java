package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A left value, an operation and a list of right values. The operation decides how many right
 * values are used.
 */
public class QuantifiableCondition extends AbstractCondition 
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

	protected StatementValue leftSide;
	protected QuantifiableOperation operation;
	
	// vector of right side values
	protected Vector rightSide;

	/**
	 * @return java.lang.String
	 */
	public String getDefaultTagName() 
    {
		return "quantifiable";
	}

	/**
	 * @return java.lang.String
	 */
	public String getContentName() 
    {
		return null;
	}

	public void generateContentsToDOM(Element domParent) 
	{	
		// Nothing is written unless the condition is valid. That ensures leftSide and operation
		// are set and there are enough right values.
		if (this.isValid()) 
		{
			//first save the left side stuff
			leftSide.generateToDOMParent(domParent);

			//then do the operation
			operation.generateToDOMParent(domParent);	

			//then the rightside
			for (int i = 0; i < operation.getNumberOfRightOperands(); i++) 
			{
				// Only the first getNumberOfRightOperands values are written. For example, with 3
				// stored and 1 operand, only index 0 is saved.
				StatementValue value = (StatementValue)rightSide.get(i);
				value.generateToDOMParent(domParent);
			}
		}
	}

	/**
	 * The first value element becomes the left side, later ones the right side.
	 */
	public void initializeFromDOM(Element domParent) 
	{
		rightSide = new Vector();

		// Every child node must be an Element. This cast and the sibling cast below throw
		// ClassCastException on text or comment nodes.
		Element currentElement = (Element)domParent.getFirstChild();
		while (currentElement != null) 
        {
			if (currentElement.getTagName().equals("value")) 
            {
				// leftSide is not cleared first. On an instance that already has one, every value
				// element goes to the right side.
				if (leftSide == null) {
					leftSide = new StatementValue();
					leftSide.initializeFromDOM(currentElement);
				}
				else {
					StatementValue value = new StatementValue();
					value.initializeFromDOM(currentElement);
					rightSide.add(value);
				}
			}
			else if (currentElement.getTagName().equals("operation")) 
            {
				operation = new QuantifiableOperation();
				operation.initializeFromDOM(currentElement);
			}
			currentElement = (Element)currentElement.getNextSibling();
		}
	}
	/**
	 * @return StatementValue
	 */
	public StatementValue getLeftSide() 
	{
		return leftSide;
	}
	/**
	 * Set the leftside value and drop right side values that no longer match
	 * @param left StatementValue
	 */
	public void setLeftSide(StatementValue left) 
	{
		leftSide = left;
		// The filter runs after the assignment so it checks right values against the new left
		// type.
		resetInvalidValues();
	}
	/**
	 * Returns the operation, falling back to the default one if none is set.
	 * @return QuantifiableOperation
	 */
	public QuantifiableOperation getOperation() 
	{
            // A missing or empty operation is replaced by the default and stored. This requires
            // leftSide to be set. The default is "equal" whatever the type.
            if (operation == null || !operation.hasData() )
      	   operation = (QuantifiableOperation) 
		QuantifiableOperation.getDefaultOperation(getLeftSide().getPropertyTypeJava());

            return operation;
	}
	/**
	 * Set the operation and drop right side values that no longer match
	 * @param op QuantifiableOperation
	 */
	public void setOperation(QuantifiableOperation op) 
	{
		operation = op;
		resetInvalidValues();
	}
	/**
	 * @return java.util.Vector
	 */
	public Vector getRightSide() 
	{
		return rightSide;
	}
	/**
	 * @param newRightSide java.util.Vector
	 */
	public void setRightSide(Vector newRightSide) 
	{
		rightSide = newRightSide;
	}
	/**
	 * @return boolean
	 */
	public boolean hasData() 
	{
		// if left or right side has any data populated, then the part has data
		boolean hasData = ((leftSide != null && leftSide.hasData()) || 
					(operation != null && operation.hasData()));
		
		// Right values are consulted only when left and operation have no data. Null entries are
		// skipped. With an operation, only the first getNumberOfRightOperands count; for example,
		// 3 values and 1 operand checks index 0 only.
		if (!hasData) {
			if (rightSide != null && rightSide.size() > 0) 
			{
				int numRightSide = rightSide.size();
				if (operation != null)
					numRightSide = Math.min(numRightSide, operation.getNumberOfRightOperands());
				for (int i = 0; i < numRightSide; i++) 
                {
					if (rightSide.get(i) != null)
						hasData |= ((StatementValue)rightSide.get(i)).hasData();
				}
			}
		}
		return hasData;
	}

	/**
	 *
	 * isValid returns true if this QuantifiableCondition has
	 * (1)  valid left side
	 * (2)  valid operation
	 * (3) data in the right side values
	 */
	public boolean isValid() 
    {
		// The non-short-circuit & evaluates all three terms, each of which is null-guarded. The
		// right side must be non-empty even when the operand count is 0.
		boolean valid = (leftSide != null && leftSide.isValid()) &
						(operation != null && operation.isValid()) & 
						(rightSide != null && (!rightSide.isEmpty()));		
		if (valid) 
		{
			int numRightOperands = operation.getNumberOfRightOperands();
			if (numRightOperands > 0) 
			{
				// For n operands, at least n values are needed and the first n must be valid. For
				// example, n=2 with 3 values checks indices 0 and 1.
				valid &= (rightSide != null && (rightSide.size() >= numRightOperands));
				for (int i = 0; valid && (i < numRightOperands); i++) 
                {
					valid &= ((RuleArtifact)rightSide.get(i)).isValid();
				}
			}
		}
		return valid;
	}

	/**
	 * @return String java type of left side of condition
	 */
	public String getLeftType()
	{
        // For example, "[Ljava.lang.Integer;" gives "java.lang.Integer". Any non-array type gives
        // "java.lang.String". Requires leftSide to be set.
        String leftSideType = getLeftSide().getPropertyTypeJava();
        
        // handle multi value occurences of the property type
        String leftType = String.class.getName();
        if (leftSideType.startsWith("[L") && leftSideType.endsWith(";")) 
        {
            leftType = leftSideType.substring(2,leftSideType.length()-1);
        }

        return leftType;
    }

	/**
	 * @return java.lang.String
	 */
	public String getOperationString() 
    {
		return getOperation().getOperation();
	}
	/**
	 * @return boolean
	 */
	public boolean hasMoreThanOneConditionStatement() 
    {
		return false;
	}
	/**
	 * @return boolean
	 */
	public boolean isConditionGroup() 
    {
		return(false);
	}
	/**
	 * Determines the java type of the property to pick for the right side,
	 * based on the left side type and the selected operation.
	 */
	public String getTargetPropertyTypeJava() 
    {
		String left = getLeftSide().getPropertyTypeJava();
		// Reads the field directly rather than getOperation, so no default is applied. operation
		// must already be set.
		String choice = operation.getOperation();
		
		if ("includedIn".equals(choice))
		{
			String target = left;
			// A non-String left type is turned into its array name, for example
			// "java.lang.Integer" becomes "[Ljava.lang.Integer;". A String left type stays as is.
			if (!"java.lang.String".equals(left))
				target = "[L"+left+";";
			return target;
		}
		else if ("includesAny".equals(choice))
			return left;
		else if ("includes".equals(choice)) 
        {
			// handle multi value occurences of the property type
			String leftSideType = getLeftSide().getPropertyTypeJava();
			// Array element type, for example "[Ljava.lang.Long;" gives "java.lang.Long". Anything
			// else falls back to String.
			if (leftSideType.startsWith("[L") && leftSideType.endsWith(";")) 
            {
				leftSideType = leftSideType.substring(2,leftSideType.length()-1);
			}
            else 
            {
                leftSideType = String.class.getName();
            }
			
			return leftSideType;
		}
		else 
        {
			// handle multi value occurences of the property type
			String leftSideType = getLeftSide().getPropertyTypeJava();
			if (leftSideType.startsWith("[L") && leftSideType.endsWith(";")) 
            {
				leftSideType = leftSideType.substring(2,leftSideType.length()-1);
			}
            else 
            {
                leftSideType = String.class.getName();
            }
			
			return leftSideType;
		}
	}

	/**
	 * Does nothing unless the condition is valid. Otherwise it removes right values whose type
	 * does not match getFilteredPropertyTypesJava.
	 */
	public void resetInvalidValues() 
    {
		if (isValid()) 
        {
			String leftType = getLeftSide().getPropertyTypeJava();
		
			// loop until the whole list of right has been processed
            Enumeration enumeration = new Vector(rightSide).elements();
			// Iterates over a copy, so removals from rightSide inside the loop do not disturb the
			// enumeration.
			while(enumeration.hasMoreElements()) 
            {
				StatementValue rightItem = (StatementValue)enumeration.nextElement();

				// if the right type is not set, derive it from the left type
				String rightType = rightItem.getPropertyTypeJava();
				// An empty type is derived from the left type only if the value fits it. If not,
				// it stays empty for the match test. Vector or Enumeration left types map to
				// String.
				if (rightType == null || rightType.equals("")) 
                {
					Vector singleValue = new Vector();
					singleValue.add(rightItem);
					if (isValidValueForType(leftType,singleValue)) 
                    {
						// convert java array type as needed, since we dont accept java array types in vectors
						if (leftType.startsWith("[L"))
							rightType = leftType.substring(2,leftType.length()-1);
						else if (leftType.equals("java.util.Vector") || leftType.equals("java.util.Enumeration"))
							rightType = java.lang.String.class.getName();
                        else
                            rightType = leftType;
					}
				}

				if (!doTypesMatch(getFilteredPropertyTypesJava(),rightType)) 
                {
					// remove(Object) drops the first element equal to rightItem.
					rightSide.remove(rightItem);
				}
			}
		}
	}


} // end QuantifiableCondition class
