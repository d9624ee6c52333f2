/*
 * Builds sequence-based SQL for the PLATFORMS table and converts the token value to UTF-8 bytes.
 * The insert and id-lookup strings are each built on first use and cached in the inherited mInsert
 * and mID fields.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.CacheObject;

import java.io.UnsupportedEncodingException;

public class DBTokenLocatorHelperPlatformORL extends DBTokenLocatorHelperPlatform
{
	private static String NON_BATCHED_INSERT1 = "PLATFORMS(ID, name) VALUES (";
	private static String NON_BATCHED_INSERT2 = ".PLATFORMS_ID.nextval, ?)";
	private static String BATCHED_INSERT = "PLATFORMS(ID, name) VALUES (?,?)";
	private final static String GET_ID = ".PLATFORMS_ID.currval";
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperPlatformORL", "WebMart");
	
	protected String insertSQL()
	{
		if( mInsert == null )
		{
			// batched is read only on the first call; after that the cached mInsert is returned
			// whatever batched holds.
			if( batched )
			{
				mInsert = format( "INSERT INTO ",
							      getTokenLocator().getDataSource().getSchema(),
								  BATCHED_INSERT );				
			}
			else
			{
				mInsert = format( getTokenLocator().getDataSource().getSchema(),
								  "INSERT INTO ",
								  NON_BATCHED_INSERT1,
								  NON_BATCHED_INSERT2 );				
			};				
		};
		return( mInsert );
	}

	protected CacheObject getTokenValue()
	{
		// The cast throws ClassCastException if the token object is not a String. null is returned
		// only when the UTF8 encoding is unavailable.
		String temp =  (String)getToken().getTokenObject();
		try
		{
			return( new CacheObject(temp.getBytes("UTF8")) );
		}
		catch(UnsupportedEncodingException e)
		{
			return( null );
		}
	}
	
	protected String getIDStmt()
	{
		// Computed once from getORLId with the currval suffix, then reused.
		if( mID == null )
			mID = getORLId(GET_ID);
		return mID;
	}	
};
