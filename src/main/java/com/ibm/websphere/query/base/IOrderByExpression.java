/*
 * One sort key: the element sorted on and its direction operator.
 */
package com.ibm.websphere.query.base;

public interface IOrderByExpression extends IQueryElement {

	public IOperator getOperator();

	public IOrderByElement getOrderByElement();
}
