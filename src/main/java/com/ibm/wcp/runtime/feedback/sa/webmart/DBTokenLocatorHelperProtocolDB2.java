/*
 * Supplies the protocol insert SQL. On the first call it picks one of two column layouts by the
 * batched flag, then caches the result in mInsert and reuses it whatever batched holds later.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperProtocolDB2 extends DBTokenLocatorHelperProtocol
{
	/**
	 * DEFAULT lets the database supply ID, so only the token is bound.
	 */
	private static String NON_BATCHED_INSERT = "PROTOCOLS(ID, name) VALUES (DEFAULT, ?)";
	/**
	 * Two placeholders: in batched mode DBTokenLocatorHelperProtocol.getInsertStatement binds the
	 * batch id at 1 through setBatchId and the token at 2.
	 */
	private static String BATCHED_INSERT = "PROTOCOLS(ID, name) VALUES (?, ?)";
	private byte[] maxProtocolString = new byte[50];
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperProtocol","WebMart");
	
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
};
