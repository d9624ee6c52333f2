package com.ibm.wcp.analysis.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Class to expose properties of the Category bean.
 */
public class CategoryBeanInfo {

	// Copyright information
	private static final String COPYRIGHT = "Licensed Materials - Property of Acme Software, 5724-E76 and 5724-E77, (C) Copyright Acme Software 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	private static final String copyright =
		"Licensed Materials - Property of Acme Software\n\n" +
		"5724-B88\n\n" +
		"\u00A9 Copyright Acme Software  2001, 2002";

	/**
	 * Returns bean description.
	 * @return bean description.
	 */
	public BeanDescriptor getBeanDescriptor() {

		// The display name, name and short description are all "Category".
		BeanDescriptor newPropertyDescriptor = new BeanDescriptor(Category.class);
		newPropertyDescriptor.setDisplayName("Category");
		newPropertyDescriptor.setName("Category");
		newPropertyDescriptor.setShortDescription("Category");
		return newPropertyDescriptor;

	}
	/**
	 * Returns the list of property descriptors exposed by the Category bean.
	 * @return list of property descriptors exposed by the Category bean.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Get all the various property descriptors
		PropertyDescriptor secondResult[] =
			{ getCategoryNamesPropertyDescriptor(), getCategoryCountPropertyDescriptor()};

		// The order is names first, then count. Either entry is null if its descriptor could not
		// be built.
		return secondResult;
	}

	/**
	 * Returns the property descriptor representing category topics hit during the session.
	 * @return property descriptor representing category topics hit during the session.
	 */
	protected PropertyDescriptor getCategoryNamesPropertyDescriptor() {
			PropertyDescriptor newPDescriptor = null;

			try {
				// A null write method makes CategoryNames a read-only property.
				newPDescriptor = new PropertyDescriptor("CategoryNames", Category.class, "getCategoryNames", null);
				newPDescriptor.setDisplayName("CategoryNames");
				newPDescriptor.setName("CategoryNames");
				newPDescriptor.setShortDescription("CategoryNames");
			} catch (IntrospectionException e) {
				// On IntrospectionException the trace is printed and null is returned instead of
				// throwing.
				e.printStackTrace();
			}
			return newPDescriptor;
	}
	
	/**
	 * Returns the property descriptor representing cumulative count for a category.
	 * @return property descriptor representing cumulative count for a category.
	 */
	protected PropertyDescriptor getCategoryCountPropertyDescriptor() {
			PropertyDescriptor newPDescriptor = null;

			try {
				// A null write method makes CategoryCount a read-only property.
				newPDescriptor = new PropertyDescriptor("CategoryCount", Category.class, "getCategoryCount", null);
				newPDescriptor.setDisplayName("CategoryCount");
				newPDescriptor.setName("CategoryCount");
				newPDescriptor.setShortDescription("CategoryCount");
			} catch (IntrospectionException e) {
				e.printStackTrace();
			}
			// This is null when the descriptor could not be built.
			return newPDescriptor;
	}

}
