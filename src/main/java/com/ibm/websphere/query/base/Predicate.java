/*
 * Holds one join operator and an ordered list of child parts; callbacks read both and render each
 * child through its own buildString, so predicates nest to any depth.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

/**
 * Conditions and predicates joined by one operator (AND, OR).
 */
public class Predicate extends PredicateBase implements IPredicate {

	private IOperator operator;
	private Vector predicateBases = new Vector();

	public Predicate() {
	}

	public IOperator getOperator() {
		return operator;
	}

	public void setOperator(IOperator operator) {
		this.operator = operator;
	}

	/**
	 * A new array in insertion order; an empty predicate gives an empty array, which EIP renders
	 * as () and LDAP as (&) or (|).
	 */
	public PredicateBase[] getPredicateBases() {
		return (PredicateBase[]) predicateBases.toArray(new PredicateBase[predicateBases.size()]);
	}

	public void addPredicateBase(PredicateBase predicateBase) {
		predicateBases.add(predicateBase);
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildPredicate(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildPredicate(this, sb);
	}
}
