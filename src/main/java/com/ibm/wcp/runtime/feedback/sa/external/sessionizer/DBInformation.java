package com.ibm.wcp.runtime.feedback.sa.external.sessionizer;

/**
 * Describes database information.
 */
public class DBInformation {
	/**
	 * The fields are public and unchecked, so any field left unset is null; code reading this
	 * object must allow for that.
	 */
	private final static String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * JDBC URL to access the database containing session information.
	 */
	public String url;

	/**
	 * JDBC driver for accessing the database.
	 */
	public String driver;

	/**
	 * The schema containing the Analysis Engine's session information.
	 */
	public String schema;

	/**
	 * The user ID to access the database.
	 */
	public String userID;

	/**
	 * A password to access the database.
	 */
	public String password;
}
