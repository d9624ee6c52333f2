/*
 * Specializes Rule for profiler rules, building on a CTARule resource through the Rule
 * constructor. Data and validity checks are delegated to the rule's parameters, which are cast to
 * ProfilerRuleParams. If getRuleParams returns another type, hasData, isValid and
 * getProfilerRuleParams throw ClassCastException.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.resources.CTARule;

public class ProfilerRule extends Rule 
{

	private static final String COPYRIGHT =
    "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, "
    + "(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. "
    + "US Government Users Restricted Rights - Use, duplication or "
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String copyright =
    "Licensed Materials - Property of IBM\n"
    + "\n"
    + "5724-B88\n"
    + "\n"
    + "© Copyright IBM Corp.  2001, 2002";

	/**
	 * Profiler Rule constructor comment.
	 */
	public ProfilerRule(CTARule rsrc) 
    {
		super(rsrc);
	}
	
	/**
	 * @return boolean
	 */
	public boolean hasData() 
    {
		return(((ProfilerRuleParams)getRuleParams()).hasData());
	}
	
	/**
	 * @return boolean
	 */
	public boolean isValid() 
    {
		return(getProfilerRuleParams().isValid());
	}
	
	/**
	 * @return ProfilerRuleParams
	 */
	public ProfilerRuleParams getProfilerRuleParams() 
    {
		return (ProfilerRuleParams)getRuleParams();
	}

}
