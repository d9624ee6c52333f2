package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Binding that compares a source bean property, through an operation, against a list of operands.
 * Its default tag is "inlineBinding".
 */
public class InlineRuleBinding extends AbstractRuleBinding {


  private static final String copyright =
      "Licensed Materials - Property of IBM\n\n"
          + "5724-B88\n\n"
          + "© Copyright IBM Corp.  2001, 2002";
  private static final String COPYRIGHT =
      "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - "
          + "All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
          + "GSA ADP Schedule Contract with IBM Corp.";
  protected String sourcePropertyTypeJava;
  protected String sourcePropertyType;
  /**
   * Only set to true in this class, never back to false. Once true, isEmpty reports false for
   * good.
   */
  protected boolean bOperationHasBeenSet = false;
  protected Operation operation;
  protected Vector operands;
  protected String sourcePropertyName;
  protected String sourceBeanName;


  /** Creates a new instance of InlineRuleBinding */
  public InlineRuleBinding() {
  }

  public InlineRuleBinding(String tagname) {
      setTagName(tagname);
  }

  /**
   * Indicates whether the XML that results from this RuleArtifact has
   * any data.
   *
   * @return boolean True if the XML that results from this RuleArtifact
   * has any data, false otherwise
   */
  public boolean hasData()
      {
      // An operands vector that exists but is empty does not count as data.
      return     sourceBeanName != null
              || sourcePropertyName != null
              || (operands != null && !operands.isEmpty())
              || operation != null
              || sourcePropertyType != null
              || sourcePropertyTypeJava != null;
      }

  /**
   * Writes the operation, the operands and the inherited contents
   * to the given element.
   * @param newParent Element
   */
  public void generateContentsToDOM( Element newParent )
      {
      // The operation field is read directly rather than through getOperation, so it must be
      // non-null here. Output order is operation, then operands in list order, then inherited
      // contents.
      operation.generateToDOMParent( newParent );

      if ( operands != null && !operands.isEmpty() )
          {
          for ( int i = 0; i < operands.size(); i++ )
              {
              RuleArtifact operand = (RuleArtifact)operands.elementAt(i);
              operand.generateToDOMParent( newParent );
              }
          }

      super.generateContentsToDOM(newParent);
      }

  /**
   * Gets the default tag name for this RuleArtifact.
   *
   * @return String The default tag name for this RuleArtifact.
   */
  public String getDefaultTagName()
      {
      return "inlineBinding";
      }

  /**
   * Returns the operation.
   *
   * @return The operation.
   */
  public Operation getOperation() {
      // The getter creates and stores a default operation, so calling it makes hasData true. It
      // does not mark the operation as set, so isEmpty is unaffected.
      if (operation == null) {
        operation = new Operation();
        operation.setOperation(operation.getDefaultOperation());
      }
      return operation;
  }

  /**
   * Returns the source bean name.
   *
   * @return The source bean name.
   */
  public String getSourceBeanName() {
      return sourceBeanName;
  }

  /**
   * Returns the source property name.
   *
   * @return The source property name.
   */
  public String getSourcePropertyName() {
      return sourcePropertyName;
  }

  /**
   * Returns the source property type.
   *
   * @return The source property type.
   */
  public String getSourcePropertyType() {
      return sourcePropertyType;
  }

  /**
   * Returns the Java type of the source property.
   *
   * @return The Java type of the source property.
   */
  public String getSourcePropertyTypeJava() {
      return sourcePropertyTypeJava;
  }

  /**
   * Returns the type of the target property for this binding.
   *
   * @return The type of the target property for this binding.
   */
  public String getTargetPropertyTypeJava()
      {
      // Example with source "java.lang.String": "includedIn" gives "java.lang.String[]". With
      // source "java.lang.String[]", "includes" gives "java.lang.String"; "includes" on a
      // non-array source gives "java.lang.String". Every other operation returns the source type
      // unchanged. "includes" needs a non-null source Java type.
      String operation        = ((InlineRuleBinding)this).getOperation().getOperation();
      String sourcePropertyType = ((InlineRuleBinding)this).getSourcePropertyTypeJava();
      String result           = sourcePropertyType;

      if (operation.equals("includedIn"))
          result = sourcePropertyType + "[]";
      else if (operation.equals("includesAny"))
          result = sourcePropertyType;
      else if (operation.equals("includes")) {
          if (sourcePropertyType.endsWith("[]"))
              result = sourcePropertyType.substring(0, sourcePropertyType.length() - 2);
          else
              result = String.class.getName();
      }

      return result;
      }

