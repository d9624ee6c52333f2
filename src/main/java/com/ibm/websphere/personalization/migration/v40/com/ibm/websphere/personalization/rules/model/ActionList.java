package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Holds ActionRef and RuleRef entries in one Vector. The field stays null until getActionRefs or
 * initializeFromDOM creates it.
 */
public class ActionList extends RuleArtifact
{
	/**
	* This contains the actiondefinitions.
	*/
	protected Vector actionRefs;


	// **************************** Constructors **********************************************************

	/**
	* Creates a default instance of ActionList.
	*/
	public ActionList()
	{
	}
	/**
	* Creates an instance of an ActionList.
	* @param tagName tag
	*/
	public ActionList(String tagName)
	{
		setTagName(tagName);
	}

	// **************************** Implementation **********************************************************

	@Override
	public boolean hasData() {
		return actionRefs != null && !actionRefs.isEmpty();
	}
	
	/**
	 * **********************************************************************
	 * Add the actionlist specific data to the DOM.
	 * **********************************************************************
	 */
	@Override
	public void generateContentsToDOM(Element element)
	{
		if (actionRefs != null )
		{
			for (int i=0;i<actionRefs.size();++i)
			{
				RuleRef theActionRef = (RuleRef) actionRefs.elementAt(i);
				theActionRef.generateToDOMParent(element);
			}
		}
	}

	/**
	* Returns the action references, creating an empty list if none exists.
	* @return java.util.Vector
	*/
	public Vector getActionRefs() {
		// Created lazily, so callers of this getter never get null.
		if (actionRefs == null)
			actionRefs = new Vector();
		return actionRefs;
	}
	/**
	 * Returns true if the ActionList contains TypedActions other than those those referenced
	 * by the ActionRefs with the names specified in the passed Vector.
	 */
	public boolean hasOtherTypedActions(
		Vector actionRefNames,
		Hashtable typedActions) {
		boolean hasOtherTypedActions = false;
		int i = 0;
		Vector actionRefs = getActionRefs();
		// Refs whose name is in actionRefNames are skipped. The loop stops at the first other ref
		// that is a typed action.
		while (i < actionRefs.size() && !hasOtherTypedActions) {
			RuleRef theActionRef = (RuleRef) actionRefs.elementAt(i);
			if (!actionRefNames.contains(theActionRef.getActionName())) {
				hasOtherTypedActions =
					theActionRef.isTypedAction(typedActions);
			}
			++i;
		}
		return hasOtherTypedActions;
	}

	/**
	 * Returns true if the ActionStatementList has any TypedActions.
	 */
	public boolean hasTypedActions(Hashtable typedActions) {
		boolean hasTypedAction = false;
		int i = 0;
		Vector actionRefs = getActionRefs();
		while (i < actionRefs.size()) {
			RuleRef theActionRef = (RuleRef) actionRefs.elementAt(i);
			if (theActionRef.isTypedAction(typedActions)) {
				hasTypedAction = true;
			}
			++i;
		}
		return hasTypedAction;
	}
	
	/**
	 * **********************************************************************
	 * Initialize from the DOM.
	 * **********************************************************************
	 */
	@Override
	public void initializeFromDOM(Element element)
	{
		// Init vector of actiondefinitions here.
		actionRefs = new Vector();

		// All actionRef children are appended before any ruleRef children. For example, ruleRef,
		// actionRef, ruleRef in the document is stored as actionRef, ruleRef, ruleRef.
		Vector nodelist = getDOMChildElements(element, "actionRef"); // a set of <actionRef>
		Enumeration elementEnum = nodelist.elements();
		while (elementEnum.hasMoreElements())
		{
			Element child = (Element)elementEnum.nextElement();
			ActionRef actionRefObject = new ActionRef();
			actionRefs.addElement(actionRefObject);
			actionRefObject.initializeFromDOM(child);
		}
		
		Vector nodelist2 = getDOMChildElements(element, "ruleRef"); // a set of <ruleRef>
		elementEnum = nodelist2.elements();
		while (elementEnum.hasMoreElements())
		{
			Element child = (Element)elementEnum.nextElement();
			RuleRef ruleRefObject = new RuleRef();
			actionRefs.addElement(ruleRefObject);
			ruleRefObject.initializeFromDOM(child);
		}
	}
	public boolean isEmpty()
	{
		//if it does not exist, or its size is less than 1
		if (getActionRefs() == null || getActionRefs().size()<1)
		{
			return true;
		}
		else
		{
			return false;
		}

	}
	
