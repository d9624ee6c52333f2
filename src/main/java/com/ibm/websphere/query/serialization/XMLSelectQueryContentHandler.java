/*
 * Builds an ISelectQuery from XML by reacting to SAX element events, reading every value from
 * attributes and ignoring character data. Nothing is handled until the query element creates the
 * query object. After that, startElement sends each element to a handler chosen by a set of
 * context flags. queryStack holds the open containers: predicates, conditions, order by
 * expressions, functions and arithmetic conditions. New children are attached to whatever is on
 * top of it. endElement pops the closed container and, for nested functions and arithmetic
 * conditions, resets the flags from the type of the new top, so start and end events must arrive
 * in matching pairs.
 */
package com.ibm.websphere.query.serialization;

import com.ibm.websphere.query.base.ArithmeticCondition;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Function;
import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.Limit;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.Value;

import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * The XMLSelectQueryContentHandler implements a SAX ContentHandler used to parse an
 * XML representation of a Select query into an ISelectQuery object. 
 */
public class XMLSelectQueryContentHandler implements ContentHandler{

	/**
	 * The object being filled. handleQuery replaces it only when the query element has a class
	 * attribute; otherwise it keeps whatever setSelectQuery stored, because startDocument does not
	 * clear it.
	 */
	private ISelectQuery selectQuery = null;
	/**
	 * Set by the query element and cleared only by startDocument; while false, every element
	 * except the query element is ignored.
	 */
	private boolean inQuery = false;
	/**
	 * At most one of inArithmeticCondition and inFunction is true at a time. Each handler that
	 * sets one clears the other, or is only reached when the other is false.
	 */
	private boolean inArithmeticCondition = false;
	private boolean inFunction = false;
	private boolean inCondition = false;
	/**
	 * The first operand inside a condition flips this flag and becomes the left operand. Operands
	 * after the operator are appended as right operands.
	 */
	private boolean foundConditionLeftOperand = false;
	private boolean inOrderBy = false;
	private boolean inOrderByExpression = false;
	private boolean inPredicate = false;
	/**
	 * Shared by conditions, predicates and order by expressions. Each of them tests it to decide
	 * whether an operator has already been seen in the current container.
	 */
	private boolean foundOperator = false;
	private boolean inCriteria = false;

	/**
	 * The top is always the container that receives the next child. Leaf elements (attribute,
	 * value, operator) are attached but never pushed.
	 */
	private Stack queryStack = null;

