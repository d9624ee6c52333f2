/*
 * Holds the operand of a rule statement, either a reference to a bean property or a literal value,
 * and moves it to and from a DOM value element. initializeFromDOM reads the attributes and the
 * element text, turning the text into a Date when the type is "date" and the text length matches a
 * known pattern. generateContentsToDOM does the reverse. It writes attributes only when both bean
 * and property names are set; otherwise it writes the literal as text. The two methods share the
 * same type names and pattern constants, so a value written by one can be read back by the other.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.text.SimpleDateFormat;

import org.w3c.dom.Element;

/**
 * A <code>StatementValue</code> represents a Java bean, a property of a bean, or a constant value to use in a statement.
 */
public class StatementValue extends RuleArtifact implements IAttributeStatement {

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	/**
	 * Filled only for "date"-typed values whose text parsed, or through setValue and setValueDate;
	 * hasData ignores it.
	 */
	protected java.util.Date valueDate;
	protected String beanName;
	protected String propertyName;
	protected String propertyType;
	protected String propertyTypeJava;
	protected String pznContextId;
	protected String resourceCollection;
	protected String valueString;
	/**
	 * Set true by setValue only for Boolean input, marking valueString as a "true"/"false" word.
	 */
	protected boolean localizedBooleanString;
	
/**
 * Return true if the StatementValue includes any data
 * @return boolean
 */
public boolean hasData() {
	// Counts only the string fields; a non-null but empty string counts as no data, and a value
	// holding only valueDate reports false.
	return (((beanName!= null) && !beanName.equals("")) ||
			((propertyName!= null) && !propertyName.equals("")) ||
			((propertyType!= null) && !propertyType.equals("")) ||
			((propertyTypeJava!= null) && !propertyTypeJava.equals("")) ||
			((pznContextId!= null) && !pznContextId.equals("")) ||
			((resourceCollection!= null) && !resourceCollection.equals("")) ||
			((valueString!= null) && !valueString.equals("")));
}
/**
 * Generate the contents of the DOM <value> element
 * @param element
 */
public void generateContentsToDOM(Element element) {
	// A non-empty bean name and property name select reference mode (attributes only); anything
	// else is written as a literal in the element text.
	if (!isBeanPropertyValid()) {
		String contents = null;
		// Date-like values are formatted from valueDate; the finer Java type then picks the
		// pattern, and unlisted types fall back to valueString.
		if ("date".equals(propertyType) 
			|| "java.sql.Timestamp".equals(propertyTypeJava) 
			|| "java.sql.Time".equals(propertyTypeJava) 
			|| "java.sql.Date".equals(propertyTypeJava)
			|| "java.util.Date".equals(propertyTypeJava)){
			SimpleDateFormat formatter = new SimpleDateFormat();

			if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Timestamp")||propertyTypeJava.equals("java.sql.Timestamp")){
				formatter.applyPattern(TIMESTAMP_PATTERN_352);
				contents = formatter.format(getValueDate());
			} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Date")||propertyTypeJava.equals("java.sql.Date")||propertyTypeJava.equals("java.util.Date")){
				formatter.applyPattern(DATE_PATTERN_352);
				contents = formatter.format(getValueDate());
			} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Time")||propertyTypeJava.equals("java.sql.Time")){
				formatter.applyPattern(TIME_PATTERN_352);
				contents = formatter.format(getValueDate());
			} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Month")){
				formatter.applyPattern(MONTH_PATTERN);
				contents = formatter.format(getValueDate());
			} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Day")){
				formatter.applyPattern(DAY_PATTERN);
				contents = formatter.format(getValueDate());
			} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Year")){
				formatter.applyPattern(YEAR_PATTERN);
				contents = formatter.format(getValueDate());
			} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Weekday")){
				formatter.applyPattern(WEEKDAY_PATTERN);
				String[] weekDays;
				// The formatted day is looked up among the short weekday names, and its array
				// index is written instead of the name, so a day matching index 2 is stored as
				// "2".
				weekDays = formatter.getDateFormatSymbols().getShortWeekdays();
				String day = formatter.format(getValueDate());
				int i;
				for(i=0; i < weekDays.length; i++){
					if(day.equals(weekDays[i])){
								break;
					}
				}
				contents = new Integer(i).toString();
			} else {
				contents = getValueString();
			}
			// Type attributes are written only on the date path so initializeFromDOM can pick the
			// same pattern when reading the text back.
			if (getPropertyType() != null){
				element.setAttribute("propertyType", getPropertyType());
			}
			if (getPropertyTypeJava() != null) element.setAttribute("propertyTypeJava", getPropertyTypeJava());
		} else {
			contents = getValueString();
		}
		// A null result writes no text node, leaving the element with attributes only.
		if (contents != null) addDOMText(element, contents);
	} else {
		String localString;
		localString = getBeanName();
		if (localString != null) element.setAttribute("beanName", localString);
		localString = getPropertyName();
		if (localString != null) element.setAttribute("propertyName", localString);
		localString = getPropertyType();
		if (localString != null) element.setAttribute("propertyType", localString);
		localString = getPropertyTypeJava();
		if (localString != null) element.setAttribute("propertyTypeJava", localString);
		localString = getPznContextId();
		if (localString != null) element.setAttribute("pznContextId", localString);
		localString = getResourceCollection();
		if (localString != null) element.setAttribute("resourceCollection", localString);
	}
}
@Override
public String getDefaultTagName() {
	return "value";
}
/**
 * Return the value of this StatementValue as an Object.  This helps in exposing the default value for a statement.
 * Values of type "date" return the java.util.Date.
 * All other tyoes return the String value.
 */

