package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

/**
 * This class represents the reference to a point in the WAS Personalization Server action lib
 */
public class ActionRef extends RuleRef
{
	/**
	 * @return java.lang.String
	 */
	@Override
	public String getDefaultTagName() {
		// Matches the "actionRef" child tag that ActionList reads into ActionRef objects.
		return "actionRef";
	}
}
