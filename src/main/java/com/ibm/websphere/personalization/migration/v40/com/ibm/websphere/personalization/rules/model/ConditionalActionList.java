/*
 * Extends an action list so that, alongside the plain action references kept by the superclass, it
 * can hold a list of binding profilers of two kinds, chosen by element tag. The two kinds of
 * content are kept mutually exclusive: setting action references clears the profilers, and setting
 * profilers clears the action references. Loading from and writing to DOM, validation, emptiness
 * and typed-action queries combine the superclass result with each profiler's result. Reference
 * deletion and renaming go to the superclass first and are then forwarded to each profiler.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public class ConditionalActionList extends ActionList {
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor Inc.  2001, 2002";

	/**
	 * Profiler list; null until initializeFromDOM, the getter or a setter assigns it, and set back
	 * to null by reset and setActionRefs.
	 */
	protected Vector iBindingProfilers;

public ConditionalActionList() {
	super();
}
/**
 * Creates a BindingProfiler for a "profiler" element, otherwise a BindingInlineProfiler.
 */
public IBindingProfiler createIBindingProfiler(String elementName) {
	// Any tag other than "profiler", including null, yields an inline profiler; initializeFromDOM
	// passes only tags named in getIBindingProfilerNames.
	if( "profiler".equals(elementName) ) {
		return new BindingProfiler();
	} else {
		return new BindingInlineProfiler();
	}
}

public void generateContentsToDOM(Element parent) {
	// Superclass content is written first, then each profiler appends to the same parent in list
	// order.
	super.generateContentsToDOM(parent);
	if (iBindingProfilers != null)
		for (int i = 0; i < iBindingProfilers.size(); i++) {
			IBindingProfiler binder =
				(IBindingProfiler) iBindingProfilers.elementAt(i);
			binder.generateToDOMParent(parent);
		}
	return;
}

public static Vector getIBindingProfilerNames() {
	// Builds a new Vector on every call, so a caller that changes it affects no other caller.
	Vector iBindingProfilerNames = new Vector();
	iBindingProfilerNames.addElement("profiler");
	iBindingProfilerNames.addElement(
		"inlineProfiler");

	return iBindingProfilerNames;
}

public Vector getIBindingProfilers() {
	// Lazy creation lets the methods below iterate without null checks, but even read-only queries
	// such as isEmpty leave an empty vector in place of null.
	if (iBindingProfilers == null) {
		iBindingProfilers = new Vector();
	}
	return iBindingProfilers;
}

public boolean hasOtherTypedActions(
	Vector ignoreNonIRule,
	Hashtable hashTypes) {
	boolean hasOtherTypedActions = false;

	// Profilers are consulted only when the superclass reports false, and the loop condition stops
	// at the first profiler that reports true.
	if (super.hasOtherTypedActions(ignoreNonIRule, hashTypes) == true) {
		hasOtherTypedActions = true;
	} else {
		Vector iBindingProfilers = getIBindingProfilers();

		for (int iBindingIndex = 0;
			iBindingIndex < iBindingProfilers.size() && !hasOtherTypedActions;
			iBindingIndex++) {
			IBindingProfiler iBindingProfiler =
				(IBindingProfiler) iBindingProfilers.elementAt(iBindingIndex);
			if (iBindingProfiler
				.hasOtherTypedActions(ignoreNonIRule, hashTypes)
				== true) {
				hasOtherTypedActions = true;
			}
		}
	}

	return hasOtherTypedActions;
}

public boolean hasTypedActions(Hashtable hashTypes) {
	boolean hasTypedActions = false;

	// Same short-circuit as hasOtherTypedActions: the superclass first, then profilers until one
	// matches.
	if (super.hasTypedActions(hashTypes) == true) {
		hasTypedActions = true;
	} else {
		Vector iBindingProfilers = getIBindingProfilers();

		for (int iBindingIndex = 0;
			iBindingIndex < iBindingProfilers.size() && !hasTypedActions;
			iBindingIndex++) {
			IBindingProfiler iBindingProfiler =
				(IBindingProfiler) iBindingProfilers.elementAt(iBindingIndex);
			if (iBindingProfiler.hasTypedActions(hashTypes) == true) {
				hasTypedActions = true;
			}
		}
	}

	return hasTypedActions;
}

