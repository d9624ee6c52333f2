package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 * 
 * This class represents the logic for locating a hit being added
 * to a session. Also updates the hit if necessary.
 * 
 *
 */
public class DBHitLocator extends DBSQLCmdImpl
{
	/**
	 * Per-hit state below is cleared by resetNeededFields; mHelper and batched are not, so the
	 * helper and batch mode carry over from one hit to the next.
	 */
	private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocator", "WebMart");
	Vector mTokensList = null;
    long mHitID = 0;
    long mSessionID = 0;
    int mHitType = 0;
    DBHitLocatorHelper mHelper = null;

    HitTimestampObj mTimeObj = null;
    int mHitsAdded = 0;
    private boolean mCorrelated = false;
    protected boolean batched = false;

	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	
    /*
     * Overridden here - also clears the hit specific fields.
     */
	public void resetNeededFields()
	{
		super.resetNeededFields();
		
        //superclass won't clear this one -
        //so clear it.
		mTokensList = null;
		
		//clear this one too
		mHitID = 0;

		mSessionID = 0;

		mHitType = 0;

		mTimeObj = null;
		
        //clear the number of hits
		mHitsAdded = 0;

        //clear the correlated flag too
        mCorrelated = false;
	}


	/**
	 * Set the session id for this hit.
	 * @param long mSessionID - session ID
	 */
	public void setSessionID(long mSessionID)
	{
		this.mSessionID = mSessionID;
	}

	
	/**
	 * Get the session id for this hit.
	 * @return long - session ID
	 */
	public long getSessionID()
	{
		return mSessionID;
	}
	
	
	/**
	 * Get the number of hits already recorded for the current session
	 * @return int - hits added
	 */
	public int hitsAdded()
	{
		return mHitsAdded;
	}

	
	/**
	 * Set the number of hits from the hit list for the current session
	 * @param int mHitsAdded - hits added
	 */
	public void setHitsAdded(int mHitsAdded)
	{
		this.mHitsAdded = mHitsAdded;
	}

    
	/**
	 * Set the timestamp for the hit
	 * @param HitTimestampObj mTimeObj - object containing timestamp fields
	 */
	public void setHitTimestamp(HitTimestampObj mTimeObj)
	{
		this.mTimeObj = mTimeObj;
	}
	

	/**
	 * Get the timestamp for the hit
	 * @return HitTimestampObj - object containing timestamp fields
	 */
	public HitTimestampObj getHitTimeStamp()
	{
		return mTimeObj;
	}


	/**
	 * Returns the helper for this command. A cached helper is reset
	 * and reused; otherwise a database-specific helper is created
	 * and pointed at this command.
	 * The helper is then given the current tokens and batch mode.
	 * @return DBHitLocatorHelper - correlator logic
	 */
	public DBHitLocatorHelper getHelper()
	{
        if (logger.isEntryEnabled())
        {
            logger.entry("DBHitLocator.getHelper() entry");
        }        
		DBHitLocatorHelper helper = null;

        if (mHelper != null)
        {
            helper = mHelper;
            helper.reset();
        }
        else
        {
            helper = DBHitLocatorHelperFactory.getDBHitLocatorHelper(dbKeyId);

            // point the helper to the correlator
            helper.setCmd(this);

        }
        
        // point the helper to the tokens
		helper.setTokens(getListofTokens());
		// Tokens and batch mode are pushed on each call, so a cached helper never keeps the
		// previous hit's token list.
		helper.setBatched(batched);

        if (logger.isEntryEnabled())
        {
            logger.exit("DBHitLocator.getHelper() exit - helper = " + helper);
        }

		return helper;
	}


	/**
	 * Set the list of tokens found on the hit line
	 * @param Vector list - tokens
	 */
	public void setListofTokens(Vector list)
	{
		mTokensList = list;
	}


	/**
	 * Get the list of tokens found on the hit line
	 * @return Vector list of tokens
	 */
	public Vector getListofTokens()
	{
		return mTokensList;
	}


	/**
	 * Set the hit id.
	 * @param mHitID hit spec unique id
	 */
	public void setHitID(long mHitID)
	{
		this.mHitID = mHitID;
	}

	
	/**
	 * Get the hit id.
	 * @return long hit spec unique id
	 */
	public long getHitID()
	{
		return mHitID;
	}


	/**
	 * Set the hit type.
	 * @param int hit type identifier
	 */
	public void setHitType(int mHitType)
	{
		this.mHitType = mHitType;
	}
	

