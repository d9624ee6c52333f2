/*
 * A sort clause: its sort keys, in the order they apply.
 */
package com.ibm.websphere.query.base;

public interface IOrderBy extends IQueryElement {

	public IOrderByExpression[] getOrderByExpressions();
}
