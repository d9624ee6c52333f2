package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

/**
 * Attribute statement naming a bean property. All fields are optional strings, and null and empty
 * are treated alike when saving and checking.
 */
public class Resource extends RuleArtifact
     implements IAttributeStatement
{
    private static final String COPYRIGHT =
        "Licensed Materials - Property of Acme Systems, 5724-E76 and 5724-E77, " +
        "(C) Copyright Acme Systems 2001, 2004 - All Rights reserved. US " +
        "Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract " +
        "with Acme Systems.";
    private static final String copyright =
        "Licensed Materials - Property of Acme Systems\n\n"+
        "5724-B88\n\n"+
        "\u00A9 Copyright Acme Systems  2001, 2002";

    /** Retrieves the default tag name for this resource.
     * 
     */
    public String getDefaultTagName()
    {
        return "resource";
    }// end getDefaultTagName

    /** Stores the attributes of this resource in a DOM element.
     * 
     */
    public void generateContentsToDOM( Element el )
    {
        // Null or empty values are left out, so they read back as empty strings, not null.
        if (beanName != null && beanName.length() > 0)
        {
            el.setAttribute( "beanName", beanName );
        }
        if (propertyName != null && propertyName.length() > 0)
        {
            el.setAttribute( "propertyName", propertyName );
        }
        if (propertyType != null && propertyType.length() > 0)
        {
            el.setAttribute( "propertyType", propertyType );
        }
        if (propertyTypeJava != null && propertyTypeJava.length() > 0)
        {
            el.setAttribute( "propertyTypeJava", propertyTypeJava );
        }
        if (pznContextId != null && pznContextId.length() > 0)
        {
            el.setAttribute( "pznContextId", pznContextId );
        }
    }// end generateContentsToDOM

    /** Initializes this object with values specified in a DOM element.
     * 
     */ 
    public void initializeFromDOM( Element el )
    {
        // getAttribute returns an empty string for a missing attribute, so after loading no field
        // is null.
        beanName = el.getAttribute( "beanName");
        propertyName = el.getAttribute( "propertyName");
        propertyType = el.getAttribute( "propertyType");
        propertyTypeJava = el.getAttribute( "propertyTypeJava");
        pznContextId = el.getAttribute( "pznContextId");
    }// end initializeFromDOM

    /** Retrieves the bean name of this resource.
     * 
     */
    public String getBeanName()
    {
        return beanName;
    }// end getBeanName

    /** Modifies the bean name of this resource.
     * 
     */ 
    public void setBeanName(String newBeanName)
    {
        this.beanName = newBeanName;
    }// end setBeanName

    /** Retrieves the property name of this resource.
     * 
     */
    public String getPropertyName()
    {
        return propertyName;
    }

    /** Modifies the property name of this resource.
     * 
     */
    public void setPropertyName(String newPropertyName)
    {
        this.propertyName = newPropertyName;
    }

    /** Retrieves the Java property type of this resource.
     * 
     */
    public String getPropertyTypeJava()
    {
        return propertyTypeJava;
    }

    /** Modifies the Java property type of this resource.
     * 
     */
    public void setPropertyTypeJava(String newPropertyType)
    {
        this.propertyTypeJava = newPropertyType;
    }

    /** Retrieves the property type of this resource.
     * 
     */
    public String getPropertyType()
    {
        return propertyType;
    }

    /** Modifies the property type of this resource.
     * 
     */
    public void setPropertyType(String newPropertyType)
    {
        this.propertyType = newPropertyType;
    }

    /** Retrieves the context id of this resource.
     * 
     */
    public String getPznContextId()
    {
        return pznContextId;
    }//end getPznContextId

    /** Modifies the context id of this resource.
     * 
     */
    public void setPznContextId(String newPznContextId)
    {
        this.pznContextId = newPznContextId;
    }

    /** Determines if a resource is being calculated by a rule.
     * 
     */
    public boolean isCurrentInstance()
    {
        // A plain resource never reports itself as the current instance.
        return false;
    }//end isCurrentInstance

    /** Determines whether both the bean name and the property name are set to non-empty values.
     * 
     */
    public boolean isBeanPropertyValid()
    {
         return (beanName != null && !beanName.equals( "") ) &&
            ( propertyName != null && !propertyName.equals("") );
    }//end isBeanPropertyValid

    /** Determines whether this object is assigned values other than default values.  In this case, the object has data if any of the attribute values are set to a non-empty value.
     * 
     */
    public boolean hasData()
    {
        // Any single non-empty field counts as data. Compare isValid, which needs particular
        // fields together.
        return (beanName != null && !beanName.equals( "") ) ||
            ( propertyName != null && !propertyName.equals("") ) ||
            ( propertyType != null && !propertyType.equals("") ) ||
            ( propertyTypeJava != null && !propertyTypeJava.equals("") ) ||
            ( pznContextId != null && !pznContextId.equals("") )
            ;
    }// end hasData

    /** Determines if this object is assigned values.  In this case, the object is valid if the bean name and property name are assigned, or if it is a date property with a Java property type assigned.
     * 
     */
    public boolean isValid()
    {
        // Example: beanName "user" with an empty propertyName and propertyType "string" is
        // invalid. propertyType "date" plus any non-empty propertyTypeJava is valid even with no
        // bean name. The "date" match is exact and case-sensitive.
        return ( getBeanName() != null && !getBeanName ().equals( "")
             && getPropertyName () != null && !getPropertyName().equals("") )
            || ( "date".equals (getPropertyType()) && getPropertyTypeJava() != null && !getPropertyTypeJava().equals(""));

    }//end isValid

    /** Resets the attributes to their initial values.
     * 
     */
    public void reset()
    {
        // Reset the members, make them empty strings.
        setBeanName( "" );
        setPropertyName( "" );
        setPropertyTypeJava( "" );
        setPropertyType( "" );
        setPznContextId( "" );
    }

    /**
     * Null until set or loaded. reset sets them to empty strings, after which hasData and isValid
     * both return false.
     */
    protected String  beanName;
    protected String  propertyName;
    protected String  propertyType;
    protected String  propertyTypeJava;
    protected String  pznContextId;


}
