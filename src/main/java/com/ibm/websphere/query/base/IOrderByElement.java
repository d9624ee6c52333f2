/*
 * Marker type for the element a sort key orders by.
 */
package com.ibm.websphere.query.base;

public interface IOrderByElement extends IQueryElement {
}
