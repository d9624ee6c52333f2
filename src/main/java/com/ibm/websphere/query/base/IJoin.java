/*
 * A join: a table together with its from, to and compare attributes.
 */
package com.ibm.websphere.query.base;

public interface IJoin extends IQueryElement {

	public ITable getTable();

	public IAttribute getFromAttribute();

	public IAttribute getToAttribute();

	public IAttribute getCompareAttribute();
}
