/*
 * Marker type for what may stand right of a condition's operator.
 */
package com.ibm.websphere.query.base;

public interface IRightOperand extends IQueryElement {
}
