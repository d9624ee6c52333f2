/*
 * A mutable pair of sort element and direction operator, both null until set. Rendering hands the
 * whole pair to the callback's buildOrderByExpression, which decides how the direction is written.
 */
package com.ibm.websphere.query.base;

/**
 * One sort key: an attribute or function with its direction (ASC, DES).
 */
public class OrderByExpression implements IOrderByExpression {

	/**
	 * Direction of this key, ASC or DES by the IOperator list; null until set.
	 */
	private IOperator operator;
	private IOrderByElement orderByElement;

	public OrderByExpression() {
	}

	public IOperator getOperator() {
		return operator;
	}

	public void setOperator(IOperator operator) {
		this.operator = operator;
	}

	public IOrderByElement getOrderByElement() {
		return orderByElement;
	}

	public void setOrderByElement(IOrderByElement orderByElement) {
		this.orderByElement = orderByElement;
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildOrderByExpression(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildOrderByExpression(this, sb);
	}
}
