/*
 * Holds an operator string and an ordered list of operands. Rendering is handed to the callback,
 * which reads both back through the getters.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

/**
 * Elements joined by one arithmetic operation (+ - * /).
 */
public class ArithmeticCondition implements IArithmeticCondition {

	private String arithmeticOperation;
	private Vector arithmeticConditionElements = new Vector();

	public ArithmeticCondition() {
	}

	public String getArithmeticOperation() {
		return arithmeticOperation;
	}

	public void setArithmeticOperation(String arithmeticOperation) {
		this.arithmeticOperation = arithmeticOperation;
	}

	public ILeftOperand[] getArithmeticConditionElements() {
		// Returns a new array in insertion order, so changing it does not touch the condition; it
		// is empty when nothing was added.
		return (ILeftOperand[]) arithmeticConditionElements.toArray(new ILeftOperand[arithmeticConditionElements.size()]);
	}

	public void addArithmeticConditionElement(ILeftOperand element) {
		arithmeticConditionElements.add(element);
	}

	/** An arithmetic condition holds no data type of its own: -99, unknown. */
	public int getDataType() {
		return -99;
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		// Both buildString forms go to the callback; the StringBuffer form appends instead of
		// returning.
		return callback.buildArithmeticCondition(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildArithmeticCondition(this, sb);
	}
}
