package com.ibm.websphere.query.base;

/**
 * The part of a query after WHERE: a single Condition or a Predicate joining several.
 */
public abstract class PredicateBase implements IQueryElement {
}
