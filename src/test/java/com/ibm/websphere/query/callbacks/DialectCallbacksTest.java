/*
 * Checks the renderers besides plain SQL: the row-limited SQL dialects, the LDAP filter and the
 * EIP parametric search. Each is checked on its own and through QueryGeneratingResourceManager,
 * which renders one query in every format. It reuses the builders and attributes of
 * SqlSelectQueryCallbackTest through a static import. query always sets a limit of 10, so each
 * format shows how it expresses the limit.
 */
package com.ibm.websphere.query.callbacks;

import static com.ibm.websphere.query.callbacks.SqlSelectQueryCallbackTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.websphere.personalization.debug.query.QueryGeneratingResourceManager;
import com.ibm.websphere.personalization.debug.query.QueryResource;
import com.ibm.websphere.query.base.*;

import java.sql.Types;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;

class DialectCallbacksTest {

	static SelectQuery query(PredicateBase predicate, boolean ordered) {
		SelectQuery q = new SelectQuery();
		q.setPredicate(predicate);
		if (ordered) {
			OrderByExpression e = new OrderByExpression();
			e.setOperator(op("ASC"));
			e.setOrderByElement(AGE);
			OrderBy orderBy = new OrderBy();
			orderBy.addOrderByExpression(e);
			q.setOrderBy(orderBy);
		}
		Limit limit = new Limit();
		limit.setLimitValue(10);
		q.setLimit(limit);
		return q;
	}

	static Predicate pred(String op, PredicateBase... bases) {
		Predicate p = new Predicate();
		p.setOperator(op(op));
		for (PredicateBase b : bases) p.addPredicateBase(b);
		return p;
	}

	@Test
	void theManagerGivesTheQueryInEveryFormatWithEachDatabasesRowLimit() throws QueryException {
		SelectQuery q = query(pred("AND", cond(NAME, "=", val("O'Brien", Types.VARCHAR)), cond(AGE, ">=", val("30", Types.INTEGER))), true);
		StringBuffer all = new StringBuffer();
		for (Enumeration e = new QueryGeneratingResourceManager().findResourcesByQuery(q, null); e.hasMoreElements();) {
			QueryResource r = (QueryResource) e.nextElement();
			all.append(r.getQueryFormat()).append(": ").append(r.getQueryString()).append('\n');
		}
		// The expected text fixes the format order and every space, including the double space
		// after AND and the trailing spaces, so any whitespace change in a callback breaks this
		// test.
		String where = "WHERE ((name = 'O''Brien') AND  (age >= 30)) ";
		// The four FETCH FIRST formats share one rendering. Plain SQL drops the limit, the ROWNUM
		// format folds it into the WHERE clause, EIP adds MAX_RESULTS, and LDAP shows neither
		// ordering nor limit.
		String db2 = where + "ORDER BY age ASC FETCH FIRST 10 ROWS ONLY\n";
		assertEquals("XML: " + q.buildString(new com.ibm.websphere.query.serialization.XMLSelectQueryCallback()) + "\n"
				+ "SQL: " + where + "ORDER BY age ASC \n"
				+ "Cloudscape: " + db2 + "DB2: " + db2 + "DB2 390: " + db2 + "DB2 400: " + db2
				+ "Oracle: " + where + "AND ROWNUM <= 10 ORDER BY age ASC \n"
				+ "EIP: PARAMETRIC_SEARCH=(COND=((name == \"O'Brien\") AND (age >= 30)), MAX_RESULTS=10);\n"
				+ "LDAP: (&(name=O'Brien)(age>=30))\n", all.toString());

		// a query a format can't express is left out of that format only
		Function upper = new Function();
		upper.setName("UPPER");
		upper.addFunctionElement(NAME);
		int n = 0;
		// With UPPER on the left, two of the nine formats give no resource and the other seven
		// still do. The count comes from advancing the Enumeration in the loop's update step.
		for (Enumeration e = new QueryGeneratingResourceManager().findResourcesByQuery(query(cond(upper, "=", val("X", Types.VARCHAR)), false), null); e.hasMoreElements(); e.nextElement()) n++;
		assertEquals(7, n);
	}