  /**
   * Returns the operands, creating an empty list if none exist.
   */
  public Vector getOperands() {
      // Returns the live field, so callers that add to it change this binding.
      if ( operands == null )
          operands = new Vector();

      return operands;
  }

  public boolean hasOperationBeenSet() {
      return bOperationHasBeenSet;
  }

  /**
   * Initializes this binding from the given element and its
   * operands and operation children.
   * @param callingElement Element
   */
  public void initializeFromDOM( Element callingElement )
      {
      super.initializeFromDOM( callingElement );

      // Any earlier operands are dropped. The operation is kept unless an "operation" child is
      // found. Every child must be an element, because of the cast; text nodes such as whitespace
      // between children would fail it. Child tags other than "operands" and "operation" are
      // skipped.
      operands           = new Vector();
      Element childNode    = (Element)callingElement.getFirstChild();

      while( childNode != null )
          {
          if(childNode.getTagName().equals(
              "operands") )
              {
              Operands aValue = new Operands();
              aValue.initializeFromDOM(childNode);
              operands.add(aValue);
              }
          else if ( childNode.getTagName().equals( "operation" ) )
              {
              // Reading an operation marks it as set, so the binding is no longer empty even if
              // everything else is missing.
              operationHasBeenSet();
              operation = new Operation();
              operation.initializeFromDOM( childNode );
              }

          childNode = (Element)childNode.getNextSibling();
          }

      }

  /**
   * @return boolean - whether this binding is empty and no operation has been set.
   */
  public boolean isEmpty() {
      // Empty needs both the inherited content to be empty and no operation ever marked as set.
      return super.isEmpty() && ! hasOperationBeenSet();
  }

  public boolean isInline() {
      return true;
  }

  /**
   * An empty binding is valid; otherwise the operation and all right
   * operands it needs must be present and valid.
   * @return boolean
   */
  public boolean isValid()
      {
      // An empty binding is valid even with no operation at all.
      if ( this.isEmpty() )
          return true;

      boolean bResult = super.isValid()
                        && (operation != null);

      if ( bResult
           && operation.getNumberOfRightOperands() > 0 )
          {
          // Only the first N operands are checked, where N is the operation's right-operand count.
          // Example: with N = 2 and three operands, the third is neither checked nor counted
          // against validity.
          bResult = (operands != null) && (operands.size() >= operation.getNumberOfRightOperands());
          for ( int i = 0; bResult && i < operation.getNumberOfRightOperands(); i++ )
              bResult = bResult && ((RuleArtifact)operands.get(i)).isValid();
          }

      return bResult;
      }

  /**
   * Marks the operation as set.
   */
  public void operationHasBeenSet() {
      bOperationHasBeenSet = true;
  }

  /**
   * Resets the state of this rule binding.
   */
  public void reset() {
      setOperands(null);
      setOperation(null);
      setSourcePropertyType(sourcePropertyType);
      setSourcePropertyTypeJava(sourcePropertyTypeJava);
      // Marking the operation as set keeps the reset binding from counting as empty.
      operationHasBeenSet();
  }

  /**
   * Ensure the RuleBinding is consistent with the values we've been updated
   * with.
   *
   * This method should be called when changes to the JavaType for the source are made.  It removes
   * operands whose type no longer matches the filtered property types.
   */
  public void resetInvalidValues()
      {
      // Does nothing on an invalid binding. It iterates a clone so that removing from the live
      // list does not disturb the enumeration.
      if ( isValid() )
          {
          String sourceType = getSourcePropertyTypeJava();
          for (Enumeration e = ((Vector)getOperands().clone()).elements(); e.hasMoreElements(); /* Nothing */)
              {
              Operands operands = (Operands)e.nextElement();
              String operandsType = operands.getPropertyTypeJava();
              // An operand type is derived from the source only when the operands carry no Java
              // type of their own and their first value can be built as the source type. A Vector
              // or Enumeration source yields "java.lang.String"; other types yield the source type
              // itself.
              if ( (operandsType == null || operandsType.equals(""))
                   && isValidValueForType(sourceType, operands.getOperands()) )
                  {
                  if ( sourceType.startsWith("[L") )
                      operandsType = operandsType.substring(2, operandsType.length() - 1);
                  else if ( sourceType.equals(Vector.class.getName()) || sourceType.equals(Enumeration.class.getName()) )
                      operandsType = String.class.getName();
                  else
                      operandsType = sourceType;
                  }
              // Operands whose type is not among the filtered types for the current source type
              // and operation are removed from the live list.
              if ( !doTypesMatch(getFilteredPropertyTypesJava(), operandsType) )
                  this.operands.remove(operands);
              }
          }
      }

