package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.resources.CTARule;

/**
 * This is a BindingRule is an autonomous Rule<br>  The <code>BindingRule</code> 
 * contains both <code>ConditionStatementGroup</code> and <code>BindingList</code>,
 * which can contain either RuleBindings or RuleBindingRefs.
 */
public class BindingRule extends Rule{
	
	
/**
 * Creates a BindingRule from the old rule.
 */
public BindingRule(CTARule oldrule) {
	super(oldrule);
}

/**
 * Returns rule has some Data
 */	
@Override
public boolean hasData(){
	// Casts the params to BindingRuleParams. Params of another type throw ClassCastException.
	return ((BindingRuleParams)getRuleParams()).hasData();
}

/**
 * ******************************************************************
 * This returns true if the object contains valid data.
 * ******************************************************************
 */
@Override
public boolean isValid() {
	// Validity is decided entirely by the rule params.
	return getRuleParams().isValid();
}
}
