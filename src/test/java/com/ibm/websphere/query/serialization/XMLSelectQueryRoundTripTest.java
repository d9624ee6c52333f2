/*
 * Serialises a query with XMLSelectQueryCallback and parses the text back through
 * XMLSelectQueryContentHandler. The parsed query must serialise to the same XML and the same SQL
 * and keep its limit. The query mixes an arithmetic condition, functions, an IN list, two ORDER BY
 * terms and a limit, so each element type must survive the trip.
 */
package com.ibm.websphere.query.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.websphere.query.base.*;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.io.StringReader;
import java.sql.Types;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class XMLSelectQueryRoundTripTest {

	/**
	 * Copies of SqlSelectQueryCallbackTest's helpers; that class is package-private in another
	 * package, so they cannot be imported here.
	 */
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

	@Test
	void parsesTheXmlOfAQueryBackIntoTheSameQuery() throws Exception {
		ArithmeticCondition sum = new ArithmeticCondition();
		sum.setArithmeticOperation("+");
		sum.addArithmeticConditionElement(new Attribute("base", Types.INTEGER));
		sum.addArithmeticConditionElement(val("5", Types.INTEGER));
		Condition c1 = new Condition();
		c1.setLeftOperand(sum);
		c1.setOperator(op(">"));
		c1.addRightOperand(val("100", Types.INTEGER));

		Function lower = new Function();
		lower.setName("LOWER");
		lower.addFunctionElement(new Attribute("city", Types.VARCHAR));
		Condition c2 = new Condition();
		c2.setLeftOperand(lower);
		c2.setOperator(op("IN"));
		// Values holding &, < and >, and a surrogate pair, check that escaping and characters
		// beyond the Basic Multilingual Plane survive serialising and parsing.
		c2.addRightOperand(val("york & <new york>", Types.VARCHAR));
		c2.addRightOperand(val("bath \uD83D\uDE00", Types.VARCHAR));

		Predicate or = new Predicate();
		or.setOperator(op("OR"));
		or.addPredicateBase(c1);
		or.addPredicateBase(c2);
		OrderByExpression e = new OrderByExpression();
		e.setOperator(op("ASC"));
		e.setOrderByElement(lower);
		OrderBy orderBy = new OrderBy();
		orderBy.addOrderByExpression(e);
		// an order by a function of an arithmetic condition
		Function upper = new Function();
		upper.setName("UPPER");
		// sum is also c1's left operand, so the parsed tree must rebuild it in both places.
		upper.addFunctionElement(sum);
		e = new OrderByExpression();
		e.setOperator(op("ASC"));
		e.setOrderByElement(upper);
		orderBy.addOrderByExpression(e);
		Limit limit = new Limit();
		limit.setLimitValue(5);
		SelectQuery q = new SelectQuery();
		q.setPredicate(or);
		q.setOrderBy(orderBy);
		q.setLimit(limit);

		String xml = q.buildString(new XMLSelectQueryCallback(true));
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Set before newSAXParser, since the factory applies the setting only to parsers it
		// creates afterwards.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		XMLSelectQueryContentHandler handler = new XMLSelectQueryContentHandler();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		ISelectQuery parsed = handler.getSelectQuery();

		// Comparing the re-serialised XML with the first XML catches any element or attribute the
		// handler drops.
		assertEquals(xml, parsed.buildString(new XMLSelectQueryCallback(true)));
		assertEquals(q.buildString(new SqlSelectQueryCallback()), parsed.buildString(new SqlSelectQueryCallback()));
		assertEquals(5, parsed.getLimit().getLimitValue());
	}
}
