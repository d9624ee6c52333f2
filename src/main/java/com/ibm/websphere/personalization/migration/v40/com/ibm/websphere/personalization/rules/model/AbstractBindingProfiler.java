package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This is the top of the class hierarchy that implements the IBindingProfiler
 * interface for BindingRule objects.
 */

public abstract class AbstractBindingProfiler  extends RuleArtifact implements IBindingProfiler {

    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    private  static final String copyright =
        "Licensed Materials - Property of Example Vendor\n\n" +
        "5724-B88\n\n" +
        "© Copyright Example Vendor " + " 2001" +  ", 2002";


    /**
     * Each optional part below stays null when the rule has no matching element, and getters
     * return that null rather than an empty object. Only ruleBindings is created on demand, by
     * getIRuleBindings.
     */
    protected ActionList alwaysActionList;
    protected ConditionalActionList otherwiseList;
    protected OrderGroup orderGroup;
    protected Vector        ruleBindings;
    protected ActionList excludeActionList;
    protected LimitStatement limitStatement;


    /**
     * Adds a new child binding to the
     * Vector of child ruleBindings.
     * 
     */
     public void addRuleBinding(IRuleBinding actFMBinds) {
        // Goes through getIRuleBindings so the Vector exists before any initialization. Duplicates
        // are not checked, so the same binding can be added twice.
        getIRuleBindings().addElement(actFMBinds);
     }

    /**
     * Factory method that creates the correct flavor of child rule binding for the
     * concrete class.
     * 
     * @return com.ibm.websphere.personalization.rules.model.IRuleBinding
     */
    public abstract IRuleBinding createRuleBinding();
    /**
     * Walks through all of the children objects owned by the rule instance
     * building the document object model so that it can be output in XML.
     * 
     * @param parent org.w3c.dom.Element
     */
    public void generateContentsToDOM(Element parent) {


      // Reads the field directly, so generating output never creates the Vector as a side effect.
      // Bindings are written without a validity check, unlike the parts below.
      if (ruleBindings != null) {
          Enumeration actFMBinds = ruleBindings.elements();
          while (actFMBinds.hasMoreElements()) {
            ((IRuleBinding)actFMBinds.nextElement()).generateToDOMParent(parent);
          }
      } 

      // Children are appended in a fixed order: bindings, otherwise, always, exclude, order,
      // limit. A part that is present but not valid is left out of the output without notice.
      if ((otherwiseList != null) && otherwiseList.isValid()) {
            otherwiseList.generateToDOMParent(parent);
      } 

      if ((alwaysActionList != null) && alwaysActionList.isValid()) {
            alwaysActionList.generateToDOMParent(parent);
      } 

      if ((excludeActionList != null) && excludeActionList.isValid()) {
            excludeActionList.generateToDOMParent(parent);
      }
      
       if ((orderGroup != null) && orderGroup.isValid()) {
            orderGroup.generateToDOMParent(parent);
      }
      if ((limitStatement != null) && limitStatement.isValid()) {
            limitStatement.generateToDOMParent(parent);
      }


    }
    /**
     * Returns the list of actions that are always included,
     * or null if there is none.
     * 
     */
     public ActionList getAlwaysActionList() {
        return  alwaysActionList;
     }


    /**
     * Returns the action references of the always list,
     * or null if there is no always list.
     * 
     */
      public Vector getAlwaysActions() {
        // Returns null when there is no always list at all, which callers can tell apart from a
        // list with no references.
        ActionList actionList = getAlwaysActionList();
        if (actionList != null) {
            return actionList.getActionRefs(); 
        } 
        return null;
      }


    /**
     * Returns the XML tag name of the child bindings of this rule.
     * 
     * @return java.lang.String
     */
    public abstract String 	getChildBindingTagName() ;
    /**
     * Returns the child rule bindings for this rule instance,
     * creating an empty Vector if there are none yet.
     * 
     */
    public Vector 	getIRuleBindings() {
    	// Created lazily, so this getter never returns null and the loops that call it need no
    	// null check.
    	if (ruleBindings == null) {
            ruleBindings = new Vector();
    	}
    	return ruleBindings;
    }

