package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

/**
 * Used to denote IDMapper errors.
 */
public class IDMapperException extends Exception {

    /** Indicates that required fields are not available
	 */
	public static final int TYPE_REQUITRED_FIELDS_NOT_AVAILABLE = 1;

	/**
	 * Exception type
	 */
	private int exceptionType;

private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";



    /**
	 * Default constructor
	 */
	public IDMapperException() {
	}


	/**
	 * Constructor with exception message as arguement
	 * 
	 * @param s 	Exception message
	 */
	public IDMapperException(String s) {
		super(s);
	}

	
	/**
	 * Constructor with exception message and exception type as arguements
	 * 
	 * @param s 	Exception message
	 * @param exceptionType 	Exception type
	 */
	public IDMapperException(String s, int exceptionType) {
		super(s);
		this.exceptionType = exceptionType;
	}
	
	/**
	 * Constructor with exception type as arguement
	 * 
	 * @param exceptionType 	Exception type
	 */
	public IDMapperException(int exceptionType) {
		// The type number is embedded in the message. For example, type 1 gives "IDMapperException
		// : exception type = 1".
		super("IDMapperException : exception type = " + exceptionType);
		this.exceptionType = exceptionType;
	}
	
	/**
	 * Returns exception type
	 * 
	 * @return exception type
	 */
	public int getExceptionType() {
		return exceptionType;
	}
}
