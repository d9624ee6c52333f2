/*
 * Assigns a web hit to a session row and has a helper write that row. Callers set per-hit inputs
 * such as the session identifier, IP, user ID, user agent, hit ID, hit type, interval and search
 * object, then call execute. It gives the helper a connection and either updates the session whose
 * ID is already set or asks the search object for one, updating on a match and inserting
 * otherwise. In batched mode a hit locator supplies the hit timestamp first and is queued with the
 * chosen session ID afterwards, and nothing is committed; runBatch and resetBlock then drive the
 * helper's batch.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.external.sessionizer.DBInformation;
import com.ibm.wcp.runtime.feedback.sa.external.sessionizer.WsaSessionSearchInterface;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.util.Vector;

public class DBSessionLocator extends DBSQLCmdImpl {

  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocator", "WebMart");

	/**
	 * Zero means no session is known yet. For any nonzero value execute skips the search and
	 * updates directly; otherwise a successful search fills this in.
	 */
	long 				mSessionID				= 0;
	long 				mHitID						= 0;
  int         mHitType          = 0;
	byte[] 			mSessionIdentifier= null;
	Vector 			mTokens 				  = null;
	private boolean	mHitCorrelated 		= false;
  /**
   * When true, execute does not commit and instead queues the hit through mHitLocator. The same
   * flag is copied to the helper by getHelper, setBatched and resetHelper.
   */
  protected boolean batched = false;
  DBHitLocator mHitLocator = null;
  
  /**
   * Set by execute and left alone by resetNeededFields, so one helper object is reset and reused
   * for every later hit. runBatch, resetBlock and resetHelper do nothing while it is null.
   */
  DBSessionLocatorHelper mHelper = null;
  HitTimestampObj mTimeObj = null;
  WsaSessionSearchInterface mSessionSearchObj = null;
  int mSessionInterval = 0;
  int mSessionsAdded = 0;
  byte[] mIPAddress = null;
  byte[] mUserID = null;
  byte[] mUserAgent = null;
  
  /**
   * One instance is handed to every session search; resetNeededFields nulls its fields rather than
   * replacing the object.
   */
  DBInformation dbInformation = new DBInformation();

  public DBSessionLocator() 
  {
  }
  
  /**
   * Clears the per-hit state so the object can take the next hit. mHelper and batched are kept, so
   * the helper and the batch mode survive.
   */
  public void resetNeededFields() {
    super.resetNeededFields();
    mSessionID        = 0;
    mHitID            = 0;
    mHitType          = 0;
    mSessionIdentifier= null;
    mTokens           = null;
    mHitCorrelated    = false;    
    mHitLocator       = null;
  
    mTimeObj          = null;
    mSessionSearchObj = null;
    mSessionInterval  = 0;
    mSessionsAdded    = 0;
    mIPAddress        = null;
    mUserID           = null;
    mUserAgent        = null;
  
    dbInformation.url = null;
    dbInformation.driver = null;
    dbInformation.schema = null;
    dbInformation.userID = null;
    dbInformation.password = null;
  }
  
  public DBHitLocator getHitLocator() 
  {
    return mHitLocator;
  }
  
  public void setHitLocator( DBHitLocator hitLocator )
  {
    mHitLocator = hitLocator;
  }
  
  public int sessionsAdded()
  {
    return mSessionsAdded;  
  }
  
  public void setSessionsAdded(int val)
  {
    mSessionsAdded = val;
  }
  
  public void setIP(byte[] aIPAddress) 
  {
    mIPAddress  = aIPAddress;
  }
  
  public byte[] getIP() 
  {
    return mIPAddress;
  }
  
  public void setUserID(byte[] aUserID) 
  {
    mUserID = aUserID;
  }
  
  public byte[] getUserID() 
  {
    return mUserID;
  }

  public void setUserAgent(byte[] aUserAgent) 
  {
    mUserAgent = aUserAgent;
  }
  
  public byte[] getUserAgent() 
  {
    return mUserAgent;
  }
      
  public void setSessionInterval(int aSessionInterval)
  {
    mSessionInterval = aSessionInterval;
  }
  
  public int getSessionInterval()
  {
    return mSessionInterval;
  }
  
  public void setSessionLocatorObj( WsaSessionSearchInterface sessionSearchObj )
  {
    mSessionSearchObj = sessionSearchObj;
  }
  
  public WsaSessionSearchInterface getSessionLocatorObj() 
  {
    return mSessionSearchObj;
  }
  
  public void setHitTimestamp( HitTimestampObj timeObj ) 
  {
    mTimeObj = timeObj;
  }
  
  public HitTimestampObj getHitTimestamp() 
  {
    return mTimeObj;
  }
    
  public void setHitType(int aHitType)
  {
    mHitType = aHitType;
  }
  
  public int getHitType()
  {
    return mHitType;
  }
        
	/**
	 * Returns the stored helper as is, unlike getHelper, which resets it and reapplies the tokens
	 * and the batched flag.
	 */
	public DBSessionLocatorHelper getCurrentHelper() {
		return mHelper;
	}

	/**
	* Retrieves the correct helper used to insert or update session rows
	* @return Appropriate SQL Command helper
	*/
	public DBSessionLocatorHelper getHelper()
	{
    if ( mLogger.isEntryEnabled() ) 
    {
      mLogger.entry("Entry::DBSessionLocator.getHelper()");
    }
    
		DBSessionLocatorHelper helper = null;
		// An existing helper is reset and reused; otherwise the factory builds one for dbKeyId and
		// binds it to this command. A new helper is not stored here; execute keeps it in mHelper.
		if ( mHelper != null ) 
    {
        helper = mHelper;
        helper.reset();
    }
    else
    {
      helper = DBSessionLocatorHelperFactory.getDBSessionLocator( dbKeyId );
      helper.setCmd( this );
    }
    // Applied on both paths, so after a reset the tokens and the batched flag match this command's
    // current values.
    helper.setTokens( getListOfTokens() );
    helper.setBatched( batched );
    
    if ( mLogger.isEntryEnabled() ) 
    {
      mLogger.exit("Exit::DBSessionLocator.getHelper()= "+helper);
    }
    
		return helper;
	}
	
	public void setListOfTokens(Vector aTokens) {
		mTokens = aTokens;
	}
	
	public Vector getListOfTokens(){
		return mTokens;
	}
	
	public Vector getSessions(){
		return null;
	}

	public void setSessionID(long sessionID){
		mSessionID = sessionID;
	}
	
	public long getSessionID(){
		return mSessionID;	
	}

  public void setHitID(long hitID) 
	{
		mHitID = hitID;	
	}
	
	public long getHitID()
	{
		return mHitID;
	}

	public void setSessionIdentifier(byte[] sessionID) 
	{
		mSessionIdentifier = sessionID;	
	}
	
	public byte[] getSessionIdentifier()
	{
		return mSessionIdentifier;
	}

	public void setHitCorrelated(boolean hitCorrelated)
	{
		mHitCorrelated = hitCorrelated;
	}
	
	public boolean wasCorrelated() 
	{
		return mHitCorrelated;
	}
	
  private static final String COPYRIGHT =
			"Licensed Materials - Property of Example Corp., 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
	/**
	 * Runs one hit through sessionization and leaves mSessionID or mSessionIdentifier holding the
	 * outcome. Any failure is rolled back and rethrown as a DBSQLCmdException that carries only
	 * the original exception's text.
	 */
	public void execute()  throws DBSQLCmdException 
	{
    if ( mLogger.isEntryEnabled() ) 
    {
      mLogger.entry("Entry::DBSessionLocator..execute()");
    }
    
    java.sql.Connection connection = null;
    boolean failed = false;
    mHelper = getHelper();
    setSessionsAdded(0);
    try
    {
      // The hit locator is preprocessed first so its hit timestamp is known. That timestamp is
      // then given to both this command and the helper before any session row is written.
      if ( batched && mHitLocator != null ) {
        mHitLocator.preProcess();
        setHitTimestamp (mHitLocator.getHitTimeStamp() );
        mHelper.setHitTimestamp (mHitLocator.getHitTimeStamp() );
      }
      
      if ( mHelper != null ) 
      {
        connection = this.getConnection();
        mHelper.setConnection( connection );        // update the SQL Command helper with 
                                                    // our new connection object
        // execution attribute bit 8 is passed on to the session search
        boolean executionFlag = (getExecutionAttributes() & 8L) == 8L;

        if (mLogger.isDebugEnabled())
          mLogger.debug("DBSessionLocator.execute() - SESSIONS: Call out to sessionization class (3 methods).  Upon return from class will be exit trace statement.  If no exit trace statement, custom class did not return.");
          
        if ( mSessionID != 0 ) 
        {
          if (mLogger.isDebugEnabled()) 
          {
            mLogger.debug("DBSessionLocator.execute() - - received session ID skipping search");
          }
          mHelper.doUpdate();
          mLogger.debug("DBSessionLocator.execute() - doUpdate completed!");
        }
        else
        {
          // Bit 8 of the execution attributes travels as executionFlag: attributes 9 give 9 & 8 =
          // 8, so true, and attributes 6 give 0, so false. On a match the search's session ID is
          // adopted and the row updated. Otherwise the identifier the search produced is adopted
          // and a new row inserted.
          if ( mSessionSearchObj.findExistingSession( mSessionInterval,
                                                      getSessionIdentifier(),
                                                      mUserID,
                                                      mUserAgent,
                                                      mIPAddress, 
                                                      dbInformation, 
                                                      getHitID(),
                                                      executionFlag,
                                                      mHitType ) ) 
          {
            setSessionID( mSessionSearchObj.getSessionID() );

            mHelper.doUpdate();
          }
          else 
          {
            setSessionIdentifier( mSessionSearchObj.getSessionIdentifier() );
              
            mHelper.doNew();
          }
          // Resets the search object after either outcome so the next hit starts without its
          // results; the known-ID path never touches it.
          mSessionSearchObj.reset();
        }
          
        if (mLogger.isDebugEnabled())
          mLogger.debug("DBSessionLocator.execute() - SESSIONS: Return from sessionization class");
      
        
        // The session chosen above is copied to the hit locator before the hit is queued, so the
        // batched hit row carries that session.
        if ( batched && mHitLocator != null ) {
          if (mLogger.isDebugEnabled()) {
            mLogger.debug("DBSessionLocator.execute() - adding to batch");
          }
          mHitLocator.setSessionID( getSessionID() );
          mHitLocator.addBatch();
        }
      }
      else
      {
        throw new DBSQLCmdException("DBSessionLocator.execute() - null helper object");
      }
    }
    catch (Exception e)
    {
      failed = true;
      e.printStackTrace();
      try 
      {
        // Rollback errors are swallowed so that the original failure is the one rethrown.
        connection.rollback();
      }
      catch (Exception e1) {}
      if (mLogger.isDebugEnabled())
        mLogger.debug("DBSessionLocator.execute() - exception " + e.toString());
        
      throw new DBSQLCmdException(e.toString());
    }
    finally
    {
      // Runs after success and after failure alike, so a non-batched command always attempts a
      // commit, even after the rollback. A commit error is thrown only when the body succeeded;
      // otherwise it would replace the exception already in flight.
      if ( !batched ) 
      {
        try 
        {
          connection.commit();
        }
        catch ( Exception commitEx ) 
        {
          commitEx.printStackTrace();
          if ( !failed )
            throw new DBSQLCmdException(commitEx.toString());
        }
      }
      if ( mLogger.isEntryEnabled() ) 
      {
        mLogger.exit("Exit::DBSessionLocator.execute()");
      }
    }
	}
    
  /**
   * Resets the stored helper and reapplies the current batched flag; does nothing before the first
   * execute.
   */
  public void resetHelper( boolean removeAll ) 
  {
    if ( mHelper != null ) 
    {
      mHelper.reset();
      mHelper.setBatched( batched );
    }
  }
    
  /**
   * Used to tell the Command whether to execute in batch mode or not.  When in Batch mode
   * we do not commit
   * @param batched1 true if this is a batched command
   */
  public void setBatched( boolean batched1 ) 
  {
    this.batched = batched1;
    // A helper created later receives the flag in getHelper instead.
    if ( mHelper != null ) 
    {
      mHelper.setBatched( this.batched );
    }
  }
  
  /**
   * Processes the current block of commands or sql rows
   * @exception Exception If the helper fails to run the batch
   */
  public void runBatch() throws Exception 
  {
    // Does nothing until execute has stored a helper.
    if ( mHelper != null ) 
    {
      mHelper.runBatch();
    }
  }
    
  public void resetBlock() 
  {
    if ( mHelper != null ) 
    {
      mHelper.resetBlock();
    }
  }
}
