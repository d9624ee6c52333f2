/*
 * A predicate made of one operator, one left operand and any number of right operands kept in
 * insertion order. The callback renders it from these getters.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

public class Condition extends PredicateBase implements ICondition {

	private IOperator operator;
	private ILeftOperand leftOperand;
	private Vector rightOperands = new Vector();

	public Condition() {
	}

	public IOperator getOperator() {
		return operator;
	}

	public void setOperator(IOperator operator) {
		this.operator = operator;
	}

	public ILeftOperand getLeftOperand() {
		return leftOperand;
	}

	public void setLeftOperand(ILeftOperand leftOperand) {
		this.leftOperand = leftOperand;
	}

	public IRightOperand[] getRightOperands() {
		// Copies the operands into a new array, which is never null and is empty when no right
		// operand was added, as ICondition requires.
		return (IRightOperand[]) rightOperands.toArray(new IRightOperand[rightOperands.size()]);
	}

	public void addRightOperand(IRightOperand rightOperand) {
		rightOperands.add(rightOperand);
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		// Rendering is left entirely to the callback.
		return callback.buildCondition(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildCondition(this, sb);
	}
}
