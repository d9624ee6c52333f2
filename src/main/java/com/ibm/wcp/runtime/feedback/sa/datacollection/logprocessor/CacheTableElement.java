package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

import java.io.UnsupportedEncodingException;

//-------------------------------------------------------------------------
// purpose :
//    stores the token and value fields into the parent CacheTable class.
//	  The CacheTable Object is used to create a LRU data buffer.
//-------------------------------------------------------------------------
public class CacheTableElement
{

	private static final String COPYRIGHT =
		"Licensed Materials - Property of Example Holdings, 5724-E76 and 5724-E77,"
		+ " (C) Copyright Example Holdings 2001, 2004"
		+ " - All Rights reserved."
		+ " US Government Users Restricted Rights"
		+ " - Use, duplication or disclosure restricted"
		+ " by GSA ADP Schedule Contract with Example Holdings.";

	/**
	 * The links and index are set by CacheTable; index is this element's slot in its array.
	 */
	public CacheTableElement prevCacheElement = null;
	public CacheTableElement nextCacheElement = null;
	public int index = 0;
	public int simpleHashCode = 0;
	public Object value = null;
	public Object token = null;

	// Flag to track if the token is a byte array or not
	private boolean isTokenByteArray = true;
	private int hashCode = 0;

	// Constructor that only allocates a CacheTableElement object
	public CacheTableElement() {}

	// Constructor that initializes the token and value and
	// calculates some hash values
	public CacheTableElement( Object takens, Object values) {
		initialize(takens, values, true);
		}

	public CacheTableElement( Object takens, Object values, boolean isByteArray) {
		initialize(takens, values, isByteArray);
		}

	// Re-Initializes the token and value and recalculates hash values
	public void initialize( Object takens, Object values, boolean isByteArray)
		{
		prevCacheElement = null;
		nextCacheElement = null;
		index = 0;
		hashCode = 1;

		token = takens;
		value = values;

		isTokenByteArray = isByteArray;

		// Check if takens is byte[] or object
		if(isTokenByteArray) {
			// When isByteArray is true, the token must be a byte[]; the two-argument constructor
			// assumes it is.
			byte[] tempbytearray = (byte[]) token;
			if(tempbytearray.length < 16)
				for (int i=0; i< tempbytearray.length; i++) {
					hashCode= (hashCode * 37) + (int)tempbytearray[i];
				}
			else {
				// Long tokens sample every (length/8)th byte; length 40 hashes bytes 0, 5, ...,
				// 35. Tokens that differ only in unsampled bytes share a hash, but equals still
				// compares every byte.
				int interval = tempbytearray.length / 8;
				for (int i=0; i < tempbytearray.length; i= i+interval)
					hashCode = (hashCode * 39) + (int) tempbytearray[i];
			}
		}
		else
			hashCode = token.hashCode();

		// % keeps the sign of hashCode, so the result lies between -(N-1) and N-1. After the
		// negation below, it is a slot from 0 to N-1.
		simpleHashCode = hashCode % LastInFirstCheckCache.SECONDARY_CACHE_TABLE_COUNT;

		if (simpleHashCode < 0)
			simpleHashCode = -simpleHashCode;
   		}

	//--------------------------------------------
   	//  purpose :
	//		compares this object with other CacheTableElement object.
	//  input:
	//		obj = other CacheTableElement Object to compare.
	//  output:
	//		true if found a match otherwise false.
	//--------------------------------------------
	public boolean equals(Object obj)
	{
		CacheTableElement compare = (CacheTableElement)obj;

		// Both hashes come from the same computation, so a mismatch proves the tokens differ; this
		// only holds when both elements share the same token kind.
		if(this.hashCode != compare.hashCode) {
			return false;
		}
		if(isTokenByteArray) {
			byte[] workStr = (byte[]) token;
			byte[] workStr2 = (byte[]) compare.token;
			if(workStr.length != workStr2.length)
				return false;
			for (int i=0; i< workStr.length; i++) {
				if (workStr[i] != workStr2[i])
					return false;
			}
			return true;
		}
		else {
			return (token.equals(compare.token));
		}
	}

    //--------------------------------------------------
	// purpose:
	//		allows an object to override Object.hashcode() method
	// input:
	//		none
	// output:
	//		the hashcode value
	//--------------------------------------------------
	public int hashCode() {
		// The hash is fixed in initialize(); changing the token's bytes later leaves it stale.
		return hashCode;
	}

	//--------------------------------------------------
	// purpose:
	//		allows an object to override an Object.toString() method
	// input:
	//		none
	// output:
	//		a string representation of the object
	//--------------------------------------------------
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		String s = null;

		if(isTokenByteArray) {
			try { s = new String ((byte[])token, "UTF8"); } catch(UnsupportedEncodingException e) {}
		}
		else
			s = token.toString();

		buffer.append( "token = " + s );
		if ( value != null ) {
			buffer.append( "; value = " + value);
		}
		buffer.append( "; simpleHashcode = " + simpleHashCode );
		buffer.append( "; hashcode = " + hashCode) ;
		if ( prevCacheElement != null ) {
         	if(isTokenByteArray) {
				try { s = new String ((byte[]) prevCacheElement.token, "UTF8"); } catch(UnsupportedEncodingException e) {}
			}
			else {
				s = prevCacheElement.token.toString();
			}
			buffer.append( "; prevCacheElement = " + s );
		}
		if ( nextCacheElement != null ) {
         	if(isTokenByteArray) {
				try { s = new String ((byte[]) nextCacheElement.token, "UTF8"); } catch(UnsupportedEncodingException e) {}
			}
			else
				s = nextCacheElement.token.toString();

			buffer.append( "; nextCacheElement = " + s );
		}
		return buffer.toString();
	}
}
