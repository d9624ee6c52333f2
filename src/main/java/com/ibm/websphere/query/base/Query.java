/*
 * Stores the predicate and renders through buildQuery, which has only a String form. Subclasses
 * such as SelectQuery override both buildString forms.
 */
package com.ibm.websphere.query.base;

/**
 * A query: the predicate its resources must meet.
 */
public abstract class Query implements IQuery {

	private PredicateBase predicate;

	public PredicateBase getPredicate() {
		return predicate;
	}

	public void setPredicate(PredicateBase predicate) {
		this.predicate = predicate;
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildQuery(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		// The callback has no StringBuffer form of buildQuery, so its String result is appended
		// here.
		sb.append(callback.buildQuery(this));
	}
}
