package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

/**
 * This makes it possible to hierarchically test a series of Action Statements
 * whether the first one evaluates to true or they all evaluate to true.<br>
 *  For example:
 * <li>if a customer likes subaru AND (terrano IS NOT NULL OR outback IS NOT NULL)
 * etc.</li><br>
 *<li>A <code>Tree</code> node can be a <code>ActionStatementGroup</code> or an
 * <code>ActionCondition</code>
 */
public class ActionStatementGroup extends RuleConditionGroup
{

/**
 * This creates the specified Action condition statement.
 * @return ActionCondition
 */
@Override
protected IConditionStatement createIConditionStatement(String name)
{
	// Only "actionStatements" nests another group. Every other name, including "actionCondition",
	// yields an ActionCondition.
	if ("actionStatements".equals(name))
	{
		return new ActionStatementGroup();
	}
	return new ActionCondition();
}

@Override
public RuleConditionGroup createRuleConditionGroup() {
	return new ActionStatementGroup();
}

@Override
protected Vector getIConditionStatementNames() {
	// These tag names must stay in step with the names createIConditionStatement distinguishes.
	Vector names = new Vector();
	names.addElement("actionCondition");
	names.addElement("actionStatements");
	return names;
}
/**
 * This returns true if this is an OR'd tree with more than one
 * ActionStatement.
 */
public boolean hasMoreThanOneActionStatement() {
	return hasMoreThanOneConditionStatement();
}
	@Override
	public String getDefaultTagName() {
		return "actionStatements";
	}

}
