/*
 * Supplies the operation type for quantifiable conditions. Its factory returns a new instance set
 * to "equal" and never reads the type argument, so every property type gets the same default.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

public class QuantifiableOperation extends Operation {

	private static final String COPYRIGHT =
    "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, "
    + "(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. "
    + "US Government Users Restricted Rights - Use, duplication or "
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String copyright =
    "Licensed Materials - Property of IBM\n"
    + "\n"
    + "5724-B88\n"
    + "\n"
    + "© Copyright IBM Corp.  2001, 2002";

/**
 * Returns a new operation set to "equal", whatever the given type.
 * @return Operation
 */
public static Operation getDefaultOperation(String type) 
{

	// A fresh instance per call, so a caller changing the returned operation does not affect other
	// callers.
	QuantifiableOperation operation = new QuantifiableOperation();

	operation.setOperation("equal");
	
	return operation;
	
	
}
}