public void initializeFromDOM(Element actionRuleParamsElement) {
	super.initializeFromDOM(actionRuleParamsElement);

	// A fresh vector replaces any earlier list, so loading twice does not duplicate profilers.
	iBindingProfilers = new Vector();
	Vector nameVector = getIBindingProfilerNames();
	Vector profilerElements =
		getDOMChildElements(actionRuleParamsElement, nameVector);

	for (Enumeration profilerElementsEnum = profilerElements.elements();
		profilerElementsEnum.hasMoreElements();
		) {
		Element profilerElement = (Element) profilerElementsEnum.nextElement();
		String tagName = profilerElement.getTagName();
		IBindingProfiler profiler = createIBindingProfiler(tagName);
		// Profilers are added in the order getDOMChildElements returns the matching children, and
		// each is added before it reads its own element.
		iBindingProfilers.addElement(profiler);
		profiler.initializeFromDOM(profilerElement);
	}
}

public boolean isEmpty() {
	// True only when the superclass content and the profiler list are both empty.
	return super.isEmpty() && getIBindingProfilers().isEmpty();
}

public boolean hasData() {
	Vector iBindingProfilers = getIBindingProfilers();
	return super.hasData()
		|| (iBindingProfilers != null && !iBindingProfilers.isEmpty());
}

public boolean isValid() {
	boolean valid = true;

	// The initial true is overwritten here; the loop then stops at the first profiler that is not
	// valid.
	valid = super.isValid();

	Vector iBindingProfilers = getIBindingProfilers();

	for (int iBindIndex = 0;
		valid && iBindIndex < iBindingProfilers.size();
		iBindIndex++) {
		IBindingProfiler iBindingProfiler =
			(IBindingProfiler) iBindingProfilers.elementAt(iBindIndex);
		valid = valid && iBindingProfiler.isValid();
	}

	return valid;
}

public void removeAllTypedActions(Hashtable hashTypes) {
	super.removeAllTypedActions(hashTypes);

	Vector iBindingProfilers = getIBindingProfilers();
	for (int iBindingProfilerIndex = 0;
		iBindingProfilerIndex < iBindingProfilers.size();
		iBindingProfilerIndex++) {
		IBindingProfiler iBindingProfiler =
			(IBindingProfiler) iBindingProfilers.elementAt(
				iBindingProfilerIndex);
		iBindingProfiler.removeAllTypedActions(hashTypes);
	}
}

public void reset() {
	super.reset();

	// Passing null through setIBindingProfilers also clears the superclass action references.
	setIBindingProfilers(null);
}
/**
 * Replaces the profilers with the given one, which takes over the settings of the previous first profiler.
 */
public void resetProfilers(IBindingProfiler candidateProfiler) {
	Vector profilers = getIBindingProfilers();

	// This clears both action references and the field, but the local vector still holds the old
	// list, so its first profiler can still be read. Example: old list [A, B] and candidate C; C
	// copies from A and the list becomes [C]. A null candidate leaves an empty list.
	setActionRefs(null);

	Vector storeProfiler = new Vector();
	if (candidateProfiler != null) {
		if (profilers.size() > 0) {
			IBindingProfiler oldProfiler =
				(IBindingProfiler) profilers.firstElement();
			candidateProfiler.pseudoCopyFrom(oldProfiler);
		}
		storeProfiler.addElement(candidateProfiler);
	}
	this.setIBindingProfilers(storeProfiler);
}
/**
 * Resets the order groups of every binding profiler.
 */
public void resetOrderGroups() {
	Vector iBindings = getIBindingProfilers();

	for (Enumeration bindIndex = iBindings.elements();
		bindIndex.hasMoreElements();
		) {
		IBindingProfiler iBinding = (IBindingProfiler) bindIndex.nextElement();
		iBinding.resetOrderGroups();
	}

	return;
}

public void setActionRefs(Vector refs) {
	// Profilers must be cleared before the references are set, because setIBindingProfilers also
	// clears the superclass references and would wipe refs if it ran afterwards.
	setIBindingProfilers(null);
	super.setActionRefs(refs);
}

public void setProfilers(Vector profilers) {
	// Alias for setIBindingProfilers, with the same clearing of action references.
	setIBindingProfilers(profilers);
}

public void setIBindingProfilers(Vector newIBindingProfilers) {
	// Calls the superclass version directly, because the override would also null the profiler
	// field.
	super.setActionRefs(null);	
	
	this.iBindingProfilers = newIBindingProfilers;
}

