/*
 * Holds at most one binding profiler for a rule's parameters and forwards almost every operation
 * to it. initializeFromDOM picks the profiler class from the child element's tag, and
 * generateContentsToDOM writes the profiler back. The validity, data, typed-action and reference
 * methods each treat a missing profiler as absent content: not valid, no data, no typed actions
 * and empty name arrays.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public class BindingRuleParams extends AbstractRuleParams {
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor Inc.  2001, 2002";

	/**
	 * Null whenever no profiler element was read or the profiler was dropped by deleteReference;
	 * every method here checks for that before delegating.
	 */
	protected IBindingProfiler bindingProfiler;

public BindingRuleParams() {
	super();
}
/**
 * has data tells the outside world if this action has real content.
 * By real, it means that a ruleDef should be created that is NOT empty.
 */
public boolean hasData() {
	// The data check goes through AbstractBindingProfiler, so a bound profiler is cast to that
	// class here.
	return bindingProfiler != null && ((AbstractBindingProfiler)bindingProfiler).hasData();
}

public void generateContentsToDOM(Element parent) {
	// With no profiler nothing is appended, so parent keeps whatever the caller already put in it.
	if( bindingProfiler != null ) {
		bindingProfiler.generateToDOMParent(parent); 
	}
}

public IBindingProfiler getIBindingProfiler() {
	return bindingProfiler;
}

public void setIBindingProfiler(IBindingProfiler bindingProfiler) {
	this.bindingProfiler = bindingProfiler;
}

public boolean hasTypedActions(Hashtable hashTypes) {
	boolean hasTypedActions = false;

	IBindingProfiler iBindingProfiler = getIBindingProfiler();
	if( iBindingProfiler != null && iBindingProfiler.hasTypedActions( hashTypes ) ) {
		hasTypedActions = true;
	}

	return hasTypedActions;
}
/**
 * Reads the first "profiler" or "inlineProfiler" child element; without one no profiler is bound.
 */
public void initializeFromDOM(Element element) {
	Vector profilerTagsVector = new Vector();
	profilerTagsVector.addElement("profiler");
	profilerTagsVector.addElement("inlineProfiler");

	Element profilerElement = getDOMChildElement( element, profilerTagsVector );
	if( profilerElement != null ) {
		String tagName = profilerElement.getTagName();
		// Only the two tags in the vector can be returned, so any tag other than "profiler" here
		// is "inlineProfiler".
		if("profiler".equals(tagName)) {
			bindingProfiler = new BindingProfiler();
		} else {
			bindingProfiler = new BindingInlineProfiler();			
		}
		// The new profiler is stored before it reads its element, replacing any previous one.
		bindingProfiler.initializeFromDOM(profilerElement);
	} else {
		// Clearing matters when the object is read again: otherwise a profiler left from earlier
		// input would survive.
		bindingProfiler = null;
	}
}
/**
 * Valid only when a profiler is bound and that profiler is valid.
 */
public boolean isValid() {
	boolean valid = false;
	
	IBindingProfiler bindingProfiler = getIBindingProfiler();
	if( bindingProfiler != null && bindingProfiler.isValid() ) {
		valid = true;
	}
	
	return valid;
}

public void replaceIBindingProfiler(IBindingProfiler bindingProfiler) {
	this.bindingProfiler = bindingProfiler;
}

public void resetOrderGroups() {
	IBindingProfiler iBindingProfiler = getIBindingProfiler();
	if( iBindingProfiler != null ) {
		iBindingProfiler.resetOrderGroups();
	}
}

public String[] getReferencedActionNames() {
	String[] actionNames = null;

	IBindingProfiler iBindingProfiler = getIBindingProfiler();
	// Returns an empty array rather than null, so callers can concatenate or loop without a null
	// check.
	if( iBindingProfiler == null ) {
		actionNames = new String[0];
	} else {
		actionNames = iBindingProfiler.getReferencedActionNames();
	}

	return actionNames;
}
public String[] getReferencedProfilerNames() {
	String[] profilerNames = null;

	IBindingProfiler iBindingProfiler = getIBindingProfiler();
	if( iBindingProfiler == null ) {
		profilerNames = new String[0];
	} else {
		profilerNames = iBindingProfiler.getReferencedProfilerNames();
	}

	return profilerNames;
}

public void deleteReference(String reference) {
	IBindingProfiler iBindingProfiler  = getIBindingProfiler();
	if( iBindingProfiler != null ) {
		// A profiler that is itself the deleted reference is dropped entirely; otherwise only the
		// references inside it are removed.
		if(iBindingProfiler.isReferenceTo(reference)) {
			this.replaceIBindingProfiler(null);	
		} else {
			iBindingProfiler.deleteReference(reference);
		}
	}
}

public void renameReference(String oldReference, String newReference) {
	IBindingProfiler iBindingProfiler  = getIBindingProfiler();
	if( iBindingProfiler != null ) {
		iBindingProfiler.renameReference(oldReference, newReference);
	}
}

public String getDefaultTagName() {
	return "bindingParams";
}
}
