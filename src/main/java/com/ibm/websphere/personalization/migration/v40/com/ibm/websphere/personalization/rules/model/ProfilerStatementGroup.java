/*
 * Configures the inherited RuleConditionGroup for profiler statements, using the
 * "profilerStatements" tag. It supplies the child tag names the group accepts and builds the
 * object for each child. Nested "profilerStatements" children become further
 * ProfilerStatementGroup instances, so groups can nest to any depth.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

public class ProfilerStatementGroup  extends RuleConditionGroup {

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
	 * @return IConditionStatement
	 * @param statementName java.lang.String
	 */
	protected IConditionStatement createIConditionStatement(String statementName) 
	{
		// Any name other than the two checked here, including "profilerCondition" and unrecognized
		// names, produces a ProfilerCondition.
		if ("profilerStatements".equals(statementName)) {
			return new ProfilerStatementGroup();
		}
		else if ("profilerStatement".equals(statementName)) {
			return new ProfilerStatement();
		}
		else {
			return new ProfilerCondition();
		}
	}
	/**
	 * @return RuleConditionGroup
	 */
	public RuleConditionGroup createRuleConditionGroup() 
    {
		return new ProfilerStatementGroup();
	}
	/**
	 * @return java.util.Vector
	 */
	protected java.util.Vector getIConditionStatementNames() 
	{
		// A new Vector is built on each call, so changes a caller makes to it do not carry over to
		// later calls.
		Vector names = new Vector();
		names.addElement("profilerCondition");
		names.addElement("profilerStatement");
		names.addElement("profilerStatements");
		return names;
	}
	/**
	 * @return java.lang.String
	 */
	public String getDefaultTagName() {
		return "profilerStatements";
	}
}
