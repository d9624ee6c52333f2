/*
 * A token holding a group of key/value pairs, whose hash is the sum of per-pair string hashes, so
 * pair order does not matter. The first hashCode call fills kvString and the hashes array from the
 * token object and caches their sum in hashcode. equals compares those sums and array lengths. It
 * then checks that each of this token's hashes appears somewhere in the other's.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenKVString extends DBToken
{
	static private Logger logger = new Logger( "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenKVString", "WebMart" );
	
	public byte[] kvString = null;
	/**
	 * One entry per pair, filled by hashCode; null until hashCode first runs.
	 */
	public long[] hashes = null;
	
	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) " +
	"Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government " + 
	"Users Restricted Rights - Use, duplication or disclosure restricted by " +
	"GSA ADP Schedule Contract with IBM Corp.";

	
	protected Object clone() 
	{
	    DBTokenKVString d = new DBTokenKVString();
	    d.copyAll(this);
	    return d;
	}
	protected void copyAll(DBTokenKVString db)
	{
	    super.copyAll(db);
	    
	    kvString = db.kvString;
	    // hashes is copied element by element so the clone owns its array, while kvString is
	    // shared.
	    if (db.hashes != null) {
	    	hashes = new long[db.hashes.length];
	    	
	    	for (int i = 0; i < db.hashes.length; i++) {
	    		hashes[i] = db.hashes[i];
	    	}
	    }
	}
	
	public int hashCode()
	{
		// Zero means not yet computed, so a group whose hashes sum to zero is recomputed on each
		// call.
		if (hashcode == 0)
		{
            WsaKeyValuePair kvPair = (WsaKeyValuePair) getTokenObject();
            WsaKeyValue[] keyValues = kvPair.keyValue;
			kvString = kvPair.keyValuePairString;
			hashes = new long[keyValues.length];
            for (int i = 0; i < keyValues.length; i++){
				if (keyValues[i] != null)
				{
					hashes[i] = hashThis(keyValues[i].toString());
				}
				else
				{
					// A null pair counts as 0 and adds nothing to the sum.
					hashes[i] = 0;
				}
				hashcode += hashes[i];
			}
		}
		return hashcode;
	}
	
	public boolean equals(Object obj)
	{
		boolean bReturn = false;
		boolean bFound = false;
        int hashCount = 0;
        try {
			DBTokenKVString objKVString = (DBTokenKVString) obj;
			if (this.hashCode() == objKVString.hashCode()) {
			    // HASH OK, compare hashCodes[]
			    if (this.hashes.length == objKVString.hashes.length) {
			        // LENGTH OK, compare each element
			        for (int i = 0; i < this.hashes.length; i ++) {
			            bFound = false;
			            // For example, this {5,7} against the other {7,5} matches, since each
			            // value is found somewhere in the other array regardless of position.
			            for (int j = 0; j < this.hashes.length; j ++) {
			                if (this.hashes[i] == objKVString.hashes[j]) {
			                    bFound = true;
			                    break;
			                }
			            }
			            if (!bFound) {
			                // MISSING ONE
			                return false;
			            }
			        }
			        // Reached only when every hash of this token was found in the other.
			        return true;
			    }
			}
		} catch (Exception e) {
			// Any failure, such as obj not being a DBTokenKVString or a token with no object, is
			// logged, and the method falls through to false.
			logger.logERROR( e );
			e.printStackTrace();
		} catch (Error e) {
			logger.logERROR( e );
			e.printStackTrace();
		}
		        
		return bReturn;
	}
	
	public void reset()
	{
		super.reset();
		// Only kvString is cleared here; hashes keeps its old contents.
		kvString = null;
	}
	

	public int getLength()
	{
		if (kvString == null)
		{
			setKVString();
		}

		return kvString.length;
	}

	/**
	 * hold the key/value pairs byte[] of the token object.
	 */
	private void setKVString()
	{
		WsaKeyValuePair keyValuePairGroup = (WsaKeyValuePair) getTokenObject();
		
		kvString = keyValuePairGroup.keyValuePairString;
	}
	
	protected int hashThis(String str) {
        int hash = 0;
        if (str != null) {
	           for (int i =0; i<str.length(); i++) {
	               // A 31-multiplier hash, so "ab" gives 31*97+98 = 3105, with int overflow
	               // wrapping on long strings. A null string gives 0.
	               hash = 31 * hash + str.charAt(i);
	           }
        }
        return hash;
 
	}
	
}
