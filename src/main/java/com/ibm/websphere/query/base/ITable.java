/*
 * A table node; its name may be null, as SelectQuery's is.
 */
package com.ibm.websphere.query.base;

public interface ITable extends IQueryElement {

	public String getName();
}