	/**
	 * Removes both Regular and DataObject TypedActions from the ActionStatementList.
	 */
	public void removeAllTypedActions(Hashtable typedActions) {
		Vector actionRefs = getActionRefs();
		// Walks from the end so removals do not shift the indexes still to be visited.
		for (int i = actionRefs.size() - 1; i >= 0; --i) {
			RuleRef theActionRef = null;
			if (actionRefs.elementAt(i) instanceof ActionRef) {
				theActionRef = (ActionRef) actionRefs.elementAt(i);
			}
			else {
				theActionRef = (RuleRef) actionRefs.elementAt(i);
			}
			if (theActionRef.isTypedAction(typedActions)) {
				actionRefs.removeElement(theActionRef);
			}
		}
	}
	
	/**
	 * Resets the settings of the RuleArtifact to default.
	 */
	public void reset() {
		// The next getActionRefs call replaces this null with a new empty Vector.
		this.actionRefs = null;
	}
	/**
	* Sets the action references.
	* @param newActionRefs java.util.Vector
	*/
	public void setActionRefs(Vector newActionRefs) {
		this.actionRefs = newActionRefs;
	}
	
	/**
	 * Stores the passed Vector itself, exactly as setActionRefs does.
	 */
	public void setActions(Vector actions) {
		setActionRefs(actions);
	}

	/**
	 * Returns the distinct, non-empty action names referenced by this list.
	 */
	public String[] getReferencedActionNames() {
		
		String actionName;
		HashSet result = new HashSet();
		for(Enumeration e = getActionRefs().elements(); e.hasMoreElements(); ) {
			actionName = ( (RuleRef) e.nextElement()).getActionName();
			if( actionName != null && actionName.length() > 0) {
				result.add(actionName);
			}
		}
		
		// The HashSet drops duplicates, so the array order does not follow the list order.
		return (String[]) result.toArray(new String[0]);
	}

	/**
	 * Removes the references to the named action; references without a name are dropped as well.
	 */
	public void deleteReference(String name) {
		Vector remaining = new Vector();
		for(Enumeration e = getActionRefs().elements(); e.hasMoreElements();) {
			RuleRef theActionRef = (RuleRef) e.nextElement();
			String actionName = theActionRef.getActionName();
			// Matching ignores case. With a null name, equalsIgnoreCase is false, so every named
			// ref is kept.
			if( actionName != null && ! actionName.equalsIgnoreCase(name)) {
				remaining.addElement(theActionRef);
			}	
		}
		
		// Installs a new Vector, so a Vector obtained earlier from getActionRefs still holds the
		// removed refs.
		setActionRefs(remaining);
	}

	/**
	 * Renames the references to the action oldName to newName.
	 */
	public void renameReference(String oldName, String newName) {
		for(Enumeration e = getActionRefs().elements(); e.hasMoreElements(); ) {
			RuleRef theActionRef = (RuleRef) e.nextElement();
			String actionName = theActionRef.getActionName();
			// Every ref matching oldName is renamed, ignoring case.
			if( actionName != null && actionName.equalsIgnoreCase(oldName)) {
				theActionRef.setActionName(newName);
			}
		}
	}
	/**
	 * @return java.lang.String
	 */
	@Override
	public String getDefaultTagName() {
		return "alwaysActions";
	}
	/**
	 * ******************************************************************
	 * This returns true if the object contains valid data.
	 * ******************************************************************
	 */
	@Override
	public boolean isValid() {
		// isEmpty goes through getActionRefs, so actionRefs is non-null in the loop. Every ref is
		// checked, with no early exit.
		boolean valid = ! isEmpty();
		if (valid) {
			for (int i=0; i < actionRefs.size(); i++) {
				valid &= ((RuleRef)actionRefs.elementAt(i)).isValid();
			}
		}
		return valid;
	}
}