	/**
	 * Ignored on purpose: every piece of query data is carried in element attributes.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {

	}

	public void endDocument() throws SAXException {
		// Releases the stack after parsing; the built query stays reachable through
		// getSelectQuery.
		queryStack = null;
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		// Closing a function uncovers its parent. Trace for condition > function >
		// arithmeticCondition: closing the arithmetic condition exposes the Function and sets
		// inFunction. Closing the function then exposes the Condition, which matches neither test,
		// so both flags stay false and direct condition handling resumes.
		if(localName.equals(XMLConstants.FUNCTION_ELEMENT)){
			inFunction = false;
			queryStack.pop(); 
			Object next = queryStack.peek();
			if(next instanceof IArithmeticCondition)
				inArithmeticCondition = true;
			else if(next instanceof IFunction)
				inFunction = true;
		}
		else if(localName.equals(XMLConstants.ARITHMETIC_CONDITION_ELEMENT)){
			inArithmeticCondition = false;
			queryStack.pop();
			Object next = queryStack.peek();
			if(next instanceof IArithmeticCondition)
				inArithmeticCondition = true;
			else if(next instanceof IFunction)
				inFunction = true;
		}
		else if(localName.equals(XMLConstants.ORDER_BY_EXPRESSION_ELEMENT)){
			inOrderByExpression = false;
			// Cleared so that the next order by expression must again see its operator before its
			// attribute or function.
			foundOperator = false;
			queryStack.pop();
		}
		else if(localName.equals(XMLConstants.ORDER_BY_ELEMENT)){
			inOrderBy = false;
			queryStack.pop();
		}
		else if(localName.equals(XMLConstants.CONDITION_ELEMENT)){
			// Conditions nested in a predicate leave inPredicate true, so later siblings go back
			// to handlePredicate. foundOperator is not cleared here and keeps the value the closed
			// condition left.
			inCondition = false;
			foundConditionLeftOperand = false;
			queryStack.pop(); 
		}
		else if(localName.equals(XMLConstants.PREDICATE_ELEMENT)){
			inPredicate = false;
			queryStack.pop(); 
			// The top-level predicate is not pushed over anything, so the stack empties here. A
			// nested predicate finds its parent Predicate and stays in predicate mode.
			if(queryStack.isEmpty())
				inPredicate = false;
			else if(queryStack.peek() instanceof IPredicate)
				inPredicate = true;
		}
		else if(localName.equals(XMLConstants.CRITERIA_ELEMENT)){
			inCriteria = false;
		}
	}

	public void endPrefixMapping(String prefix) throws SAXException {

	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {

	}

	public void processingInstruction(String target, String data) throws SAXException {

	}

	public void setDocumentLocator(Locator locator) {

	}

	public void skippedEntity(String name) throws SAXException {
	}

	public void startDocument() throws SAXException {

		queryStack = new Stack();
		inQuery = false;
		inArithmeticCondition = false;
		inFunction = false;
		inCondition = false;
		foundConditionLeftOperand = false;
		inOrderBy = false;
		inOrderByExpression = false;
		inPredicate = false;
		foundOperator = false;
		inCriteria = false;
	}

	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {

		// The order of these checks matters. A condition nested in a predicate has both
		// inCondition and inPredicate set, and inCondition must win so its operands reach
		// handleCondition.
		if(inQuery){
			if(inCriteria){
				handleCriteria(localName, attrs);
			}
			else if(inCondition){
				handleCondition(localName, attrs);
			}
			else if(inPredicate){
				handlePredicate(localName, attrs);
			}
			else if(inOrderBy){
				handleOrderBy(localName, attrs);
			}
			else if(localName.equals(XMLConstants.PREDICATE_ELEMENT)){
				handleQueryPredicate();
			}
			else if(localName.equals(XMLConstants.CONDITION_ELEMENT)){
				handleQueryCondition();
			}
			else if(localName.equals(XMLConstants.ORDER_BY_ELEMENT)){
				handleQueryOrderBy();
			}
			else if(localName.equals(XMLConstants.LIMIT_ELEMENT)){
				handleQueryLimit(attrs);
			}
		}
		else{
			if(localName.equals(XMLConstants.QUERY_ELEMENT)){
				handleQuery(attrs);
			}
		}
	}

	private void handleCriteria(String elementName, Attributes attrs) {
		// Adds one name/value pair to the Map on top of the stack. An attribute that is missing
		// leaves its side of the pair empty.
		if(elementName.equals(XMLConstants.ELEMENT_ELEMENT)){
			String name = "";
			String value = "";

			for(int i=0;i<attrs.getLength();i++){
				if(attrs.getLocalName(i).equals(XMLConstants.NAME_ATTR))
					name = attrs.getValue(i);
				else if(attrs.getLocalName(i).equals(XMLConstants.VALUE_ATTR))
					value = attrs.getValue(i);
			}
			((Map)queryStack.peek()).put(name, value);
		}
	}

	private void handleQueryLimit(Attributes attrs){
		Limit limit = parseLimit(attrs);
		selectQuery.setLimit(limit);
	}

	private Limit parseLimit(Attributes attrs){
		Limit limit = new Limit();
		for(int i=0;i<attrs.getLength();i++){
			// The value is parsed with Integer.parseInt, so a non-numeric value throws
			// NumberFormatException instead of a SAXException. Without the attribute, the Limit
			// keeps its default.
			if(attrs.getLocalName(i).equals(XMLConstants.VALUE_ATTR))
				limit.setLimitValue(Integer.parseInt(attrs.getValue(i)));
		}
		return limit;
	}

	private void handleQueryOrderBy(){
		inOrderBy = true;
		OrderBy orderBy = new OrderBy();
		selectQuery.setOrderBy(orderBy);
		queryStack.push(orderBy);
	}

	private void handleQueryCondition(){

		inCondition = true;            
		Condition condition = new Condition();
		// A top-level condition becomes the query's predicate directly, without a wrapping
		// Predicate.
		selectQuery.setPredicate(condition);
		queryStack.push(condition);
	}

	private void handleQueryPredicate(){
		inPredicate = true;
		Predicate predicate = new Predicate();
		selectQuery.setPredicate(predicate);
		queryStack.push(predicate);
	}

	private void handleCondition(String elementName, Attributes attrs)  throws SAXException{

		// Open functions and arithmetic conditions capture all child elements until their end tag
		// pops them.
		if(inArithmeticCondition){
			handleArithmeticCondition(elementName, attrs);
		}
		else if(inFunction){
			handleFunction(elementName, attrs);            
		}
		else if(elementName.equals(XMLConstants.OPERATOR_ELEMENT)){
			handleConditionOperator(attrs);
		}
		else if(elementName.equals(XMLConstants.ARITHMETIC_CONDITION_ELEMENT)){
			handleConditionArithmeticCondition(attrs);
		}
		else if(elementName.equals(XMLConstants.FUNCTION_ELEMENT)){

			handleConditionFunction(attrs);
		}
		else if(elementName.equals(XMLConstants.ATTRIBUTE_ELEMENT)){
			handleConditionAttribute(attrs);            
		}
		else if(elementName.equals(XMLConstants.VALUE_ELEMENT)){
			handleConditionValue(attrs);
		}
	}

	private void handleConditionValue(Attributes attrs) throws SAXException{

		// Trace: value, value. The first sets the flag and becomes the left operand. The second
		// finds the flag set and no operator, so it throws. With attribute, operator, value,
		// value, the left operand is the attribute and both values are added as right operands.
		if(!foundConditionLeftOperand){
			foundConditionLeftOperand = true;
		}
		else if(!foundOperator) throw new SAXException("XML Validation Error: Found "+XMLConstants.VALUE_ELEMENT+
		" element before "+XMLConstants.OPERATOR_ELEMENT +" element.");

		Value value = parseValue(attrs);
		Condition condition = (Condition) queryStack.peek();
		if(!foundOperator)
			condition.setLeftOperand(value);
		else
			condition.addRightOperand(value);
	}

	/**
	 * A dataType that is not an integer makes Integer.parseInt throw NumberFormatException.
	 */
	private Value parseValue(Attributes attrs){
		Value value = new Value();
		for(int i=0;i<attrs.getLength();i++){
			if(attrs.getLocalName(i).equals(XMLConstants.PROPERTY_NAME_ATTR))
				value.setPropertyName(attrs.getValue(i));
			else if(attrs.getLocalName(i).equals(XMLConstants.DATA_TYPE_ATTR))
				value.setDataType(Integer.parseInt(attrs.getValue(i)));
			else if(attrs.getLocalName(i).equals(XMLConstants.VALUE_ATTR))
				value.setValueString(attrs.getValue(i));
		}
		return value;        	
	}

