package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Element;

/**
 * This class represents an operand that the author of rules or condition can
 * use in constructing the rule statement or condition expression.
 */
public class Operand
      extends RuleArtifact
      implements IAttributeStatement
  {
  private static final String copyright =
          "Licensed Materials - Property of IBM\n\n"
          + "5724-B88\n\n"
          + "© Copyright IBM Corp.  2001, 2002";
  private static final String COPYRIGHT =
      "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - "
          + "All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
          + "GSA ADP Schedule Contract with IBM Corp.";
  /**
   * Created lazily, only when a listener is added or getPropertyChangeSupport is called. Until
   * then the setters fire nothing.
   */
  protected PropertyChangeSupport propertyChangeSupport;
  protected String beanName;
  protected String propertyName;
  protected String propertyType;
  protected String propertyTypeJava;
  protected String pznContextId;
  protected String resourceCollection;


/**
 * Indicates whether any attribute of this operand has been set.
 */

public boolean hasData()
	{
	// A field set to "" counts as data. After reset or initializeFromDOM, which leave empty
	// strings rather than nulls, this is always true.
	return     beanName != null
			|| propertyName != null
			|| propertyType != null
			|| propertyTypeJava != null
			|| pznContextId!= null
			|| resourceCollection != null;
	}

/**
 * Clears the state of the operand and resets to a default state
 */
public void reset()
	{
	// Fields are set to "" rather than null. resourceCollection is left unchanged. Listeners hear
	// about the bean name and both type changes, but not propertyName or pznContextId.
	setBeanName("");
	setPropertyName("");
	setPropertyTypeJava("");
	setPropertyType("");
	setPznContextId("");
	}

  /**
   * add a Property listener, called when beanName, propertyType or
   * propertyTypeJava changes
   *
   * @param listener
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
      getPropertyChangeSupport().addPropertyChangeListener(listener);
  }

  /**
   * Writes the non-empty attributes of this operand to the given element.
   * @param newParent Element
   */
  public void generateContentsToDOM(
    Element newParent )
      {
      // Null or empty values are left out. Reading such an element back yields "", which is again
      // left out, so round trips keep the same attributes.
      String propVal = getBeanName();
      if ( propVal != null && propVal.length() > 0)
          newParent.setAttribute( "beanName", propVal );

      propVal = getPropertyName();
      if ( propVal != null && propVal.length() > 0 )
          newParent.setAttribute(
            "propertyName",
            propVal );

      propVal = getPropertyType();
      if ( propVal != null && propVal.length() > 0 )
          newParent.setAttribute(
            "propertyType",
            propVal );

      propVal = getPropertyTypeJava();
      if ( propVal != null && propVal.length() > 0 )
          newParent.setAttribute(
              "propertyTypeJava",
              propVal);

      propVal = getPznContextId();
      if ( propVal != null && propVal.length() > 0 )
          newParent.setAttribute("pznContextId", propVal);

      propVal = getResourceCollection();
      if ( propVal != null && propVal.length() > 0 )
          newParent.setAttribute("resourceCollection", propVal);

      }

    public  String getBeanName() {
        return beanName;
    }

    /**
     * Returns a propertyChange event for the named property or null if no
     * event can be produced for the property name given.
     *
     * @param propertyName  name of desired property
     * @param newValue      new value of the property
     *
     * @return the event or null if no event can be returned
     */
    protected PropertyChangeEvent getPropertyChangeEvent(String propertyName,Object newValue)
        {
        // Only "propertyType" and "propertyTypeJava" produce an event; any other name, or no
        // support created yet, gives null. The old value is read from the current field, so this
        // must be called before the field is assigned.
        PropertyChangeEvent event = null;
        if (propertyChangeSupport != null)
            {
            if ("propertyType".equals(propertyName))
                {
                String propertyType     = getPropertyType();
                event                   = new PropertyChangeEvent(
                                                            this,
                                                            propertyName,
                                                            propertyType,
                                                            newValue);
                }
            else if ("propertyTypeJava".equals(propertyName))
                {
                String propertyTypeJava = getPropertyTypeJava();
                event                   = new PropertyChangeEvent(
                                                            this,
                                                            propertyName,
                                                            propertyTypeJava,
                                                            newValue);
                }
        }
        return event;
    }

    /**
     * Gets the propertyChangeSupport.
     *
     * @return The propertyChangeSupport.
     */
    protected PropertyChangeSupport getPropertyChangeSupport() {
        if (propertyChangeSupport == null)
            propertyChangeSupport = new PropertyChangeSupport(this);

        return propertyChangeSupport;
    }

    /**
     * Returns the propertyName.
     *
     * @return The propertyName.
     */
    public  String getPropertyName() {
        return propertyName;
    }

    /**
     * Gets the propertyType.
     *
     * @return The propertyType.
     */
      public String getPropertyType() {
          return propertyType;
      }

      /**
       * Gets the propertyTypeJava.
       *
       * @return The propertyTypeJava.
       */
      public String getPropertyTypeJava() {
          return this.propertyTypeJava;
      }

    /**
     * Returns the pznContextId.
     *
     * @return The pznContextId.
     */
    public String getPznContextId() {
        return this.pznContextId;
    }

    /**
     * Returns the resourceCollection.
     *
     * @return The resourceCollection.
     */

    public String getResourceCollection() {
        return this.resourceCollection;
    }

    /**
     * Reads the attributes of this operand from the given element.
     * @param callingElement Element
     */
    public void initializeFromDOM( Element callingElement )
        {
        // DOM getAttribute returns "" for a missing attribute, so every field becomes a non-null
        // string. The bean name and type setters fire events to any listeners.
        String propVal = callingElement.getAttribute("beanName");
        setBeanName(propVal);

        propVal = callingElement.getAttribute("propertyName");
        setPropertyName(propVal);

        propVal = callingElement.getAttribute("propertyType");
        setPropertyType(propVal);

        propVal = callingElement.getAttribute("propertyTypeJava");
        setPropertyTypeJava(propVal);

        propVal = callingElement.getAttribute("pznContextId");
        setPznContextId(propVal);

        propVal = callingElement.getAttribute("resourceCollection");
        setResourceCollection(propVal);
        }

  /**
   * @return boolean
   */
  public boolean isBeanPropertyValid() {
          // Both bean name and property name must be non-null and non-empty; the type fields are
          // not checked.
          return
              (getBeanName() != null && !"".equals(getBeanName()))
              && (getPropertyName() != null && !"".equals(getPropertyName()));
   }

   /**
    * Always returns true.
    * @return boolean
    */
   public boolean isCurrentInstance() {
       return true;
   }
   /**
   * Delegates to isBeanPropertyValid().
   * @return boolean
   */
  public boolean isValid() {
      return isBeanPropertyValid();
  }


  /**
   * removes the propertychange listener.
   *
   * @param listener
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
          getPropertyChangeSupport().removePropertyChangeListener(listener);
  }

    /**
     * Sets the bean name and notifies listeners.
     * @param newBeanName java.lang.String
     */
    public void setBeanName(String newBeanName) {
        // The old value must be captured before assigning. PropertyChangeSupport skips the event
        // when old and new values are equal and non-null.
        String oldValue = getBeanName();
        beanName = newBeanName;
        if (propertyChangeSupport != null)
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    "beanName",
                    oldValue,
                    newBeanName));
    }

    /**
  * Has no effect.
  * @param currentInstance boolean
  */
    public void setCurrentInstance(boolean currentInstance) {

    }

    /**
     * Sets the propertyName.
     * @param propertyName The propertyName to set
     */
    public void setPropertyName(String propertyName) {
        // Unlike the bean name and type setters, this fires no change event.
        this.propertyName = propertyName;
    }

    /**
     * Sets the propertyType.
     * @param propertyType The propertyType to set
     */
      public void setPropertyType(String propertyType) {
          // Same firing rule as setBeanName; no event is sent until a listener has been added.
          String oldValue = getPropertyType();
          this.propertyType = propertyType;
          if (propertyChangeSupport != null)
              propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, "propertyType", oldValue, propertyType));
      }

      /**
       * Sets the propertyTypeJava.
       * @param propertyTypeJava The propertyTypeJava to set
       */
      public void setPropertyTypeJava(String propertyTypeJava) {
          String oldValue = getPropertyTypeJava();
          this.propertyTypeJava = propertyTypeJava;
          if (propertyChangeSupport != null)
              propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, "propertyTypeJava", oldValue, propertyTypeJava));
      }

    /**
     * Sets the pznContextId.
     * @param pznContextId The pznContextId to set
     */
    public void setPznContextId(String pznContextId) {
        // Fires no change event.
        this.pznContextId = pznContextId;
    }

    /**
     * Sets the resourceCollection.
     * @param resourceCollection The resourceCollection to set
     */
    public void setResourceCollection(String resourceCollection) {
        this.resourceCollection = resourceCollection;
    }

    /**
     * @see RuleArtifact#getDefaultTagName()
     */
    public String getDefaultTagName() {
        return "operand";
    }

}
