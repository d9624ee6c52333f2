package com.ibm.websphere.query.base;

/**
 * A named property of the queried resources, with its java.sql.Types data type
 * (-99 when unknown).
 */
public class Attribute implements IAttribute {

	private String name;
	private int dataType;

	/**
	 * Neither argument is checked; the data type is kept as given.
	 */
	public Attribute(String name, int dataType) {
		this.name = name;
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}

	/** An Attribute names no table of its own: the query's table is meant. */
	public ITable getTable() {
		return null;
	}

	/**
	 * Rendering is left entirely to the callback.
	 */
	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildAttribute(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildAttribute(this, sb);
	}
}
