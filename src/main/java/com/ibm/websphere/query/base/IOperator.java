package com.ibm.websphere.query.base;

/**
 * An operator of a condition, predicate or sort key; callbacks render it by its name.
 */
public interface IOperator extends IQueryElement {

	/** One of = <> > >= < <= BETWEEN IN LIKE NOTLIKE IS ISNOT MVALL MVANY AND OR ASC DES */
	public String getName();
}