    /**
     * Returns the values for any ordering that the profiler wants for its
     * rules.
     * 
     * @return OrderGroup
     */
    public OrderGroup getOrderGroup() {
        return orderGroup;
    }
    /**
     * Returns the action references of the otherwise list,
     * or null if there is no otherwise list.
     * 
     */
    public Vector 	getOtherwiseActions() {
      ConditionalActionList otherwiseList = getOtherwiseList();
      if (otherwiseList != null) {
        return  otherwiseList.getActionRefs();
      }
      return null;
    }
      public Vector getOtherwiseProfilers() {
        ConditionalActionList otherwiseList = getOtherwiseList();
        if (otherwiseList != null) {
            return  otherwiseList.getIBindingProfilers();
        } 
        return null;
      }
      public ConditionalActionList getOtherwiseList() {
        return otherwiseList;
      }
    public boolean 	hasOtherTypedActions(Vector actions, Hashtable contexts) {
        boolean foundAction = false;

        // Stops at the first match. Bindings are searched first, then the otherwise list, then the
        // always list. The exclude list is not searched.
        Enumeration actFMBinds = getIRuleBindings().elements();
        while (!foundAction && actFMBinds.hasMoreElements()) {
            IRuleBinding binds = (IRuleBinding)actFMBinds.nextElement();
            foundAction = binds.hasOtherTypedActions(actions,contexts);
        } 

        if(!foundAction)
        {
            ConditionalActionList list = getOtherwiseList();
            foundAction =  list != null && list.hasOtherTypedActions(actions,contexts);

            if(!foundAction)
            {
                ActionList alwaysList = getAlwaysActionList();
                foundAction =  alwaysList != null && alwaysList.hasOtherTypedActions(actions,contexts);
            }
        }
        return foundAction;

    }
    /**
     * Returns whether the list of selected actions contains at least one action of a 
     * specified type.  References to Profiler Rules are not currently traversed.
     * 
     */

    public boolean 	hasTypedActions(Hashtable contexts)
    {

         boolean foundAction = false;

        // Same search order and early exit as hasOtherTypedActions.
        Enumeration actFMBinds = getIRuleBindings().elements();
        while (!foundAction && actFMBinds.hasMoreElements()) {
            IRuleBinding binds = (IRuleBinding)actFMBinds.nextElement();
            foundAction = binds.hasTypedActions(contexts);
        } 

        if(!foundAction)
        {
            ConditionalActionList list = getOtherwiseList();
            foundAction =  list != null && list.hasTypedActions(contexts);

            if(!foundAction)
            {
                ActionList alwaysList = getAlwaysActionList();
                foundAction =  alwaysList != null && alwaysList.hasTypedActions(contexts);
            }
        }
        return foundAction;

    }
    /**
     * Initializes the state of the current object by walking the DOM
     * and creating children objects.
     * 
     * @param parent org.w3c.dom.Element
     */
    public void initializeFromDOM(Element parent) {
    		    	
    	//Get the "always" conditional statement
        Element alwaysElem = getDOMChildElement(parent, ALWAYS_ACTIONS);
        // Each optional part is set to null when its element is missing, so initializing the same
        // object twice keeps nothing from the earlier document.
        if (alwaysElem != null) {
            	alwaysActionList = new ActionList(ALWAYS_ACTIONS);
            	alwaysActionList.initializeFromDOM(alwaysElem);
        } else {
                alwaysActionList = null;
            }
            
        //Get the "exclude" statement                
        Element excludeActionElem = getDOMChildElement(parent, EXCLUDE_ACTIONS);
        if (excludeActionElem != null) {
                excludeActionList = new ActionList(EXCLUDE_ACTIONS);
                excludeActionList.initializeFromDOM(excludeActionElem);      
        } else {
      	   	    excludeActionList = null;
            }

        // get the "otherwise" statement here
        Element otherwiseElem =getDOMChildElement(parent,OTHERWISE_ACTIONS );
        if (otherwiseElem!= null) {
            	otherwiseList = new ConditionalActionList(OTHERWISE_ACTIONS);
            	otherwiseList.initializeFromDOM(otherwiseElem);
            
        } else {
            otherwiseList = null;
         }
      	
        //Get the "orderBeans" statement                
        Element orderBeans = getDOMChildElement(parent, ORDER_STATEMENTS);
        if (orderBeans != null) {
           	orderGroup = new OrderGroup();
           	orderGroup.initializeFromDOM(orderBeans);
        } else {
            orderGroup = null;
        }
  
        //Get the "limitStatement" statement    
        Element limitBeans = getDOMChildElement(parent, LIMIT_STATEMENT);
        if (limitBeans != null) {
        	limitStatement = new LimitStatement();
        	limitStatement.initializeFromDOM(limitBeans);
        } else {
            limitStatement = null;
        }
        
   	    // Bindings are replaced, never merged with earlier ones.
   	    ruleBindings = new Vector();
        Enumeration bindingsParams = getDOMChildElements(parent, getChildBindingTagName()).elements();   
        while (bindingsParams.hasMoreElements()) {
            Element binding = (Element) bindingsParams.nextElement();
            // Uses the tag-name factory rather than the no-argument one. The binding is added
            // before it initializes, so it is already the last element of the list while it reads
            // its own element.
            IRuleBinding ruleBinding = createRuleBinding(getChildBindingTagName());
            addRuleBinding(ruleBinding);
            ruleBinding.initializeFromDOM(binding);
        } 
               
    }

