/*
 * Turns a query object tree into one XML string. Each build method returns the text for a single
 * node and calls itself or another builder for that node's children; private dispatch helpers
 * choose the builder from the interface a child object implements. buildQuery and buildSelectQuery
 * write the declaration and the root query element and walk down from the predicate, and the
 * select form also appends ordering and limit. Newlines and indentation appear only while
 * addWhiteSpace is true, and then the shared indention buffer grows when a container element opens
 * and shrinks when it closes, so each open needs its matching close. A null node gives an empty
 * string at every level.
 */
package com.ibm.websphere.query.serialization;

import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.IFunctionElement;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IOrderBy;
import com.ibm.websphere.query.base.IOrderByElement;
import com.ibm.websphere.query.base.IOrderByExpression;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.IRightOperand;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.callbacks.SelectQueryCallbackAdapter;

/**
 * Each builder returns a finished fragment, and its parent appends it, so the XML is built from
 * the leaves up while the text stays in document order.
 */
public class XMLSelectQueryCallback extends SelectQueryCallbackAdapter implements
		ISelectQueryCallback {

	/**
	 * Left false by the no-arg constructor, which gives the whole document on one line with no
	 * separators or indentation.
	 */
	private boolean addWhiteSpace;
	private String lineSeparator="\n";
	private String indentionStr="  ";
	/**
	 * Holds the current indentation prefix: one indentionStr per open container element above the
	 * node being written.
	 */
	private StringBuffer indention = new StringBuffer(); 
	public XMLSelectQueryCallback() {};
	
	public XMLSelectQueryCallback(boolean addWhiteSpace){
		this.addWhiteSpace= addWhiteSpace;
	}
	
	/**
	 * Writes a self-closing attribute element. The name is escaped and left out when it is null or
	 * blank, while the dataType is always written and is not escaped; for example, the name a<b
	 * becomes name="a&lt;b".
	 */
	public String buildAttribute(IAttribute attribute) throws QueryException {
		if(attribute==null) return "";
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.ATTRIBUTE_ELEMENT);
		String name = attribute.getName();
		if(name!=null && name.trim().length()>0)
			buf.append(" ").append(XMLConstants.NAME_ATTR).append("=\"").append(escapeStringForXML(name)).append("\"");
		buf.append(" ").append(XMLConstants.DATA_TYPE_ATTR).append("=\"").append(attribute.getDataType()).append("\"");
		buf.append("/>");
		newLine(buf);
		return buf.toString();
	}

	/**
	 * Writes the left operand, then the operator, then each right operand in array order, so the
	 * XML keeps the operand positions. getRightOperands is looped over directly, so it must not
	 * return null.
	 */
	public String buildCondition(ICondition condition) throws QueryException {
		if(condition==null) return "";
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.CONDITION_ELEMENT).append(">");
		// The newline ends the opening tag's line, and the deeper prefix applies to every child
		// written after it.
		newLineIncreaseIndention(buf);
		buf.append(buildLeftOperand(condition.getLeftOperand()));
		buf.append(buildOperator(condition.getOperator()));
		IRightOperand[] ro = condition.getRightOperands();
		for(int i=0; i<ro.length; i++){
			buf.append(buildRightOperand(ro[i]));
		}
		// Runs after the children so the closing tag gets the parent's prefix and lines up with
		// its opening tag.
		decreaseAndAppendIndention(buf);
		buf.append("</").append(XMLConstants.CONDITION_ELEMENT).append(">");
		newLine(buf);
		return buf.toString(); 
	}
	
	/**
	 * The checks run in a fixed order, so an object that implements more than one of these
	 * interfaces is written by the first match; a type that matches none of them adds nothing.
	 */
	private String buildLeftOperand(ILeftOperand lo) throws QueryException{
		if(lo==null) return "";
		StringBuffer buf= new StringBuffer();
		if(lo instanceof IArithmeticCondition){
			buf.append(buildArithmeticCondition((IArithmeticCondition)lo));
		} else if(lo instanceof IAttribute){
			buf.append(buildAttribute((IAttribute)lo));
		} else if(lo instanceof IFunction){
			buf.append(buildFunction((IFunction)lo));
		} else if(lo instanceof IValue){
			buf.append(buildValue((IValue)lo));
		}
		return buf.toString();
	}
	
	private String buildRightOperand(IRightOperand ro) throws QueryException{
		if(ro==null) return "";
		StringBuffer buf= new StringBuffer();
		if(ro instanceof IArithmeticCondition){
			buf.append(buildArithmeticCondition((IArithmeticCondition)ro));
		} else if(ro instanceof IAttribute){
			buf.append(buildAttribute((IAttribute)ro));
		} else if(ro instanceof IFunction){
			buf.append(buildFunction((IFunction)ro));
		} else if(ro instanceof IValue){
			buf.append(buildValue((IValue)ro));
		}
		return buf.toString();
	}
	
	/**
	 * Uses the same dispatch order as the operand helpers, so any operand kind can appear as a
	 * function argument, including a nested function.
	 */
	private String buildFunctionElement(IFunctionElement fe) throws QueryException{
		if(fe==null) return "";
		StringBuffer buf= new StringBuffer();
		if(fe instanceof IArithmeticCondition){
			buf.append(buildArithmeticCondition((IArithmeticCondition)fe));
		} else if(fe instanceof IAttribute){
			buf.append(buildAttribute((IAttribute)fe));
		} else if(fe instanceof IFunction){
			buf.append(buildFunction((IFunction)fe));
		} else if(fe instanceof IValue){
			buf.append(buildValue((IValue)fe));
		}
		return buf.toString();		
	}

	/**
	 * Only attributes and functions are written here; any other element kind gives an empty
	 * string.
	 */
	private String buildOrderByElement(IOrderByElement obe) throws QueryException{
		if(obe==null) return "";
		StringBuffer buf= new StringBuffer();
		if(obe instanceof IAttribute){
			buf.append(buildAttribute((IAttribute)obe));
		} else if(obe instanceof IFunction){
			buf.append(buildFunction((IFunction)obe));
		}
		return buf.toString();
	}
	
	/**
	 * Like buildAttribute, but not self-closing: the escaped name and the dataType go on the
	 * opening tag, and each function element is nested inside it in array order.
	 */
	public String buildFunction(IFunction function) throws QueryException {
		if(function==null) return "";
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.FUNCTION_ELEMENT);
		String name = function.getName();
		if(name!=null && name.trim().length()>0)
			buf.append(" ").append(XMLConstants.NAME_ATTR).append("=\"").append(escapeStringForXML(name)).append("\"");
		buf.append(" ").append(XMLConstants.DATA_TYPE_ATTR).append("=\"").append(function.getDataType()).append("\">");
		newLineIncreaseIndention(buf);
		IFunctionElement[] fe = function.getFunctionElements();
		for(int i=0; i<fe.length; i++){
			buf.append(buildFunctionElement(fe[i]));
		}
		decreaseAndAppendIndention(buf);		
		buf.append("</").append(XMLConstants.FUNCTION_ELEMENT).append(">");
		newLine(buf);
		return buf.toString();
	}

	/**
	 * Separator and indentation change together, so with whitespace off the prefix stays empty and
	 * never has to be undone.
	 */
	private void newLineIncreaseIndention(StringBuffer buf){
		if(shouldAddWhiteSpace()){
			buf.append(lineSeparator);
			increaseIndention();
		}		
	}
	
	private void newLine(StringBuffer buf){
		if(shouldAddWhiteSpace())
			buf.append(lineSeparator);		
	}

	private void appendIndention(StringBuffer buf){
		if(shouldAddWhiteSpace()){
			buf.append(indention);
		}		
	}

	/**
	 * The prefix shrinks before it is appended. For example, with "  " as the unit, a condition
	 * directly under the root opens at "  ", its children sit at "    ", and the closing tag goes
	 * back to "  ".
	 */
	private void decreaseAndAppendIndention(StringBuffer buf){
		if(shouldAddWhiteSpace()){
			decreaseIndention();
			buf.append(indention);
		}		
	}
	
	/**
	 * The operation is escaped and left out when blank. The elements are built as left operands,
	 * so they can themselves be arithmetic conditions, attributes, functions or values.
	 */
	public String buildArithmeticCondition(IArithmeticCondition arithmeticCondition)
			throws QueryException {
		if(arithmeticCondition==null) return "";
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.ARITHMETIC_CONDITION_ELEMENT);
		String arithmeticOperation = arithmeticCondition.getArithmeticOperation();
		if(arithmeticOperation!=null && arithmeticOperation.trim().length()>0)
			buf.append(" ").append(XMLConstants.OPERATION_ATTR).append("=\"").append(escapeStringForXML(arithmeticOperation)).append("\"");
		buf.append(" ").append(XMLConstants.DATA_TYPE_ATTR).append("=\"").append(arithmeticCondition.getDataType()).append("\">");
		newLineIncreaseIndention(buf);
		ILeftOperand[] lo = arithmeticCondition.getArithmeticConditionElements();
		for(int i=0; i<lo.length; i++){
			buf.append(buildLeftOperand(lo[i]));
		}
		decreaseAndAppendIndention(buf);		
		buf.append("</").append(XMLConstants.ARITHMETIC_CONDITION_ELEMENT).append(">");
		newLine(buf);
		return buf.toString();
	}

	/**
	 * Has only the optional escaped name, so a null or blank name gives a bare self-closing
	 * operator element.
	 */
	public String buildOperator(IOperator operator) throws QueryException {
		if(operator==null) return "";
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.OPERATOR_ELEMENT);
		String name = operator.getName();
		if(name!=null && name.trim().length()>0)
			buf.append(" ").append(XMLConstants.NAME_ATTR).append("=\"").append(escapeStringForXML(name)).append("\"");
		buf.append("/>");
		newLine(buf);
		return buf.toString();
	}

	public String buildOrderBy(IOrderBy orderBy) throws QueryException {
		if(orderBy==null) return "";
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.ORDER_BY_ELEMENT).append(">");
		newLineIncreaseIndention(buf);
		IOrderByExpression[] oe = orderBy.getOrderByExpressions();
		for(int i=0; i<oe.length; i++){
			buf.append(buildOrderByExpression(oe[i]));
		}
		decreaseAndAppendIndention(buf);	
		buf.append("</").append(XMLConstants.ORDER_BY_ELEMENT).append(">");
		newLine(buf);
		return buf.toString();
	}

	/**
	 * Lets a caller write the ordering from the query object; a query with no ordering gives an
	 * empty string.
	 */
	public String buildOrderBy(ISelectQuery selectQuery) throws QueryException {
		if(selectQuery==null) return "";
		IOrderBy ob = selectQuery.getOrderBy();
		if(ob!=null) return buildOrderBy(ob);
		else return "";
	}

	/**
	 * The operator is written before the ordered element, which is the child order a reader of
	 * this XML will see.
	 */
	public String buildOrderByExpression(IOrderByExpression orderByExpression)
			throws QueryException {
		if(orderByExpression==null) return "";
		if(orderByExpression==null) return "";
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.ORDER_BY_EXPRESSION_ELEMENT).append(">");
		newLineIncreaseIndention(buf);
		buf.append(buildOperator(orderByExpression.getOperator()));
		buf.append(buildOrderByElement(orderByExpression.getOrderByElement()));		
		decreaseAndAppendIndention(buf);
		buf.append("</").append(XMLConstants.ORDER_BY_EXPRESSION_ELEMENT).append(">");
		newLine(buf);
		return buf.toString();
	}

	/**
	 * The limit value is appended through StringBuffer's conversion, without escaping.
	 */
	public String buildLimit(ILimit limit) throws QueryException {
		if(limit==null) return ""; 
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.LIMIT_ELEMENT);
		buf.append(" ").append(XMLConstants.VALUE_ATTR).append("=\"").append(limit.getLimitValue()).append("\"");
		buf.append("/>");
		newLine(buf);
		return buf.toString();
	}

	public String buildLimit(ISelectQuery selectQuery) throws QueryException {
		if(selectQuery==null) return "";
		ILimit l = selectQuery.getLimit();
		if(l!=null) return buildLimit(l);
		else return "";
	}

	/**
	 * Writes the combining operator first and then each member, recursing into nested predicates
	 * so grouping is kept as nesting. Members that are neither conditions nor predicates are
	 * skipped.
	 */
	public String buildPredicate(IPredicate predicate) throws QueryException {
		if(predicate==null) return "";
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.PREDICATE_ELEMENT).append(">");
		newLineIncreaseIndention(buf);
		buf.append(buildOperator(predicate.getOperator()));
		PredicateBase[] pbs = predicate.getPredicateBases();
		for(int i=0; i<pbs.length; i++){
			if(pbs[i] instanceof ICondition){
				buf.append(buildCondition((ICondition)pbs[i]));
			} else if(pbs[i] instanceof IPredicate){
				buf.append(buildPredicate((IPredicate)pbs[i]));
			}
		}
		decreaseAndAppendIndention(buf);	
		buf.append("</").append(XMLConstants.PREDICATE_ELEMENT).append(">");
		newLine(buf);
		return buf.toString();
	}

	/**
	 * Returns just the fragment for the query's top-level predicate base, which may be a single
	 * condition or a predicate.
	 */
	public String buildPredicate(IQuery query) throws QueryException {
		if(query==null) return "";
		PredicateBase pb = query.getPredicate();
		if(pb!=null){
			if(pb instanceof ICondition) return buildCondition((ICondition)pb);
			else if(pb instanceof IPredicate) return buildPredicate((IPredicate)pb);
		}
		return "";
	}

	/**
	 * The root element gets no prefix because it is written at depth zero. Its class attribute
	 * records the runtime implementation class name, and no separator follows the closing tag.
	 */
	public String buildQuery(IQuery query) throws QueryException {
		if(query==null) return "";
		StringBuffer buf= new StringBuffer();
		buf.append(XMLConstants.XML_VERSION);
		newLine(buf);
		buf.append("<").append(XMLConstants.QUERY_ELEMENT);
		String className = query.getClass().getName();
		buf.append(" ").append(XMLConstants.CLASS_ATTR).append("=\"").append(className).append("\">");
		newLineIncreaseIndention(buf);
		PredicateBase pb = query.getPredicate();
		if(pb!=null){
			if(pb instanceof ICondition) buf.append(buildCondition((ICondition)pb));
			else if(pb instanceof IPredicate) buf.append(buildPredicate((IPredicate)pb));
		}
		decreaseAndAppendIndention(buf);		
		buf.append("</").append(XMLConstants.QUERY_ELEMENT).append(">");
		return buf.toString();
	}

	/**
	 * Follows buildQuery, then adds ordering and then limit after the predicate; the null checks
	 * in those builders mean a query without either adds nothing.
	 */
	public String buildSelectQuery(ISelectQuery selectQuery) throws QueryException {
		if(selectQuery==null) return "";
		StringBuffer buf= new StringBuffer();
		buf.append(XMLConstants.XML_VERSION);
		newLine(buf);
		buf.append("<").append(XMLConstants.QUERY_ELEMENT);
		String className = selectQuery.getClass().getName();
		buf.append(" ").append(XMLConstants.CLASS_ATTR).append("=\"").append(className).append("\"");
		buf.append(">");
		newLineIncreaseIndention(buf);
		PredicateBase pb = selectQuery.getPredicate();
		if(pb!=null){
			if(pb instanceof ICondition) buf.append(buildCondition((ICondition)pb));
			else if(pb instanceof IPredicate) buf.append(buildPredicate((IPredicate)pb));
		}
		buf.append(buildOrderBy(selectQuery.getOrderBy()));
		buf.append(buildLimit(selectQuery.getLimit()));
		decreaseAndAppendIndention(buf);		
		buf.append("</").append(XMLConstants.QUERY_ELEMENT).append(">");
		return buf.toString();
	}

	/**
	 * Both propertyName and the value string are escaped and left out when blank, while dataType
	 * is always present.
	 */
	public String buildValue(IValue value) throws QueryException {
		if(value==null) return "";
		StringBuffer buf= new StringBuffer();
		appendIndention(buf);
		buf.append("<").append(XMLConstants.VALUE_ELEMENT);
		String propName = value.getPropertyName();
		if(propName!=null && propName.trim().length()>0)
			buf.append(" ").append(XMLConstants.PROPERTY_NAME_ATTR).append("=\"").append(escapeStringForXML(propName)).append("\"");
		buf.append(" ").append(XMLConstants.DATA_TYPE_ATTR).append("=\"").append(value.getDataType()).append("\"");
		String valStr = value.getValueString();
		if(valStr!=null && valStr.trim().length()>0)
			buf.append(" ").append(XMLConstants.VALUE_ATTR).append("=\"").append(escapeStringForXML(valStr)).append("\"");
		buf.append("/>");
		newLine(buf);
		return buf.toString();
	}

	public boolean shouldAddWhiteSpace(){
		return addWhiteSpace;
	}
	
	/**
	 * The prefix grows and shrinks only while this flag is true, so it should not change in the
	 * middle of a build or the prefix can become unbalanced.
	 */
	public void setAddWhiteSpace(boolean shouldAddWhiteSpace){
		addWhiteSpace = shouldAddWhiteSpace;
	}
	
	private void increaseIndention(){
		indention.append(indentionStr);
	}
	
	private void decreaseIndention(){
		// Cuts off the length of the current indentionStr. If indentionStr is changed between an
		// increase and its matching decrease, a different amount is removed, and a negative result
		// makes setLength throw.
		indention.setLength(indention.length()-indentionStr.length());
	}
	
	public String getIndentionStr(){
		return indentionStr;
	}

	public String getLineSeparator(){
		return lineSeparator;
	}

	public void setIndentionStr(String _indentionStr){
		indentionStr = _indentionStr;
	}
	
	public void setLineSeparator(String _lineSeparator){
		lineSeparator = _lineSeparator;
	}

	/**
	 * Escape string that needs to become part of an XML structure
	 */
	public static String escapeStringForXML(String s) {
		// The argument must not be null; the callers check this before calling. Letters, digits
		// and the newline are kept, the four markup characters become named entities, and every
		// other character, including spaces and apostrophes, becomes a numeric reference: for
		// example, "a b" becomes "a&#32;b".
		StringBuffer sb = new StringBuffer();
		for (int pos = 0; pos < s.length(); pos++) {
			char c = s.charAt(pos);
			switch (c) {
			case '<' :
				sb.append("&lt;");
				break;
			case '>' :
				sb.append("&gt;");
				break;
			case '"' :
				sb.append("&quot;");
				break;
			case '&' :
				sb.append("&amp;");
				break;
			case '\n' :
				sb.append(c);
				break;
			default :
				// A valid surrogate pair becomes a single reference to the combined code point,
				// for example &#128512;, and the index moves past the low half. A lone surrogate
				// is written as its own char value.
				if (Character.isLetterOrDigit(c))          
					sb.append(c);
				else if (Character.isHighSurrogate(c) && pos + 1 < s.length() && Character.isLowSurrogate(s.charAt(pos + 1)))
					sb.append("&#").append(Character.toCodePoint(c, s.charAt(++pos))).append(";");
				else
					sb.append("&#").append((int) c).append(";");
			}
		}
		return sb.toString();
	}
}
