/*
 * A function usable as an operand, a function argument or an ordering element.
 */
package com.ibm.websphere.query.base;

public interface IFunction extends ILeftOperand, IRightOperand, IFunctionElement, IOrderByElement {

	public String getName();

	public int getDataType();

	public IFunctionElement[] getFunctionElements();
}
