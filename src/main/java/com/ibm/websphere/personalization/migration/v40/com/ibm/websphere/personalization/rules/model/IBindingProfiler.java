/*
 * Declares what BindingRuleParams and ConditionalActionList need from a profiler: reading from and
 * writing to DOM, validity and typed-action queries, copying settings with pseudoCopyFrom, and
 * access to its action lists, bindings and order group. For reference deletion the holders first
 * ask isReferenceTo and drop a profiler that is the reference itself, calling deleteReference only
 * on the others.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IBindingProfiler {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
void generateToDOMParent(Node parent);
public ActionList getAlwaysActionList();
public Vector getIRuleBindings();
public OrderGroup getOrderGroup();
public ConditionalActionList getOtherwiseList();
public boolean hasOtherTypedActions(
	Vector otherActionTypes,
	Hashtable hashTypes);
public boolean hasTypedActions(Hashtable hashTypes);
public void initializeFromDOM(Element tag);
public boolean isValid();
public void pseudoCopyFrom(IBindingProfiler profiler);
public void removeAllTypedActions(Hashtable hashTypes);
public abstract void deleteReference(String oldReferenceName);
public abstract void renameReference(String oldReferenceName,
											String newReferenceName);
public abstract boolean isReferenceTo(String referenceName);

public void reset();
public void resetOrderGroups();
public String[] getReferencedActionNames();
public String[] getReferencedProfilerNames();
}
