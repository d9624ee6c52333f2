package com.ibm.websphere.query.base;

/**
 * A node of a query tree. It renders itself by handing itself to the matching
 * build method of the callback, which walks on into the node's children.
 */
public interface IQueryElement {

	/**
	 * The String form returns the rendering; the StringBuffer form appends it to sb.
	 */
	public String buildString(ISelectQueryCallback callback) throws QueryException;

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException;
}