public String[] getReferencedActionNames() {
	// A new array is built for each profiler, so the order is superclass names, then each
	// profiler's names, and duplicates are kept. Example: ["a"] plus profilers giving ["b"] and
	// ["c","d"] yields ["a","b","c","d"].
	String allReferencedActionNames[] = super.getReferencedActionNames();
	Vector iBindingProfilers = getIBindingProfilers();
	for (int i = 0;
		i < iBindingProfilers.size();
		i++) {
		IBindingProfiler iBindingProfiler =
			(IBindingProfiler) iBindingProfilers.elementAt(i);
		String referencedActionNames[] =
			iBindingProfiler.getReferencedActionNames();
		String newReferencedActionNames[] =
			new String[allReferencedActionNames.length + referencedActionNames.length];
		System.arraycopy(
			allReferencedActionNames,
			0,
			newReferencedActionNames,
			0,
			allReferencedActionNames.length);
		System.arraycopy(
			referencedActionNames,
			0,
			newReferencedActionNames,
			allReferencedActionNames.length,
			referencedActionNames.length);
		allReferencedActionNames = newReferencedActionNames;
	}
	return allReferencedActionNames;
}
public String[] getReferencedProfilerNames() {
	// Only profilers contribute here; with no profilers the result is an empty array, not null.
	String allReferencedProfilerNames[] = new String[0];
	Vector iBindingProfilers = getIBindingProfilers();
	for (int i = 0; i < iBindingProfilers.size(); i++) {
		IBindingProfiler iBindingProfiler = (IBindingProfiler)iBindingProfilers.elementAt(i);
		String referencedProfilerNames[] = iBindingProfiler.getReferencedProfilerNames();
		String newReferencedProfilerNames[] = new String[allReferencedProfilerNames.length + referencedProfilerNames.length];
		System.arraycopy(allReferencedProfilerNames, 0, newReferencedProfilerNames, 0, allReferencedProfilerNames.length);
		System.arraycopy(referencedProfilerNames, 0, newReferencedProfilerNames, allReferencedProfilerNames.length, referencedProfilerNames.length);
		allReferencedProfilerNames = newReferencedProfilerNames;
	}
	return allReferencedProfilerNames;
}

/**
 * Removes profilers that are references to the given name and forwards the deletion to the others.
 */
public void deleteReference(String oldReferenceName) {
	super.deleteReference(oldReferenceName);
	Vector iBindingProfilers = getIBindingProfilers();

	if (iBindingProfilers != null) {
		// Locks the field, which the getter has just made non-null and which is the same vector as
		// the local.
		synchronized (this.iBindingProfilers) {
			// Walks from the end so that a removal does not shift entries still to be visited.
			// Example: in [P0, P1, P2], removing P1 at index 1 leaves P0 at index 0 for the next
			// step.
			for (int profilerIndex = iBindingProfilers.size() - 1;
				profilerIndex >= 0;
				profilerIndex--) {
				IBindingProfiler iBindingProfiler =
					(IBindingProfiler) iBindingProfilers.elementAt(
						profilerIndex);
				if (iBindingProfiler != null) {
					if (iBindingProfiler.isReferenceTo(oldReferenceName)) {
						iBindingProfilers.remove(profilerIndex);
					} else {
						iBindingProfiler.deleteReference(oldReferenceName);
					}
				}
			}
			//end synchronized (iBindingProfilers) {
		}
	}
	return;
}

public void renameReference(String oldReferenceName, String newReferenceName) {
	
	super.renameReference(oldReferenceName, newReferenceName);
	Vector iBindingProfilers = getIBindingProfilers();

	if (iBindingProfilers != null) {
		for (int profilerIndex = 0;
			profilerIndex < iBindingProfilers.size();
			profilerIndex++) {
			IBindingProfiler iBindingProfiler =
				(IBindingProfiler) iBindingProfilers.elementAt(profilerIndex);
			// Each profiler renames its own references; the profilers themselves stay in the list.
			iBindingProfiler.renameReference(oldReferenceName, newReferenceName);
		}
	}
	return;
}

public ConditionalActionList(String tagName) {
	// Sets the given tag instead of relying on the default from getDefaultTagName.
	setTagName(tagName);
}

public String getDefaultTagName() {
	return "otherwiseActions";
}
}
