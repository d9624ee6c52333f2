/*
 * Holds one lookup token as a list item: an ID, a type code, a data type code and a payload. A
 * String or byte-array payload is truncated to maxLength when set. Equality and hashing assume the
 * payload is a byte array. hashCode folds its bytes into a 31-based polynomial once and caches the
 * result, and equals compares length, then hash, then contents. reset clears the ID, payload and
 * hash for reuse, and batch and cache calls are passed to the locator helper only when one is
 * attached.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.SQLException;

public class DBToken extends ListItem {

	private long lID;	
	private int iTokenType;
	private Object theObject = null;
	private int iObjectDataType;
	/**
	 * Cached hash, where 0 means not yet computed; a payload whose hash really is 0 is therefore
	 * recomputed on each call.
	 */
	protected int hashcode = 0;
    protected DBTokenLocatorHelper tokenLocatorHelper = null;
    /**
     * Cap for String and byte[] payloads. copyAll does not copy it, so clones keep the default of
     * 250.
     */
    protected int maxLength = 250;
    
	private static Logger logger =
        new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBToken", "WebMart");
		
	private static final String COPYRIGHT = "Licensed Materials - Property of Acme, " + 
		"5724-E76 and 5724-E77, " + 
		"(C) Copyright Acme 2001, 2004 - " +
		"All Rights reserved. US Government Users Restricted Rights - " + 
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Acme.";
	
	public DBToken(){}
	
	public String toString()
	{
		String buff = "Token ID = " + lID +
		" Token Type = " + iTokenType +
		" ObjectDataType = " + iObjectDataType +
		" hashcode = " + hashcode;
		return buff;
	}
	
	/**
	 * A null source yields a token with default fields rather than null.
	 */
	public static DBToken clone(DBToken source)
	{
	    DBToken result = new DBToken();
	    if (source != null)
	        result.copyAll(source);
	    return result;
	}
	
	protected Object clone()
	{
	    return DBToken.clone(this);
	}
	
	/**
	 * Shallow copy: the payload and helper references are shared with the source, not duplicated.
	 */
	protected void copyAll(DBToken source)
	{
	    this.lID = source.lID;
	    this.iTokenType = source.iTokenType;
	    this.iObjectDataType = source.iObjectDataType;
	    this.theObject = source.theObject;
	    this.hashcode = source.hashcode;
	    this.tokenLocatorHelper = source.tokenLocatorHelper;
	}
	
	public void setID(long id)
	{
		lID = id;
	}
	public long getID()
	{
		return lID;
	}
	
	public void setTokenType(int type)
	{
		iTokenType = type;
	}
	public int getTokenType()
	{
		return iTokenType;
	}
	
	/**
	 * Stored as given, with no length cap.
	 */
	public void setTokenObject(Object theObject)
	{
		this.theObject = theObject;
	}
	/**
	 * Longer strings keep only their first maxLength chars, so 300 chars become 250. A null
	 * argument throws NullPointerException at length().
	 */
	public void setTokenObject(String theObject)
	{
		String truncatedString = theObject;
		if (theObject.length() > maxLength)
		{
			truncatedString = theObject.substring(0, maxLength);
		}
	
		this.theObject = truncatedString;
	}
	/**
	 * Only an over-long array is copied. A shorter one is stored as the caller's own array, so
	 * later changes to it show through.
	 */
	public void setTokenObject(byte[] theObject)
	{
		byte[] truncatedString = theObject;
		if (theObject.length > maxLength)
		{
			truncatedString = new byte[maxLength]; 
			System.arraycopy(theObject, 0, truncatedString, 0, maxLength);
		}
		this.theObject = truncatedString;
	}
	public Object getTokenObject()
	{
		return theObject;
	}
	
	public void setObjectDataType(int type)
	{
		iObjectDataType = type;
	}
	public int getObjectDataType()
	{
		return iObjectDataType;
	}

    public boolean equals(Object o)
    {
    	final boolean EQUAL = true;
    	final boolean NOT_EQUAL = false; 
    	boolean rv = NOT_EQUAL;
    	// more efficient to read the members field than call the accessors
    	byte [] inputTokenObject = (byte [])theObject; 
    	byte [] otherTokenObject = (byte [])((DBToken)o).getTokenObject();
    	
    	int thisLen = inputTokenObject.length;
    	int thatLen = otherTokenObject.length;
    
    	if (thisLen == thatLen)
    	{
        	// could be the same token. go to the hashcode!
        	if (hashCode() == ((DBToken)o).hashCode()) 
        	{
        		// Equal hashes can still collide, so the bytes are compared in full.
        		rv = java.util.Arrays.equals(inputTokenObject, otherTokenObject) ? EQUAL : NOT_EQUAL;
        	}
    	} 
    	return rv;
    }

	public int hashCode()
	{
		// Computed from the payload on first use. A later setTokenObject does not clear it, so
		// reset the token before reusing it.
		if (hashcode == 0)
			hashcode = hashCode((byte[])theObject);
		return hashcode;
	}
	
    /**
     * Uses the hashcode field as its accumulator and runs only while that field is 0. Bytes are
     * signed, so {1, 2} gives 31*1+2 = 33 and {-1} gives -1.
     */
    protected int hashCode(byte[] o)
    {
        if (hashcode == 0  && o != null)
        {
            for (int i = 0; i < o.length; i++)
            hashcode = ((31 * hashcode) + (int)o[i]);
        }
        return hashcode;
    }
    
    /**
     * Same polynomial as String.hashCode over the chars, stored in the shared field; neither
     * equals nor hashCode() calls it.
     */
    protected int hashCode(String o)
    {
        if (hashcode == 0  && o != null)
        {
            for (int i = 0; i < o.length(); i++)
            hashcode = ((31 * hashcode) + (int)o.charAt(i));
        }
        return hashcode;
    }

    public void setTokenLocatorHelper(DBTokenLocatorHelper dbth)
    {
        tokenLocatorHelper = dbth;
    }

    public DBTokenLocatorHelper getTokenLocatorHelper()
    {
        return tokenLocatorHelper;
    }

	public void reset()
	{
        // The type codes and helper stay; only the three fields that isReset checks are cleared.
        lID = 0;
        theObject = null;
        hashcode = 0;
	}

	public boolean isReset()
	{
	    if ( 0 == lID && null == theObject && 0 == hashcode)
	        return true;
	    return false;
	}
	
    public void resetHelper()
    {
        // This and the delegations below do nothing when no helper is attached.
        if(tokenLocatorHelper != null)
        	tokenLocatorHelper.resetCache();
    }
    
    public void removeHelper()
    {
    	tokenLocatorHelper = null;
    }
    
    public DBTokenLocatorHelper getHelper()
    {
    	return tokenLocatorHelper;
    }
    
    public void runBatch()
    	throws SQLException
    {
        if(tokenLocatorHelper!=null)
         tokenLocatorHelper.runBatch();
    }
    
    public void resetBlock()
    {
        if(tokenLocatorHelper!=null)
			tokenLocatorHelper.resetBlock();
    }
}