	/**
	 * Get the hit type.
	 * @return int hit type identifier
	 */
	public int getHitType()
	{
		return mHitType;
	}
    
    
    /**
     * Flag is set during hit processing if the hit gets correlated.
     * @return boolean true if hit correlated
     */
    public boolean wasHitCorrelated()
    {
        return mCorrelated;
    }
    
    
    /**
     * Set the correlated flag.
     * @param boolean correlated - true if correlated
     */
    public void setWasHitCorrelated(boolean correlated)
    {
    	mCorrelated = correlated;
    }


	/**
	 * Prepares the helper: gets a connection and resolves the date and time.
	 * Errors are logged and the connection rolled back; they are not rethrown.
	 * @throws Exception general error
	 */
	public void preProcess()
	    throws Exception
	{
        if (logger.isEntryEnabled())
        {
    	    logger.entry("preProcess()");
        }

        
	    Connection con = null;
	    try
	    {
	        if (mHelper == null)
	        {
	        	mHelper = getHelper();
	        }
	        
    	    con = getConnection();
    	    mHelper.setConnection(con);
    	    mHelper.doDateTime();
		    mHelper.setBatched(batched);
	    }
	    catch (Exception e)
	    {
            if (logger.isDebugEnabled())
            {
                logger.debug("preProcess() - exception " + e.toString() + "," + e);
            }
	    	try
	    	{
    	    	// Failures of the rollback itself are ignored; the original exception has already
    	    	// been logged.
    	    	con.rollback();  // attempt to recover
    	    }
    	    catch (Exception rbe)
	    	{
	    	}
	    }
	    finally
	    {
            if (logger.isEntryEnabled())
	        {
                logger.exit("preProcess()");
	        }
	    }
	}



    /**
     * Looks for the hit and updates it if found, otherwise inserts it.
     * @throws DBSQLCmdException if any Database error
     */
    public void execute()
        throws DBSQLCmdException
    {
		if (logger.isEntryEnabled())
        {
			logger.entry("Entry::DBHitLocator.execute()");
        }

		Connection con = null;

		mHelper = getHelper();

		setHitsAdded(0);

		try
		{
            if (mHelper == null)
            {
            	throw new DBSQLCmdException("DBHitLocator.execute() - null HitLocatorHelper");
            }

            // point to the db
			con = getConnection();
	        mHelper.setConnection(con);
			mHelper.setBatched(batched);

            // look for the hit.  if there, update, otherwise insert
            mHelper.doSearch();
            if (mHelper.foundHit())
            {
                mHelper.doUpdate();
            }
            else
            {
                mHelper.doInsert();
            }
            
            //if not batched then commit here.
			if (!batched)
			{
				con.commit();   // commit the updates
			}
		}
		catch (SQLException e)
		{
			// Only SQLException triggers the rollback. Other exceptions pass through with no
			// rollback, and the wrapped exception keeps only the message text.
			try {
				con.rollback();  // attempt to recover
			}
			catch (Exception e1) { }
            if (logger.isDebugEnabled())
            {
                logger.debug("DBHitLocator.execute() - exception: " + e.toString());
            }
			throw new DBSQLCmdException(e.toString());
		}
		finally
		{
            if (logger.isEntryEnabled())
	        {
				logger.exit("Exit::DBHitLocator.execute()");
	        }
		}
    }
    

	/**
	 * Resets the helper's caches and passes the batch mode on.
	 * @param reset - unused
	 */
	public void resetHelper(boolean reset)
	{
		if (mHelper != null)
		{
				mHelper.resetCache();
				mHelper.setBatched(batched);
		}
	}
	

	/**
	 * Method to set batch mode
	 * @param batch - true for batch mode
	 */
	public void setBatched(boolean batch)
	{
		// Stored even when no helper exists yet, so the next getHelper hands it on.
		batched = batch;
	
		//pass thru to helper
		if (mHelper != null)
		{
			mHelper.setBatched(batched);
		}
	}
	

	/**
	 * Method to set run the batch in the helper
	 * @throws Exception
	 */
	public void runBatch() throws Exception
	{
		//pass thru to helper
		if (mHelper != null)
		{
			mHelper.runBatch();
		}
	}
	
	
	/**
	 * Method to flush helper's caches for the current block
	 */
	public void resetBlock()
	{
		//pass thru to helper
		if (mHelper != null)
		{
			mHelper.resetBlock();
		}
	}
	
	
	/** 
	 * Method to add the current hit to the helper's batch
	 */
	public void addBatch() throws SQLException
	{
		//pass thru to helper
		if (mHelper != null)
		{
			mHelper.addBatch();
		}
	}
	
	
	/**
	 * Method to return whether current hit was correlated or not
	 * @return boolean - true correlated, false otherwise
	 */
	public boolean isCorrelated() 
	{
		if (mHelper != null) 
		{
			return mHelper.isCorrelated();
		}
		else
			return false;
	}
}
