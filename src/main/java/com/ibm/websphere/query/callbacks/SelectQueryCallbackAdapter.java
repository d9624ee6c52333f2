/*
 * Gives every ISelectQueryCallback method a do-nothing body. Each String form returns the empty
 * string, and each StringBuffer form appends whatever the String form of the same name returns;
 * that call dispatches virtually, so overriding a String form changes both, which the EIP and LDAP
 * callbacks rely on. Overriding only a StringBuffer form leaves the String form of that name
 * returning the empty string here.
 */
package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFrom;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.IJoin;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IOrderBy;
import com.ibm.websphere.query.base.IOrderByExpression;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.ISelect;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.ITable;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.QueryException;

/**
 * A callback that renders nothing: the String forms return "" and the StringBuffer
 * forms append their String form, so a subclass overrides only the String forms
 * of the parts its format has.
 */
public class SelectQueryCallbackAdapter implements ISelectQueryCallback {

	public String buildAttribute(IAttribute attribute) throws QueryException {
		return "";
	}

	public void buildAttribute(IAttribute attribute, StringBuffer sb) throws QueryException {
		// Pattern shared by every StringBuffer form below: append the String form's result, so a
		// String override is picked up here too.
		sb.append(buildAttribute(attribute));
	}

	public String buildValue(IValue value) throws QueryException {
		return "";
	}

	public void buildValue(IValue value, StringBuffer sb) throws QueryException {
		sb.append(buildValue(value));
	}

	public String buildFunction(IFunction function) throws QueryException {
		return "";
	}

	public void buildFunction(IFunction function, StringBuffer sb) throws QueryException {
		sb.append(buildFunction(function));
	}

	public String buildArithmeticCondition(IArithmeticCondition arithmeticCondition) throws QueryException {
		return "";
	}

	public void buildArithmeticCondition(IArithmeticCondition arithmeticCondition, StringBuffer sb) throws QueryException {
		sb.append(buildArithmeticCondition(arithmeticCondition));
	}

	public String buildOperator(IOperator operator) throws QueryException {
		return "";
	}

	public void buildOperator(IOperator operator, StringBuffer sb) throws QueryException {
		sb.append(buildOperator(operator));
	}

	/**
	 * Condition nodes land here; the EIP and LDAP callbacks give the real rendering.
	 */
	public String buildCondition(ICondition condition) throws QueryException {
		return "";
	}

	public void buildCondition(ICondition condition, StringBuffer sb) throws QueryException {
		sb.append(buildCondition(condition));
	}

	public String buildPredicate(IPredicate predicate) throws QueryException {
		return "";
	}

	public void buildPredicate(IPredicate predicate, StringBuffer sb) throws QueryException {
		sb.append(buildPredicate(predicate));
	}

	/**
	 * Renders a whole query's predicate, as opposed to the predicate-node form above; EIP and LDAP
	 * override both.
	 */
	public String buildPredicate(IQuery query) throws QueryException {
		return "";
	}

	public void buildPredicate(IQuery query, StringBuffer sb) throws QueryException {
		sb.append(buildPredicate(query));
	}

	public String buildOrderBy(IOrderBy orderBy) throws QueryException {
		return "";
	}

	public void buildOrderBy(IOrderBy orderBy, StringBuffer sb) throws QueryException {
		sb.append(buildOrderBy(orderBy));
	}

	/**
	 * Query-level forms read the part off a select query, so a format decides what to write when
	 * it is absent; the node-level form renders a part already in hand.
	 */
	public String buildOrderBy(ISelectQuery selectQuery) throws QueryException {
		return "";
	}

	public void buildOrderBy(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		sb.append(buildOrderBy(selectQuery));
	}

	public String buildOrderByExpression(IOrderByExpression orderByExpression) throws QueryException {
		return "";
	}

	public void buildOrderByExpression(IOrderByExpression orderByExpression, StringBuffer sb) throws QueryException {
		sb.append(buildOrderByExpression(orderByExpression));
	}

	/**
	 * Reached from Limit.buildString with the limit node itself.
	 */
	public String buildLimit(ILimit limit) throws QueryException {
		return "";
	}

	public void buildLimit(ILimit limit, StringBuffer sb) throws QueryException {
		sb.append(buildLimit(limit));
	}

	public String buildLimit(ISelectQuery selectQuery) throws QueryException {
		return "";
	}

	/**
	 * The DB2 and Oracle callbacks override this StringBuffer form directly to write or insert
	 * their limit clause.
	 */
	public void buildLimit(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		sb.append(buildLimit(selectQuery));
	}

	public String buildSelectQuery(ISelectQuery selectQuery) throws QueryException {
		return "";
	}

	public void buildSelectQuery(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		sb.append(buildSelectQuery(selectQuery));
	}

	/**
	 * Has no StringBuffer counterpart; Query.buildString(callback, sb) appends this result itself.
	 */
	public String buildQuery(IQuery query) throws QueryException {
		return "";
	}

	/**
	 * These four have only StringBuffer forms and append nothing by default.
	 */
	public void buildSelect(ISelect select, StringBuffer sb) throws QueryException {
	}

	public void buildFrom(IFrom from, StringBuffer sb) throws QueryException {
	}

	public void buildJoin(IJoin join, StringBuffer sb) throws QueryException {
	}

	public void buildTable(ITable table, StringBuffer sb) throws QueryException {
	}
}
