package com.ibm.wcp.analysis.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Class to expose properties of the Action bean.
 */
public class ActionBeanInfo {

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

		// The display name, name and short description are all "Action".
		BeanDescriptor newPropertyDescriptor = new BeanDescriptor(Action.class);
		newPropertyDescriptor.setDisplayName("Action");
		newPropertyDescriptor.setName("Action");
		newPropertyDescriptor.setShortDescription("Action");
		return newPropertyDescriptor;

	}
	/**
	 * Returns the list of property descriptors exposed by the Action bean.
	 * @return list of property descriptors exposed by the Action bean.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Get all the various property descriptors
		PropertyDescriptor secondResult[] =
			{ getActionNamesPropertyDescriptor(), getActionCountPropertyDescriptor()};

		// The order is names first, then count. Either entry is null if its descriptor could not
		// be built.
		return secondResult;
	}

	/**
	 * Returns the property descriptor representing action names hit during the session.
	 * @return property descriptor representing action names hit during session.
	 */
	protected PropertyDescriptor getActionNamesPropertyDescriptor() {
			PropertyDescriptor newPDescriptor = null;

			try {
				// A null write method makes ActionNames a read-only property.
				newPDescriptor = new PropertyDescriptor("ActionNames", Action.class, "getActionNames", null);
				newPDescriptor.setDisplayName("ActionNames");
				newPDescriptor.setName("ActionNames");
				newPDescriptor.setShortDescription("ActionNames");
			} catch (IntrospectionException e) {
				// On IntrospectionException the trace is printed and null is returned instead of
				// throwing.
				e.printStackTrace();
			}
			return newPDescriptor;
	}
	
	/**
	 * Returns the property descriptor representing cumulative count for an action.
	 * @return property descriptor representing cumulative count for an action.
	 */
	protected PropertyDescriptor getActionCountPropertyDescriptor() {
			PropertyDescriptor newPDescriptor = null;

			try {
				// A null write method makes ActionCount a read-only property.
				newPDescriptor = new PropertyDescriptor("ActionCount", Action.class, "getActionCount", null);
				newPDescriptor.setDisplayName("ActionCount");
				newPDescriptor.setName("ActionCount");
				newPDescriptor.setShortDescription("ActionCount");
			} catch (IntrospectionException e) {
				e.printStackTrace();
			}
			// This is null when the descriptor could not be built.
			return newPDescriptor;
	}

}