	@Test
	void oracleWritesTheRowLimitIntoTheWhereClause() throws QueryException {
		// Without a predicate the ROWNUM test is the whole WHERE clause, placed before ORDER BY;
		// with one, it is appended with AND.
		assertEquals(" WHERE ROWNUM <= 10 ORDER BY age ASC ", query(null, true).buildString(new OracleSqlSelectQueryCallback()));
		assertEquals("WHERE (age > 1)  AND ROWNUM <= 10 ", query(cond(AGE, ">", val("1", Types.INTEGER)), false).buildString(new OracleSqlSelectQueryCallback()));
	}

	static String ldap(PredicateBase p) throws QueryException {
		return query(p, true).buildString(new LdapSelectQueryCallback());
	}

	@Test
	void rendersAnLdapFilter() throws QueryException {
		// LDAP filters have no not-equal or strict less-than. So <> becomes a negated equality,
		// and < becomes <= combined with a negated equality. In values, *, (, ) and backslash are
		// written as \2a, \28, \29 and \5c.
		assertEquals("(|(!(name=a\\2a\\28b\\29\\5c))(&(age<=5)(!(age=5))))",
				ldap(pred("OR", cond(NAME, "<>", val("a*(b)\\", Types.VARCHAR)), cond(AGE, "<", val("5", Types.INTEGER)))));
		assertEquals("(&(age>=1)(age<=9))", ldap(cond(AGE, "BETWEEN", val("1", Types.INTEGER), val("9", Types.INTEGER))));
		assertEquals("(&(name=a)(name=b))", ldap(cond(NAME, "MVALL", val("a", Types.VARCHAR), val("b", Types.VARCHAR))));
		assertEquals("(|(name=a)(name=b))", ldap(cond(NAME, "IN", val("a", Types.VARCHAR), val("b", Types.VARCHAR))));
		// A null value means the attribute is absent, a negated presence test, while ISNOT without
		// operands is the bare presence test. NOTLIKE's % becomes *, and with no predicate every
		// entry matches.
		assertEquals("(!(name=*))", ldap(cond(NAME, "=", val(null, Types.VARCHAR))));
		assertEquals("(name=*)", ldap(cond(NAME, "ISNOT")));
		assertEquals("(!(name=O*n))", ldap(cond(NAME, "NOTLIKE", val("O%n", Types.VARCHAR))));
		assertEquals("(objectClass=*)", ldap(null));
		assertThrows(QueryException.class, () -> ldap(pred("XOR", cond(NAME, "=", val("a", Types.VARCHAR)))));
	}

	static String eip(PredicateBase p) throws QueryException {
		return query(p, false).buildString(new EipSelectQueryCallback());
	}

	@Test
	void rendersAnEipParametricSearch() throws QueryException {
		// EIP doubles an embedded double quote, writes BETWEEN as two bounds joined by AND, and
		// writes ISNOT as <> NULL.
		assertEquals("PARAMETRIC_SEARCH=(COND=((name IN (\"a\"\"b\", \"c\")) OR ((age >= 1) AND (age <= 9)) OR (name <> NULL)), MAX_RESULTS=10);",
				eip(pred("OR", cond(NAME, "IN", val("a\"b", Types.VARCHAR), val("c", Types.VARCHAR)),
						cond(AGE, "BETWEEN", val("1", Types.INTEGER), val("9", Types.INTEGER)), cond(NAME, "ISNOT"))));
		// A NOTLIKE value without % gets one on each side. With no predicate only MAX_RESULTS
		// remains, and MVALL has no EIP form, so it throws.
		assertEquals("PARAMETRIC_SEARCH=(COND=(name NOTLIKE \"%b%\"), MAX_RESULTS=10);", eip(cond(NAME, "NOTLIKE", val("b", Types.VARCHAR))));
		assertEquals("PARAMETRIC_SEARCH=(MAX_RESULTS=10);", eip(null));
		assertThrows(QueryException.class, () -> eip(cond(NAME, "MVALL", val("a", Types.VARCHAR))));
	}
}
