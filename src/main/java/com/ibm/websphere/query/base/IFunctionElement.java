/*
 * A marker type for anything that may be a function's argument.
 */
package com.ibm.websphere.query.base;

public interface IFunctionElement extends IQueryElement {
}
