package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.TokenCache;

import java.sql.Connection;

/**
 * Command that assigns a token its ID. It checks the helper's cache first, then searches the
 * database, and inserts the token when it is absent.
 */
public class DBTokenLocator extends DBSQLCmdImpl
{  
	
	private static Logger mLogger = new Logger ("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocator", "WebMart");

	private DBToken mToken = null; 
	private DBTokenLocatorHelper mHelper = null;
	
	// kv token support
	private DBTokenLocatorHelper mKVStringHelper = null;
	private DBTokenLocatorHelper mKVHelper = null;
	private DBTokenLocatorHelper mKeyHelper = null;
	private DBTokenLocatorHelper mValueHelper = null;
	
	private int mTokensAdded = 0;
	
	protected boolean batched = false;
	
	private static final String COPYRIGHT = 
	"Licensed Materials - Property of IBM\n\n" +
	"5724-B88\n\n" + 
	"\u00a9 Copyright IBM Corp.  2001, 2002";
	

	/** 
	 * This method resets the command implementation after
	 * it has been used so that it can be reused.
	 */
	
    public void resetNeededFields()
    {
    	super.resetNeededFields();
    	// mHelper is kept. The next setValue replaces both mHelper and mToken.
    	mToken = null;
		mTokensAdded = 0;	
    }

	
	/**
	 *	Method: tokensAdded
	 *	Description: returns the number of tokens added by this 
	 *		DBTokenLocator.
	 */
	
	public int tokensAdded()
	{
		return mTokensAdded;
	}
	
	/**
	 *	Method: setTokensAdded
	 *	Description: You may set the number of tokens added for
	 *		this DBTokenLocator
	 */
	
	public void setTokensAdded( int count )
	{
		mTokensAdded = count;
	}
	
	/**
	 *	Method: getHelper
	 *	Description: Returns the DBTokenLocatorHelper based on the Token type
	 */
	 
	protected DBTokenLocatorHelper getHelper( DBToken aToken )
	{
		if ( mLogger.isEntryEnabled() )
		{
			mLogger.entry("Entry::DBTokenLocator.getHelper() - token= " + aToken.toString());
		}
		
		DBTokenLocatorHelper helper = null;

		// A helper already cached on the token is cleaned up and reused. Only a token without a
		// helper gets a new one from the factory, keyed by dbKeyId and token type.
		helper = aToken.getTokenLocatorHelper();

		// We check if helper has been already created for this Token
		if ( helper != null )
		{
			// If so, we clean it up
			helper.cleanUp();
		}
		else // if helper is null, based on the Token type, we create correct helper.
		 {

  			helper = DBTokenLocatorHelperFactory.getTokenLocatorHelper(dbKeyId ,aToken.getTokenType());

		}
		
		// Set the token locator (back pointer) in the helper for callbacks
		if ( helper != null )
		{
			//We Assign helper to the Token for caching purposes
			aToken.setTokenLocatorHelper(helper);
			
			// We Assign Token to the helper 
			helper.setToken( aToken );
			
			// We Assign Token Locator to the helper
			helper.setTokenLocator( this );
			// The helper takes the locator's current mode. Later changes reach it through
			// setBatched.
			helper.setBatched(batched);
		}

		if ( mLogger.isEntryEnabled() )
		{
			mLogger.exit( "Exit::DBTokenLocator.getHelper() - helper = " + helper );
		}
		
		return helper;
	}
	
	public void setValue( DBToken aToken )
	{
		mToken = aToken;
		mHelper = getHelper( mToken );
	}
	
	public DBToken getValue()
	{
		// Returns a clone, so callers cannot alter the token held here. Throws
		// NullPointerException before setValue.
		return (DBToken)mToken.clone();
	}
	
	public void setTokenID( long newID )
	{
		if (mToken != null)
		{
			mToken.setID( newID );
		}
	}
	
	public long getTokenID()
	{
		// Throws NullPointerException when no token has been set since the last reset.
		return mToken.getID();  
   	}
	
	
	   /** 
     * This method executes the command for the DBSQLCmdImpl.
     */

    public void execute() throws DBSQLCmdException
    {
        String sqlStatement = null;
        
        if ( mLogger.isEntryEnabled() )
        {
	    	mLogger.entry( "Entry::DBTokenLocator.execute()" );
        } 	
    	// Reset value of tokensadded.
		setTokensAdded(0);
        
        try {
        	boolean found = false;
        	boolean tokenFoundInCache = false;
        	
            // execute requires a prior setValue whose token type produced a helper.
            if ( mHelper == null )
            {
				throw new DBSQLCmdException( "DBTokenLocator.execute() - null helper object" );
            }

				DBToken tmpToken = mHelper.getToken();
				
				// Perform a quick cache check. If token is found
				// in cache, set token ID. Otherwise perform the normal 
				// search step.

				if ( tmpToken != null )

				{
					TokenCache cache = mHelper.getCache();
					DBToken cachedToken = null;

					if ( cache != null )
					{
						// The cache is looked up with the helper's own token, so a hit depends on
						// that token's equals and hashCode.
						cachedToken = cache.get( tmpToken );	
					}

					if (cachedToken != null)
					{
						tokenFoundInCache = true;
						// On a cache hit, only the ID is copied. No connection, lock, insert or
						// commit happens, and tokensAdded stays 0.
						tmpToken.setID(cachedToken.getID());
					}
				}

        	
        	// Runs in this order: connection, locks, search, then insert only when the search
        	// fails. tokensAdded becomes 1 only when this run inserted a token.
        	if ( tokenFoundInCache == false)
        	{
        		// not in cache...search in DB

				Connection connection = getConnection();
				
				// Set the connection to be used by the helper
				mHelper.setConnection( connection );

				// Do the locks.
				mHelper.doLocks();

				// Do the search.
				mHelper.doSearch();
				// look for token
				found = mHelper.foundToken();

				//If token is not found do the insert. The returned
				//token contains the token id.
				if (!found)
				{
					// Do the insert. 
					mHelper.doInsert();
					
					//The token must be added incremented. So tokensadds
					// variable=1
					setTokensAdded(1);
				}

				// get return value
				DBToken retTok = mHelper.getToken();
        	
				// We commit the transaction only in single mode and
				// only if the token was not found.

				if ( (batched == false) && (found == false) )
        		{
        			// Commits only in single mode and only after an insert. In batched mode, or
        			// when the token was found, nothing is committed here.
        			connection.commit();
        		}	
        	}

		} // try block
		
		catch ( Exception ex )
		{
			// Every exception, including one from commit, is rethrown as a DBSQLCmdException that
			// carries only the exception's text.
			if ( mLogger.isDebugEnabled() )
			{
				mLogger.debug( "DBTokenLocator.execute() - exception " + ex.toString(), ex );
			}
			
			ex.printStackTrace();
			
           // Throw back the Exception to the Command Implementation.
			
			throw new DBSQLCmdException ( ex.toString() );
		}
		finally
		{
			if ( mLogger.isEntryEnabled() )
			{
				mLogger.exit( "Exit::DBTokenLocator.execute()" );
			}
		}

	}

	
	/** 
	 * If a DBTokenLocator is to be processed in batch or 
	 * single mode
	 *
	 * boolean batch or single mode
	 */
	public void setBatched( boolean batch )
	{
		batched = batch;
		
		if( mHelper != null )
		{
			// Passes the mode to the current helper. getHelper applies it to helpers created
			// later.
			mHelper.setBatched( batched );
		}
	}
}
