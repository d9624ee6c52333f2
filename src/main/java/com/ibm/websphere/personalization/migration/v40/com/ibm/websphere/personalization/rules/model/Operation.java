/*
 * Holds one rule operation identifier, reads it from and writes it to the "operation" attribute of
 * a DOM element, and provides static helpers that classify Java property type names.
 * getDisplayType maps a type name to a display category through a lazily built static table.
 * getDefaultOperation(String) uses that category to pick "includes" for list-like types and
 * "equal" for the rest. getNumberOfRightOperands tells a caller how many right-hand values the
 * stored operation consumes. hasData and isValid both require a non-empty identifier.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This is an instance of the operation artifact.
 */


public class Operation extends RuleArtifact {

    /**
     * Operation identifier such as "equal" or "includes"; null or empty means no operation is set.
     */
    protected String operation;

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	private static final String OPERATION_EQUAL = "equal";
	private static final String OPERATION_INCLUDES = "includes";

    static Hashtable operationMapTable;
    public String getDefaultTagName() { return "operation"; }

	static Hashtable displayTypeMap;

    public String getOperation() {
        return operation;
    }
    /**
     * Instance default for callers that create an Operation without a property type; always
     * "equal", unlike the static overload, which can return "includes".
     */
    protected String getDefaultOperation() {
        return OPERATION_EQUAL;
    }
    /**
     * Picks the operation from the display category: "java.util.Vector" or "[Ljava.lang.String;"
     * map to TYPE_VECTOR and give "includes", while "java.lang.String" maps to TYPE_STRING and so
     * gives "equal".
     */
    public static Operation getDefaultOperation(String propertyType) {
        String displayType = getDisplayType(propertyType);
        Operation operation = new Operation();
        String operationID;
        if ("TYPE_VECTOR".equals(displayType)) {
            operationID = OPERATION_INCLUDES;
        } else {
            operationID = OPERATION_EQUAL;
        }
        operation.setOperation(operationID);
        return operation;
    }
    public void setOperation(String operation) {
        this.operation = operation;
    }
    public void generateContentsToDOM(Element element) {
        // Skipped for null or empty values. initializeFromDOM stores an empty string for a missing
        // attribute, so an element without the attribute is read and written back without one.
        if (operation != null && operation.length() > 0){
            element.setAttribute("operation", operation);
        }
    }
    public void initializeFromDOM(Element element){
        // DOM getAttribute returns an empty string rather than null when the attribute is missing,
        // so hasData is false afterwards in that case.
        operation = element.getAttribute("operation");
    }
    /**
     * The accepted names are exactly the keys that getDisplayTypeMap maps to TYPE_INTEGER or
     * TYPE_FLOAT, primitive and boxed forms alike.
     */
    public static boolean isNumericPropertyType(String propertyType) {
        return ("java.lang.Integer".equals(propertyType) ||
        	"int".equals(propertyType) ||
            "java.lang.Long".equals(propertyType) ||
        	"long".equals(propertyType) ||
            "java.lang.Short".equals(propertyType) ||
        	"short".equals(propertyType) ||
            "java.math.BigInteger".equals(propertyType) ||
            "java.lang.Number".equals(propertyType) ||
            "java.lang.Float".equals(propertyType) ||
        	"float".equals(propertyType) ||
            "java.lang.Double".equals(propertyType) ||
            "double".equals(propertyType) ||
            "java.math.BigDecimal".equals(propertyType));
    }
    /**
     * Unlike getDisplayType, which treats only "[L...;" descriptors as vectors, this also accepts
     * source-style names ending in "[]", such as "int[]"; propertyType must not be null.
     */
    public static boolean isListPropertyType(String propertyType) {
        return ("java.util.Vector".equals(propertyType) ||
            "java.util.Enumeration".equals(propertyType) || propertyType.endsWith("[]") ||
            (propertyType.startsWith("[L") && propertyType.endsWith(";")));
    }
    /**
     * Matches exactly the keys that getDisplayTypeMap maps to the date and time categories,
     * TYPE_DATETIME through TYPE_MONTH.
     */
    public static boolean isNumericDatePropertyType(String propertyType) {
        return ("com.ibm.beanmr.pzn.Timestamp".equals(propertyType) ||
            "java.sql.Timestamp".equals(propertyType) ||
            "com.ibm.beanmr.pzn.Date".equals(propertyType) ||
            "java.sql.Date".equals(propertyType) ||
            "java.util.Date".equals(propertyType) ||
            "com.ibm.beanmr.pzn.Time".equals(propertyType) ||
            "java.sql.Time".equals(propertyType) ||
            "com.ibm.beanmr.pzn.Weekday".equals(propertyType) ||
            "com.ibm.beanmr.pzn.Day".equals(propertyType) ||
            "com.ibm.beanmr.pzn.Year".equals(propertyType) ||
            "com.ibm.beanmr.pzn.Month".equals(propertyType));
    }

