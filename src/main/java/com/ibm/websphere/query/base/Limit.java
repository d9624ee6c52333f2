/*
 * Holds the row limit as an int, 0 until set. Rendering passes the node to the callback's
 * buildLimit(ILimit) forms, so each output format chooses its own limit syntax.
 */
package com.ibm.websphere.query.base;

/**
 * The largest number of rows a query returns.
 */
public class Limit implements ILimit {

	private int limitValue;

	public Limit() {
	}

	public int getLimitValue() {
		return limitValue;
	}

	public void setLimitValue(int limitValue) {
		this.limitValue = limitValue;
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildLimit(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildLimit(this, sb);
	}
}
