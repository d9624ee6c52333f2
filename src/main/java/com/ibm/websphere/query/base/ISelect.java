package com.ibm.websphere.query.base;

import java.util.List;

/**
 * The SELECT list of a select query.
 */
public interface ISelect extends IQueryElement {

	/** The selected IAttributes; null selects all (*). */
	public List getAttributes();
}