	public static Hashtable getDisplayTypeMap() {
		// Built on the first call and kept in the static field, so every later call returns the
		// same table.
		if (displayTypeMap == null) {

			displayTypeMap = new Hashtable();
			
			
			displayTypeMap.put("java.lang.String", "TYPE_STRING");
			displayTypeMap.put("java.util.Vector", "TYPE_VECTOR");
			displayTypeMap.put("java.util.Enumeration", "TYPE_VECTOR");
			
			displayTypeMap.put("java.lang.Integer", "TYPE_INTEGER");
        	displayTypeMap.put("int", "TYPE_INTEGER");
			displayTypeMap.put("java.lang.Long", "TYPE_INTEGER");
        	displayTypeMap.put("long", "TYPE_INTEGER");         
			displayTypeMap.put("java.lang.Short", "TYPE_INTEGER");
        	displayTypeMap.put("short", "TYPE_INTEGER");  
			displayTypeMap.put("java.math.BigInteger", "TYPE_INTEGER");
        			
			displayTypeMap.put("java.lang.Number", "TYPE_FLOAT");
			displayTypeMap.put("java.lang.Float", "TYPE_FLOAT");
        	displayTypeMap.put("float", "TYPE_FLOAT");     
			displayTypeMap.put("java.lang.Double", "TYPE_FLOAT");
    	    displayTypeMap.put("double", "TYPE_FLOAT");     
			displayTypeMap.put("java.math.BigDecimal", "TYPE_FLOAT");
        	
			displayTypeMap.put("java.lang.Boolean", "TYPE_BOOLEAN");
 	       	displayTypeMap.put("boolean", "TYPE_BOOLEAN");  
        			
			displayTypeMap.put("com.ibm.beanmr.pzn.Timestamp", "TYPE_DATETIME");
			displayTypeMap.put("java.sql.Timestamp", "TYPE_DATETIME");
			displayTypeMap.put("com.ibm.beanmr.pzn.Date", "TYPE_DATE");
			displayTypeMap.put("java.sql.Date", "TYPE_DATE");
			displayTypeMap.put("java.util.Date", "TYPE_DATE");
			displayTypeMap.put("com.ibm.beanmr.pzn.Time", "TYPE_TIME");
			displayTypeMap.put("java.sql.Time", "TYPE_TIME");
			displayTypeMap.put("com.ibm.beanmr.pzn.Weekday", "TYPE_WEEKDAY");
			displayTypeMap.put("com.ibm.beanmr.pzn.Day", "TYPE_DAY");
			displayTypeMap.put("com.ibm.beanmr.pzn.Year", "TYPE_YEAR");
			displayTypeMap.put("com.ibm.beanmr.pzn.Month", "TYPE_MONTH");
        			
			displayTypeMap.put("java.lang.Object", "TYPE_OBJECT");
			
		}
		return displayTypeMap;
	}

	public static String getDisplayType(String propertyType) {
		
        // Falls back in two steps when the name is not a table key. A JVM array descriptor such as
        // "[Lcom.x.Item;" becomes TYPE_VECTOR; otherwise the package part before the last dot is
        // used, so "com.x.Item" yields "com.x".
        String prop = (String) getDisplayTypeMap().get(propertyType);
        if (prop == null) {
            if (propertyType.startsWith("[L") && propertyType.endsWith(";")) {
                prop = "TYPE_VECTOR";
            } else {
                int lastDot = propertyType.lastIndexOf(".");
                if (lastDot > 0) {
                    prop = propertyType.substring(0, lastDot);
                }
            }
        }
        // Reached for names with no dot, or with a dot only at index 0, so "int[]" comes back
        // unchanged.
        if (prop == null) {
            prop = propertyType;
        }
        return prop;
	}
	public boolean hasData() {
		return (operation != null) &&
			(!operation.equals(""));
	}

	/**
	 * @see com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact#isValid()
	 */
	public boolean isValid() {
		return hasData();
	}
	/**
	 * Defaults to one right operand; null or any operation not named below also counts as one. For
	 * example, "isBetween" gives 2, "isEmpty" gives 0 and "equal" gives 1.
	 */
	public int getNumberOfRightOperands() {
		int numberOfOperands = 1;
		if ("isEmpty".equals(operation) || "isNotEmpty".equals(operation)) {
			numberOfOperands = 0;
		} else if ("isBetween".equals(operation) || "isBetweenButNotEqual".equals(operation)) {
			numberOfOperands = 2;
		}
		return numberOfOperands;
	}
}
