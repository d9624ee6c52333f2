/*
 * A token whose value is one key/value object, hashed and compared through a lazily built byte
 * array of the form key=value. getLength and hashCode build that array from the token object on
 * first use. equals relies on getLength to build it on both tokens before comparing. reset clears
 * it so the next call rebuilds it from the current object. resetHelper and removeHelper pass on to
 * the key and value tokens held by the attached helper.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenKV extends DBToken
{

	byte[] kvPair = null;

	private static Logger logger = new Logger( "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenKV", "WebMart" );
	
	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) " +
	"Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government " + 
	"Users Restricted Rights - Use, duplication or disclosure restricted by " +
	"GSA ADP Schedule Contract with IBM Corp.";

	
	protected Object clone() 
	{
	    DBTokenKV d = new DBTokenKV();
	    d.copyAll(this);
	    return d;
	}
	protected void copyAll(DBTokenKV db)
	{
	    super.copyAll(db);
	    
	    // The array is shared with the source. setKVPair always assigns a fresh array instead of
	    // writing into the old one.
	    kvPair = db.kvPair;
	}
	
	public int hashCode()
	{
		// A nonzero cached hashcode wins. Otherwise the hash is computed from kvPair, and this
		// method does not store the result itself.
		if (hashcode == 0)
		{
			if( kvPair == null)
			{
				setKVPair();
			}
			return hashCode(kvPair);
		}
		else
		{
		return hashcode;
	}
	}
	
	public boolean equals(Object obj)
	{
		boolean bReturn = false;
		
		// The length check is a cheap filter. It also forces kvPair to be built on both tokens,
		// which the Arrays.equals call below needs.
		if ( (this.getLength() == ((DBTokenKV)obj).getLength()))
		{
			if (this.hashCode() == ((DBTokenKV)obj).hashCode() && java.util.Arrays.equals(this.kvPair, ((DBTokenKV)obj).kvPair) )
			{

				bReturn = true;
			}
		}
		return bReturn;
	}


	public void reset()
	{
		super.reset();
		kvPair = null;
	}

	// resets the cache of the helper and the helpers of the contained tokens
	public void resetHelper()
	{
		if ( tokenLocatorHelper != null )
		{
			tokenLocatorHelper.resetCache();
			// reset contained tokens
			((DBTokenLocatorHelperKV)tokenLocatorHelper).getKeyToken().resetHelper();
			((DBTokenLocatorHelperKV)tokenLocatorHelper).getValueToken().resetHelper();
		}
	}

	// removes the helper from the token
	public void removeHelper()
	{
		if ( tokenLocatorHelper != null )
		{
			// remove contained tokens
			((DBTokenLocatorHelperKV)tokenLocatorHelper).getKeyToken().removeHelper();
			((DBTokenLocatorHelperKV)tokenLocatorHelper).getValueToken().removeHelper();
			tokenLocatorHelper = null;
		}
	}


	public int getLength()
	{
		if (kvPair == null)
		{
			setKVPair();
		}

		return kvPair.length;
	}

	/**
	 * size and hold the key/value pair byte[] as "key=value".
	 */
	private void setKVPair()
	{
		int index = 0;
		WsaKeyValue keyValuePair = (WsaKeyValue)getTokenObject();
		
		// For example, key "id" (2 bytes) and value "42" (2 bytes) give a 5-byte array i,d,=,4,2.
		// The +1 makes room for the separator.
		kvPair = new byte[keyValuePair.key.length + ((byte[]) keyValuePair.value).length + 1];
		System.arraycopy(keyValuePair.key, 0, kvPair, index, keyValuePair.key.length);
		kvPair[keyValuePair.key.length] = '=';
		index+=(keyValuePair.key.length + 1);
		System.arraycopy((byte[]) keyValuePair.value, 0, kvPair, index, ((byte[]) keyValuePair.value).length);
	}
	
	/**
	 * returns the key/value pair as text, or null if there is none.
	 */
	public String toString()
	{
		String answer;

		WsaKeyValue keyValuePair = (WsaKeyValue)getTokenObject();
		// A token with no object yields null instead of throwing.
		if (keyValuePair == null)
			return null;
		answer = keyValuePair.toString();
		
		return answer;
	}
}