public Object getValue() {
	// Only the exact type "date" yields the Date; every other type, including null, returns the
	// string.
	if ("date".equals(getPropertyType())) {
		return getValueDate();
	} else {
		return getValueString();
	}
}
/**
 * Parse fields from DOM element
 * @param element
 */
public void initializeFromDOM(Element element) {

	// Normalizing merges adjacent text nodes, so the element text is read as one string.
	element.normalize();
	// DOM getAttribute returns an empty string for an absent attribute, so after this call these
	// fields are empty rather than null.
	setBeanName(element.getAttribute("beanName"));
	setPropertyName(element.getAttribute("propertyName"));
	setPropertyType(element.getAttribute("propertyType"));
	setPropertyTypeJava(element.getAttribute("propertyTypeJava"));
	setPznContextId(element.getAttribute("pznContextId"));
	setResourceCollection(element.getAttribute("resourceCollection"));
	String text = getDOMText(element);
	// With no text, valueString and valueDate keep whatever they held before.
	if (text == null) return;
	if (propertyType.equals("date")) {
		SimpleDateFormat formatter = new SimpleDateFormat();
		// the pattern is chosen by the length of the stored text
		if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Timestamp")||propertyTypeJava.equals("java.sql.Timestamp")){
			// The text length tells the two stored layouts apart, for example 19 characters
			// selects the newer timestamp pattern and 12 the older one. A length that matches
			// nothing leaves the formatter on its default locale pattern.
			if (text.length() == 19) {
				formatter.applyPattern(TIMESTAMP_PATTERN_352);
			} else if (text.length() == 12) {
				formatter.applyPattern(TIMESTAMP_PATTERN_PRE352);
			}else if (text.length() == 16) {
				formatter.applyPattern("yyyy-MM-dd HH:mm");
			}
		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Date")||propertyTypeJava.equals("java.sql.Date")||propertyTypeJava.equals("java.util.Date")){
			if (text.length() == 10) {
				formatter.applyPattern(DATE_PATTERN_352);
			} else if (text.length() == 8) {
				formatter.applyPattern(DATE_PATTERN_PRE352);
			}
		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Time")||propertyTypeJava.equals("java.sql.Time")){
			if (text.length() == 8) {
				formatter.applyPattern(TIME_PATTERN_352);
			} else if (text.length() == 4) {
				formatter.applyPattern(TIME_PATTERN_PRE352);
			}
		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Month")){
			if (text.length() == 2) formatter.applyPattern(MONTH_PATTERN);
		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Day")){
			if (text.length() == 2) formatter.applyPattern(DAY_PATTERN);
		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Year")){
			if (text.length() == 4) formatter.applyPattern(YEAR_PATTERN);
		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Weekday")){
			// A one-digit text is an index into the short weekday names (for example "2"), turned
			// back into the name so the "EEE" pattern can parse it.
			if (text.length() == 1) {
				String[] weekDays;
				weekDays = formatter.getDateFormatSymbols().getShortWeekdays();
				text = weekDays[Integer.parseInt(text)];
				formatter.applyPattern("EEE");
			}
		}
		// On a failed parse the raw text is kept in valueString and valueDate is left unchanged.
		try {
			valueDate = formatter.parse(text);
		} catch (java.text.ParseException e) {
			valueString = text;
		}
	} else {
		valueString = text;
	}
}
/**
 * Return true if there is valid bean and property values
 * @return boolean
 */
