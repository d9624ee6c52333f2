/*
 * A query element that carries one integer limit value.
 */
package com.ibm.websphere.query.base;

public interface ILimit extends IQueryElement {

	public int getLimitValue();
}