    /** Called for every pseudo copied child rule binding that works my parent
     * backwards so that I can set any hierarchical relationships before the 
     * pseudo copy binding parent(this)is reset
     */
    public void initializePseudoCopiedBinding(IRuleBinding ruleBinding)
    {

    }

    /**
     * Returns whether the specified <code>IRuleBinding</code> is the first IRuleBinding
     * for the ActionRule. 
     *
     */

    public boolean    isFirstRuleBinding(IRuleBinding binding) {

        // Compares by identity, not by equals. An empty list gives false.
        Vector ruleBindings= getIRuleBindings();
        return ruleBindings.size() > 0 &&
             (IRuleBinding)ruleBindings.firstElement() == binding;

    }

    /**
     * Returns true if the current object contains all the information necessary to
     * generate a rule. A profiler without any rule bindings is not valid.
     * 
     * @return boolean
     */
    public boolean 	isValid() {
          boolean valid = true;

        Enumeration rules = getIRuleBindings().elements();
        // A profiler with no bindings is not valid, and the loop stops at the first invalid
        // binding.
        valid = valid && rules.hasMoreElements();
        while ((valid) && (rules.hasMoreElements())) {
            valid = valid && ((IRuleBinding)rules.nextElement()).isValid();
        }
        
        ConditionalActionList otherwiseList = getOtherwiseList();
        if (otherwiseList != null) {
            // An otherwise list counts only when it holds data, so an empty one does not affect
            // the result. The always, exclude, order and limit parts play no part in validity.
            if((otherwiseList.hasData()))
            {
                valid = valid && otherwiseList.isValid(); 
            }
        }
        
        return valid;
        
    }


    /**
     * Pseudo copies the specified profiler:
     * <ul>
     * <li>the top IRuleBinding is always copied, the other ruleBindings only
     *  if they are not empty
     * <li>the otherwise list, always list and order group are taken over
     * </ul>
     * The specified profiler is reset afterwards.
     *
     * @param oldProfiler the profiler to copy from
     */
    public void pseudoCopyFrom(IBindingProfiler oldProfiler)
    {
           // A null profiler leaves this object unchanged.
           if (oldProfiler != null)
            {
                // do top level copy of bindings
                boolean topBinding = true;
                IRuleBinding mostRecentBinding = null;
                Enumeration oldBindings = oldProfiler.getIRuleBindings().elements();
                while(oldBindings.hasMoreElements())
                {
                    IRuleBinding oldBind = (IRuleBinding)oldBindings.nextElement();
                    IRuleBinding newBinding = createRuleBinding();
                    newBinding.pseudoCopyFrom(oldBind);
                    // The first old binding is kept even when empty, and later empty ones are
                    // dropped. Copies are appended after any bindings this object already holds.
                    // Example: old bindings [A, empty, B] give [A', B'] here, and then a blank is
                    // added below, giving [A', B', blank].
                    if(topBinding || !newBinding.isEmpty())
                    {
                        // The hook runs before the binding joins the list. This class leaves the
                        // hook empty.
                        initializePseudoCopiedBinding(newBinding);
                        addRuleBinding(newBinding);
                        mostRecentBinding = newBinding;
                    }
                        // reset all of the objects incuding any rules under the binding( rule reset already occurs)
                  oldBind.reset();
                  topBinding = false;
                }
                // add one more blank binding if the last one added wasn't blank
                if(mostRecentBinding == null || !mostRecentBinding.isEmpty())
                {
                    // Ensures a trailing blank binding: one is added when nothing was copied or
                    // when the last copied binding has content. An old profiler holding a single
                    // empty binding yields just that copy, with no second blank.
                    addRuleBinding(createRuleBinding());
                }
                // These setters store the old profiler's objects themselves; nothing is copied.
                setOtherwiseList(oldProfiler.getOtherwiseList());
                setAlwaysActionList(oldProfiler.getAlwaysActionList());
                setOrderGroup(oldProfiler.getOrderGroup());
                oldProfiler.reset();
            }
    }