  /**
   * Sets the operation.
   * @param operation The operation to set
   */
  public void setOperation(Operation operation) {
      this.operation = operation;
  }

  /**
   * Sets the source bean name.
   * @param sourceBeanName The source bean name to set
   */
  public void setSourceBeanName(String sourceBeanName) {
      this.sourceBeanName = sourceBeanName;
  }

  /**
   * Sets the source property name.
   * @param sourcePropertyName The source property name to set
   */
  public void setSourcePropertyName(String sourcePropertyName) {
      this.sourcePropertyName = sourcePropertyName;
  }

  /**
   * Sets the source property type.
   * @param sourcePropertyType The source property type to set
   */
  public void setSourcePropertyType(String sourcePropertyType) {
      this.sourcePropertyType = sourcePropertyType;
  }

  /**
   * Sets the Java type of the source property.
   * @param sourcePropertyTypeJava The Java type of the source property
   */
  public void setSourcePropertyTypeJava(String sourcePropertyTypeJava) {
      this.sourcePropertyTypeJava = sourcePropertyTypeJava;
  }

  /**
   * Sets the operands.
   */
  public void setOperands(Vector operands) {
      this.operands = operands;
  }

  public boolean shouldTargetValuesAlsoMatchLists() {
      // May create a default operation as a side effect of getOperation.
      return "includes".equals(getOperation().getOperation());
  }

  /**
   * Returns true if two numbers should always be considered a match
   * if they "equal" as would be returned by the java.math.BigDecimal.compareTo
   * method, and false if they are only a match if they are of the same
   * number class and equal.
   *
   * @return true if two numbers should match if their compareTo returns 0, and
   * false if two numbers should match if they are identical number types and
   * equals true.
   */
  public boolean shouldTargetValuesMatchAllNumbers() {
      // Always true, so numbers match whenever compareTo returns 0, whatever their classes.
      return true;
  }

  /**
   * Returns a collection of allowable field types for the comparison.  This list is filtered
   * based on the data type for the property and the operation selected.
   */
  public Vector getFilteredPropertyTypesJava()
      {
      // Goes through getOperation, so a default operation is created if none exists yet.
      return AbstractCondition.getFilteredPropertyTypesJava(
          getSourcePropertyTypeJava(),
          getOperation().getOperation() );
      }


  /**
   *  Determine whether the specified type is valid for the given value.
   *
   *  @param type type to be checked
   *  @param value value to be checked
   *  @return boolean true if the specified type is a valid type for the
   * given value.
   */
  public boolean isValidValueForType(String type, Vector value)
      {
      // A value is valid when the named class has a public constructor taking one String and that
      // constructor accepts the first value's text. Nested Operands recurse into their first
      // element. Any exception gives false, including a null or empty vector, an unknown class, a
      // missing constructor, or a constructor that throws. Example: "java.lang.Integer" with "12"
      // is true, with "abc" is false.
      boolean result;
      try
          {
          String valueString = "";
          if ( value.get(0) instanceof StatementValue )
              {
              valueString = ((StatementValue)value.get(0)).getValueString();
              Class newInstancePropertyClass = Class.forName(type);
              Constructor textConstructor = newInstancePropertyClass.getConstructor( valueString.getClass() );
              // The cast makes the String array the argument list, so the constructor gets one
              // argument. The new instance is built only to test the text and is then discarded.
              Object newInstance = textConstructor.newInstance( (Object[]) new String[] { valueString } );
              result = true;
              }
          else if ( value.get(0) instanceof Operands )
              result = isValidValueForType(type, ((Operands)value.get(0)).getOperands());
          else
              throw new Exception();
          }
      catch ( Exception e )
          {
          result = false;
          }

      return result;
      }
}
