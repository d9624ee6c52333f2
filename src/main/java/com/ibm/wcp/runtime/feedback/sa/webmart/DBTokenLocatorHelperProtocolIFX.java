/*
 * Supplies the protocol insert and id-lookup SQL. Each is built on first use, cached in mInsert
 * and mID, and reused after that.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperProtocolIFX extends DBTokenLocatorHelperProtocol
{
	/**
	 * A literal 0 is written to ID, so outside batched mode only one placeholder, the token, is
	 * bound.
	 */
	private static String NON_BATCHED_INSERT = "PROTOCOLS(ID, name) VALUES (0, ?)";
	private static String BATCHED_INSERT = "PROTOCOLS(ID, name) VALUES (?,?)";
	private static String GET_ID = "PROTOCOLS";
	private byte[] maxProtocolString = new byte[50];
	private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperProtocolIFX","WebMart");

	protected String insertSQL()
	{
		if( mInsert == null )
		{
			if( batched )
			{
				mInsert = format( "INSERT INTO ",
							      getTokenLocator().getDataSource().getSchema(),
								  BATCHED_INSERT );				
			}
			else
			{
				mInsert = format( "INSERT INTO ",
								  getTokenLocator().getDataSource().getSchema(),
								  NON_BATCHED_INSERT );				
			};				
		};
		return( mInsert );
	}
	

	/**
	 * Declared public, which widens the inherited access. The query comes from getInformixId given
	 * the table name and is cached after the first call.
	 */
	public String getIDStmt()
	{
		if( mID == null )
			mID = getInformixId(GET_ID);
		return mID;
	}	
};
