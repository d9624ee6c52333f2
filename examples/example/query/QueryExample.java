package example.query;

import com.ibm.websphere.personalization.debug.query.QueryGeneratingResourceManager;
import com.ibm.websphere.personalization.debug.query.QueryResource;
import com.ibm.websphere.personalization.resources.ResourceDomain3;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Limit;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;
import com.ibm.websphere.query.serialization.XMLSelectQueryCallback;
import com.ibm.websphere.query.serialization.XMLSelectQueryContentHandler;

import java.io.StringReader;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The query framework's example: builds
 * name = 'O''Brien' AND age >= 30 AND city LIKE York, ordered by age descending, limit 10;
 * prints its SQL without and with a table, its XML, and the SQL of the query parsed back from the XML.
 * Then it does the Personalization runtime's part for the debug query resource manager: asks it
 * for the resources of the query (the manager reads nothing from the request context, so none
 * is passed) and prints each one's format and text.
 * Argument (optional): the table name, PEOPLE by default.
 */
public class QueryExample {

	public static void main(String[] args) throws Exception {
		// The table name is used only by tableCallback. The plain SQL at 242 is built without it.
		String table = args.length > 0 ? args[0] : "PEOPLE";
		SelectQuery query = exampleQuery();

		System.out.println("SQL:            " + query.buildString(new SqlSelectQueryCallback()));
		System.out.println("SQL with table: " + query.buildString(tableCallback(table)));

		String xml = query.buildString(new XMLSelectQueryCallback(true));
		System.out.println(xml);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness has to be set before newSAXParser, because the factory applies it
		// only to parsers made afterwards.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		XMLSelectQueryContentHandler handler = new XMLSelectQueryContentHandler();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		// Built with the same table callback as 243, so the two lines can be compared to check the
		// XML round trip.
		System.out.println("SQL after XML:  " + handler.getSelectQuery().buildString(tableCallback(table)));

		ResourceDomain3 domain = new QueryGeneratingResourceManager();
		domain.init(null);
		// The enumeration is raw, and each element is cast to QueryResource. Any other element
		// type throws ClassCastException.
		for (Enumeration e = domain.findResourcesByQuery(query, null); e.hasMoreElements();) {
			QueryResource resource = (QueryResource) e.nextElement();
			System.out.println(resource.getQueryFormat() + ": " + resource.getQueryString());
		}
	}

	/**
	 * Only the object mapping is filled, with its "tableName" entry. The other two maps stay
	 * empty.
	 */
	static SqlSelectQueryCallback tableCallback(String table) {
		Map objectMapping = new HashMap();
		objectMapping.put("tableName", table);
		return new SqlSelectQueryCallback(new HashMap(), new HashMap(), objectMapping);
	}

	/**
	 * The three conditions are joined by AND in the order added. The quote in O'Brien is written
	 * as 'O''Brien' in the SQL.
	 */
	public static SelectQuery exampleQuery() {
		Predicate and = new Predicate();
		and.setOperator(operator("AND"));
		and.addPredicateBase(condition("name", Types.VARCHAR, "=", "O'Brien"));
		// The value is always text. The INTEGER data type is what lets 30 be written unquoted.
		and.addPredicateBase(condition("age", Types.INTEGER, ">=", "30"));
		// Passed without wildcards.
		and.addPredicateBase(condition("city", Types.VARCHAR, "LIKE", "York"));

		OrderByExpression byAge = new OrderByExpression();
		// "DES" is the operator name for a descending order.
		byAge.setOperator(operator("DES"));
		byAge.setOrderByElement(new Attribute("age", Types.INTEGER));
		OrderBy orderBy = new OrderBy();
		orderBy.addOrderByExpression(byAge);

		Limit limit = new Limit();
		limit.setLimitValue(10);

		SelectQuery query = new SelectQuery();
		query.setPredicate(and);
		query.setOrderBy(orderBy);
		query.setLimit(limit);
		return query;
	}

	/**
	 * The attribute and the value share name and data type, so both sides of the condition agree.
	 */
	static Condition condition(String name, int dataType, String operatorName, String valueString) {
		Value value = new Value();
		value.setPropertyName(name);
		value.setDataType(dataType);
		value.setValueString(valueString);
		Condition condition = new Condition();
		condition.setLeftOperand(new Attribute(name, dataType));
		condition.setOperator(operator(operatorName));
		condition.addRightOperand(value);
		return condition;
	}

	static Operator operator(String name) {
		Operator operator = new Operator();
		operator.setName(name);
		return operator;
	}
}
