/*
 * Models the parameters of an email action: three recipient lists plus from, subject and body URI
 * values, each a StatementValue. initializeFromDOM walks the element's children and sorts
 * recipient, from, subject and bodyURI tags into those fields. generateContentsToDOM writes them
 * back in the order to, cc and bcc recipients, then from, subject and bodyURI. The int constants
 * select a recipient list (0 to 2) or a single value (3 to 5) for the accessor methods, and
 * isValid requires a valid from and body URI plus at least one recipient, all of them valid.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EmailActionParams extends ActionTypeParams{
	
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor Inc.  2001, 2002";
	
	/**
	 * Each recipient vector holds StatementValue objects; getRecipients hands out these live
	 * vectors, so changes made through it edit this object.
	 */
	protected Vector toRecipients = new Vector();
	protected Vector ccRecipients = new Vector();
	protected Vector bccRecipients = new Vector();
	/**
	 * The three single values may be null until they are read or reset; their getters create empty
	 * values on demand.
	 */
	protected StatementValue from;
	protected StatementValue subject;
	protected StatementValue bodyURI;
	
	/**
	 * Recipient type codes are consecutive, and the generate and validate loops rely on 0 to 2
	 * covering exactly these three lists.
	 */
	public static final int EMAIL_TO = 0;
	public static final int EMAIL_CC = 1;
	public static final int EMAIL_BCC = 2;
	
	public static final int EMAIL_FROM = 3;
	public static final int EMAIL_SUBJECT = 4;
	public static final int EMAIL_BODYURI = 5;

	public static final int EMAIL_INVALID_RECIPIENT_TYPE = -1;

public EmailActionParams() {
	super();
}

public StatementValue getFrom() {
	if (from == null) {
		from = new StatementValue();
	}
	return this.from;
}

public StatementValue getSubject() {
	if (subject == null) {
		subject = new StatementValue();
	}
	return this.subject;
}

public StatementValue getBodyURI() {
	if (bodyURI == null) {
		bodyURI = new StatementValue();
	}
	return this.bodyURI;
}

public boolean isEmailRecipientType( int recipientType ) {
	// Uses the non-short-circuit | on booleans, so all three comparisons are evaluated; the result
	// is the same as with ||.
	return (	recipientType == EMAIL_TO | 
				recipientType == EMAIL_CC |
				recipientType == EMAIL_BCC );
}
public int getEmailRecipientType ( int recipientType ) {
	// Any code outside 0 to 2 becomes EMAIL_INVALID_RECIPIENT_TYPE; for example EMAIL_FROM (3)
	// maps to -1.
	if( recipientType < EMAIL_TO | recipientType > EMAIL_BCC ) {
		recipientType = EMAIL_INVALID_RECIPIENT_TYPE;
	}
	return recipientType;
}

public StatementValue getStatementValue( int valueType ) {

	StatementValue statementValue = null;

	// Only codes 3 to 5 select a value; recipient codes and unknown codes give null, and the
	// selected value is created if it was null.
	switch( valueType ) {
		case EMAIL_FROM:
			statementValue = getFrom();
			break;
		case EMAIL_SUBJECT:
			statementValue = getSubject();
			break;
		case EMAIL_BODYURI:
			statementValue = getBodyURI();
			break;
		default:
			statementValue = null;
	}

	return statementValue;
}