	private void handleConditionAttribute(Attributes attrs)  throws SAXException{

		if(!foundConditionLeftOperand){
			foundConditionLeftOperand = true;
		}
		else if(!foundOperator) throw new SAXException("XML Validation Error: Found "+XMLConstants.ATTRIBUTE_ELEMENT+
		" element before "+XMLConstants.OPERATOR_ELEMENT +" element.");

		Attribute attr = parseAttribute(attrs);
		Condition condition = (Condition) queryStack.peek();
		if(!foundOperator)
			condition.setLeftOperand(attr);
		else
			condition.addRightOperand(attr);
	}

	private Attribute parseAttribute(Attributes attrs){
		// Stays null when the element has no name attribute.
		String name = null;
		// -99 marks an unknown data type
		int dataType = -99;

		for(int i=0;i<attrs.getLength();i++){
			if(attrs.getLocalName(i).equals(XMLConstants.NAME_ATTR))
				name = attrs.getValue(i);
			else if(attrs.getLocalName(i).equals(XMLConstants.DATA_TYPE_ATTR))
				dataType = Integer.parseInt(attrs.getValue(i));        		
		}
		return new Attribute(name,dataType);        	
	}

	private void handleOrderByExpressionFunction(Attributes attrs)  throws SAXException{
		// Setting inFunction makes the function's children go through handleFunction until its end
		// tag pops it.
		inFunction = true;
		if(!foundOperator)throw new SAXException("XML Validation Error: Found "+XMLConstants.OPERATOR_ELEMENT +
		" element before the orderByElement.");

		Function function = parseFunction(attrs);
		OrderByExpression orderByExpression = (OrderByExpression)queryStack.peek();
		orderByExpression.setOrderByElement(function);
		queryStack.push(function);

	}

