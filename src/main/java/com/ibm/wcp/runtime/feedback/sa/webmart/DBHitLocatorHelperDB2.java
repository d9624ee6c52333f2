package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This class represents database-specific functionality for the correlator.
 * 
 * 
 */
public class DBHitLocatorHelperDB2 extends DBHitLocatorHelper
{
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperDB2","WebMart");

			/**
			 * The ID column takes DEFAULT here, so the database assigns it and it is read back
			 * with Q_ID. The 21 placeholders bind Session_ID through RECORDTYPE in order.
			 */
			private static final String NON_BATCHED_INSERT =
		"HIT_FACTS " +
		"(LastUpdated," +
		"ID," +
		"Session_ID," +
		"LocalDate_ID," +
		"LocalTimeOfDay_ID," +
		"GMTDate_ID," +
		"GMTTimeOfDay_ID," +
		"Resource_ID," +
		"Referrer_ID," +
		"Protocol_ID," +
		"RefProtocol_ID,"+
		"ReturnCode_ID," +
		"Hits," +
		"PageViews," +
		"Bytes," +
		"TimeTaken," +
		"HTTPVersion_ID," +
		"Status_ID," +
		"JS_ID," +
		"CookiesStatus_ID," +
		"CorrelationKey," +
		"HitTimestmp," +
		"RECORDTYPE) VALUES " +
		"(CURRENT TIMESTAMP," +   //lastupdated
		"DEFAULT," +   //for nonbatched
		"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
		")";

	/**
	 * ID is the last column and is bound by the caller, giving 22 placeholders with ID as number
	 * 22. Bind order therefore differs from the non-batched form after RECORDTYPE.
	 */
	private static final String BATCHED_INSERT =
		"HIT_FACTS " +
		"(LastUpdated," +
		//NOTE: id spot not occupied here for batched
		"Session_ID," +
		"LocalDate_ID," +
		"LocalTimeOfDay_ID," +
		"GMTDate_ID," +
		"GMTTimeOfDay_ID," +
		"Resource_ID," +
		"Referrer_ID," +
		"Protocol_ID," +
		"RefProtocol_ID,"+
		"ReturnCode_ID," +
		"Hits," +
		"PageViews," +
		"Bytes," +
		"TimeTaken," +
		"HTTPVersion_ID," +
		"Status_ID," +
		"JS_ID," +
		"CookiesStatus_ID," +
		"CorrelationKey," +
		"HitTimestmp," +
		"RECORDTYPE," +
		"ID) VALUES " + //id goes last on batched
		"(CURRENT TIMESTAMP," +   //lastupdated
		"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
		")";

	/**
	 * Selects from the one-row dummy table to read the identity value last generated on this
	 * connection.
	 */
	private static final String Q_ID =
		"SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1 AS TEMPHITSA";

	private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET LASTUPDATED = CURRENT TIMESTAMP ";

	private static final String COPYRIGHT =
		"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Method to return the id SQL
	 * @return String - SQL
	 */
	protected String getIDStmt()
	{
		return Q_ID;
	}

	/**
	 * Method to return the insert sql
	 * @return String - SQL
	 */
	protected String getInsertSQL()
	{
		if (mInsert == null)
		{
			if (batched)
			{
				mInsert = format("INSERT INTO ", getCmd().getDataSource().getSchema(), BATCHED_INSERT);
			}
			else
			{
				mInsert = format("INSERT INTO ", getCmd().getDataSource().getSchema(), NON_BATCHED_INSERT);
			}
		}
		return mInsert;
	}

	/**
	 * Method to return the update sql
	 * @return String - SQL
	 */
	protected String getUpdateSQL()
	{
		if (mUpdate == null)
		{
			mUpdate = format("UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_HIT_FACTS);
		}
		return mUpdate;
	}
	
	/**
	 * Method to clean up after execute - nothing to do here
	 */
	protected void clean()
	{
		return;
	}

}
