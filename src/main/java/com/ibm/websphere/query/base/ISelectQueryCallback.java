/*
 * Declares one render method per kind of query node, each in a String form and a StringBuffer
 * form, plus query-level forms that take a whole query and pick a part out of it. A node calls the
 * method matching its own type from buildString, and the callback walks on by asking the node's
 * children to render themselves in turn, so one callback instance fixes the output format for a
 * whole tree.
 */
package com.ibm.websphere.query.base;

/**
 * Renders a query tree as a string. Each node hands itself to its build method;
 * the String forms return the node's rendering, the StringBuffer forms append it.
 */
public interface ISelectQueryCallback {

	public String buildAttribute(IAttribute attribute) throws QueryException;

	public void buildAttribute(IAttribute attribute, StringBuffer sb) throws QueryException;

	public String buildValue(IValue value) throws QueryException;

	public void buildValue(IValue value, StringBuffer sb) throws QueryException;

	public String buildFunction(IFunction function) throws QueryException;

	public void buildFunction(IFunction function, StringBuffer sb) throws QueryException;

	public String buildArithmeticCondition(IArithmeticCondition arithmeticCondition) throws QueryException;

	public void buildArithmeticCondition(IArithmeticCondition arithmeticCondition, StringBuffer sb) throws QueryException;

	public String buildOperator(IOperator operator) throws QueryException;

	public void buildOperator(IOperator operator, StringBuffer sb) throws QueryException;

	public String buildCondition(ICondition condition) throws QueryException;

	public void buildCondition(ICondition condition, StringBuffer sb) throws QueryException;

	public String buildPredicate(IPredicate predicate) throws QueryException;

	public void buildPredicate(IPredicate predicate, StringBuffer sb) throws QueryException;

	/**
	 * Takes a whole query and renders its predicate; when that is absent the EIP callback gives
	 * the empty string and the LDAP callback a match-all filter.
	 */
	public String buildPredicate(IQuery query) throws QueryException;

	public void buildPredicate(IQuery query, StringBuffer sb) throws QueryException;

	public String buildOrderBy(IOrderBy orderBy) throws QueryException;

	public void buildOrderBy(IOrderBy orderBy, StringBuffer sb) throws QueryException;

	/**
	 * Query-level form: reads the order by off the query itself, where it may be null.
	 */
	public String buildOrderBy(ISelectQuery selectQuery) throws QueryException;

	public void buildOrderBy(ISelectQuery selectQuery, StringBuffer sb) throws QueryException;

	public String buildOrderByExpression(IOrderByExpression orderByExpression) throws QueryException;

	public void buildOrderByExpression(IOrderByExpression orderByExpression, StringBuffer sb) throws QueryException;

	public String buildLimit(ILimit limit) throws QueryException;

	public void buildLimit(ILimit limit, StringBuffer sb) throws QueryException;

	public String buildLimit(ISelectQuery selectQuery) throws QueryException;

	public void buildLimit(ISelectQuery selectQuery, StringBuffer sb) throws QueryException;

	public String buildSelectQuery(ISelectQuery selectQuery) throws QueryException;

	public void buildSelectQuery(ISelectQuery selectQuery, StringBuffer sb) throws QueryException;

	/**
	 * String form only; Query.buildString appends this result for the StringBuffer case.
	 */
	public String buildQuery(IQuery query) throws QueryException;

	/**
	 * These four have only StringBuffer forms.
	 */
	public void buildSelect(ISelect select, StringBuffer sb) throws QueryException;

	public void buildFrom(IFrom from, StringBuffer sb) throws QueryException;

	public void buildJoin(IJoin join, StringBuffer sb) throws QueryException;

	public void buildTable(ITable table, StringBuffer sb) throws QueryException;
}
