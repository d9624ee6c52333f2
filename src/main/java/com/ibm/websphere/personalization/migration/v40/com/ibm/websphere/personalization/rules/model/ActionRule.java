package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.resources.CTARule;

/**
 * This is a ActionRule is an autonomous Rule<br>  The <code>ActionRule</code> 
 * contains both <code>ConditionStatementGroup</code> and <code>ActionList</code>,
 * which can contain either ActionRefs or RuleRefs.
 */
public class ActionRule extends Rule{
/**
 * Creates an ActionRule from the old rule.
 */
public ActionRule(CTARule oldrule) {
	super(oldrule);
}

/**
 * Returns rule has some Data
 */	
@Override
public boolean hasData(){
	// Casts the params to ActionTypeParams. Params of another type throw ClassCastException.
	return ((ActionTypeParams)getRuleParams()).hasData();
}

/**
 * ******************************************************************
 * This returns true if the object contains valid data.
 * ******************************************************************
 */
@Override
public boolean isValid() {
	ActionTypeParams params = (ActionTypeParams)getRuleParams();

	// Null params count as invalid.
	return params != null && params.isValid();
}
}