public void generateContentsToDOM(Element actionTypeParamsElement) {
	super.generateContentsToDOM(actionTypeParamsElement);

	String recipientType = "";
	Vector recipientVector = null;

	for( int recipientCategory=EMAIL_TO; recipientCategory<=EMAIL_BCC; recipientCategory++ ) {

		//Recipient Category is mapped directly into "to", "cc", or "bcc"
		switch(recipientCategory) {
			case EMAIL_TO:
				recipientType = "to";
				recipientVector = this.toRecipients;
				break;
			case EMAIL_CC:
				recipientType = "cc";
				recipientVector = this.ccRecipients;
				break;
			case EMAIL_BCC:
				recipientType = "bcc";
				recipientVector = this.bccRecipients;
				break;
			default:
				recipientType = "";
				recipientVector = null;
		}

		// Each recipient becomes its own "recipient" element whose "recipient" attribute names the
		// list, the form that initializeFromDOM reads back.
		for( int recipientIndex = 0; recipientIndex < recipientVector.size(); recipientIndex ++ ) {
			Element recipientTag = actionTypeParamsElement.getOwnerDocument().createElement("recipient");
			recipientTag.setAttribute("recipient", recipientType);
			actionTypeParamsElement.appendChild(recipientTag);

			StatementValue recipientStatementValue = (StatementValue)(recipientVector.elementAt(recipientIndex));
			recipientStatementValue.generateToDOMParent(recipientTag);
		}
	}

	//Output From
	Element fromTag = actionTypeParamsElement.getOwnerDocument().createElement("from");
	// From, subject and body URI are always written, as empty values if never set, because the
	// getters create them.
	actionTypeParamsElement.appendChild(fromTag);
	getFrom().generateToDOMParent(fromTag);

	//Output Subject
	Element subjectTag = actionTypeParamsElement.getOwnerDocument().createElement("subject");
	actionTypeParamsElement.appendChild(subjectTag);
	getSubject().generateToDOMParent(subjectTag);

	//Output BodyURI
	Element bodyURITag = actionTypeParamsElement.getOwnerDocument().createElement("bodyURI");
	actionTypeParamsElement.appendChild(bodyURITag);
	getBodyURI().generateToDOMParent(bodyURITag);
}

public boolean hasData() {
	// True when there is at least one to recipient or the from or body URI value has data; cc, bcc
	// and subject are not consulted.
	boolean hasdata = this.toRecipients != null && this.toRecipients.size()>0;
	if (!hasdata) hasdata = this.from != null && from.hasData();
	if (!hasdata) hasdata = this.bodyURI != null && bodyURI.hasData();
	
	return hasdata;
}

public void initializeFromDOM(Element actionTypeParams) {
	super.initializeFromDOM( actionTypeParams );

	// nextElement skips text and comment nodes, so whitespace between tags is ignored.
	Element statementValueElement = nextElement(actionTypeParams.getFirstChild());
	while( statementValueElement != null ) {

		String statementValueType = statementValueElement.getTagName();
		// Recipients are appended to the existing vectors, so reading twice without reset
		// duplicates them.
		if(statementValueType.equals( "recipient" )) {
			String recipientType = statementValueElement.getAttribute("recipient");
			// DOM returns an empty string for a missing attribute, which matches no list, so such
			// recipients are skipped, as are unknown attribute values and unknown tags.
			if( recipientType != null ) {
				if( recipientType.equals( "to" ) ) {
					(this.toRecipients).add(getValue(statementValueElement));
				} else if( recipientType.equals( "cc" )) {
					(this.ccRecipients).add(getValue(statementValueElement));
				} else if( recipientType.equals( "bcc" )) {
					(this.bccRecipients).add(getValue(statementValueElement));
				}
			}
		} else if(statementValueType.equals( "from" )) {
			setFrom(getValue(statementValueElement));
		} else if(statementValueType.equals( "subject" )) {
			setSubject(getValue(statementValueElement));
		} else if(statementValueType.equals( "bodyURI" )){
			setBodyURI(getValue(statementValueElement));
		}

		statementValueElement = nextElement(statementValueElement.getNextSibling());
	}
}

public boolean isToRecipientsEmpty() {
	return this.toRecipients.isEmpty();
}

public boolean isCcRecipientsEmpty() {
	return this.ccRecipients.isEmpty();
}

public boolean isBccRecipientsEmpty() {
	return this.bccRecipients.isEmpty();
}


/**
 * Getter method for the recipient vector corresponding to a given recipientType
 * @param int recipientType: EMAIL_TO, EMAIL_CC, or EMAIL_BCC
 * @return Vector recipientVector: Vector of recipient addresses
 */
public Vector getRecipients(int recipientType) {
	Vector recipients = null;

	switch(recipientType) {
		case EMAIL_TO:
			recipients = this.toRecipients;
			break;
		case EMAIL_CC:
			recipients = this.ccRecipients;
			break;
		case EMAIL_BCC:
			recipients = this.bccRecipients;
			break;
	}
	// An unknown type gets a fresh empty vector that is not stored, so edits made to it are lost;
	// the same holds for a list that was set to null.
	if( recipients == null ) {
		recipients = new Vector();
	}

	return recipients;
}