    /**
     * Removes all actions of the given types from the bindings and from the
     * otherwise, always and exclude lists.
     * 
     */
    public void 	removeAllTypedActions(Hashtable contextsToRemove) {

          // Unlike the typed-action searches, this also clears the exclude list.
          Enumeration ruleBinds = getIRuleBindings().elements();
        while (ruleBinds.hasMoreElements()) {
            IRuleBinding ruleBind = (IRuleBinding)ruleBinds.nextElement();
            ruleBind.removeAllTypedActions(contextsToRemove);
        }
        ConditionalActionList list = getOtherwiseList();
        if ((list != null)) {
            list.removeAllTypedActions(contextsToRemove);
        }
        ActionList actions = getAlwaysActionList();
        if ((actions != null)) {
            actions.removeAllTypedActions(contextsToRemove);
        }
        actions = getExcludeActionList();
        if ((actions != null)) {
            actions.removeAllTypedActions(contextsToRemove);
        }
     }

    /**
     * Removes the specified child ruleBinding from the vector of ruleBinding children.
     * 
     */
    public void removeRuleBinding(IRuleBinding actFMBinds){
        getIRuleBindings().removeElement(actFMBinds);
    }
    /**
     * Resets the state of the current object to initial construction
     * state.
     * 
     */
    public void reset() {
        // The otherwise and always lists are emptied in place but kept, so setOtherwiseActions
        // still has a list to fill afterwards. The order group is dropped.
        setIRuleBindings(new Vector());
        ConditionalActionList oList = getOtherwiseList();
        if (oList != null) {
          oList.reset();
        }
        ActionList aList = getAlwaysActionList();
        if (aList != null) {
          aList.reset();
        }
        setOrderGroup(null);      
    }
      /**
     * Resets all order groups in the current tree.
     * 
     */
     public void resetOrderGroups() {
        // The order group is reset in place here, whereas reset() sets it to null.
        OrderGroup group = getOrderGroup();
        if (group != null) {
                group.reset();
        }
       
        Enumeration rules = getIRuleBindings().elements();
        while (rules.hasMoreElements()) {
            ((IRuleBinding)rules.nextElement()).resetOrderGroups();
        }

        ConditionalActionList otherwiseList = getOtherwiseList();
        if (otherwiseList != null) {
            otherwiseList.resetOrderGroups();
        }
      }
     /**
     * Resets the given profiler in the otherwise list.
     * 
     */
    public void resetOtherwiseProfilers(IBindingProfiler nestedProf) {
        ConditionalActionList otherwiseList = getOtherwiseList();
        if (otherwiseList != null) {
        	otherwiseList.resetProfilers(nestedProf);
        }
     
    }



     public void setAlwaysActionList(ActionList newActions) {
            alwaysActionList = newActions;
     }
    /**
     * Sets the child rule bindings for this rule instance.
     * 
     * @param actFMBinds java.util.Vector
     */
 public void 	setIRuleBindings(Vector actFMBinds) {
        ruleBindings = actFMBinds;
    }
 public void setOrderGroup(OrderGroup group) {
            orderGroup = group;
      }
    /**
     * Sets the list of "otherwise" actions.
     * 
     */

     public void setOtherwiseActions(Vector newOtherwiseActions) {
         // Does nothing when there is no otherwise list; no list is created to hold the new
         // actions.
         ConditionalActionList oList = getOtherwiseList();
         if (oList != null) {
             oList.setActions(newOtherwiseActions);
         }
     }

