/*
 * Turns a tree of query objects into SQL text: each node's buildString hands control back to a
 * build method here, which appends SQL fragments to a shared StringBuffer and recurses into child
 * nodes. Property names are translated through propertyColumnMap either to a plain column name or
 * to an IJoin or String[] that marks a multi-value property reached through another table. All
 * working state for a build lives as string-keyed entries in objectMapping, which stays on the
 * instance between calls: table aliases, the alias counter, collected joins and join conditions,
 * the multi-value properties seen, and whether the predicate is empty. buildSelectQuery builds the
 * WHERE predicate, ORDER BY and limit first and only then prepends SELECT and FROM, because
 * building the conditions is what records the joins and aliases that the FROM clause must list.
 * buildInnerSelect swaps in a fresh objectMapping for a subquery and passes the alias counter back
 * out, so aliases stay distinct across nesting.
 */
package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.ArithmeticCondition;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Function;
import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFrom;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.IFunctionElement;
import com.ibm.websphere.query.base.IJoin;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IOrderBy;
import com.ibm.websphere.query.base.IOrderByExpression;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.IRightOperand;
import com.ibm.websphere.query.base.ISelect;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.ITable;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.Value;

import java.security.InvalidParameterException;
import java.sql.Types;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class SqlSelectQueryCallback implements ISelectQueryCallback {
	public static final String SQL_QUERY_SPACE = " ";

	public static final String SQL_QUERY_STRINGSEP = "'";

	public static final String SQL_QUERY_LEFTPAREN = "(";
	
	public static final String SQL_QUERY_RIGHTPAREN = ")";

	public static final String SQL_QUERY_COMMA = ",";

	public static final String SQL_QUERY_WHERETAIL = "";

	public static final String SQL_QUERY_CONDITIONHEAD = "(";

	public static final String SQL_QUERY_CONDITIONTAIL = ")";
	
	public static final String SQL_QUERY_WILDCARD = "%";
	
	public static final String SQL_QUERY_DOT = ".";

	public static final String SQL_QUERY_PREDICATEHEAD = "(";

	public static final String SQL_QUERY_PREDICATETAIL = ")";

	/**
	 * The AND and OR forms end in a space because OPERATOR_MAP maps the model's AND and OR
	 * operators to them. SQL_QUERY_SPACEAND and SQL_QUERY_SPACEOR are padded on both sides and are
	 * appended directly between fragments, for example between the two bounds of BETWEEN.
	 */
	public static final String SQL_QUERY_AND = "AND ";

	public static final String SQL_QUERY_SPACEAND = " AND ";
	
	public static final String SQL_QUERY_OR = "OR ";
	
	public static final String SQL_QUERY_SPACEOR = " OR ";

	public static final String SQL_QUERY_EQ = "=";

	public static final String SQL_QUERY_NEQ = "<>";

	public static final String SQL_QUERY_LEQ = "<=";

	public static final String SQL_QUERY_LT = "<";

	public static final String SQL_QUERY_GEQ = ">=";

	public static final String SQL_QUERY_GT = ">";

	public static final String SQL_QUERY_BTW = "BETWEEN";

	public static final String SQL_QUERY_IN = "IN";

	public static final String SQL_QUERY_LIKE = "LIKE";
	
	public static final String SQL_QUERY_NOT_LIKE = "NOT LIKE";

	public static final String SQL_QUERY_IS = "IS";

	public static final String SQL_QUERY_ISN = "IS NOT";
	
	public static final String SQL_QUERY_NULL = "NULL";
	
	/**
	 * Appended straight after the left operand, so it carries its own leading space.
	 * buildCondition uses it and its IS NOT NULL partner to rewrite = and <> comparisons whose
	 * value is null.
	 */
	public static final String SQL_QUERY_ISNULL = " IS NULL";
	
	public static final String SQL_QUERY_ISNNULL = " IS NOT NULL";

	public static final String SQL_QUERY_ARITHMETIC_ADD = "+";

	public static final String SQL_QUERY_ARITHMETIC_SUBTRACT = "-";

	public static final String SQL_QUERY_ARITHMETIC_MULTIPLY = "*";

	public static final String SQL_QUERY_ARITHMETIC_DIVIDE = "/";

	public static final String SQL_QUERY_UPPER = "UPPER";

	public static final String SQL_QUERY_LOWER = "LOWER";
	
	public static final String SQL_QUERY_SELECT = "SELECT ";
	
	public static final String SQL_QUERY_SELECT_ALL = "SELECT * ";
	
	public static final String SQL_QUERY_DELETE = "DELETE ";
	
	public static final String SQL_QUERY_FROM = "FROM ";
	
	public static final String SQL_QUERY_WHERE = "WHERE ";

	public static final String SQL_QUERY_ORDERBYHEAD = "ORDER BY ";

	public static final String SQL_QUERY_ORDERBYTAIL = "";

	public static final String SQL_QUERY_ORDERBYEXPSEP = ", ";

	public static final String SQL_QUERY_ORDERBYASIS = "";

	public static final String SQL_QUERY_ORDERBYRANDOM = "";

	public static final String SQL_QUERY_ORDERBYASC = "ASC";

	public static final String SQL_QUERY_ORDERBYDES = "DESC";
	
	/**
	 * Multi-value ANY is rendered as an ordinary IN list by processMvAny. SQL_QUERY_MVALL is
	 * appended as is by processMvAll, and only for an attribute that propertyColumnMap does not
	 * map.
	 */
	public static final String SQL_QUERY_MVANY = "IN";
	
	public static final String SQL_QUERY_MVALL = "<MVALL>";

	/**
	 * Maps operator names from the query model to the SQL text that buildOperator writes. Any name
	 * missing from this map makes buildOperator throw.
	 */
	public static final Map OPERATOR_MAP;
	/**
	 * Operators that buildSMVCondition sends to processSMVSingle: one right operand compared
	 * against the compare column of a multi-value property.
	 */
	public static final Set MULTIVALUE_SINGLEOPERAND_OPERATOR_SET;
	/**
	 * Operators that buildCondition checks first and writes as "left op right" with no null
	 * rewrite. Because they are tested before the = and <> branches, a null value after them is
	 * written out unchanged.
	 */
	public static final Set SINGLEOPERAND_NONNULL_OPERATOR_SET;

	/**
	 * Property name to mapping. The mapping is a column name (any non-join, non-array object,
	 * written with its toString), an IJoin, or a String[] of table, compare column, selected
	 * column and outer column. The last two kinds mark multi-value properties.
	 */
	protected Map propertyColumnMap;
	
	/**
	 * Property name to an Integer java.sql.Types code. buildValue consults it only when a value's
	 * own data type is -99.
	 */
	protected Map propertyTypeMap;
	
	/**
	 * Scratch state shared by all build methods, keyed by strings: tableName, tableMap,
	 * lastTableAliasInteger, joins, joinTables, joinConditions, multiValuePropertyNames,
	 * predicateIsNull, selectAttributes, nameMapping and typeMapping. buildInnerSelect temporarily
	 * replaces it.
	 */
	protected Map objectMapping;
	static {
		// MVALL and MVANY have no entry because buildCondition renders them itself without calling
		// buildOperator. DES is the model's name for a descending sort and maps to DESC.
		OPERATOR_MAP = new HashMap();
		OPERATOR_MAP.put("OR", SQL_QUERY_OR);
		OPERATOR_MAP.put("AND", SQL_QUERY_AND);
		OPERATOR_MAP.put("=", SQL_QUERY_EQ);
		OPERATOR_MAP.put("<>", SQL_QUERY_NEQ);
		OPERATOR_MAP.put(">", SQL_QUERY_GT);
		OPERATOR_MAP.put(">=", SQL_QUERY_GEQ);
		OPERATOR_MAP.put("<", SQL_QUERY_LT);
		OPERATOR_MAP.put("<=", SQL_QUERY_LEQ);
		OPERATOR_MAP.put("BETWEEN", SQL_QUERY_BTW);
		OPERATOR_MAP.put("IN", SQL_QUERY_IN);
		OPERATOR_MAP.put("LIKE", SQL_QUERY_LIKE);
		OPERATOR_MAP.put("NOTLIKE", SQL_QUERY_NOT_LIKE);
		OPERATOR_MAP.put("IS", SQL_QUERY_IS);
		OPERATOR_MAP.put("ISNOT", SQL_QUERY_ISN);
		OPERATOR_MAP.put("ASC", SQL_QUERY_ORDERBYASC);
        OPERATOR_MAP.put("DES", SQL_QUERY_ORDERBYDES);

		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET = new HashSet();
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add("=");
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add("<>");
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add(">");
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add(">=");
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add("<");
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add("<=");
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add("IS");
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add("ISNOT");
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add("LIKE");
		MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.add("NOTLIKE");
		
		SINGLEOPERAND_NONNULL_OPERATOR_SET = new HashSet();
		SINGLEOPERAND_NONNULL_OPERATOR_SET.add("IS");
		SINGLEOPERAND_NONNULL_OPERATOR_SET.add("ISNOT");
		SINGLEOPERAND_NONNULL_OPERATOR_SET.add(">");
		SINGLEOPERAND_NONNULL_OPERATOR_SET.add(">=");
		SINGLEOPERAND_NONNULL_OPERATOR_SET.add("<");
		SINGLEOPERAND_NONNULL_OPERATOR_SET.add("<=");
	}
	
	public SqlSelectQueryCallback() {
		this(new HashMap(), new HashMap());
	}

	public SqlSelectQueryCallback(Hashtable propertyColumnMap) {
		this(propertyColumnMap, new HashMap());
	}

	public SqlSelectQueryCallback(Map propertyColumnMap, Map propertyTypeMap) {
		this(propertyColumnMap, propertyTypeMap, new HashMap());
	}

	/**
	 * The three maps are kept by reference, not copied, so entries the caller adds later are seen.
	 * objectMapping is also written to as queries are built, so two callbacks given the same
	 * objectMapping share aliases and join state.
	 */
	public SqlSelectQueryCallback(Map propertyColumnMap, Map propertyTypeMap, Map objectMapping) {
		super();
		this.propertyColumnMap = propertyColumnMap;
		this.propertyTypeMap = propertyTypeMap;
		this.objectMapping = objectMapping;
	}

	
	/**
	 * Like the other single-argument build methods, this builds into a fresh buffer and returns
	 * its text. Entries in objectMapping, such as newly assigned aliases, still change.
	 */
	public String buildAttribute(IAttribute attribute) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildAttribute(attribute, sb);
		
		return sb.toString();
	}

	
	/**
	 * An unmapped name is appended verbatim. A name mapped to a column is qualified with the alias
	 * of the attribute's own table, or else of the query's table. For example, "name" mapped to
	 * NAME_COL, when EMP is the first table aliased, gives "T0.NAME_COL". A multi-value mapping
	 * yields only its compare column, via buildMVLeftAttribute.
	 */
	public void buildAttribute(IAttribute attribute, StringBuffer sb) throws QueryException {
		String attributeName = attribute.getName();

		if( !isMappedKey(attributeName) ) {
			sb.append(attributeName);
		} else {
			Object value = propertyColumnMap.get(attributeName);
		
			if ( ! ((value instanceof IJoin) || (value instanceof String[])) ) {
				String tableName;
				
				ITable table = attribute.getTable();
				
				if ( table != null ) {
					tableName = table.getName();
				} else {
					tableName = getTableName();
				}
								
				// Without any table, as in a bare predicate built by buildQuery, the column is
				// written unqualified and no alias is assigned.
				if (tableName == null) {
					sb.append(value.toString());
				} else {
					sb.append(getTableAlias(tableName));
					sb.append(SQL_QUERY_DOT);
					sb.append(value.toString());
				}
			} else {
				buildMVLeftAttribute(value, sb);
			}
			
		}
	}
	
	/**
	 * Writes the join's compare attribute as the left side of a multi-value comparison. Its
	 * buildString comes back through buildAttribute.
	 */
	private void processJoinAttribute(IJoin join, StringBuffer sb) throws QueryException {
		IAttribute attribute = join.getCompareAttribute();
		
		if( attribute == null ) {
			throw new QueryException("Cannot build join as attribute without compareAttribute", 1);
		}
		
		attribute.buildString(this, sb);
	}

	public String buildCondition(ICondition condition) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildCondition(condition, sb);
		
		return sb.toString();
	}

	
	/**
	 * Every condition is wrapped in parentheses, and the operator name picks the layout. For
	 * example, an unmapped "age" with = and a Value whose string is null gives "(age IS NULL)",
	 * while with the value 5 it gives "(age = 5)". An operator name not handled below throws, with
	 * code 1.
	 */
	public void buildCondition(ICondition condition, StringBuffer sb) throws QueryException {
		sb.append(SQL_QUERY_CONDITIONHEAD);
	    
		IOperator operator = condition.getOperator();
		ILeftOperand leftOperand = condition.getLeftOperand();
		IRightOperand [] rightOperands = condition.getRightOperands();
		
		// Testing the left attribute also registers a multi-value property name in objectMapping.
		// buildFrom later reads that set to add the joined tables, so this call must happen before
		// SELECT and FROM are built.
		boolean isMultiValueAttribute = false;
		
		if( leftOperand instanceof IAttribute ) {
			isMultiValueAttribute = isMultiValueAttribute( (IAttribute) leftOperand );
		}
		
		boolean valueIsNull = false;
		
		// A condition counts as having a null value when it has no right operands, when the first
		// operand is null, or when the first operand is a Value with a null string. Any other
		// operand kind, such as a subquery, counts as non-null.
		if( rightOperands.length == 0 || rightOperands[0] == null ) {
			valueIsNull = true;
		} else if( rightOperands[0] instanceof Value ) {
			valueIsNull = ((Value)rightOperands[0]).getValueString() == null;
		}

		String operatorName = operator.getName();

		// For IS, IS NOT and the ordering operators, exactly the first right operand is written.
		// rightOperands must therefore hold at least one element.
		if(SINGLEOPERAND_NONNULL_OPERATOR_SET.contains(operatorName)){
			if( isMultiValueAttribute ) {					
				buildSMVCondition(condition, sb);							
			} else {
				leftOperand.buildString(this, sb);
				sb.append(SQL_QUERY_SPACE);
				operator.buildString(this, sb);
				sb.append(SQL_QUERY_SPACE);
				rightOperands[0].buildString(this, sb);
			}
		} else if( operatorName.equals("=") ) {
			if( isMultiValueAttribute ) {					
				buildSMVCondition(condition, sb);							
			} else {
				if( valueIsNull ) {
					leftOperand.buildString(this, sb);
					sb.append(SQL_QUERY_ISNULL);
				} else {
					leftOperand.buildString(this, sb);
					sb.append(SQL_QUERY_SPACE);
					operator.buildString(this, sb);
					sb.append(SQL_QUERY_SPACE);
					rightOperands[0].buildString(this, sb);
				}
				
			}
		} else if( operatorName.equals("<>") ) {
			if( isMultiValueAttribute ) {				
				buildSMVCondition(condition, sb);							
			} else {
				if( valueIsNull ) {
					leftOperand.buildString(this, sb);
					sb.append(SQL_QUERY_ISNNULL);
				} else {
					leftOperand.buildString(this, sb);
					sb.append(SQL_QUERY_SPACE);
			 		operator.buildString(this, sb);
					sb.append(SQL_QUERY_SPACE);
					rightOperands[0].buildString(this, sb);
				}
			}
		} else if (operatorName.equals("BETWEEN")) {
			if( isMultiValueAttribute ) {
				buildSMVCondition(condition, sb);				
			} else {
				leftOperand.buildString(this, sb);
				sb.append(SQL_QUERY_SPACE);
				operator.buildString(this, sb);
				sb.append(SQL_QUERY_SPACE);
				
				rightOperands[0].buildString(this, sb);
				sb.append(SQL_QUERY_SPACEAND);
				rightOperands[1].buildString(this, sb);
			}
		} else if (operatorName.equals("IN")) {
			if( isMultiValueAttribute ) {
				buildSMVCondition(condition, sb);				
			} else 	if( valueIsNull ) {
				sb.append(SQL_QUERY_CONDITIONHEAD);
				leftOperand.buildString(this, sb);
				sb.append(SQL_QUERY_ISNULL);
				sb.append(SQL_QUERY_CONDITIONTAIL);
				sb.append(SQL_QUERY_SPACEAND);
				sb.append(SQL_QUERY_CONDITIONHEAD);
				leftOperand.buildString(this, sb);
				sb.append(SQL_QUERY_ISNNULL);
				sb.append(SQL_QUERY_CONDITIONTAIL);
			} else {
				leftOperand.buildString(this, sb);
				sb.append(SQL_QUERY_SPACE);
				operator.buildString(this, sb);
				sb.append(SQL_QUERY_SPACE);
				
				// A lone subquery operand is rendered with its own scratch state by
				// buildInnerSelect. Otherwise the operands become a comma-separated list, for
				// example "id IN (1,2,3)".
				if(rightOperands.length == 1 && rightOperands[0] instanceof ISelectQuery) {
					buildInnerSelect((ISelectQuery)rightOperands[0], sb);
				}
				else
				{
					sb.append(SQL_QUERY_SPACE);
					sb.append(SQL_QUERY_LEFTPAREN);
					
					for(int i = 0; i < rightOperands.length; i++) {
						if( i > 0 ) {
							sb.append(SQL_QUERY_COMMA);
						}
					
						rightOperands[i].buildString(this, sb);
					}
								
					sb.append(SQL_QUERY_RIGHTPAREN);
				}
			}
		} else if(operatorName.equals("LIKE") || operatorName.equals("NOTLIKE")){
			if( isMultiValueAttribute ) {
				buildSMVCondition(condition, sb);		
			} else	if( valueIsNull ) {
				leftOperand.buildString(this, sb);
				sb.append(SQL_QUERY_SPACE);
				if(operatorName.equals("LIKE")){
					sb.append(SQL_QUERY_ISNULL);
				} else {
					sb.append(SQL_QUERY_ISNNULL);
				}
			} 
			else {
				if(!(rightOperands[0] instanceof Value)){
					throw new QueryException("Operator '" +  operatorName + "' not supported in this context.", 1);
				}
				
				Value value = (Value) rightOperands[0];
				int dataType = value.getDataType();
				
				// Only character types may be used as patterns; any other type throws with code 1.
				if( dataType == Types.VARCHAR || dataType == Types.LONGVARCHAR || dataType ==  Types.CHAR) {
					leftOperand.buildString(this, sb);
					sb.append(SQL_QUERY_SPACE);
					operator.buildString(this, sb);
					sb.append(SQL_QUERY_SPACE);
					// buildValue wraps character values in single quotes. start + 1 is therefore
					// just inside the opening quote, and length - 1 is just before the closing
					// one, so 'abc' becomes '%abc%'. The wildcard test reads the unescaped value
					// string.
					int start = sb.length();
				
					value.buildString(this, sb);
					String valueString = value.getValueString();

					// without a wildcard, match the value anywhere inside the quotes
					if (valueString.indexOf(SQL_QUERY_WILDCARD) == -1) {					
						sb.insert(start+1, SQL_QUERY_WILDCARD);
						sb.insert(sb.length()-1, SQL_QUERY_WILDCARD);
					}
				}
				else{
					throw new QueryException("Invalid data type for operator '" +  operatorName + "'.", 1);	
				}

			}
		}else if(operatorName.equals("MVALL")){
			processMvAll(leftOperand, rightOperands, sb);						
		}else if(operatorName.equals("MVANY")){
			processMvAny(leftOperand, rightOperands, sb);						
		} else {
			throw new QueryException("Operator '" + operatorName + "' not supported.", 1);
		}
						    
		sb.append(SQL_QUERY_CONDITIONTAIL);
	}

	
	/**
	 * The set is created on first use and stored in objectMapping. isMultiValueAttribute adds to
	 * it, and buildFrom and buildMultiValueJoins read it to list the extra tables.
	 */
	protected Set getMultiValuePropertyNameSet()
	{
		Set names = (Set) objectMapping.get("multiValuePropertyNames");
		
		if( names == null ) {
			names = new HashSet();
			objectMapping.put("multiValuePropertyNames", names);
		}
		
		return names;
	}
	
	public String buildFunction(IFunction function) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildFunction(function, sb);
		
		return sb.toString();
	}

 	/**
 	 * Only UPPER and LOWER are supported, and only the first function element is written inside
 	 * the parentheses. Other names throw with code 2.
 	 */
 	public void buildFunction(IFunction function, StringBuffer sb) throws QueryException {
		String functionName = function.getName();
		IFunctionElement [] elements = function.getFunctionElements();
		
		if( functionName.equals("UPPER") ) {
			sb.append(SQL_QUERY_UPPER);
			sb.append(SQL_QUERY_LEFTPAREN);
			elements[0].buildString(this, sb);
			sb.append(SQL_QUERY_RIGHTPAREN);
		} else if( functionName.equals("LOWER") ) {
			sb.append(SQL_QUERY_LOWER);
			sb.append(SQL_QUERY_LEFTPAREN);
			elements[0].buildString(this, sb);
			sb.append(SQL_QUERY_RIGHTPAREN);
		} else {
			throw new QueryException("Function '" + functionName + "' not supported.", 2);
		}
	}

	public String buildOperator(IOperator operator) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildOperator(operator, sb);
		
		return sb.toString();
	}

	/**
	 * Any operator name missing from OPERATOR_MAP, including MVALL and MVANY, throws with code 1.
	 */
	public void buildOperator(IOperator operator, StringBuffer sb) throws QueryException {
		String operatorName = operator.getName();
		String sqlOperatorName = (String) OPERATOR_MAP.get(operatorName);
		
		if( sqlOperatorName == null ) {
			throw new QueryException("Operator '" + operatorName + "' not supported.", 1);
		} else {
			sb.append(sqlOperatorName);
		}
	}

	public String buildOrderBy(IOrderBy orderby) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildOrderBy(orderby, sb);
		
		return sb.toString();
	}

	/**
	 * Expressions are separated by ", ". An empty array writes nothing.
	 */
	public void buildOrderBy(IOrderBy orderby, StringBuffer sb) throws QueryException {
		IOrderByExpression [] orderByExpressions = orderby.getOrderByExpressions();
		
		for(int i = 0; i < orderByExpressions.length; i++) {
			if( i > 0 ) {
				sb.append(SQL_QUERY_ORDERBYEXPSEP);
			}
		
			orderByExpressions[i].buildString(this, sb);
		}
	}

	public String buildOrderBy(ISelectQuery selectQuery) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildOrderBy(selectQuery, sb);
		
		return sb.toString();
	}

	/**
	 * "ORDER BY " is written only when the query has an order-by. Otherwise nothing is appended,
	 * and buildSelectQuery still adds its own separating spaces.
	 */
	public void buildOrderBy(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		IOrderBy orderby = selectQuery.getOrderBy();
		
		if( orderby != null ) {
			  sb.append(SQL_QUERY_ORDERBYHEAD);
			  orderby.buildString(this, sb);
		}					
	}

	public String buildOrderByExpression(IOrderByExpression orderbyExpression) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildOrderByExpression(orderbyExpression, sb);
		
		return sb.toString();
	}

	/**
	 * The element comes first, then the mapped direction, for example "T0.NAME DESC" for the
	 * model's DES operator.
	 */
	public void buildOrderByExpression(IOrderByExpression orderbyExpression, StringBuffer sb) throws QueryException {
		IOperator operator = orderbyExpression.getOperator();
		orderbyExpression.getOrderByElement().buildString(this, sb);
		sb.append(SQL_QUERY_SPACE);
		operator.buildString(this, sb);
	}
	
	public String buildPredicate(IPredicate predicate) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildPredicate(predicate, sb);
		
		return sb.toString();
	}

	/**
	 * The operator is placed between consecutive bases and the whole group is parenthesised. Two
	 * conditions joined by AND therefore give "(c1 AND c2)", with extra spaces from the operator
	 * text.
	 */
	public void buildPredicate(IPredicate predicate, StringBuffer sb) throws QueryException {
		sb.append(SQL_QUERY_PREDICATEHEAD);
		
		IOperator operator = predicate.getOperator();
		PredicateBase [] predicateBases = predicate.getPredicateBases();
		
		for(int i = 0; i < predicateBases.length; i++) {
			if( i > 0 ) {
				sb.append(SQL_QUERY_SPACE);
				operator.buildString(this, sb);
				sb.append(SQL_QUERY_SPACE);
			}
			
			predicateBases[i].buildString(this, sb);
		}
		
		sb.append(SQL_QUERY_PREDICATETAIL);
	}
	
	public String buildPredicate(IQuery query) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildPredicate(query, sb);
		
		return sb.toString();
	}

	/**
	 * A missing or empty predicate writes nothing and sets predicateIsNull. The FROM builders read
	 * that flag so they do not leave a dangling WHERE or AND.
	 */
	public void buildPredicate(IQuery query, StringBuffer sb) throws QueryException {
		PredicateBase predicateBase = query.getPredicate();
		
		if( predicateBase != null ) {
			if( predicateBase instanceof Predicate ) {
				PredicateBase [] predicateBases = ((Predicate)predicateBase).getPredicateBases();

				if( predicateBases == null || predicateBases.length == 0) {
					objectMapping.put("predicateIsNull", Boolean.TRUE);
					return;
				}
			}
				
			// with a table known, the FROM part writes WHERE, ahead of any join conditions
			if( getTableName() == null ) {
				sb.append(SQL_QUERY_WHERE);
			}
			predicateBase.buildString(this, sb);
		} else {
			objectMapping.put("predicateIsNull", Boolean.TRUE);
		}
	}
	
	/**
	 * Writes only the predicate. Whether it starts with WHERE depends on whether a table name is
	 * already stored in objectMapping.
	 */
	public String buildQuery(IQuery query) throws QueryException {
		return buildPredicate(query);
	}

	
	public String buildSelectQuery(ISelectQuery selectQuery) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildSelectQuery(selectQuery, sb);
		
		return sb.toString();
	}

	/**
	 * The table name is stored first so that attributes in the predicate are qualified with
	 * aliases and the predicate omits WHERE. Aliases are assigned in the order tables are first
	 * met, so a table first seen in the predicate gets T0 and the FROM clause later reuses it. If
	 * no table name is known, only the predicate, ORDER BY and limit are returned.
	 */
	public void buildSelectQuery(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		IFrom from = selectQuery.getFrom();
		
		if( from != null ) {
			ITable table = from.getTable();
			objectMapping.put("tableName", table.getName());
		}
		
		buildPredicate(selectQuery, sb);
		sb.append(SQL_QUERY_SPACE);
		buildOrderBy(selectQuery, sb);
		sb.append(SQL_QUERY_SPACE);
		buildLimit(selectQuery, sb);
		
		// SELECT and FROM are built last so that joins collected while building the predicate are included
		if( objectMapping.get("tableName") != null ) {
			StringBuffer sbf = new StringBuffer();
			buildSelect(selectQuery, sbf);
			buildFrom(selectQuery,sbf );
			sb.insert(0,sbf.toString() );
			}
			
	}
	
	/**
	 * Without an explicit FROM, the stored table name and its alias are written. That is followed
	 * either by the multi-value joins with their WHERE, or by " WHERE " alone unless the predicate
	 * was empty. The predicate text follows once buildSelectQuery inserts this prefix.
	 */
	public void buildFrom(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		IFrom from = selectQuery.getFrom();

		if( from != null ) {
			from.buildString(this, sb);
		} else {
			String tableName = getTableName();
			sb.append(SQL_QUERY_FROM);
			sb.append(tableName);
			sb.append(SQL_QUERY_SPACE);
			sb.append(getTableAlias(tableName));
			
			Set multiValuePropertyNames = (Set) objectMapping.get("multiValuePropertyNames"); 
			
			if(multiValuePropertyNames != null && ! multiValuePropertyNames.isEmpty()) {
				buildMultiValueJoins(multiValuePropertyNames, sb);
			} else {
				Boolean predicateIsNull = (Boolean) objectMapping.get("predicateIsNull");
			
				if( predicateIsNull == null || ! predicateIsNull.booleanValue() ) {
					sb.append(SQL_QUERY_SPACE);
					sb.append(SQL_QUERY_WHERE);
				}
			}
		}		
	}
	
	/**
	 * Each multi-value property adds its table to the FROM list, either through its IJoin or its
	 * array form. The collected join conditions are then appended; they begin with WHERE, written
	 * by nextJoinCondition. A trailing AND links them to the predicate unless the predicate is
	 * empty.
	 */
	protected void buildMultiValueJoins(Set multiValuePropertyNames, StringBuffer sb) throws QueryException {
		for (Iterator it = multiValuePropertyNames.iterator(); it.hasNext();) {
			String propertyName = (String) it.next();			
			Object mapping = propertyColumnMap.get(propertyName);
			if( mapping instanceof IJoin ) {
				((IJoin) mapping).buildString(this, sb);
			} else {
				buildArrayJoin((String []) mapping, sb);
			}
		}
		sb.append(((StringBuffer)objectMapping.get("joinConditions")).toString());
		
		Boolean predicateIsNull = (Boolean) objectMapping.get("predicateIsNull");
		
		if( predicateIsNull == null || ! predicateIsNull.booleanValue() ) {
			sb.append(SQL_QUERY_SPACEAND);
		}		
	}
	
	/**
	 * Without an ISelect, the column list comes from a selectAttributes list in objectMapping if
	 * one was stored there. Otherwise "SELECT * " is written.
	 */
	public void buildSelect(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		ISelect select = selectQuery.getSelect();
		
		if( select != null ) {
			select.buildString(this, sb);
		} else {
			List selectAttributes = (List) objectMapping.get("selectAttributes");
			
			if( selectAttributes == null ) {
				sb.append(SQL_QUERY_SELECT_ALL);
			} else {
				sb.append(SQL_QUERY_SELECT);
				for(int i = 0; i < selectAttributes.size(); i++){
					if( i > 0 ) {
						sb.append(SQL_QUERY_COMMA);
						sb.append(SQL_QUERY_SPACE);
					}			
					
					((IAttribute) selectAttributes.get(i)).buildString(this, sb);
				}
				
				sb.append(SQL_QUERY_SPACE);
			}
		}
	}
	
	/**
	 * A subquery used as the table is written in parentheses and followed by its alias. A plain
	 * table goes through buildTable, as "NAME alias". With no table at all, the stored query table
	 * name is used.
	 */
	public void buildFrom(IFrom from, StringBuffer sb) throws QueryException {
		ITable table = from.getTable();
		
		if( table != null ) {
			sb.append(SQL_QUERY_FROM);
			if( table instanceof ISelectQuery ) {
				buildInnerSelect((ISelectQuery)table, sb);
				sb.append(getTableAlias(table.getName()));
			} else {
				table.buildString(this, sb);
			}
		} else {
			String tableName = getTableName();
			sb.append(SQL_QUERY_FROM);
			sb.append(tableName);
			sb.append(SQL_QUERY_SPACE);
			sb.append(getTableAlias(tableName));
		}
		
		// When explicit joins exist, they are written first. The multi-value properties are then
		// resolved through getNameMapping, so a nameMapping entry in objectMapping overrides
		// propertyColumnMap here. After that come the join conditions and a trailing AND for the
		// predicate.
		IJoin [] joins = from.getJoins();
		if( joins != null && joins.length > 0) {
			for(int i = 0; i < joins.length; i++) {
				joins[i].buildString(this, sb);
			}				
			
			Set multiValuePropertyNames = (Set) objectMapping.get("multiValuePropertyNames"); 
			
			if(multiValuePropertyNames != null) {	
				for (Iterator it = multiValuePropertyNames.iterator(); it.hasNext();) {
					String propertyName = (String) it.next();			
					Object mapping = getNameMapping(objectMapping).get(propertyName);
					if( mapping instanceof IJoin ) {
						((IJoin) mapping).buildString(this, sb);
					} else {
						buildArrayJoin((String []) mapping, sb);
					}
				}
			}	
			
			// Appends the conditions collected by buildJoin and buildArrayJoin, which start with "
			// WHERE (".
			sb.append(((StringBuffer)objectMapping.get("joinConditions")));
			
			Boolean predicateIsNull = (Boolean) objectMapping.get("predicateIsNull");
			
			if( predicateIsNull == null || ! predicateIsNull.booleanValue() ) {
				sb.append(SQL_QUERY_SPACEAND);
			}		
		} else {
			Set multiValuePropertyNames = (Set) objectMapping.get("multiValuePropertyNames"); 
			
			if(multiValuePropertyNames != null && ! multiValuePropertyNames.isEmpty()) {
				buildMultiValueJoins(multiValuePropertyNames, sb);
			}  else {
				Boolean predicateIsNull = (Boolean) objectMapping.get("predicateIsNull");
				
				if( predicateIsNull == null || ! predicateIsNull.booleanValue() ) {
					sb.append(SQL_QUERY_SPACE);
					sb.append(SQL_QUERY_WHERE);
				}
			}
		}
	}

	/**
	 * The subquery is built against a fresh objectMapping that carries only the alias counter and
	 * the outer table name, so its joins and flags do not mix with the outer query's. The finally
	 * block restores the outer mapping even if building throws. Copying the counter back keeps
	 * aliases unique: if the outer query holds T0 and the subquery assigns T1 and T2, the next
	 * outer alias is T3.
	 */
	protected void buildInnerSelect(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		sb.append(SQL_QUERY_LEFTPAREN);
		StringBuffer sb1 = new StringBuffer();
		Map objectMapping1 = new HashMap();
		objectMapping1.put("lastTableAliasInteger", objectMapping.get("lastTableAliasInteger"));
		objectMapping1.put("tableName", objectMapping.get("tableName"));
		Map outerMapping = objectMapping;
		objectMapping = objectMapping1;
		try {
			selectQuery.buildString(this, sb1);
		} finally {
			objectMapping = outerMapping;
		}
		// The alias the subquery assigned under its own name is copied into the outer tableMap,
		// but only if the outer map already exists. This lets the caller's following
		// getTableAlias(table.getName()) reuse that alias.
		Map tableMap = (Map)objectMapping1.get("tableMap");
		
		if ( tableMap != null ) {
			String alias = (String) tableMap.get(selectQuery.getName());
			
			if ( alias != null ) {
				Map outerTableMap = (Map)objectMapping.get("tableMap");
				
				if ( outerTableMap != null ) {
					outerTableMap.put(selectQuery.getName(), alias);
				}
			}
		}
			
		objectMapping.put("lastTableAliasInteger",objectMapping1.get("lastTableAliasInteger"));
		
		sb.append(sb1.toString());
		sb.append(SQL_QUERY_RIGHTPAREN);
		sb.append(SQL_QUERY_SPACE);	
	}
	
	
	/**
	 * Each join is written at most once, tracked in the joins set by the join's equality. A plain
	 * table is listed after a comma only if joinTables does not yet hold it, whereas a subquery
	 * table is always written with its alias. The equality condition goes into joinConditions
	 * rather than sb.
	 */
	public void buildJoin(IJoin join, StringBuffer sb) throws QueryException {
		Set joins = (Set) objectMapping.get("joins");
		
		if( joins == null ) {
			joins = new HashSet();
			objectMapping.put("joins", joins);
		}

		if( ! joins.contains(join) ) {
			joins.add(join);
			
			ITable table = join.getTable();
			
			if( table instanceof ISelectQuery ) {
				sb.append(SQL_QUERY_COMMA);
				sb.append(SQL_QUERY_SPACE);
				buildInnerSelect((ISelectQuery)table, sb);
				sb.append(getTableAlias(table.getName()));
			} else {
				Set joinTables = getJoinTables();
							
				if( ! joinTables.contains(table) ) {
					sb.append(SQL_QUERY_COMMA);
					sb.append(SQL_QUERY_SPACE);
					table.buildString(this, sb);
					joinTables.add(table);
				}
			}
			
			// nextJoinCondition has already opened the parenthesis; this closes it. The result has
			// the form "(T0.ID=T1.EMP_ID)".
			StringBuffer joinConditions = nextJoinCondition();
			join.getFromAttribute().buildString(this, joinConditions);
			joinConditions.append(SQL_QUERY_EQ);
			join.getToAttribute().buildString(this, joinConditions);
			joinConditions.append(SQL_QUERY_CONDITIONTAIL);
		}
	}	

	
	// the array form holds table name, compare column, selected column and outer column
	protected void buildArrayJoin(String [] joinArray, StringBuffer sb) {
		// A table name seen before is skipped entirely, condition included. For example,
		// {"PHONE","NUM","OWNER","ID"}, when T0 is taken, appends ", PHONE T1" and adds
		// "(ID=OWNER)" to the join conditions. The columns are written unqualified.
		Set joinTables = getJoinTables();
		
		if( ! joinTables.contains(joinArray[0]) ) {
			joinTables.add(joinArray[0]);
			sb.append(SQL_QUERY_COMMA);
			sb.append(SQL_QUERY_SPACE);
			sb.append(joinArray[0] + SQL_QUERY_SPACE + getTableAlias(joinArray[0]));
			
			StringBuffer joinConditions = nextJoinCondition();
			joinConditions.append(joinArray[3]);
			joinConditions.append(SQL_QUERY_EQ);
			joinConditions.append(joinArray[2]);
			joinConditions.append(SQL_QUERY_CONDITIONTAIL);
		}
	}

	/**
	 * Created on first use. It holds ITable objects added by buildJoin and String table names
	 * added by buildArrayJoin.
	 */
	protected Set getJoinTables() {
		Set joinTables = (Set) objectMapping.get("joinTables");
		
		if( joinTables == null ) {
			joinTables = new HashSet();
			objectMapping.put("joinTables", joinTables);
		}
		return joinTables;
	}

	// join conditions are collected separately and emitted as the start of the WHERE clause
	protected StringBuffer nextJoinCondition() {
		// The first call starts the buffer with " WHERE (" and later calls add " AND (". Callers
		// must append the closing parenthesis, which gives, for example, " WHERE (a=b) AND (c=d)".
		StringBuffer joinConditions = (StringBuffer)objectMapping.get("joinConditions");
		
		if ( joinConditions == null ) {
			joinConditions = new StringBuffer();	
			objectMapping.put("joinConditions", joinConditions);
			joinConditions.append(SQL_QUERY_SPACE);
			joinConditions.append(SQL_QUERY_WHERE);
		} else {
			joinConditions.append(SQL_QUERY_SPACEAND);
		}
		
		joinConditions.append(SQL_QUERY_CONDITIONHEAD);
		return joinConditions;
	}

	/**
	 * Writes the table name followed by its alias, for example "EMP T0". A new alias is assigned
	 * on the table's first use.
	 */
	public void buildTable(ITable table, StringBuffer sb) throws QueryException {
		sb.append(table.getName() + SQL_QUERY_SPACE + getTableAlias(table.getName()));
	}

	
	/**
	 * A null attribute list writes "SELECT * ". Otherwise the attributes go through buildAttribute
	 * with ", " between them, giving for example "SELECT T0.A, T0.B ".
	 */
	public void buildSelect(ISelect select, StringBuffer sb) throws QueryException {
		List selectAttributes = select.getAttributes();
		
		if( selectAttributes == null ) {
			sb.append(SQL_QUERY_SELECT_ALL);
		} else {
			sb.append(SQL_QUERY_SELECT);
			for(int i = 0; i < selectAttributes.size(); i++){
				if( i > 0 ) {
					sb.append(SQL_QUERY_COMMA);
					sb.append(SQL_QUERY_SPACE);
				}			
				
				((IAttribute) selectAttributes.get(i)).buildString(this, sb);
			}
			
			sb.append(SQL_QUERY_SPACE);
		}
	}

	/**
	 * Multi-value conditions get an extra pair of parentheses inside the condition's own pair.
	 * Only single-operand, BETWEEN and IN operators are supported here; others throw.
	 */
	protected void buildSMVCondition(ICondition condition, StringBuffer sb) throws QueryException {
		sb.append(SQL_QUERY_LEFTPAREN);
		
		String operatorName = condition.getOperator().getName();
		
		if ( MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.contains(operatorName) ) {
			processSMVSingle(condition, sb);
		} else if (operatorName.equals("BETWEEN")) {
			processSMVBetween(condition, sb);
		} else if (operatorName.equals("IN")) {
			processSMVIn(condition, sb);
		} else {
			throw new QueryException("Operator '" + operatorName + "' not supported.", 1);
		}
		
		sb.append(SQL_QUERY_RIGHTPAREN);
	}

	
	public String buildValue(IValue value) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildValue(value, sb);
		
		return sb.toString();
	}

 	public void buildValue(IValue value, StringBuffer sb) throws QueryException {
		// Single quotes inside the value are doubled before any quoting. For example, O'Brien as
		// VARCHAR becomes 'O''Brien'.
		String valueString = value.getValueString();
		
		if( valueString != null ) {
			valueString = makeQuerySafeValue(valueString);
		}
		
		int dataType = value.getDataType();
		
		// -99 marks an undefined data type; look it up by property name
		if( propertyTypeMap != null && dataType == -99) {
			String propertyName = value.getPropertyName();
			
			if( propertyName != null ) {
				Object objectType = propertyTypeMap.get(propertyName);
				
				if( objectType != null && objectType instanceof Integer){
					dataType = (Integer) objectType;
				}
			}
		}

		// Numeric, null, binary and still-undefined types are written bare. Character, date and
		// time types are wrapped in single quotes, and any other type throws with code 3. A null
		// string in a bare type appends the text null.
		switch(dataType) {
			case -99:
			case Types.BIGINT:
			case Types.BINARY:
			case Types.BIT:
			case Types.NULL:
			case Types.DECIMAL:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.INTEGER:
			case Types.NUMERIC:
			case Types.REAL:
			case Types.SMALLINT:
			case Types.TINYINT:
		 		break;
			case Types.VARCHAR:
			case Types.CHAR:
			case Types.LONGVARCHAR:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
			 	valueString = SQL_QUERY_STRINGSEP + valueString + SQL_QUERY_STRINGSEP;
		 		break;
			default : throw new QueryException("Data type not supported.", 3);
		}
		
		sb.append(valueString);
 	}
 	
 	/**
 	 * Returns the nameMapping stored in objectMapping, or propertyColumnMap when none is stored.
 	 */
 	public Map getNameMapping(Map objectMapping) {
 		Map nameMap = (Map)objectMapping.get("nameMapping");
		if( nameMap == null )
			nameMap = propertyColumnMap;
		return nameMap;	
 	}
 	
 	/**
 	 * Returns the typeMapping stored in objectMapping, or propertyTypeMap when none is stored.
 	 */
 	public Map getTypeMapping(Map objectMapping) {
 		Map typeMap = (Map)objectMapping.get("typeMapping");
		if( typeMap == null )
			typeMap = propertyTypeMap;
		return typeMap;	
 	}
 	
 	/**
 	 * A positive result is remembered in the multi-value name set. That set both answers later
 	 * checks quickly and tells the FROM builders which tables to join.
 	 */
 	protected boolean isMultiValueAttribute(IAttribute attribute) {
 		if( getMultiValuePropertyNameSet().contains(attribute.getName()) ) {
 			return true;
 		} else {
 			if( isMultiValueAttributeType(attribute) ) {
 				getMultiValuePropertyNameSet().add(attribute.getName());
 				return true;
 			} else {
 				return false;
 			}
 		}
 	}
 	
 	/**
 	 * Only properties mapped to an IJoin or a String[] are multi-value.
 	 */
 	private boolean isMultiValueAttributeType(IAttribute attribute) {
 		if( isMappedKey(attribute.getName()) ) {
 			Object mapping = propertyColumnMap.get(attribute.getName());
 			
 			return mapping instanceof IJoin || mapping instanceof String[];
 		} else {
 			return false;
 		}
 	}
 	
 	/**
 	 * Each value must be present for the row. For a mapped property, every value becomes a
 	 * subquery membership test, and these tests are ANDed together. For example, with
 	 * {"PHONE","NUM","OWNER","ID"} and values '1' and '2', the output is roughly "(ID IN (SELECT
 	 * OWNER FROM PHONE WHERE NUM='1')) AND (ID IN (SELECT OWNER FROM PHONE WHERE NUM='2'))",
 	 * whitespace condensed.
 	 */
 	protected void processMvAll(ILeftOperand leftOperand,
			IRightOperand[] rightOperands, StringBuffer sb)
			throws QueryException {
		String tableName = null;
		String secondLeftId = null;
		String secondRightId = null;
		String joinId = null;
		
		if( ! (leftOperand instanceof IAttribute) ) {
			throw new QueryException("Left operand for multi value operation must be an attribute.", 4);
		}
		
		IAttribute leftAttribute = (IAttribute) leftOperand;
		
		// An unmapped attribute falls back to "attr <MVALL> (v1,v2)" with the values listed as
		// given.
		if( ! isMappedKey(leftAttribute.getName()) ) {
			leftOperand.buildString(this, sb);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_MVALL);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_LEFTPAREN);
			
			for(int i = 0; i < rightOperands.length; i++) {
				if( i > 0 ) {
					sb.append(SQL_QUERY_COMMA);
				}
			
				rightOperands[i].buildString(this, sb);
			} 
			
			sb.append(SQL_QUERY_RIGHTPAREN);
			return;
		}
			
		if( ! isMultiValueAttribute(leftAttribute) ) {
			throw new QueryException("Left operand for multi value operation must be a multi-value attribute.", 4);
		}

		Object joinOrArray = propertyColumnMap.get(leftAttribute.getName());
		
		// the array form holds table name, compare column, selected column and outer column
		if( joinOrArray instanceof String[] ) {
			String [] joinArray = (String []) propertyColumnMap.get(leftAttribute.getName());
			tableName = joinArray[0];
			joinId = joinArray[1];
			secondLeftId = joinArray[2];
			secondRightId = joinArray[3];
		} else {
			IJoin join = (IJoin) propertyColumnMap.get(leftAttribute.getName());
			tableName = join.getTable().getName();
			joinId = join.getCompareAttribute().getName();
			secondLeftId = join.getToAttribute().getName();
			secondRightId = join.getFromAttribute().getName();
		}
		
		// With a null value, the outer column is tested for both IS NULL and IS NOT NULL, and no
		// row meets both.
		if (rightOperandIsNull(rightOperands)) {
			sb.append(SQL_QUERY_LEFTPAREN);
			sb.append(secondRightId);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_IS);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_NULL);
			sb.append(SQL_QUERY_RIGHTPAREN);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_AND);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_LEFTPAREN);
			sb.append(secondRightId);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_ISN);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_NULL);
			sb.append(SQL_QUERY_RIGHTPAREN);
		} else {
			for(int i = 0; i < rightOperands.length; i++) {
				if( i > 0 ) {
					sb.append(SQL_QUERY_SPACE);
					sb.append(SQL_QUERY_AND);
					sb.append(SQL_QUERY_SPACE);
				}
				sb.append(SQL_QUERY_LEFTPAREN);
				sb.append(secondRightId);
				sb.append(SQL_QUERY_SPACE);
				sb.append(SQL_QUERY_IN);
				sb.append(SQL_QUERY_SPACE);
				sb.append(SQL_QUERY_LEFTPAREN);
				sb.append(SQL_QUERY_SELECT);
				sb.append(SQL_QUERY_SPACE);
				sb.append(secondLeftId);
				sb.append(SQL_QUERY_SPACE);
				sb.append(SQL_QUERY_FROM);
				sb.append(SQL_QUERY_SPACE);
				sb.append(tableName);
				sb.append(SQL_QUERY_SPACE);
				sb.append(SQL_QUERY_WHERE);
				sb.append(SQL_QUERY_SPACE);
				sb.append(joinId);
				sb.append(SQL_QUERY_EQ);
	
				rightOperands[i].buildString(this, sb);
	    					
				sb.append(SQL_QUERY_RIGHTPAREN);
			
				sb.append(SQL_QUERY_RIGHTPAREN);
			} 
		}		
	}
 	
	/**
	 * Any single value may match. The compare column, or the join's compare attribute, is tested
	 * with IN against the values. It relies on the joined table being in FROM, which
	 * isMultiValueAttribute arranged by recording the property.
	 */
	protected void processMvAny(ILeftOperand leftOperand,
			IRightOperand[] rightOperands, StringBuffer sb)
			throws QueryException {
		if( ! (leftOperand instanceof IAttribute) ) {
			throw new QueryException("Left operand for multi value operation must be an attribute.", 4);
		}
		
		IAttribute leftAttribute = (IAttribute) leftOperand;
		
		// An unmapped attribute becomes a plain "attr IN (v1,v2)".
		if( ! isMappedKey(leftAttribute.getName()) ) {
			leftOperand.buildString(this, sb);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_IN);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_LEFTPAREN);
			
			for(int i = 0; i < rightOperands.length; i++) {
				if( i > 0 ) {
					sb.append(SQL_QUERY_COMMA);
				}
			
				rightOperands[i].buildString(this, sb);
			} 
			
			sb.append(SQL_QUERY_RIGHTPAREN);
			return;
		}

		if( ! isMultiValueAttribute(leftAttribute) ) {
			throw new QueryException("Left operand for multi value operation must be a multi-value attribute.", 4);
		}

		Object joinOrArray = propertyColumnMap.get(leftAttribute.getName());
		
		// With a null value, the compare column is tested for both IS NULL and IS NOT NULL inside
		// one extra pair of parentheses.
		if (rightOperandIsNull(rightOperands)) {
			sb.append(SQL_QUERY_LEFTPAREN);
			sb.append(SQL_QUERY_LEFTPAREN);
			buildMVLeftAttribute(joinOrArray, sb);	
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_IS);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_NULL);
			sb.append(SQL_QUERY_RIGHTPAREN);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_AND);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_LEFTPAREN);
			buildMVLeftAttribute(joinOrArray, sb);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_ISN);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_NULL);
			sb.append(SQL_QUERY_RIGHTPAREN);
			sb.append(SQL_QUERY_RIGHTPAREN);
		} else {
			buildMVLeftAttribute(joinOrArray, sb);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_IN);
			sb.append(SQL_QUERY_SPACE);
			sb.append(SQL_QUERY_LEFTPAREN);
			for(int i = 0; i < rightOperands.length; i++) {
				if( i > 0 ) {
					sb.append(SQL_QUERY_COMMA);
				}
			
				rightOperands[i].buildString(this, sb);
			} 
			
			sb.append(SQL_QUERY_RIGHTPAREN);
		}		
	}
	
	/**
	 * A wrong operator raises the unchecked InvalidParameterException instead of QueryException.
	 * The compare column is written with its two bounds, for example "NUM BETWEEN 1 AND 5".
	 */
	protected void processSMVBetween(ICondition condition, StringBuffer sb) throws QueryException {
		IOperator operator = condition.getOperator();
	
		if( ! operator.getName().equals("BETWEEN") ) {
			throw new InvalidParameterException("Condition, " + condition + ", operator, " + operator.getName() + " is not a BTW operator");	
		}
		
		IRightOperand[] right = condition.getRightOperands();
		IAttribute attr = ((IAttribute) condition.getLeftOperand());
				
		if( ! isMappedKey(attr.getName()) ) {
			throw new QueryException("Attribute " + attr + " with name " + attr.getName() + " is name contained in the nameMapping.");
		} else {
			Object joinOrArray = propertyColumnMap.get(attr.getName());
			
			buildMVLeftAttribute(joinOrArray, sb);
			sb.append(SQL_QUERY_SPACE);
			operator.buildString(this, sb);
			sb.append(SQL_QUERY_SPACE);
			
			right[0].buildString(this, sb);
			sb.append(SQL_QUERY_SPACEAND);
			right[1].buildString(this, sb);						
		}		
	}

	/**
	 * Unlike the single-valued IN, a null value here gives "(col IS NULL)". Otherwise it gives
	 * "col IN (v1,v2)".
	 */
	protected void processSMVIn(ICondition condition, StringBuffer sb) throws QueryException {
		IOperator operator = condition.getOperator();
		
		if( !operator.getName().equals("IN")) {
			throw new InvalidParameterException("Condition, " + condition + ", operator, " + operator.getName() + " is not an IN operator");	
		}
		
		IRightOperand[] right = condition.getRightOperands();
		IAttribute attr = ((IAttribute) condition.getLeftOperand());
		
		if( ! isMappedKey(attr.getName()) ) {
			throw new QueryException("Attribute " + attr + " with name " + attr.getName() + " is name contained in the nameMapping.");
		} else {
			Object joinOrArray = propertyColumnMap.get(attr.getName());
		
			if (rightOperandIsNull(right)) {
				sb.append(SQL_QUERY_CONDITIONHEAD);
				buildMVLeftAttribute(joinOrArray, sb);
				sb.append(SQL_QUERY_ISNULL);
				sb.append(SQL_QUERY_CONDITIONTAIL);
			} else {
				buildMVLeftAttribute(joinOrArray, sb);
				sb.append(SQL_QUERY_SPACE);
				sb.append(SQL_QUERY_IN);
				sb.append(SQL_QUERY_SPACE);
				sb.append(SQL_QUERY_LEFTPAREN);
				
				for(int i = 0; i < right.length; i++) {
					if( i > 0 ) {
						sb.append(SQL_QUERY_COMMA);
					}
				
					right[i].buildString(this, sb);
				}
				
				sb.append(SQL_QUERY_RIGHTPAREN);
			}
		}
	}

	/**
	 * Uses the same null rule as buildCondition. No operands, a null first operand, or a Value
	 * with a null string counts as null.
	 */
	private boolean rightOperandIsNull(IRightOperand[] rightOperand) {
		boolean valueIsNull = false;
		
		if( rightOperand.length == 0 || rightOperand[0] == null ) {
			valueIsNull = true;
		} else if( rightOperand[0] instanceof Value ) {
			valueIsNull = ((Value)rightOperand[0]).getValueString() == null;
		}
		return valueIsNull;
	}
	
	/**
	 * LIKE and NOTLIKE are sent to processMVLike for wildcard handling. Other operators give "(col
	 * op value)" with the first right operand.
	 */
	protected void processSMVSingle(ICondition condition, StringBuffer sb) throws QueryException {
		IOperator operator = condition.getOperator();
		
		if( !MULTIVALUE_SINGLEOPERAND_OPERATOR_SET.contains(operator.getName()) ) {
			throw new InvalidParameterException("Condition, " + condition + ", operator, " + operator.getName() + " is not a single-value operator");	
		}
		
		IRightOperand[] right = condition.getRightOperands();
		IAttribute left = ((IAttribute) condition.getLeftOperand());
				
		if( ! isMappedKey(left.getName()) ) {
			throw new QueryException("Attribute " + left + " with name " + left.getName() + " is name contained in the nameMapping.");
		} else {
			if( operatorInvolvesLike(operator) ) {
				processMVLike(condition, sb);
				return;
			}
			
			Object joinOrArray = propertyColumnMap.get(left.getName());
			
			sb.append(SQL_QUERY_LEFTPAREN);
			buildMVLeftAttribute(joinOrArray, sb);
			sb.append(SQL_QUERY_SPACE);
			operator.buildString(this, sb);
			sb.append(SQL_QUERY_SPACE);
			
			right[0].buildString(this, sb);
			sb.append(SQL_QUERY_RIGHTPAREN);
		}		
	}

	/**
	 * The rules match the single-valued LIKE branch of buildCondition. The value must be a
	 * character Value, and a pattern without % is wrapped in % on both sides inside the quotes.
	 */
	private void processMVLike(ICondition condition, StringBuffer sb) throws QueryException {
		IOperator operator = condition.getOperator();
		
		if( ! operatorInvolvesLike(operator)) {
			throw new InvalidParameterException("Condition, " + condition + ", operator, " + operator.getName() + " is not of type LIKE or NOT LIKE");	
		}
		
		IRightOperand[] right = condition.getRightOperands();
		IAttribute left = ((IAttribute) condition.getLeftOperand());

		if(!(right[0] instanceof Value)) {
			throw new QueryException("Operator '" +  operator.getName() + "' not supported in this context.", 1);
		}
			
		Value value = (Value) right[0];
		
		if(! isCharDatatype(value) ){
			throw new QueryException("Invalid data type '" + value.getDataType() + "' for operator '" +  operator.getName() + "'.", 1);
		}
		
		if( ! isMappedKey(left.getName()) ) {
			throw new QueryException("Attribute " + left + " with name " + left.getName() + " is name contained in the nameMapping.");
		}
		
		Object joinOrArray = propertyColumnMap.get(left.getName());
		
		sb.append(SQL_QUERY_LEFTPAREN);
		buildMVLeftAttribute(joinOrArray, sb);			
		sb.append(SQL_QUERY_SPACE);
		operator.buildString(this, sb);
		sb.append(SQL_QUERY_SPACE);
		// start + 1 is just inside the opening quote that buildValue wrote.
		int start = sb.length();
		value.buildString(this, sb);
		String valueString = value.getValueString();
		
		if (valueString.indexOf(SQL_QUERY_WILDCARD) == -1) {					
			sb.insert(start+1, SQL_QUERY_WILDCARD);
			sb.insert(sb.length()-1, SQL_QUERY_WILDCARD);
		}
		sb.append(SQL_QUERY_RIGHTPAREN);	
	}
	
	/**
	 * An IJoin yields its compare attribute. An array yields element 1, the compare column,
	 * unqualified. Anything else, including a null mapping, throws.
	 */
	private void buildMVLeftAttribute(Object joinOrArray, StringBuffer sb) throws QueryException {
		if( joinOrArray instanceof IJoin ) {
			processJoinAttribute((IJoin)joinOrArray, sb);
		} else if( joinOrArray instanceof String[] ) {
			String [] joinArray = (String []) joinOrArray;
			sb.append(joinArray[1]);			
		} else {
			throw new QueryException("invalid left multi-value attribute: " + joinOrArray);
		}
	}
	
	/**
	 * Uses containsKey, so a key mapped to null still counts as mapped.
	 */
	private boolean isMappedKey(String key) {
		return propertyColumnMap != null && propertyColumnMap.containsKey(key);
	}

	private boolean isCharDatatype(Value value) {
		return (value.getDataType() == Types.VARCHAR || value.getDataType() == Types.LONGVARCHAR ||value.getDataType() ==  Types.CHAR);
	}
	
	private boolean operatorInvolvesLike(IOperator operator) {
		return operator.getName().equals("LIKE") || operator.getName().equals("NOTLIKE");
	}
	
	/**
	 * Splits on single quotes, keeping them as tokens, and doubles each one. For example, it's
	 * becomes it''s, and an empty string stays empty. The buffer is sized at twice the input
	 * length because at most every character doubles.
	 */
	public String makeQuerySafeValue(String strValue){		
		// The true argument makes the tokenizer return each quote as its own token, which is what
		// lets it be doubled.
		StringTokenizer strTokenizer = new StringTokenizer(strValue, SQL_QUERY_STRINGSEP, true);	
		StringBuffer sb = new StringBuffer(strValue.length()*2); 		
		String strToken;		
		while(strTokenizer.hasMoreTokens()){			
			strToken = strTokenizer.nextToken();  			
			if(strToken.equals(SQL_QUERY_STRINGSEP)){				
				sb.append(strToken).append(strToken); 			
			}			
			else {				
				sb.append(strToken);
			}		
		} 		
		return sb.toString();	
	}

	public String buildArithmeticCondition(IArithmeticCondition condition) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildArithmeticCondition(condition,  sb);
		
		return sb.toString();
	}

	/**
	 * Elements are joined by the operation symbol with spaces around it. Nested arithmetic
	 * elements are parenthesised, and the whole output has a leading and a trailing space. For
	 * example, a / b with unmapped names gives " case when b = 0 OR b is null then null else a / b
	 * end ".
	 */
	public void buildArithmeticCondition(IArithmeticCondition arithmeticCondition, StringBuffer sb) throws QueryException 
	{
		sb.append(SQL_QUERY_SPACE);
		
		String arithmeticOperation = arithmeticCondition.getArithmeticOperation();
		ILeftOperand[] arithmeticConditionElements = arithmeticCondition.getArithmeticConditionElements();
		
		// guard divisions: yield null when any divisor is zero or null
		if( arithmeticOperation.equals(SQL_QUERY_ARITHMETIC_DIVIDE)) {
			sb.append("case when ");
			// Only divisors are checked, so the loop starts at the second element, and the
			// dividend is never tested.
			for (int i = 1; i < arithmeticConditionElements.length; i++) {
				if (i > 1) {
					sb.append(SQL_QUERY_SPACEOR);
				}

				if (arithmeticConditionElements[i] instanceof Attribute) {					
					((Attribute)arithmeticConditionElements[i]).buildString(this, sb);
					sb.append(" = 0");
					sb.append(SQL_QUERY_SPACEOR);

					((Attribute)arithmeticConditionElements[i]).buildString(this, sb);
					sb.append(" is null");
				} else if (arithmeticConditionElements[i] instanceof Function) {
					((Function)arithmeticConditionElements[i]).buildString(this, sb);
					sb.append(" = 0");
					sb.append(SQL_QUERY_SPACEOR);

					((Function)arithmeticConditionElements[i]).buildString(this, sb);
					sb.append(" is null");
				} else if (arithmeticConditionElements[i] instanceof Value) {
					((Value)arithmeticConditionElements[i]).buildString(this, sb);
					sb.append(" = 0");
					sb.append(SQL_QUERY_SPACEOR);
				
					((Value)arithmeticConditionElements[i]).buildString(this, sb);
					sb.append(" is null");
				} else if (arithmeticConditionElements[i] instanceof ArithmeticCondition) {
					sb.append(SQL_QUERY_LEFTPAREN);
					((ArithmeticCondition)arithmeticConditionElements[i]).buildString(this, sb);
					sb.append(") = 0");
					sb.append(" OR (");
					((ArithmeticCondition)arithmeticConditionElements[i]).buildString(this, sb);
					sb.append(") is null");
				}				
			}
			sb.append(" then " + getNullCast() + " else ");
		}
		
		for(int i = 0; i < arithmeticConditionElements.length; i++) {
			if( i > 0 ) {
				sb.append(SQL_QUERY_SPACE);
				sb.append(arithmeticOperation);
				sb.append(SQL_QUERY_SPACE);
			}
				
			if (arithmeticConditionElements[i] instanceof Attribute) {					
				((Attribute)arithmeticConditionElements[i]).buildString(this, sb);
			} else if (arithmeticConditionElements[i] instanceof Function) {
				((Function)arithmeticConditionElements[i]).buildString(this, sb);
			} else if (arithmeticConditionElements[i] instanceof Value) {
				((Value)arithmeticConditionElements[i]).buildString(this, sb);
			} else if (arithmeticConditionElements[i] instanceof ArithmeticCondition) {
				sb.append(SQL_QUERY_LEFTPAREN);
				((ArithmeticCondition)arithmeticConditionElements[i]).buildString(this, sb);
				sb.append(SQL_QUERY_RIGHTPAREN);
			}			
		}
		
		if( arithmeticOperation.equals(SQL_QUERY_ARITHMETIC_DIVIDE)) {
			sb.append(" end");
		}
		sb.append(SQL_QUERY_SPACE);
	}
	
	/**
	 * The literal placed in the THEN branch of a guarded division. It is public and can be
	 * overridden.
	 */
	public String getNullCast() {
		return "null";
	}

    public String buildLimit(ILimit limit) throws QueryException {
        StringBuffer sb = new StringBuffer();
        buildLimit(limit, sb);
        return sb.toString();
    }
    /**
     * Writes only the limit value with no keyword; the SQL keyword must come from elsewhere.
     */
    public void buildLimit(ILimit limit, StringBuffer sb) throws QueryException {
        sb.append(limit.getLimitValue());
    }


	public String buildLimit(ISelectQuery selectQuery) throws QueryException {
		StringBuffer sb = new StringBuffer();
		buildLimit(selectQuery, sb);
		return sb.toString();
	}

	/**
	 * Writes nothing, so buildSelectQuery emits no limit clause unless this is overridden.
	 */
	public void buildLimit(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {}

		/**
		 * Each new table name gets "T" plus the next counter value, and later lookups reuse it.
		 * For example, EMP gives T0, DEPT gives T1, and EMP again gives T0. The counter advances
		 * only when a new alias is needed.
		 */
		protected String getTableAlias(String tableName) {
			Map tableMap = getTableMap();
			String tableAlias = (String) tableMap.get(tableName);

			if( tableAlias != null ) {
				return tableAlias;
			} else {
				Integer lastTableAliasInteger = getNextLastTableAliasInteger();
				if ( tableName != null )  {
					tableAlias = "T" + lastTableAliasInteger;
					tableMap.put(tableName, tableAlias);
				} else {
					tableName = "T" + lastTableAliasInteger;
					tableAlias = "T" + lastTableAliasInteger;
					tableMap.put(tableName, tableAlias);
				}
				
				return tableAlias;
			}
		}

    /**
     * The counter starts at 0 and is incremented on each later call. It is kept in objectMapping
     * so that buildInnerSelect can carry it into and out of subqueries.
     */
    private Integer getNextLastTableAliasInteger() {
    	Integer lastTableAliasInteger = (Integer)objectMapping.get("lastTableAliasInteger");

		if( lastTableAliasInteger == null ) {
			lastTableAliasInteger = new Integer(0);
			objectMapping.put("lastTableAliasInteger", lastTableAliasInteger);
		} else {
			lastTableAliasInteger = new Integer(lastTableAliasInteger.intValue() + 1);
			objectMapping.put("lastTableAliasInteger", lastTableAliasInteger);
		}
		return lastTableAliasInteger;
	}

	/**
	 * Created on first use; it maps table names, or generated names for null, to aliases.
	 */
	private Map getTableMap() {
		Map tableMap = (Map) objectMapping.get("tableMap");

		if( tableMap == null ) {
			tableMap = new HashMap();
			objectMapping.put("tableMap", tableMap);
		}

		return tableMap;
	}

    /**
     * Null until buildSelectQuery finds a FROM table, unless an entry was copied in by
     * buildInnerSelect or supplied in objectMapping.
     */
    protected String getTableName() throws QueryException {
        return (String)objectMapping.get("tableName");
    }
}