/**
 * Setter method for the recipient vector corresponding to a given recipientType
 * @param Vector recipients: new vector to replace current recipient vector for the given recipientType
 * @param int recipientType: EMAIL_TO, EMAIL_CC, or EMAIL_BCC
 */
public void setRecipients(Vector recipients, int recipientType) {

	switch(recipientType) {
		case EMAIL_TO:
			this.toRecipients = recipients;
			break;
		case EMAIL_CC:
			this.ccRecipients = recipients;
			break;
		case EMAIL_BCC:
			this.bccRecipients = recipients;
			break;
		default:
	}
}


public void updateRecipient(StatementValue recipient, int recipientType, int recipientIndex) {
	Vector allRecipients = getRecipients( recipientType );
	// Vector.set replaces the entry in place and throws ArrayIndexOutOfBoundsException when the
	// index is outside the current size.
	allRecipients.set(recipientIndex, recipient);
}

public void addRecipients(Vector recipients, int recipientType) {
	Vector allRecipients = getRecipients( recipientType );
	allRecipients.addAll(recipients);
}

public void deleteRecipient(int recipientType, int recipientIndex) {
	Vector allRecipients = getRecipients( recipientType );
	// Later recipients shift down one index after the removal.
	allRecipients.remove(recipientIndex);
}


/**
 * Valid when from and bodyURI are valid, at least one recipient exists and every recipient is valid.
 */
public boolean isValid() {
	// Subject is not part of validity; from and body URI must both be present and valid.
	boolean isValid = this.from != null && this.from.isValid() &&
						this.bodyURI != null && this.bodyURI.isValid();

	int numberOfRecipients = 0;
	// The loops stop at the first invalid recipient, and the count only has to reach one. Example:
	// no to recipients and one valid cc recipient give a count of 1 and a true result.
	for( int recipientCategory=EMAIL_TO; isValid && recipientCategory<=EMAIL_BCC; recipientCategory++ ) {

		Vector recipientVector = getRecipients( recipientCategory );
		numberOfRecipients += recipientVector.size();

		for( int recipientIndex = 0; isValid && recipientIndex < recipientVector.size(); recipientIndex ++ ) {
			StatementValue recipientStatementValue = (StatementValue)(recipientVector.get(recipientIndex));
			isValid = isValid & recipientStatementValue.isValid();
		}
	}

	if( numberOfRecipients == 0 ) {
		isValid = false;
	}

	return isValid;
}

public String getDefaultTagName() {
	return "emailParams";
}

public void reset() {
	// Unlike a freshly built object, after reset all six fields are non-null.
	this.toRecipients = new Vector();
	this.ccRecipients = new Vector();
	this.bccRecipients = new Vector();
	this.subject = new StatementValue();
	this.from = new StatementValue();
	this.bodyURI = new StatementValue();
}

public String getActionType() {
	return "email";
}



private StatementValue getValue(Element tag) {
	//Values are read as fixed values of Java type "java.lang.String".
	StatementValue value = new StatementValue();
	// If the tag has no "value" child, this default value is returned as it is; otherwise
	// initializeFromDOM on that child may change these settings.
	value.setPropertyTypeJava( "java.lang.String" );
	value.setPropertyType("fixed");

	if (tag != null) {
		Element valueTag = getDOMChildElement(tag,"value");
		if (valueTag != null) {
			value.initializeFromDOM(valueTag);
		}
	}
	return value;
}

private void setFrom(StatementValue from) {
	this.from = from;
}

private void setSubject(StatementValue subject) {
	this.subject = subject;
}

private void setBodyURI(StatementValue bodyURI) {
	this.bodyURI = bodyURI;
}

private Element nextElement(Node node) {
	// Returns the first Element at or after node, or null when the siblings run out.
	while (node != null && !(node instanceof Element)) {
		node = node.getNextSibling();
	}
	return (Element)node;
}
}