      public void setOtherwiseProfilers(Vector newProfilers) {
           // Does nothing when there is no otherwise list.
           ConditionalActionList oList = getOtherwiseList();
           if (oList != null) {
                oList.setProfilers(newProfilers);
           }      
      }
      public void setOtherwiseList(ConditionalActionList newList) {
          otherwiseList = newList;
      }

	public boolean isInline() {
		return false;
	}

	public String[] getReferencedActionNames() {
		
        // Starts from an empty array, so the result is never null. Names are gathered in the order
        // bindings, otherwise, exclude, always, and duplicates are kept. Example: bindings giving
        // {"a"} and an otherwise list giving {"b", "a"} yield {"a", "b", "a"}.
        String[] referencedActions = new String[0];
        
        /* Retrieve the list of all action names from the top level PRs */
        Enumeration rules = getIRuleBindings().elements();
        while (rules.hasMoreElements()) {
			String[] tempAction = ((IRuleBinding)rules.nextElement()).getReferencedActionNames();
			if(tempAction!=null && tempAction.length>0){
				// Each merge allocates a new array with the earlier names first. Null or empty
				// parts are skipped.
				String[] mergedArray = new String[tempAction.length + referencedActions.length];
				System.arraycopy(referencedActions, 0, mergedArray, 0, referencedActions.length);
				System.arraycopy(tempAction, 0, mergedArray, referencedActions.length, tempAction.length);
				referencedActions = mergedArray;
			}
        }
        /* Retrieve the list of otherwise actions if needed */
		ConditionalActionList otherwiseList = getOtherwiseList();
		if (otherwiseList != null){
			String[] tempOther = otherwiseList.getReferencedActionNames();
			if(tempOther!=null && tempOther.length>0){
				String[] mergedArray = new String[tempOther.length + referencedActions.length];
				System.arraycopy(referencedActions, 0, mergedArray, 0, referencedActions.length);
				System.arraycopy(tempOther, 0, mergedArray, referencedActions.length, tempOther.length);
				referencedActions = mergedArray;
			}
		}
		/* Retrieve the list of exclude actions if needed */
		ActionList excludeList = getExcludeActionList();
		if (excludeList != null){
		  String[] tempExclude = excludeList.getReferencedActionNames();
		  if(tempExclude!=null && tempExclude.length>0){
			  String[] mergedArray = new String[tempExclude.length + referencedActions.length];
			  System.arraycopy(referencedActions, 0, mergedArray, 0, referencedActions.length);
			  System.arraycopy(tempExclude, 0, mergedArray, referencedActions.length, tempExclude.length);
			  referencedActions = mergedArray;
		  }
		}
		/* Retrieve the list of always actions if needed */
		ActionList alwaysList = getAlwaysActionList();
		if (alwaysList != null){
		  String[] tempAlways = alwaysList.getReferencedActionNames();
		  if(tempAlways!=null && tempAlways.length>0){
			  String[] mergedArray = new String[tempAlways.length + referencedActions.length];
			  System.arraycopy(referencedActions, 0, mergedArray, 0, referencedActions.length);
			  System.arraycopy(tempAlways, 0, mergedArray, referencedActions.length, tempAlways.length);
			  referencedActions = mergedArray;
		  }
		}
		return referencedActions;
	}

