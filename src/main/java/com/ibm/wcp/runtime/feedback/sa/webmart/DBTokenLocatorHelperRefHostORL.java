package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Oracle referrer-host helper. The non-batched insert takes ID from the REFERRERHOST_ID sequence
 * under the data source schema.
 */
public class DBTokenLocatorHelperRefHostORL
	extends DBTokenLocatorHelperRefHost
{
    
	//SQL statements
	static private String NON_BATCHED_INSERT1 = "REFERRERHOST(ID, ISLOCAL, name) VALUES (";
    /**
     * The leading dot joins the schema name to the sequence name.
     */
    static private String NON_BATCHED_INSERT2 =  ".REFERRERHOST_ID.nextval, ?, ?)" ; 
	static private String BATCHED_INSERT     = "REFERRERHOST(ID, ISLOCAL, name) VALUES (?,?,?)" ;

	/**
	 * currval returns the value nextval last produced in this session. It only works on the
	 * session that did the insert, after the insert.
	 */
	private static final String GET_ID    = ".REFERRERHOST_ID.currval";
	
	// logger and copyright
	static private Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperRefHostORL", "WebMart");
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$
	
	/**
	 *  Constructor
	 *  
	 */
	public DBTokenLocatorHelperRefHostORL()
	{
		super();
	}  // end - constructor

	/**
	 * method to return the insert statement
	 * If batching returns BATCHED_INSERT else NON_BATCHED_INSERT1/NON_BATCHED_INSERT2
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 */
	protected String insertSQL()
	{
		// Cached on first call, so the batching choice is fixed from then on.
		if ( mInsert == null )
		{
			if ( batched )
				mInsert =  format( "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);     //$NON-NLS-1$
			else
				mInsert =  format( getTokenLocator().getDataSource().getSchema(), "INSERT INTO ", NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);  //$NON-NLS-1$

		}
		return mInsert;
	} // end - insertSQL()
	
    
	/**
	 * method to return the id statement
	 * Entry Requirements - none
	 * Exit  Requirements - none
	 * 
	 * @return String the statement that returns the autoincremented id
	 */
    protected String getIDStmt()
	{
		if ( mID == null )
			mID = getORLId(GET_ID);
		return mID;
	} // end - getIDStmt()
    
     
	 
}  // end -- DBTokenLocatorHelperRefHostORL.java
