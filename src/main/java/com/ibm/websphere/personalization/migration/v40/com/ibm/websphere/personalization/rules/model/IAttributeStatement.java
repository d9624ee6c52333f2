/*
 * Declares the contract for a statement that names a bean property: getters and setters for the
 * property name, its property type and Java type, the bean name and a context id. It also declares
 * checks for the bean property, for the current instance and for overall validity, and a reset. No
 * behaviour is fixed here; implementers decide what each check tests.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

public interface IAttributeStatement {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
public abstract String getPropertyName();
public abstract String getPropertyType();
public abstract String getPropertyTypeJava();
public abstract String getBeanName();
public abstract void setPropertyName(String newName);
public abstract void setPropertyType(String newPropertyType);
public abstract void setPropertyTypeJava(String newPropertyTypeJava);
public abstract void setBeanName(String newBeanName);
public abstract boolean isCurrentInstance();
public abstract boolean isBeanPropertyValid();
/**
 * Returns the pznContextId.
 * @return String
 */
public abstract String getPznContextId();
/**
 * Sets the pznContextId.
 * @param pznContextId The pznContextId to set
 */
public abstract void setPznContextId(String pznContextId);
public abstract void reset();
public abstract boolean isValid();
}
