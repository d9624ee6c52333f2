/*
 * Names an operator by a free string that is never checked here; each callback maps or rejects the
 * name when it renders, the EIP one throwing code 1 for names missing from its map.
 */
package com.ibm.websphere.query.base;

public class Operator implements IOperator {

	private String name;

	public Operator() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildOperator(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildOperator(this, sb);
	}
}
