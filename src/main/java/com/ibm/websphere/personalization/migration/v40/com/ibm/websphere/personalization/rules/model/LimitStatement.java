package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Holds the single operand that gives the limit. The target type is always Integer, and the
 * allowed types are the number types.
 */
public class LimitStatement extends RuleArtifact {


  private static final String copyright =
      "Licensed Materials - Property of IBM\n\n"
          + "5724-B88\n\n"
          + "© Copyright IBM Corp.  2001, 2002";
  private static final String COPYRIGHT =
      "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - "
          + "All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
          + "GSA ADP Schedule Contract with IBM Corp.";
  protected Operands limitOperand;

  /**
   * Creates a limit statement without a limit operand.
   */
  public LimitStatement() {
      super();
  }

  /**
   * Writes the limit operand, if any, to the given element.
   * @param newParent Element
   */
  public void generateContentsToDOM(Element newParent)
      {
      if ( limitOperand != null )
          limitOperand.generateToDOMParent( newParent );
      }

  /**
   * Gets the default tag name for this RuleArtifact.
   *
   * @return String The default tag name for this RuleArtifact.
   */
  public String getDefaultTagName() {
      return "limitStatement";
  }

  /**
   * Indicates whether the XML that results from this RuleArtifact has
   * any data.
   *
   * @return boolean True if the XML that results from this RuleArtifact
   * has any data, false otherwise
   */
  public boolean hasData() {
      return limitOperand != null && limitOperand.hasData();
  }

  /**
   * Initializes the limit operand from the first child of the given element.
   *
   * @param callingElement Element
   */
  public void initializeFromDOM(Element callingElement) {
      limitOperand = new Operands();
      // Only the first child is read, and it must be an element. Further children are ignored.
      limitOperand.initializeFromDOM( (Element)callingElement.getFirstChild() );
  }
  
  /**
   * Valid when a limit operand is present and valid.
   */
  public boolean isValid() {
      return limitOperand != null && limitOperand.isValid();
  }

  /**
   * Replaces the limit operand with an empty one.
   */
  public void reset() {
      // The fresh Operands has arithmetic "none" and no operands. After reset, hasData is
      // therefore true while isValid is false.
      limitOperand = new Operands();
  }

  /**
   * Returns the limitOperand.
   *
   * @return The limitOperand.
   */
  public Operands getLimitOperand() {
      return limitOperand;
  }
  
  /**
   * Sets the limitOperand.
   * @param limitOperand The limitOperand to set
   */
  public void setLimitOperand(Operands limitOperand) {
      this.limitOperand = limitOperand;
  }

  /**
   * Returns the Java type of the limit value.
   */
  public String getTargetPropertyTypeJava() {
      return Integer.class.getName();
  }

  public Vector getFilteredPropertyTypesJava() {
    return AbstractCondition.getNumberVector();
  }
}
