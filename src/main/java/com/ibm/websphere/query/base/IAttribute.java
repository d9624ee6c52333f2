package com.ibm.websphere.query.base;

/**
 * Usable as either operand, as a function argument and in ordering.
 */
public interface IAttribute extends ILeftOperand, IRightOperand, IFunctionElement, IOrderByElement {

	public String getName();

	public int getDataType();

	/** The table the attribute belongs to, or null when the query's table is meant. */
	public ITable getTable();
}
