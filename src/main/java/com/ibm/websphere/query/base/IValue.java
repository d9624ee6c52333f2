/*
 * A literal operand: either side of a condition, and a function element.
 */
package com.ibm.websphere.query.base;

public interface IValue extends ILeftOperand, IRightOperand, IFunctionElement {

	public String getValueString();

	public int getDataType();

	public String getPropertyName();
}
