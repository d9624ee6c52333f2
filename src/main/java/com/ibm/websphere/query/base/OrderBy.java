/*
 * Collects sort keys in the order they are added, duplicates included. The getter hands out a new
 * array each call, so changing that array leaves the stored list as it was.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

public class OrderBy implements IOrderBy {

	private Vector orderByExpressions = new Vector();

	public OrderBy() {
	}

	public IOrderByExpression[] getOrderByExpressions() {
		return (IOrderByExpression[]) orderByExpressions.toArray(new IOrderByExpression[orderByExpressions.size()]);
	}

	public void addOrderByExpression(IOrderByExpression orderByExpression) {
		orderByExpressions.add(orderByExpression);
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildOrderBy(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildOrderBy(this, sb);
	}
}
