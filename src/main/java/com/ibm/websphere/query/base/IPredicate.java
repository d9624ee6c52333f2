/*
 * A predicate node joining its parts under one operator.
 */
package com.ibm.websphere.query.base;

public interface IPredicate extends IQueryElement {

	public IOperator getOperator();

	public PredicateBase[] getPredicateBases();
}
