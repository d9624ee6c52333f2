/*
 * Lets an arithmetic expression stand as a left or right operand, or as a function argument.
 */
package com.ibm.websphere.query.base;

public interface IArithmeticCondition extends ILeftOperand, IRightOperand, IFunctionElement {

	/** One of + - * / */
	public String getArithmeticOperation();

	public ILeftOperand[] getArithmeticConditionElements();

	public int getDataType();
}
