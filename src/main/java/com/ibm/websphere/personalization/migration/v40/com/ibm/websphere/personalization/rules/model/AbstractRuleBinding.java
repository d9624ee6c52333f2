/*
 * Binds a rule to its conditional actions, held in a single ConditionalActionList that is read
 * from and written to an 'actions' DOM element. Almost every method forwards to that list and
 * supplies a fallback when it is null. The fallbacks are null for getActions and getProfilers,
 * false for the has* checks and isValid, true for isEmpty, empty arrays for referenced names, and
 * no effect for the mutators. The list is the only state, and initializeFromDOM and pseudoCopyFrom
 * both assign it through setBindingList, which keeps its tag 'actions'.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class AbstractRuleBinding extends RuleArtifact implements IRuleBinding
{
    private static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. "
            + "2001, 2004 - All Rights reserved. US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
            + "with IBM Corp.";
    
    private static final String copyright =
        "Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";

    /**
     * May be null; a null list means the binding writes nothing to the DOM and reports no actions.
     */
    protected ConditionalActionList bindingList;
    
    /**
     * Writes only the list's own element under domParent; the binding adds no element of its own
     * here.
     */
    public void generateContentsToDOM(Element domParent) {
        if (bindingList != null) {
            bindingList.generateToDOMParent(domParent); 
        }
    }
    
    public Vector getActions()
    {
        Vector result = null;
        ConditionalActionList list = this.getBindingList();
        if (list != null)
            result = list.getActionRefs();
        
        return result;
    }
    
    public ConditionalActionList getBindingList() {
        return bindingList;
    }
    
    public Vector getProfilers()
    {
        Vector result = null;
        ConditionalActionList list = this.getBindingList();
        if (list != null)
            result = list.getIBindingProfilers();
        
        return result;
    }
        
    public boolean hasOtherTypedActions(Vector types, Hashtable actionDefs)
    {
        boolean result = false;
        ConditionalActionList list = this.getBindingList();
        if (list != null)
            result = list.hasOtherTypedActions(types, actionDefs);
        
        return result;
    }
    
    public boolean hasTypedActions(Hashtable actionDefs)
    {
        boolean result = false;
        ConditionalActionList list = this.getBindingList();
        if (list != null)
            result = list.hasTypedActions(actionDefs);
        
        return result;
    }
    
    /**
     * Always replaces the current list, either with a fresh one built from the 'actions' child
     * that getDOMChildElement finds or with null when there is none. Re-initializing therefore
     * never keeps old actions.
     */
    public void initializeFromDOM(Element dom) {
        Element cal = getDOMChildElement(dom, "actions");
        if (cal != null) { 
            ConditionalActionList cl = new ConditionalActionList("actions");
            cl.initializeFromDOM(cal);
            this.setBindingList(cl);
        } else {
            this.setBindingList(null);
        } 
    }
    
    public boolean isEmpty()
    {
        boolean result = true;
        ConditionalActionList list = this.getBindingList();
        // A missing list counts as empty, while isValid below counts it as invalid.
        result = list == null || list.isEmpty();
        
        return result;
    }
    
    public boolean isValid()
    {
        boolean result = false;
        ConditionalActionList list = this.getBindingList();
        result = list != null && list.isValid();
        
        return result;
    }
    
    public void pseudoCopyFrom(IRuleBinding otherBinding)
    {
        // Assigns whatever list object the other binding returns, without building a new one here,
        // and retags it 'actions'.
        this.setBindingList(otherBinding.getBindingList());       
    }
    
    public void removeAllTypedActions(Hashtable actionDefs)
    {
        ConditionalActionList list = this.getBindingList();
        if (list != null)
            list.removeAllTypedActions(actionDefs);
    }
    
    public void reset()
    {
        ConditionalActionList list = this.getBindingList();
        if (list != null)
            list.reset();
    }
    
    public void resetOrderGroups()
    {        
        ConditionalActionList list = this.getBindingList();
        if (list != null)
            list.resetOrderGroups();
    }
    
    public void setActions(Vector actions)
    {
        ConditionalActionList list = this.getBindingList();
        if (list != null)
            list.setActions(actions);
    }
    
    public void setBindingList(ConditionalActionList list) {
        // The list is stored before retagging, and retagging keeps generateContentsToDOM writing
        // an 'actions' element whatever tag the list was created with.
        bindingList = list;
        if (bindingList != null)
            bindingList.setTagName("actions");
    }
    
    public void setProfilers(Vector profilers)
    {
        ConditionalActionList list = this.getBindingList();
        if (list != null)
            list.setProfilers(profilers);
    }
    
    public boolean isInline() {
        // Fixed false at this level.
        return false;
    }
    
    /**
     * Returns a new empty array rather than null when there is no list, so callers can loop
     * without a null check.
     */
    public String[] getReferencedActionNames() {
        ConditionalActionList bindingList = getBindingList();
        if (bindingList != null)
            return bindingList.getReferencedActionNames();
        else
            return new String[0];
    }
    
    public String[] getReferencedProfilerNames() {
        ConditionalActionList bindingList = getBindingList();
        if (bindingList != null)
            return bindingList.getReferencedProfilerNames();
        else
            return new String[0];
    }
    
    /**
     * The same call handles both action and profiler names; with no list it does nothing.
     */
    public void deleteReference(String actionNameOrProfilerName) {
        ConditionalActionList bindingList = getBindingList();
        if (bindingList != null)
            bindingList.deleteReference(actionNameOrProfilerName);
    }
    
    public void renameReference(String actionNameOrProfilerName, String newActionOrProfilerName) {
        ConditionalActionList bindingList = getBindingList();
        if (bindingList != null)
            bindingList.renameReference(actionNameOrProfilerName, newActionOrProfilerName);
    }
}
