package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DB2 referrer-host helper. Without batching the identity column fills ID through DEFAULT. With
 * batching the caller binds ID as the first parameter.
 */
public class DBTokenLocatorHelperRefHostDB2
	extends DBTokenLocatorHelperRefHost
{
    
	// SQL statements
	private static String NON_BATCHED_INSERT = "REFERRERHOST(ID, ISLOCAL, name) VALUES (DEFAULT, ?, ?)";
    private static String BATCHED_INSERT = "REFERRERHOST(ID, ISLOCAL, name) VALUES (?, ?, ?)";
    
    private byte[] maxRefHostString = new byte[250];
    
    // logger and copyright
    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefHostDB2", "WebMart");
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$
	
	
	
	
	/**
	 *  Constructor
	 *  
	 */
	public DBTokenLocatorHelperRefHostDB2()
	{
		super();
		
	}  // end - constructor

	/**
	 * method to return the insert statement
	 * If batching returns BATCHED_INSERT else NON_BATCHED_INSERT
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 */
	protected String insertSQL()
	{
		// Cached on first use. Changing batched afterwards does not switch between the two
		// statement forms.
		if ( mInsert == null )
		{
			if ( batched )
				mInsert =  format( "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);     //$NON-NLS-1$
			else
				mInsert =  format( "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);  //$NON-NLS-1$

		}
		return mInsert;
	} // end - insertSQL()
		
	
}  // end of class
