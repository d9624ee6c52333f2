/*
 * Holds an arithmetic mode, an optional type and an ordered list of nested operand artifacts, and
 * maps them to and from a DOM element. initializeFromDOM reads the arithmetic attribute and builds
 * a Resource, ActionOperands or Operands object for each matching child element, in document
 * order. generateContentsToDOM writes the children back in the same list order.
 * getPropertyTypeJava, hasData and isValid each inspect that list.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class stores Operands for an ActionStatement.
 */
public class ActionOperands extends AbstractOperands
{
	protected String arithmetic = "none";
	protected Vector operands = new Vector(); // vector of RuleArtifact.
	protected String type;
	
	/**
	 * @return java.lang.String
	 */
	@Override
	public String getDefaultTagName() {
		return "actionOperands";
	}
	
	@Override
	public void generateContentsToDOM(
		org.w3c.dom.Element element) 
	{
		// The attribute is written in every case; a null or empty arithmetic falls back to "none".
		if (arithmetic != null && !arithmetic.equals("")) 
		{
			element.setAttribute("arithmetic", arithmetic);
		}
		else
		{   
			element.setAttribute("arithmetic", "none");
		}
		Object[] theChildren = operands.toArray();
		for (int i = 0;i<theChildren.length;i++) {
			((RuleArtifact) theChildren[i]).generateToDOMParent(element);
		}
	}



	@Override
	public void initializeFromDOM(Element element)
	{
		// A DOM getAttribute returns an empty string when the attribute is missing, so arithmetic
		// can become "" here, and isValid then returns false.
		arithmetic = element.getAttribute("arithmetic");
		Element child = nextElement(element.getFirstChild());
		while (child != null)
		{
			// Children with any tag other than resource, actionOperands or operands are skipped.
			if (child.getTagName().equals("resource"))
			{
				Resource operand = new Resource();
				operand.initializeFromDOM(child);
				operands.add(operand);
			}
			else
			{
				if (child.getTagName().equals("actionOperands"))
				{
					ActionOperands operand = new ActionOperands();
					
					operand.initializeFromDOM(child);
					operands.add(operand);
				}
				else if (child.getTagName().equals("operands"))
				{
					Operands operand = new Operands();
					
					operand.initializeFromDOM(child);
					operands.add(operand);
				}
			}
			child = nextElement(child.getNextSibling());
		}
	}

	/**
	 * Skips text, comment and other non-element nodes; returns null once the siblings run out,
	 * which ends the loop in initializeFromDOM.
	 */
	private static Element nextElement(Node node)
	{
		while (node != null && !(node instanceof Element))
		{
			node = node.getNextSibling();
		}
		return (Element) node;
	}
	
	@Override
	public String getArithmetic() {
		return arithmetic;
	}

	@Override
	public void setArithmetic(String arithmetic) {
		this.arithmetic = arithmetic;
	}

	@Override
	public Vector getOperands() {
		if (operands == null)
			operands = new Vector();
		return operands;
	}

	@Override
	public void setOperands(Vector operands) {
		this.operands = operands;
	}

	/**
	 * @return Returns the propertyTypeJava of the first operand that has one.
	 */
	@Override
	public String getPropertyTypeJava() {
		String pti = null;
		if(!operands.isEmpty()) {
			// The first operand with a non-empty value decides the result; for example, if the
			// first operand yields "" and the second yields a class name, the second is returned.
			for (Iterator iter = operands.iterator(); iter.hasNext();) {
				RuleArtifact element = (RuleArtifact) iter.next();
				if( element instanceof AbstractOperands) {
					pti =   ( (AbstractOperands) element ).getPropertyTypeJava();
				}
				else if( element instanceof Resource) {
					pti = ((Resource)element).getPropertyTypeJava();
				} else if( element instanceof StatementValue) {
					pti = ((StatementValue)element).getPropertyTypeJava();
				}
				if(pti != null && !"".equals(pti)) {
					break;
				}
			}
		}
		return pti;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean hasData() {
		
		// Because arithmetic starts as "none", a new instance passes this test even with no
		// operands.
		boolean has = (arithmetic != null && ! arithmetic.equals(""))
			|| (type != null && ! type.equals(""));
					
		if(has){
			// When operands exist, only the first one decides the result; the rest are not
			// checked.
			if(operands != null && ! operands.isEmpty()){
	//			make sure first operand is populated 
			has = ((RuleArtifact)operands.elementAt(0)).hasData();		
			}
		}
		return has;
	}

	/**
	* This returns true if the object contains valid data.
	*/
	@Override
	public boolean isValid() {
		// Needs a non-empty arithmetic and at least one operand, and then every operand must be
		// valid as well.
		boolean valid = arithmetic != null && !"".equals(arithmetic) && operands != null && !operands.isEmpty();
		
		if (valid) {
			for (int i=0; i < operands.size(); i++) {
				valid &= ((RuleArtifact)operands.elementAt(i)).isValid();
			}
		}
		
		return valid;
	}
}