	private void handleConditionFunction(Attributes attrs)  throws SAXException{

		// Functions take the same left/right placement as values and attributes. They are also
		// pushed so their arguments attach to them.
		inFunction = true;

		if(!foundConditionLeftOperand){
			foundConditionLeftOperand = true;
		}
		else if(!foundOperator) throw new SAXException("XML Validation Error: Found "+XMLConstants.FUNCTION_ELEMENT+
		" element before "+XMLConstants.OPERATOR_ELEMENT +" element.");

		Function function = parseFunction(attrs);
		Condition condition = (Condition) queryStack.peek();
		if(!foundOperator)
			condition.setLeftOperand(function);
		else
			condition.addRightOperand(function);
		queryStack.push(function);
	}

	private Function parseFunction(Attributes attrs){
		Function function = new Function();

		for(int i=0;i<attrs.getLength();i++){
			if(attrs.getLocalName(i).equals(XMLConstants.NAME_ATTR))
				function.setName(attrs.getValue(i));
		}
		return function;        	
	}

	private void handleConditionArithmeticCondition(Attributes attrs) throws SAXException{

		// Switches the routing in handleCondition to handleArithmeticCondition for the children of
		// this arithmetic condition.
		inArithmeticCondition = true;
		if(!foundConditionLeftOperand){
			foundConditionLeftOperand = true;
		}
		else if(!foundOperator) throw new SAXException("XML Validation Error: Found "+XMLConstants.ARITHMETIC_CONDITION_ELEMENT+
		" element before "+XMLConstants.OPERATOR_ELEMENT +" element.");

		ArithmeticCondition aCondition = parseArithmeticCondition(attrs);
		Condition condition = (Condition) queryStack.peek();
		if(!foundOperator)
			condition.setLeftOperand(aCondition);
		else
			condition.addRightOperand(aCondition);
		queryStack.push(aCondition);

	}

	private void handleConditionOperator(Attributes attrs) throws SAXException{

		// An operator is only accepted after a left operand. Setting foundOperator sends every
		// later operand of this condition to the right side.
		if(!foundConditionLeftOperand){
			throw new SAXException("XML Validation Error: Found "+XMLConstants.OPERATOR_ELEMENT+
			" element before left operand.");
		}

		foundOperator = true;

		Operator operator = parseOperator(attrs);
		Condition condition = ((Condition)queryStack.peek());
		condition.setOperator(operator);

	}

	private Operator parseOperator(Attributes attrs){
		Operator operator = new Operator();
		for(int i=0;i<attrs.getLength();i++){
			if(attrs.getLocalName(i).equals(XMLConstants.NAME_ATTR))
				operator.setName(attrs.getValue(i));
		}

		return operator;        	
	}

