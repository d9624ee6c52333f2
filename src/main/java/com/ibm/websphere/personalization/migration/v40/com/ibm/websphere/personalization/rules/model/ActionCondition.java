/*
 * Models one action condition. It has a left side (actionOperands) giving the target property and
 * its type, an operation, and a Vector of right-side operand groups. initializeFromDOM fills these
 * from child elements, and generateContentsToDOM writes them back in that order. Replacing the
 * left side or the operation through the setters triggers resetInvalidValues, which drops right
 * operands whose type no longer fits the list from getFilteredPropertyTypesJava.
 * getTargetPropertyTypeJava derives the type the right side should carry for the collection
 * operations.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

public class ActionCondition extends AbstractCondition
{
    private static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. "
            + "2001, 2004 - All Rights reserved. US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
            + "with IBM Corp.";

    private static final String copyright =
        "Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";

    protected ActionOperands actionOperands;

    protected Operation operation;

    /**
     * Besides Operands, this can also hold extra ActionOperands read from the DOM after the first
     * one.
     */
    protected Vector operands; // of Operands
    
    
    public ActionCondition() {
        super();
    }
    

    public String getDefaultTagName() {
        return "actionCondition";
    }

    public String getContentName() {
        return null;
    }
    
    public boolean hasMoreThanOneConditionStatement() {
        return false;
    }
    
    public boolean isConditionGroup() {
        return false;
    }
    
    public void generateContentsToDOM(Element domParent) {
        if (actionOperands != null) {
            actionOperands.generateToDOMParent(domParent); 
        }
        if (operation != null) {
            operation.generateToDOMParent(domParent); 
        }
        // Operands are written only when the first one has data, so an empty placeholder group
        // produces no operand elements.
        if ((operands != null) && (!operands.isEmpty())
                && (((Operands)operands.firstElement()).hasData())) {
            for(int i = 0; i < operands.size(); i++) {
                RuleArtifact ruleArtifact = (RuleArtifact)operands.elementAt(i);
                ruleArtifact.generateToDOMParent(domParent);
            }
        }
    }
    
    
    public void initializeFromDOM(Element ce) {
        // Operation and operands are replaced on each call, but an actionOperands that is already
        // set is kept.
        operation = new Operation();
        operands = new Vector();
        // Walks the direct children in document order; tag names other than the three handled here
        // are skipped.
        Element child = (Element) ce.getFirstChild();
        while (child != null) {
            String name = child.getTagName();
            if (name.equals("actionOperands")) {
                // The first actionOperands element becomes the left side; any later one is
                // appended to operands instead.
                if (actionOperands == null) {
                    actionOperands = new ActionOperands();
                    actionOperands.initializeFromDOM(child);
                }
                else {
                    ActionOperands ao = new ActionOperands();
                    ao.initializeFromDOM(child);
                    operands.add(ao);
                }
            } else if (name.equals("operation")) {
                operation.initializeFromDOM(child);
            } else if (name.equals("operands")) {
                Operands aRuleParameters = new Operands();
                aRuleParameters.initializeFromDOM(child);
                operands.add(aRuleParameters);
            }
            child = (Element) child.getNextSibling();
        }
    }

    /**
     * Returns the Java type expected for the right side operands, derived
     * from the target property type and the current operation.
     */
    public String getTargetPropertyTypeJava()
    {
        String localClass = "";
        ActionOperands ao = actionOperands;
        String operand = ao.getPropertyTypeJava();
        localClass = operand;

        String operation = this.operation.getOperation();

        // Traces with a java.lang.Integer property: includedIn gives '[Ljava.lang.Integer;',
        // includesAny keeps java.lang.Integer, and includes gives java.lang.String. With
        // '[Ljava.lang.Integer;', includes gives java.lang.Integer. Any other operation returns
        // the property type unchanged.
        if ("includedIn".equals(operation))
        {
            // vector or string type

            if ("java.lang.String".equals(operand))
                localClass = operand;
            else
                localClass = "[L" + operand + ";";
        }

        else if ("includesAny".equals(operation))
        {
            // array or enumeration type

            localClass = operand;
        }

        else if ("includes".equals(operation))
        {
            if (operand.startsWith("[L") && operand.endsWith(";"))
                localClass = operand.substring(2, operand.length() - 1);
            else
                // a String
                localClass = String.class.getName();
        }
        return localClass;
    }
    
    /**
     * Resets parts of the condition that no longer match the current Action
     * Condition state.
     */
    public void resetInvalidValues() {
        
        // A true isValid guarantees that actionOperands is non-null before its type is read.
        if (this.isValid())
        {
            // do actions match the operation
            ActionOperands ao = actionOperands;
            // The allowed list is recomputed for each operand from the current left type and
            // operation, and an operand whose type doTypesMatch rejects against it is removed.
            String typeString = ao.getPropertyTypeJava();                                           
            String oldTypeString;
            Operands op;
            // Iterates over a clone because operands.remove below changes the live Vector;
            // enumerating the live one while removing could skip elements.
            Enumeration e = ((Vector) getOperands().clone()).elements();
            Vector operateObjectVect;
            
            while (e.hasMoreElements()) {
                op = ((Operands)e.nextElement());
                oldTypeString = op.getPropertyTypeJava();         
                operateObjectVect = op.getOperands();  
                
                // check for class and if value is vaild for this type
                if ( (oldTypeString == null || oldTypeString.equals("")) &&
                      this.isValidValueForType(typeString, operateObjectVect) ) { 
                    
                    // values are of correct type, 'reset' otherwise
                    if (typeString.startsWith("[L")) {
                        // For an untyped operand whose value converts to the left type, the left
                        // type is mapped to an element type. '[Ljava.lang.String;' becomes
                        // java.lang.String, Vector or Enumeration becomes java.lang.String, and
                        // anything else stays as is.
                        oldTypeString = typeString.substring(2, typeString.length()-1);
                    }
                    
                    else if (typeString.equals("java.util.Vector")
                        || typeString.equals("java.util.Enumeration"))
                        oldTypeString = String.class.getName();
                    
                    else
                        oldTypeString = typeString;
                }
                
                // if invalid operand type then remove 
                if (!doTypesMatch(getFilteredPropertyTypesJava(), oldTypeString))
                    operands.remove(op);
            }    
        }
    }
    
    public ActionOperands getActionOperands() {
        return actionOperands;
    }
    
    public void setActionOperands(ActionOperands ao) {
        actionOperands = ao;
        // The field is assigned before pruning because resetInvalidValues reads the new left type;
        // reversing the two lines would check operands against the old one.
        resetInvalidValues();
    }
    
    public Vector getOperands() {
        // Lazily creates the Vector so resetInvalidValues never iterates null, though setOperands
        // can still store null in the field.
        if (operands == null)
            operands = new Vector();
        
        return operands;
    }

    public void setOperands(Vector vec) {
        operands = vec;
    }
    
    public Operation getOperation() {
        if (operation == null) {
            // A missing operation is created with its default, so isValid, which calls this
            // getter, can set the field as a side effect.
            operation = new Operation();
            operation.setOperation(operation.getDefaultOperation());
        }
        
        return operation;
    }
    
    public void setOperation(Operation op) {
        operation = op;
        // Pruning runs after the new operation is stored, for the same reason as in
        // setActionOperands.
        resetInvalidValues();
    }
    
    public boolean hasData() {
        // Checks the left side, then the operation, then the operands, and stops at the first with
        // data; only the first right operand is consulted.
        boolean hasData = false;
        if (actionOperands != null)
            hasData = actionOperands.hasData();
        
        if (operation != null && !hasData)
            hasData = operation.hasData();
        
        if (operands != null && !operands.isEmpty() && !hasData) {
            hasData = ((RuleArtifact)operands.elementAt(0)).hasData();
        }
        
        return hasData;
    }
        
    public boolean isValid()
    {
        boolean isValid = false;
        // The left side must exist and be valid. Right operands matter only when the operation
        // takes some, and then only the first one is checked.
        isValid = actionOperands != null && actionOperands.isValid()
            && (getOperation() != null);
        // check for operands validity if the current operation requires right operands
        if (isValid && (getOperation().getNumberOfRightOperands() > 0)) {
            isValid = operands != null
                && !operands.isEmpty() && ((RuleArtifact)operands.firstElement()).isValid();
        }
        
        return isValid;
    }

    public String getLeftType()
    {
        // Reads the field directly, so getFilteredPropertyTypesJava and other callers need
        // actionOperands set first.
        return actionOperands.getPropertyTypeJava();
    }

    public String getOperationString()
    {
        // Reads the field rather than calling getOperation, so no default operation is created
        // here and an Operation must already be present.
        return operation.getOperation();
    }
}
