package com.ibm.websphere.query.base;

/**
 * Thrown when a query can't be rendered by a callback. The code tells which part
 * is at fault: 1 operator, 2 function, 3 data type, 4 multi-value operation.
 */
public class QueryException extends Exception {

	/**
	 * Stays 0 when the one-argument constructor is used, outside the codes 1 to 4.
	 */
	private int code;

	public QueryException(String message) {
		super(message);
	}

	public QueryException(String message, int code) {
		super(message);
		this.code = code;
	}
}
