package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class represents database-specific functionality for the correlator.
 * 
 * 
 */
public class DBHitLocatorHelperDB2390 extends DBHitLocatorHelperDB2
{
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperDB2390","WebMart");

	private static final String qid =
		"SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1 AS TEMPHITSA";

	private static final String COPYRIGHT =
		"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Method to return the id sql
	 * @return String - SQL
	 */
	protected String getIDStmt()
	{
		return qid;
	}
	
	/**
	 * Method to return the sql datatype used for big int values in the prepared statement
	 * @return int - sql datatype
	 */
	protected int getBigIntSQLType()
	{
		return java.sql.Types.DECIMAL;
	}

}