	private void handleFunction(String elementName, Attributes attrs) throws SAXException{

		// Entering a nested arithmetic condition swaps the flags. endElement restores inFunction
		// when it closes and exposes this Function again.
		if(elementName.equals(XMLConstants.ARITHMETIC_CONDITION_ELEMENT)){
			inFunction = false;
			inArithmeticCondition = true;
			ArithmeticCondition aCondition = parseArithmeticCondition(attrs);
			((Function) queryStack.peek()).addFunctionElement(aCondition);
			queryStack.push(aCondition);
		}
		else if(elementName.equals(XMLConstants.FUNCTION_ELEMENT)){
			Function function = parseFunction(attrs);            
			((Function) queryStack.peek()).addFunctionElement(function);
			queryStack.push(function);
		}
		else if(elementName.equals(XMLConstants.ATTRIBUTE_ELEMENT)){
			// Attributes and values are leaves: they are added as function arguments but not
			// pushed, since they have no end-tag handling that pops.
			Attribute attr = parseAttribute(attrs);
			((Function) queryStack.peek()).addFunctionElement(attr);
		}
		else if(elementName.equals(XMLConstants.VALUE_ELEMENT)){
			Value value = parseValue(attrs);
			((Function) queryStack.peek()).addFunctionElement(value);
		}
	}

	private void handleArithmeticCondition(String elementName,Attributes attrs) throws SAXException{

		// A nested arithmetic condition keeps inArithmeticCondition true and is pushed, so its own
		// children attach to it.
		if(elementName.equals(XMLConstants.ARITHMETIC_CONDITION_ELEMENT)){
			ArithmeticCondition aCondition = parseArithmeticCondition(attrs);
			((ArithmeticCondition) queryStack.peek()).addArithmeticConditionElement(aCondition);
			queryStack.push(aCondition);
		}
		else if(elementName.equals(XMLConstants.FUNCTION_ELEMENT)){
			inArithmeticCondition = false;
			inFunction = true;
			Function function = parseFunction(attrs);
			((ArithmeticCondition) queryStack.peek()).addArithmeticConditionElement(function);
			queryStack.push(function);
		}
		else if(elementName.equals(XMLConstants.ATTRIBUTE_ELEMENT)){
			Attribute attr = parseAttribute(attrs);        	
			((ArithmeticCondition) queryStack.peek()).addArithmeticConditionElement(attr);
		}
		else if(elementName.equals(XMLConstants.VALUE_ELEMENT)){
			Value value = parseValue(attrs);        	
			((ArithmeticCondition) queryStack.peek()).addArithmeticConditionElement(value);
		}
	}

	private ArithmeticCondition parseArithmeticCondition(Attributes attrs){
		ArithmeticCondition aCondition = new ArithmeticCondition();

		for(int i=0;i<attrs.getLength();i++){
			if(attrs.getLocalName(i).equals(XMLConstants.OPERATION_ATTR))
				aCondition.setArithmeticOperation(attrs.getValue(i));
		}            

		return aCondition;        	
	}

	private void handleOrderByExpression(String name, Attributes attrs) throws SAXException{
		// Children of an open function or arithmetic condition inside an order by expression reuse
		// the same handlers as in conditions.
		if(inArithmeticCondition){
			handleArithmeticCondition(name, attrs);
		}
		else if(inFunction){
			handleFunction(name, attrs);
		}
		else if(name.equals(XMLConstants.OPERATOR_ELEMENT)){
			// Unlike conditions, an order by operator needs no preceding operand. Instead it must
			// come before the attribute or function it orders.
			foundOperator = true;
			Operator operator = parseOperator(attrs);
			((OrderByExpression)queryStack.peek()).setOperator(operator);
		}
		else if(name.equals(XMLConstants.FUNCTION_ELEMENT)){
			handleOrderByExpressionFunction(attrs);

		}
		else if(name.equals(XMLConstants.ATTRIBUTE_ELEMENT)){
			handleOrderByExpressionAttribute(attrs);        
		}
	}