public boolean isBeanPropertyValid() {
	// Both names must be non-null and non-empty; this choice decides which layout
	// generateContentsToDOM writes.
	return ((getBeanName() != null)&&(!"".equals(getBeanName())))&&((getPropertyName() != null)&&(!"".equals(getPropertyName())));
}
public boolean isCurrentInstance() {
	return true;
}
public boolean isValid() {
	// Valid when it is a full bean reference, a non-empty literal, or a "date" value with a Java
	// type set; a date value is accepted without checking valueDate.
	return (((getBeanName() != null)&&(!"".equals(getBeanName())))&&((getPropertyName() != null)&&(!"".equals(getPropertyName())))) 
		|| ((getValueString() != null)&&(!"".equals(getValueString())))
		|| ("date".equals(getPropertyType())&&((getPropertyTypeJava() != null)&&(!"".equals(getPropertyTypeJava()))));
}
/**
 * Restores a blank literal of type "fixed" with the current time as its date, so date editing
 * starts from now.
 */
public void reset() {
	setBeanName("");
	setPropertyName("");
	setPropertyType("fixed");
	setPropertyTypeJava("");
	setValueString("");
	setPznContextId("");
	setResourceCollection("");
	setValueDate(java.util.Calendar.getInstance().getTime());
	localizedBooleanString = false;
}
/**
 * setValue method
 *
 * @param  value   Boolean, Date or String value
 */
public void setValue(Object value) {
	// The type of the argument picks the field: a Date goes to valueDate, a Boolean becomes "true"
	// or "false", and anything else is stored as its toString text.
	if (value instanceof java.util.Date) {
		setValueDate((java.util.Date) value);
		setLocalizedBooleanString(false);
	} else if (value instanceof Boolean) {
		if (value.equals(Boolean.TRUE)) 
			setValueString("true");
		else
			setValueString("false");
			
		setLocalizedBooleanString(true);
	} else {
		setValueString(value.toString());
		setLocalizedBooleanString(false);
	}
}
public java.lang.String getBeanName() {
	return beanName;
}
/**
 * Always returns the text "true", matching isCurrentInstance.
 */
public java.lang.String getCurrentInstance() {	
	return "true";	
}
public boolean getLocalizedBooleanString() {
	return localizedBooleanString;
}
public java.lang.String getPropertyName() {
	return propertyName;
}
public java.lang.String getPropertyType() {
	return propertyType;
}
public java.lang.String getPropertyTypeJava() {
	return propertyTypeJava;
}
public java.lang.String getPznContextId() {
	return pznContextId;
}
public java.lang.String getResourceCollection() {
	return resourceCollection;
}
public java.util.Date getValueDate() {
	return valueDate;
}
public java.lang.String getValueString() {
	return valueString;
}
public void setBeanName(java.lang.String newBeanName) {
	beanName = newBeanName;
}
/**
 * The argument is ignored; the current-instance flag is fixed.
 */
public void setCurrentInstance(boolean newValue) {	
}
public void setLocalizedBooleanString(boolean newLocalizedBooleanString) {
	localizedBooleanString = newLocalizedBooleanString;
}
public void setPropertyName(java.lang.String newPropertyName) {
	propertyName = newPropertyName;
}
public void setPropertyType(java.lang.String newPropertyType) {
	propertyType = newPropertyType;
}
public void setPropertyTypeJava(java.lang.String newPropertyTypeJava) {
	propertyTypeJava = newPropertyTypeJava;
}
public void setPznContextId(java.lang.String newPznContextId) {
	pznContextId = newPznContextId;
}
public void setResourceCollection(java.lang.String newResourceCollection) {
	resourceCollection = newResourceCollection;
}
public void setValueDate(java.util.Date newValueDate) {
	valueDate = newValueDate;
}
public void setValueString(java.lang.String newValueString) {
	valueString = newValueString;
}
}
