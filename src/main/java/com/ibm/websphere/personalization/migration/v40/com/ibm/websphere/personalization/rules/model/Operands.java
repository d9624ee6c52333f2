package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This RuleArtifact encapsulates a set of operands.  This set
 * may be comprised of StatementValues, nested Operands,
 * or quantifiable Conditions.
 */
public class Operands
    extends AbstractOperands
  {
  private static final String copyright =
          "Licensed Materials - Property of IBM\n\n"
          + "5724-B88\n\n"
          + "© Copyright IBM Corp.  2001, 2002";
  private static final String COPYRIGHT =
      "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - "
          + "All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
          + "GSA ADP Schedule Contract with IBM Corp.";
  protected String arithmetic;
  protected Vector operands;
  protected String type;


/**
 * Constructor for Operands.
 */
public Operands()
	{
	super();

	// Defaults make a new instance report hasData true but isValid false, since the list is empty.
	arithmetic = "none";
	operands = new Vector();
	}


/**
 * Returns the tag name for this class.
 *
 * @return String The tag name for this class.
 */
public String getDefaultTagName()
	{
	return "operands";
	}

/**
 * Writes the arithmetic attribute and the operands to the given element.
 * @param newParent Element
 */
public void generateContentsToDOM( Element newParent )
	{
	// A null or empty arithmetic is written as "none", so it reads back as "none", never "".
	if(( arithmetic != null )
			&& !arithmetic.equals( "" ))
		{
		newParent.setAttribute( "arithmetic", arithmetic );
		}
	else
		{
		newParent.setAttribute(
			"arithmetic",
			"none" );
		}

	RuleArtifact operand;

	for ( int i = 0; i < operands.size(); i++ )
		{
		operand = (RuleArtifact) operands.elementAt( i );
		operand.generateToDOMParent(
			newParent );
		}
	}

/**
 * Called to initialize this Operands from XML created by the
 * RuleArtifact generation methods.
 *
 * @param callingElement Element
 */
public void initializeFromDOM( Element callingElement )
	{
	// Appends to the existing list rather than replacing it, so a second call on the same instance
	// duplicates operands. A missing attribute gives "". Children must be elements, and unknown
	// tags are skipped.
	arithmetic              = callingElement.getAttribute( "arithmetic" );
	Element childNode       = (Element)callingElement.getFirstChild();

	while( childNode != null )
	  {
    if ( childNode.getTagName().equals( "value" ) )
        {
        StatementValue aValue = new StatementValue();
        aValue.initializeFromDOM( childNode );
        operands.add( aValue );
        }
    else if ( childNode.getTagName().equals( "operands" ) )
        {
        Operands aOperand = new Operands();
        aOperand.initializeFromDOM( childNode );
        operands.add( aOperand );
        }
    else if ( childNode.getTagName().equals( "quantifiable" ) )
        {
        QuantifiableCondition aQuantifiable = new QuantifiableCondition();
        aQuantifiable.initializeFromDOM( childNode );
        operands.addElement( aQuantifiable );
        }

    childNode = (Element)childNode.getNextSibling();
    }
}

/**
 * @return java.lang.String
 */
public String getArithmetic()
	{
	return arithmetic;
	}
/**
 * @return java.util.Vector
 */
public Vector getOperands()
	{
		if ( operands == null )
			operands = new Vector();

		return operands;
	}
/**
 * @return java.lang.String
 */
public String getPropertyTypeJava()
	{
		// An empty list gives null. "count" and any arithmetic other than null or "none" give
		// "java.lang.Number"; that includes "", which is what a missing attribute reads back as.
		// With null or "none", the type comes from the first element if it is a StatementValue or
		// Operands, and is null otherwise.
		String result = null;

		//An empty operands will be for the right operand of a unary
		//operation.
		//-- The type will be null, but we must handle it, as the
		//   operation will still need to ask for this!
		if ( !operands.isEmpty() )
			{
			if ( "count".equals(arithmetic) )
				result = Number.class.getName();
				//-- Somehow this should always be a number.
			else if ( arithmetic == null || "none".equals(arithmetic) )
				{
				if (operands.elementAt(0) instanceof StatementValue)
					{
					result = ((StatementValue)operands.elementAt(0)).getPropertyTypeJava();
					}
				else if(operands.elementAt(0) instanceof Operands)
					{
					result = ((Operands)operands.elementAt(0)).getPropertyTypeJava();
					}
				}
			else if ( operands != null && !operands.isEmpty() )
				{
				//-- Similarly, aggregates will ultimately return numbers.
				if ( operands != null && !operands.isEmpty() )
					result = Number.class.getName();
				}
			}

	return result;
	}
/**
 * Sets the arithmetic.
 * @param newArithmetic java.lang.String
 */
public void setArithmetic( String newArithmetic )
	{
	arithmetic = newArithmetic;
	}
/**
 * Sets the operands.
 * @param newOperands java.util.Vector
 */
public void setOperands( Vector newOperands )
	{
	operands = newOperands;
	}
/**
 * Sets the type.
 *
 * @param type The value to assign type.
 */
public void setType( String type )
	{
		this.type = type;
	}
/**
 * Has data when arithmetic or type is set and, if there are operands,
 * the first operand has data.
 */
public boolean hasData()
	{

	// Needs a non-empty arithmetic or type. When operands exist, only the first one decides; later
	// operands are ignored.
	boolean bResult =		(arithmetic != null && !arithmetic.equals(""))
							|| (type != null && !type.equals(""));

	if (operands != null && !operands.isEmpty() && bResult)
			{
			bResult = ((RuleArtifact)operands.elementAt(0)).hasData();
			}

	return bResult;
	}


/**
 * Valid when arithmetic is set and all operands are present and valid.
 */
public boolean isValid()
	{
	// Every operand must be valid, and an empty list is never valid.
	boolean nResult = (arithmetic != null)
					&& !arithmetic.equals("")
					&& operands != null && !operands.isEmpty();

	if ( nResult )
		for ( int i = 0; i < operands.size(); i++ )
			nResult = nResult &&
				((RuleArtifact)operands.get(i)).isValid();

	return nResult;
	}


}
