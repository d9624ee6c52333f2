package com.ibm.websphere.query.base;

/**
 * A select query: predicate, order and limit. It names no FROM and no SELECT list
 * of its own (the XML form holds neither): the callback's table mapping gives the
 * table, and all columns are selected.
 */
public class SelectQuery extends Query implements ISelectQuery {

	private IOrderBy orderBy;
	private ILimit limit;

	public SelectQuery() {
	}

	/**
	 * Always null, so callbacks fall back to their table mapping and to all columns.
	 */
	public IFrom getFrom() {
		return null;
	}

	public ISelect getSelect() {
		return null;
	}

	/** Unnamed: as a table it takes the alias the callback gives it. */
	public String getName() {
		return null;
	}

	public IOrderBy getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(IOrderBy orderBy) {
		this.orderBy = orderBy;
	}

	public ILimit getLimit() {
		return limit;
	}

	public void setLimit(ILimit limit) {
		this.limit = limit;
	}

	/**
	 * Goes to buildSelectQuery instead of the buildQuery the base class uses, so callbacks see the
	 * order and limit.
	 */
	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildSelectQuery(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildSelectQuery(this, sb);
	}
}
