/*
 * A query node holding a replaceable predicate its results must meet.
 */
package com.ibm.websphere.query.base;

public interface IQuery extends IQueryElement {

	public PredicateBase getPredicate();

	public void setPredicate(PredicateBase predicate);
}