	public String[] getReferencedProfilerNames() {
		
		/**
		 * This method collects the referenced profiler rules of the bindings
		 * and of the otherwise list.
		 */
        String[] referencedProfilerRules = new String[0];
        
        /* Retrieve the list of all profiler names from the top level PRs */
        Enumeration rules = getIRuleBindings().elements();
        // Only the bindings and the otherwise list are searched for profiler names. Duplicates are
        // kept, and an empty array means there are none.
        while (rules.hasMoreElements()) {
			String[] tempProfilerRules = ((IRuleBinding)rules.nextElement()).getReferencedProfilerNames();
			if(tempProfilerRules!=null && tempProfilerRules.length>0){
				String[] mergedArray = new String[tempProfilerRules.length + referencedProfilerRules.length];
				System.arraycopy(referencedProfilerRules, 0, mergedArray, 0, referencedProfilerRules.length);
				System.arraycopy(tempProfilerRules, 0, mergedArray, referencedProfilerRules.length, tempProfilerRules.length);
				referencedProfilerRules = mergedArray;
			}
        }
	
		ConditionalActionList otherwiseList = getOtherwiseList();
		String[] tempRules;
		if (otherwiseList != null){
			tempRules = otherwiseList.getReferencedProfilerNames();
			if(tempRules!=null && tempRules.length>0){
				String[] mergedArray = new String[tempRules.length + referencedProfilerRules.length];
				System.arraycopy(referencedProfilerRules, 0, mergedArray, 0, referencedProfilerRules.length);
				System.arraycopy(tempRules, 0, mergedArray, referencedProfilerRules.length, tempRules.length);
				referencedProfilerRules = mergedArray;
			}
		}
		return referencedProfilerRules;
	}

	public void deleteReference(String name) {
		/**
		 * This method removes all possible instances of the specified name reference from all
		 * attributes inside the rule. 
		 */
		
		/* Update the list of all action names from the top level PRs */
		Enumeration rules = getIRuleBindings().elements();
        // Every part is visited even after a match, so all occurrences are removed rather than
        // only the first.
        while (rules.hasMoreElements()) {
            ((IRuleBinding)rules.nextElement()).deleteReference(name);
        }
		/* Update the list of otherwise actions */
		ConditionalActionList otherwiseList = getOtherwiseList();
        if (otherwiseList != null){
        	otherwiseList.deleteReference(name);
        }
		/* Update the list of always actions */
		ActionList alwaysList = getAlwaysActionList();
        if (alwaysList != null){
        	alwaysList.deleteReference(name);
        }
		/* Update the list of exclude actions */
		ActionList excludeList = getExcludeActionList();
        if (excludeList != null){
        	excludeList.deleteReference(name);
        }
	}

	public void renameReference(String oldName, String newName) {
		/**
		 * This method updates all possible instances of the old name reference from all
		 * attributes inside the rule. and replaces it with the new name
		 */
	
		/* Update the list of all action names from the top level PRs */
		Enumeration rules = getIRuleBindings().elements();
        while (rules.hasMoreElements()) {
            ((IRuleBinding)rules.nextElement()).renameReference(oldName, newName);
        }
		/* Update the list of otherwise actions */
		ConditionalActionList otherwiseList = getOtherwiseList();
        if (otherwiseList != null){
        	otherwiseList.renameReference(oldName, newName);
        }
		/* Update the list of always actions */
		ActionList alwaysList = getAlwaysActionList();
        if (alwaysList != null){
        	alwaysList.renameReference(oldName, newName);
        }
		/* Update the list of exclude actions */
		ActionList excludeList = getExcludeActionList();
        if (excludeList != null){
        	excludeList.renameReference(oldName, newName);
        }
	}

	public boolean isReferenceTo(String name) {
		return false;
	}

	public abstract IRuleBinding createRuleBinding(String tagName) ;
	/**
	 * @return Actions to be excluded.
	 */
	public ActionList getExcludeActionList() {
		return excludeActionList;
	}

	/**
	 * Sets the set of actions to be excluded and sets the tag name
	 * of the given ActionList to the exclude tag.
	 * 
	 * @param list
	 */
	public void setExcludeActionList(ActionList list) {
		
		excludeActionList = list;
		if (excludeActionList != null) {
			// Retags the given list itself, not a copy, so it is written as excludeActions
			// whatever tag it was created with.
			excludeActionList.setTagName(EXCLUDE_ACTIONS);
		}
	}

	/**
	 * Unpacks the ActionList returned by ExcludeActionList and returns
	 * a Vector of action names.
	 */
	public Vector getExcludeActions() {
		
		// Stays null when there is no exclude list, which callers can tell apart from an empty
		// Vector.
		Vector actionNames = null;
		
		ActionList list = getExcludeActionList();
		
		if(list != null){			
			actionNames = list.getActionRefs(); 					
		}
		
		return actionNames;
	}

    public LimitStatement getLimitStatement() {
        return limitStatement;
    }

    public void setLimitStatement(LimitStatement limitStatement) {
        this.limitStatement = limitStatement;
    }
}
