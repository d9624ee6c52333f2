/*
 * Checks SqlSelectQueryCallback, which renders a SelectQuery or a single condition as SQL text.
 * DialectCallbacksTest statically imports the helpers op, val and cond and the attributes AGE and
 * NAME, so changing them changes both classes. Built without maps, the callback gives only the
 * WHERE clause. Given a tableName in the object mapping, it writes a full SELECT with numbered
 * table aliases.
 */
package com.ibm.websphere.query.callbacks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.websphere.query.base.*;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SqlSelectQueryCallbackTest {

	static Operator op(String name) {
		Operator o = new Operator();
		o.setName(name);
		return o;
	}

	static Value val(String s, int type) {
		Value v = new Value();
		v.setValueString(s);
		v.setDataType(type);
		return v;
	}

	static Condition cond(ILeftOperand left, String op, IRightOperand... rights) {
		Condition c = new Condition();
		c.setLeftOperand(left);
		c.setOperator(op(op));
		for (IRightOperand r : rights) c.addRightOperand(r);
		return c;
	}

	static String sql(PredicateBase p) throws QueryException {
		// buildCondition takes an ICondition, so this helper only accepts a Condition; a Predicate
		// would fail the cast.
		return new SqlSelectQueryCallback().buildCondition((ICondition) p);
	}

	/**
	 * The column type decides quoting: VARCHAR values of name appear in single quotes, INTEGER
	 * values of age bare.
	 */
	static final Attribute AGE = new Attribute("age", Types.INTEGER), NAME = new Attribute("name", Types.VARCHAR);

	@Test
	void rendersTheWhereFragmentAndTheFullStatementOfAQuery() throws QueryException {
		Predicate and = new Predicate();
		and.setOperator(op("AND"));
		and.addPredicateBase(cond(NAME, "=", val("O'Brien", Types.VARCHAR)));
		and.addPredicateBase(cond(AGE, ">=", val("30", Types.INTEGER)));
		OrderByExpression e = new OrderByExpression();
		e.setOperator(op("DES"));
		e.setOrderByElement(AGE);
		OrderBy orderBy = new OrderBy();
		orderBy.addOrderByExpression(e);
		SelectQuery q = new SelectQuery();
		q.setPredicate(and);
		q.setOrderBy(orderBy);

		// The single quote in the value is doubled. DES renders as DESC, and the double space
		// after AND is part of the exact output.
		String where = "((name = 'O''Brien') AND  (age >= 30)) ORDER BY age DESC ";
		assertEquals("WHERE " + where, q.buildString(new SqlSelectQueryCallback()));
		Map objectMapping = new HashMap();
		objectMapping.put("tableName", "PEOPLE");
		assertEquals("SELECT * FROM PEOPLE T0 WHERE " + where,
				q.buildString(new SqlSelectQueryCallback(new HashMap(), new HashMap(), objectMapping)));
	}

	@Test
	void rendersEachOperatorInItsSqlForm() throws QueryException {
		assertEquals("(name IS NULL)", sql(cond(NAME, "=", val(null, Types.VARCHAR))));
		// <> with no right operand gives IS NOT NULL, just as = with a null value gives IS NULL.
		assertEquals("(name IS NOT NULL)", sql(cond(NAME, "<>")));
		assertEquals("(age IN  (1,2))", sql(cond(AGE, "IN", val("1", Types.INTEGER), val("2", Types.INTEGER))));
		assertEquals("(age BETWEEN 20 AND 30)", sql(cond(AGE, "BETWEEN", val("20", Types.INTEGER), val("30", Types.INTEGER))));
		// LIKE wraps this value in % on both sides, while the NOTLIKE value, which already holds
		// %, is left as written. LIKE on a number, an unknown operator and a BLOB value each raise
		// QueryException.
		assertEquals("(name LIKE '%Bri%')", sql(cond(NAME, "LIKE", val("Bri", Types.VARCHAR))));
		assertEquals("(name NOT LIKE 'O%')", sql(cond(NAME, "NOTLIKE", val("O%", Types.VARCHAR))));
		assertThrows(QueryException.class, () -> sql(cond(AGE, "LIKE", val("3", Types.INTEGER))));
		assertThrows(QueryException.class, () -> sql(cond(AGE, "~", val("3", Types.INTEGER))));
		assertThrows(QueryException.class, () -> sql(cond(AGE, "=", val("3", Types.BLOB))));
	}

	@Test
	void rendersFunctionsAndGuardsDivisionAgainstZero() throws QueryException {
		Function upper = new Function();
		upper.setName("UPPER");
		upper.addFunctionElement(NAME);
		assertEquals("(UPPER(name) = 'SMITH')", sql(cond(upper, "=", val("SMITH", Types.VARCHAR))));
		upper.setName("SOUNDEX");
		// The same Function object, renamed from UPPER to SOUNDEX, is refused, so only some
		// function names render.
		assertThrows(QueryException.class, () -> sql(cond(upper, "=", val("SMITH", Types.VARCHAR))));

		ArithmeticCondition perMonth = new ArithmeticCondition();
		perMonth.setArithmeticOperation("/");
		perMonth.addArithmeticConditionElement(new Attribute("salary", Types.INTEGER));
		perMonth.addArithmeticConditionElement(new Attribute("months", Types.INTEGER));
		// Division is wrapped in a CASE that yields null when the divisor column is 0 or null, so
		// the database never divides by zero.
		assertEquals("( case when months = 0 OR months is null then null else salary / months end  > 1000)",
				sql(cond(perMonth, ">", val("1000", Types.INTEGER))));
	}

	@Test
	void buildsInnerSelectsEmptyGroupsAndArrayMappedMultiValuesOnTheTable() throws QueryException {
		Map columns = new HashMap();
		columns.put("age", "AGE");
		columns.put("name", "NAME");
		// An array instead of a column name maps tags to a second table. TAGS joins the FROM list,
		// TAG is the compared column, and ID=PID links the tables at the start of the WHERE
		// clause.
		columns.put("tags", new String[] {"TAGS", "TAG", "PID", "ID"});
		Map objectMapping = new HashMap();
		objectMapping.put("tableName", "PEOPLE");
		SelectQuery inner = new SelectQuery();
		inner.setPredicate(cond(NAME, "=", val("x", Types.VARCHAR)));
		Predicate and = new Predicate();
		and.setOperator(op("AND"));
		and.addPredicateBase(cond(AGE, "IN", inner));
		and.addPredicateBase(cond(new Attribute("tags", Types.VARCHAR), "=", val("y", Types.VARCHAR)));
		SelectQuery q = new SelectQuery();
		q.setPredicate(and);
		// Aliases are numbered as tables are met: the outer table is T0, the inner SELECT's table
		// T1 and TAGS T2. Mapped columns of the outer and inner tables carry their alias.
		assertEquals("SELECT * FROM PEOPLE T0, TAGS T2 WHERE (ID=PID) AND ((T0.AGE IN (SELECT * FROM PEOPLE T1 WHERE "
				+ "(T1.NAME = 'x')  ) ) AND  (((TAG = 'y'))))  ",
				q.buildString(new SqlSelectQueryCallback(columns, new HashMap(), objectMapping)));

		objectMapping.clear();
		objectMapping.put("tableName", "PEOPLE");
		// An empty Predicate leaves out the WHERE clause entirely.
		q.setPredicate(new Predicate());
		assertEquals("SELECT * FROM PEOPLE T0  ", q.buildString(new SqlSelectQueryCallback(columns, new HashMap(), objectMapping)));
	}
}
