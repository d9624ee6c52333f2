package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Informix referrer-host helper. Inserting 0 into a serial ID column makes the server assign the
 * next value, so the non-batched form binds only ISLOCAL and name.
 */
public class DBTokenLocatorHelperRefHostIFX
	extends DBTokenLocatorHelperRefHost
{
    
	//SQL statements
	static private String NON_BATCHED_INSERT = "REFERRERHOST(ID, ISLOCAL, name) VALUES (0, ?, ?)" ; 
	static private String BATCHED_INSERT     = "REFERRERHOST(ID, ISLOCAL, name) VALUES (?, ?, ?)" ;

	/**
	 * Table name passed to getInformixId, which builds the statement that reads back the generated
	 * key.
	 */
	static private String GET_ID             = "REFERRERHOST" ;
	
	private byte[] maxRefHostString = new byte[250] ;
	
	// logger and copyright
	static private Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefHostIFX", "WebMart");
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$
	
	
	
	
	/**
	 *  Constructor
	 *  
	 */
	public DBTokenLocatorHelperRefHostIFX()
	{
		super();
	}

	/**
	 * method to return the insert statement
	 * If batching returns BATCHED_INSERT else NON_BATCHED_INSERT
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 */
	protected String insertSQL()
	{
		// Cached on first call, so batched is read only once.
		if ( mInsert == null )
		{
			if ( batched )
				mInsert =  format( "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);     //$NON-NLS-1$
			else
				mInsert =  format( "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);  //$NON-NLS-1$

		}
		
		// Logged on every call, including when the cached statement is returned.
		if ( mLogger.isDebugEnabled() ) mLogger.debug("DBTokenLocatorHelperRefHostIFX.insertSQL():" + mInsert);
		return mInsert;
	} // end - insertSQL()
	
    
	/**
	 * method to return the get id statement.  It uses getInformixId
	 * to obtain the correct return statement.
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 * 
	 * @return String the statement that returns the autoincremented id
	 */
    public String getIDStmt()
	{
		if ( mID == null )
			mID = getInformixId(GET_ID);
		return mID;
	} // end - getIDStmt()
    
}  // end -- DBTokenLocatorHelperRefHostIFX.java
