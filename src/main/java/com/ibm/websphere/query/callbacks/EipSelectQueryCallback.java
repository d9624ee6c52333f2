/*
 * Turns a query tree into one EIP search string by overriding the String build methods.
 * buildSelectQuery and buildQuery both go through buildSearch, which takes the condition text from
 * buildPredicate(IQuery); from there each node's buildString calls back into buildPredicate,
 * buildCondition, buildAttribute or buildValue. Operator names pass through OPERATOR_MAP, and
 * names it lacks, functions and arithmetic throw QueryException instead of producing text.
 */
package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.IRightOperand;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders a query as a Content Manager EIP parametric search string, e.g.
 * PARAMETRIC_SEARCH=(COND=((name == "O'Brien") AND (age >= 30)), MAX_RESULTS=10);
 * Strings and dates stand in double quotes, numbers bare; LIKE takes % wildcards.
 * The search string holds no order; functions and arithmetic have no EIP form.
 */
public class EipSelectQueryCallback extends SelectQueryCallbackAdapter {

	/**
	 * Tree operator names to EIP spellings. IS and ISNOT become == and <> because buildCondition
	 * then writes NULL on the right, and MVANY shares IN's list form. BETWEEN is expanded before
	 * any lookup; a name missing here, such as MVALL, ASC or DES, makes buildOperator throw code
	 * 1.
	 */
	public static final Map OPERATOR_MAP;

	static {
		OPERATOR_MAP = new HashMap();
		OPERATOR_MAP.put("=", "==");
		OPERATOR_MAP.put("<>", "<>");
		OPERATOR_MAP.put(">", ">");
		OPERATOR_MAP.put(">=", ">=");
		OPERATOR_MAP.put("<", "<");
		OPERATOR_MAP.put("<=", "<=");
		OPERATOR_MAP.put("LIKE", "LIKE");
		OPERATOR_MAP.put("NOTLIKE", "NOTLIKE");
		OPERATOR_MAP.put("IS", "==");
		OPERATOR_MAP.put("ISNOT", "<>");
		OPERATOR_MAP.put("IN", "IN");
		OPERATOR_MAP.put("MVANY", "IN");
		OPERATOR_MAP.put("AND", "AND");
		OPERATOR_MAP.put("OR", "OR");
	}

	public String buildSelectQuery(ISelectQuery selectQuery) throws QueryException {
		// The query's limit becomes MAX_RESULTS; its order by is not read.
		return buildSearch(selectQuery, selectQuery.getLimit());
	}

	public String buildQuery(IQuery query) throws QueryException {
		return buildSearch(query, null);
	}

	private String buildSearch(IQuery query, ILimit limit) throws QueryException {
		// Example: predicate age >= 30 with limit 10 gives PARAMETRIC_SEARCH=(COND=(age >= 30),
		// MAX_RESULTS=10); with neither, the result is PARAMETRIC_SEARCH=();.
		StringBuffer sb = new StringBuffer("PARAMETRIC_SEARCH=(");
		String cond = buildPredicate(query);

		if( cond.length() > 0 ) {
			sb.append("COND=").append(cond);
		}
		if( limit != null ) {
			sb.append(cond.length() > 0 ? ", " : "").append("MAX_RESULTS=").append(limit.getLimitValue());
		}
		return sb.append(");").toString();
	}

	public String buildPredicate(IQuery query) throws QueryException {
		PredicateBase predicate = query.getPredicate();

		// An absent predicate yields the empty string, which buildSearch takes as no COND.
		return predicate == null ? "" : predicate.buildString(this);
	}

	public String buildPredicate(IPredicate predicate) throws QueryException {
		// Children are joined by the mapped operator inside one pair of parentheses, e.g. ((a ==
		// 1) OR (b == 2)), and no children give (). The operator is mapped before the loop, so an
		// unmapped one throws even with no children.
		String connector = " " + buildOperator(predicate.getOperator()) + " ";
		PredicateBase [] predicateBases = predicate.getPredicateBases();
		StringBuffer sb = new StringBuffer("(");

		for(int i = 0; i < predicateBases.length; i++) {
			sb.append(i > 0 ? connector : "").append(predicateBases[i].buildString(this));
		}
		return sb.append(")").toString();
	}

	public String buildCondition(ICondition condition) throws QueryException {
		String operatorName = condition.getOperator().getName();
		String name = condition.getLeftOperand().buildString(this);
		IRightOperand [] rightOperands = condition.getRightOperands();

		// There is no EIP range operator, so x BETWEEN 1, 9 becomes ((x >= 1) AND (x <= 9)); two
		// right operands are required.
		if( operatorName.equals("BETWEEN") ) {
			return "((" + name + " >= " + rightOperands[0].buildString(this) + ") AND ("
					+ name + " <= " + rightOperands[1].buildString(this) + "))";
		}

		StringBuffer sb = new StringBuffer("(").append(name).append(" ");
		sb.append(buildOperator(condition.getOperator())).append(" ");

		// IN and MVANY list every operand: (x IN (1, 2)).
		if( operatorName.equals("IN") || operatorName.equals("MVANY") ) {
			sb.append("(");
			for(int i = 0; i < rightOperands.length; i++) {
				sb.append(i > 0 ? ", " : "").append(rightOperands[i].buildString(this));
			}
			sb.append(")");
		} else if( rightOperands.length == 0 || rightOperands[0] == null || operatorName.startsWith("IS") ) {
			// No operand, a null operand, or IS/ISNOT with any value all give e.g. (x == NULL).
			sb.append("NULL");
		} else {
			String value = rightOperands[0].buildString(this);

			// without a wildcard the value may stand anywhere, as in SQL
			if( operatorName.endsWith("LIKE") && value.startsWith("\"") && value.indexOf('%') == -1 ) {
				// "abc" becomes "%abc%"; a value with its own % or an unquoted value is left as
				// is.
				value = "\"%" + value.substring(1, value.length() - 1) + "%\"";
			}
			sb.append(value);
		}
		return sb.append(")").toString();
	}

	public String buildOperator(IOperator operator) throws QueryException {
		String eipOperator = (String) OPERATOR_MAP.get(operator.getName());

		if( eipOperator == null ) {
			throw new QueryException("Operator '" + operator.getName() + "' not supported.", 1);
		}
		return eipOperator;
	}

	public String buildAttribute(IAttribute attribute) throws QueryException {
		return attribute.getName();
	}

	public String buildValue(IValue value) throws QueryException {
		String valueString = value.getValueString();

		if( valueString == null ) {
			// A missing value renders as the bare word NULL, unquoted.
			return "NULL";
		}

		switch(value.getDataType()) {
			case Types.VARCHAR:
			case Types.CHAR:
			case Types.LONGVARCHAR:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				// Strings and date/time types are quoted with inner double quotes doubled, so O"K
				// becomes "O""K"; every other type, the unset -99 included, is written bare.
				return "\"" + valueString.replaceAll("\"", "\"\"") + "\"";
			default:
				return valueString;
		}
	}

	public String buildFunction(IFunction function) throws QueryException {
		throw new QueryException("Function '" + function.getName() + "' not supported in an EIP query.", 2);
	}

	public String buildArithmeticCondition(IArithmeticCondition arithmeticCondition) throws QueryException {
		throw new QueryException("Arithmetic '" + arithmeticCondition.getArithmeticOperation() + "' not supported in an EIP query.", 1);
	}
}
