package com.ibm.websphere.query.base;

/**
 * Rendered through the callback like every other query element.
 */
public interface ICondition extends IQueryElement {

	public IOperator getOperator();

	public ILeftOperand getLeftOperand();

	/** Never null; empty when the condition has no right operand. */
	public IRightOperand[] getRightOperands();
}
