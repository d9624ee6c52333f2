package com.ibm.websphere.query.base;

/**
 * A query that selects rows. It may stand as a table (an inner select) and as the
 * right operand of IN. It must not extend IPredicate, IFrom, ISelect, IOrderBy or
 * ILimit: the callbacks have overloads for each of those next to their
 * ISelectQuery forms.
 */
public interface ISelectQuery extends IQuery, ITable, IRightOperand {

	/** May be null: the callback then takes the table from its own mapping. */
	public IFrom getFrom();

	/** May be null: the callback then selects all (*). */
	public ISelect getSelect();

	/**
	 * May be null: the dialect callbacks then render no ORDER BY and place the limit at the end.
	 */
	public IOrderBy getOrderBy();

	/**
	 * May be null: then no row limit is rendered.
	 */
	public ILimit getLimit();

	public void setOrderBy(IOrderBy orderBy);

	public void setLimit(ILimit limit);
}
