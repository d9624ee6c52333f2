/*
 * A marker type for anything that may stand left of an operator.
 */
package com.ibm.websphere.query.base;

public interface ILeftOperand extends IQueryElement {
}
