package com.ibm.websphere.query.base;

/**
 * Callers check getJoins for null before iterating.
 */
public interface IFrom extends IQueryElement {

	public ITable getTable();

	/** May be null. */
	public IJoin[] getJoins();
}
