/*
 * Declares the contract for a condition statement or a group of them: DOM reading and writing,
 * data and validity checks, a content name, and tests for being a group or holding more than one
 * statement.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IConditionStatement {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
public abstract void generateToDOMParent(Node parent);
public String getContentName();
public boolean hasData();
boolean hasMoreThanOneConditionStatement();
public abstract void initializeFromDOM(Element tag);
public boolean isConditionGroup();
public boolean isValid();
}
