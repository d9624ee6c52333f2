/*
 * Holds the XML declaration and the element and attribute names that XMLSelectQueryCallback writes
 * when it turns a query tree into XML; apart from XML_VERSION the fields are not final, so
 * assigning one changes the name written by every later build.
 */
package com.ibm.websphere.query.serialization;

public class XMLConstants {

	/**
	 * Written as the very first text of each document by buildQuery and buildSelectQuery, ahead of
	 * the root query element.
	 */
	public final static String XML_VERSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	
	//The external element names
	public static String VALUE_ELEMENT = "value";
	/**
	 * Each of these names is used as the tag of one node kind, such as a limit, operator or
	 * function.
	 */
	public static String LIMIT_ELEMENT = "limit";
	public static String OPERATOR_ELEMENT = "operator";
	public static String ATTRIBUTE_ELEMENT = "attribute";
	public static String ARITHMETIC_CONDITION_ELEMENT = "arithmeticCondition";
	public static String FUNCTION_ELEMENT = "function";
	public static String ORDER_BY_EXPRESSION_ELEMENT = "orderByExpression";
	public static String ORDER_BY_ELEMENT = "orderBy";
	public static String CONDITION_ELEMENT = "condition";
	public static String PREDICATE_ELEMENT = "predicate";
	public static String QUERY_ELEMENT = "query";
	public static String CRITERIA_ELEMENT = "criteria";
	public static String ELEMENT_ELEMENT = "element";
	
	//The external attribute names
	public static String PROPERTY_NAME_ATTR = "propertyName";
	public static String DATA_TYPE_ATTR = "dataType";
	/**
	 * Has the same text as VALUE_ELEMENT, but is used as an attribute, both for a value's string
	 * and for a limit's number.
	 */
	public static String VALUE_ATTR = "value";
	
	public static String NAME_ATTR = "name";
	public static String OPERATION_ATTR = "operation";
	public static String CLASS_ATTR = "class";
	
}