	private void handleOrderByExpressionAttribute(Attributes attrs) throws SAXException{

		// The attribute is set as the ordering element and not pushed, since it has no children.
		if(!foundOperator)throw new SAXException("XML Validation Error: Found "+XMLConstants.OPERATOR_ELEMENT+
		" element before the orderByElement.");

		Attribute attribute = parseAttribute(attrs);
		OrderByExpression orderByExpression = (OrderByExpression)queryStack.peek();
		orderByExpression.setOrderByElement(attribute);

	}

	private void handleOrderBy(String name, Attributes attrs) throws SAXException{

		// Only orderByExpression is accepted directly under orderBy. Each one is added to the
		// OrderBy on the stack and pushed to collect its operator and element.
		if(inOrderByExpression)
			handleOrderByExpression(name, attrs);
		else if(name.equals(XMLConstants.ORDER_BY_EXPRESSION_ELEMENT)){
			inOrderByExpression = true;
			OrderByExpression orderByExpression = new OrderByExpression();
			((OrderBy)queryStack.peek()).addOrderByExpression(orderByExpression);
			queryStack.push(orderByExpression);
		}
	}

	private void handlePredicate(String name, Attributes attrs) throws SAXException{

		// An operator sets foundOperator, which the next nested predicate or condition requires
		// and then clears. A nested condition sets it again with its own operator, and closing
		// that condition does not clear it.
		if(name.equals(XMLConstants.OPERATOR_ELEMENT)){
			foundOperator = true;
			Operator operator = parseOperator(attrs);
			((Predicate) queryStack.peek()).setOperator(operator);
		}
		else if(name.equals(XMLConstants.PREDICATE_ELEMENT)){
			if(!foundOperator) throw new SAXException("XML Validation Error: Found "+XMLConstants.PREDICATE_ELEMENT+
			" element before "+XMLConstants.OPERATOR_ELEMENT +" element.");
			// Cleared before a nested predicate starts, so that predicate's own operator must
			// appear before its children.
			foundOperator = false;
			Predicate predicate = new Predicate();
			((Predicate) queryStack.peek()).addPredicateBase(predicate);
			queryStack.push(predicate);
		}
		else if(name.equals(XMLConstants.CONDITION_ELEMENT)){
			if(!foundOperator) {
				throw new SAXException("XML Validation Error: Found "+XMLConstants.CONDITION_ELEMENT+
				" element before "+XMLConstants.OPERATOR_ELEMENT +" element.");
			}
			inCondition = true;
			foundOperator = false;
			Condition condition = new Condition();
			((Predicate) queryStack.peek()).addPredicateBase(condition);
			queryStack.push(condition);
		}
	}

	/**
	 * Class.forName loads the class through this handler's class loader without initialising it.
	 * The class must implement ISelectQuery and is created through its no-argument constructor.
	 */
	private void handleQuery(Attributes attrs) throws SAXException{

		inQuery = true;
		try{
			for(int i=0;i<attrs.getLength();i++){
				if(attrs.getLocalName(i).equals(XMLConstants.CLASS_ATTR)){
					Class queryClass = Class.forName(attrs.getValue(i), false, XMLSelectQueryContentHandler.class.getClassLoader());
					if(!ISelectQuery.class.isAssignableFrom(queryClass))
						throw new SAXException("Class "+attrs.getValue(i)+" does not implement "+ISelectQuery.class.getName()+".");
					selectQuery = (ISelectQuery) queryClass.newInstance();
				}
			}
		}
		catch(Exception e){
			// Every failure, including the SAXException thrown above, is rethrown as a new
			// SAXException that keeps only the message and not the original exception.
			throw new SAXException(e.getMessage());
		}
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {

	}
	/**
	 * Meaningful after parsing ends; returns the object built from the query element or the one
	 * supplied through setSelectQuery.
	 */
	public ISelectQuery getSelectQuery() {
		return selectQuery;
	}

	/**
	 * A query set here is the one filled when the query element has no class attribute.
	 */
	public void setSelectQuery(ISelectQuery selectQuery) {
		this.selectQuery = selectQuery;
	}
}
