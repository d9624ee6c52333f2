/*
 * Stores a function name and its arguments in the order they were added. The select-query callback
 * turns them into text by reading them back.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

/**
 * A function (UPPER, LOWER) applied to its elements.
 */
public class Function implements IFunction {

	private String name;
	private Vector functionElements = new Vector();

	public Function() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// The name is stored unchecked; any string is accepted.
		this.name = name;
	}

	/** A function holds no data type of its own: -99, unknown. */
	public int getDataType() {
		return -99;
	}

	public IFunctionElement[] getFunctionElements() {
		// Returns a new array copy of the arguments, empty if none.
		return (IFunctionElement[]) functionElements.toArray(new IFunctionElement[functionElements.size()]);
	}

	public void addFunctionElement(IFunctionElement functionElement) {
		functionElements.add(functionElement);
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildFunction(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildFunction(this, sb);
	}
}
