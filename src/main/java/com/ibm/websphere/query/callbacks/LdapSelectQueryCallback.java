/*
 * Turns a query tree into one LDAP filter string. buildSelectQuery and buildQuery both render just
 * the predicate, falling back to a match-all filter; predicates become prefix & or | groups, and
 * buildCondition maps each comparison onto the few filter forms, with values escaped in
 * buildValue. A null from buildValue makes buildCondition write an attribute presence test.
 */
package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.IRightOperand;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;

/**
 * Renders a query as an LDAP search filter (RFC 2254), e.g. (&(sn=O'Brien)(age>=30)).
 * A filter holds no order and no row limit (the search sets those); functions and
 * arithmetic have no filter form.
 */
public class LdapSelectQueryCallback extends SelectQueryCallbackAdapter {

	/**
	 * Returned when the query has no predicate, so an empty query matches every entry.
	 */
	public static final String LDAP_QUERY_ALL = "(objectClass=*)";

	public String buildSelectQuery(ISelectQuery selectQuery) throws QueryException {
		// The select query's order and limit are dropped.
		return buildPredicate((IQuery) selectQuery);
	}

	public String buildQuery(IQuery query) throws QueryException {
		return buildPredicate(query);
	}

	public String buildPredicate(IQuery query) throws QueryException {
		PredicateBase predicate = query.getPredicate();

		return predicate == null ? LDAP_QUERY_ALL : predicate.buildString(this);
	}

	public String buildPredicate(IPredicate predicate) throws QueryException {
		String operatorName = predicate.getOperator().getName();
		StringBuffer sb = new StringBuffer("(");

		// AND and OR become prefix operators with children simply concatenated, e.g.
		// (&(sn=Smith)(age>=30)); no children give (&) or (|), and any other name throws code 1.
		if( operatorName.equals("AND") ) {
			sb.append('&');
		} else if( operatorName.equals("OR") ) {
			sb.append('|');
		} else {
			throw new QueryException("Operator '" + operatorName + "' not supported.", 1);
		}

		PredicateBase [] predicateBases = predicate.getPredicateBases();
		for(int i = 0; i < predicateBases.length; i++) {
			sb.append(predicateBases[i].buildString(this));
		}
		return sb.append(')').toString();
	}

	/**
	 * Each branch returns a complete filter item. A filter has no strict comparison, so age > 30
	 * becomes (&(age>=30)(!(age=30))).
	 */
	public String buildCondition(ICondition condition) throws QueryException {
		String operatorName = condition.getOperator().getName();
		String name = condition.getLeftOperand().buildString(this);
		IRightOperand [] rightOperands = condition.getRightOperands();
		// value is null for no operand, a null operand, or a Value whose string is null.
		String value = rightOperands.length == 0 || rightOperands[0] == null ? null : rightOperands[0].buildString(this);
		boolean negated = operatorName.equals("<>") || operatorName.equals("NOTLIKE") || operatorName.equals("ISNOT");

		if( value == null || operatorName.startsWith("IS") ) {
			// compared with null: whether the entry has the attribute at all
			String present = item(name, "=", "*");
			// IS x gives (!(x=*)), x absent; ISNOT x gives (x=*). = and <> against a null value
			// act the same way.
			return negated ? present : "(!" + present + ")";
		} else if( operatorName.equals("=") || operatorName.equals(">=") || operatorName.equals("<=") ) {
			return item(name, operatorName, value);
		} else if( operatorName.equals("<>") ) {
			return "(!" + item(name, "=", value) + ")";
		} else if( operatorName.equals(">") || operatorName.equals("<") ) {
			// a filter has only >= and <=
			return "(&" + item(name, operatorName + "=", value) + "(!" + item(name, "=", value) + "))";
		} else if( operatorName.equals("LIKE") || operatorName.equals("NOTLIKE") ) {
			// % is the wildcard; without one the value may stand anywhere, as in SQL
			String pattern = value.indexOf('%') == -1 ? "*" + value + "*" : value.replace('%', '*');
			// Sm becomes (sn=*Sm*) and Sm% becomes (sn=Sm*); buildValue already escaped any
			// literal *, so only % turns into a wildcard. NOTLIKE wraps the item in (!...).
			return negated ? "(!" + item(name, "=", pattern) + ")" : item(name, "=", pattern);
		} else if( operatorName.equals("BETWEEN") ) {
			// The upper bound is the second right operand: (&(age>=18)(age<=65)).
			return "(&" + item(name, ">=", value) + item(name, "<=", rightOperands[1].buildString(this)) + ")";
		} else if( operatorName.equals("IN") || operatorName.equals("MVANY") || operatorName.equals("MVALL") ) {
			// MVALL: the multi-valued attribute holds every value
			StringBuffer sb = new StringBuffer(operatorName.equals("MVALL") ? "(&" : "(|");
			// IN and MVANY give (|(ou=a)(ou=b)), MVALL the same under &. The list is never empty
			// here, since no operand sends the condition to the presence branch above.
			for(int i = 0; i < rightOperands.length; i++) {
				sb.append(item(name, "=", rightOperands[i].buildString(this)));
			}
			return sb.append(')').toString();
		}
		throw new QueryException("Operator '" + operatorName + "' not supported.", 1);
	}

	private String item(String name, String filterType, String value) {
		// Attribute names go in unescaped; values arrive already escaped from buildValue.
		return "(" + name + filterType + value + ")";
	}

	public String buildAttribute(IAttribute attribute) throws QueryException {
		return attribute.getName();
	}

	/** The value with the characters a filter reserves escaped; null for a null value. */
	public String buildValue(IValue value) throws QueryException {
		String valueString = value.getValueString();

		if( valueString == null ) {
			// null makes buildCondition write a presence test instead of a comparison.
			return null;
		}

		StringBuffer sb = new StringBuffer();
		// Example: a*(b) becomes a\2a\28b\29.
		for(int i = 0; i < valueString.length(); i++) {
			char c = valueString.charAt(i);
			switch(c) {
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\\': sb.append("\\5c"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String buildFunction(IFunction function) throws QueryException {
		throw new QueryException("Function '" + function.getName() + "' not supported in an LDAP filter.", 2);
	}

	public String buildArithmeticCondition(IArithmeticCondition arithmeticCondition) throws QueryException {
		throw new QueryException("Arithmetic '" + arithmeticCondition.getArithmeticOperation() + "' not supported in an LDAP filter.", 1);
	}
}
