package com.ibm.wcp.analysis.datacollection.logprocessor;

import java.io.UnsupportedEncodingException;

/**
 * An element of the cache tables, holding a token, its cached value and
 * links to the neighbouring elements.
 */
public class CacheTableElement {
    /**
     * The copyright message.
     */
    private static final String COPYRIGHT =  "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. "+
											 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// These fields are used to maintain the linked list structure.
    public CacheTableElement prevCacheElement = null;
	public CacheTableElement nextCacheElement = null;

	public int index = 0;  // Table index; reset to 0 on initialization.
	/**
	 * Ranges from 0 to SECONDARY_CACHE_TABLE_COUNT - 1 and is derived from hashCode.
	 */
	public int simpleHashCode = 0;

	// The value cached for the token.
	public Object value = null;

	// The token is the request element we're tracking with this object. It
	// is either a byte array or another object.
	public Object token = null;

	// This value selects how the token is hashed and compared.
	private boolean isTokenByteArray = true;
	/**
	 * Computed once in initialize, so later changes to the token's contents are not reflected.
	 */
	private int hashCode = 0;

    /**
     * Class constructor.
     */
    public CacheTableElement() {
    }

    /**
     * Class constructor.
     */
    public CacheTableElement(Object objectToken, Object objectValue) {
		// This constructor treats the token as a byte array, so any other token throws
		// ClassCastException in initialize.
		initialize(objectToken, objectValue, true);
    }

	public CacheTableElement(Object objectToken, Object objectValue, boolean isArray) {
		initialize(objectToken, objectValue, isArray);
	}

	/**
	 * initialize also lets an element be reused: it clears both links and the index before storing
	 * the new token.
	 */
	public void initialize(Object objectToken, Object objectValue, boolean isArray) {

		this.prevCacheElement = null;
		this.nextCacheElement = null;

		this.index = 0;
		this.hashCode = 1;
		this.token = objectToken;
		this.value = objectValue;
		this.isTokenByteArray = isArray;

		if (this.isTokenByteArray == true) {
			byte[] key = (byte[]) this.token;

			// Short keys hash every byte; longer keys only sample
			// bytes at a fixed interval of one eighth of their length.
			if (key.length < 16) {
				for (int i = 0; i < key.length; i++) {
					// For key {1, 2}: 1*37+1 = 38, then 38*37+2 = 1408. Overflow wraps silently.
					hashCode = (hashCode*37) + key[i];
				}
			} else {
				// Keys are at least 16 bytes here, so the interval is at least 2. Keys differing
				// only in unsampled bytes get the same hash and are told apart by equals.
				int interval = key.length/8;
				for (int i = 0; i < key.length; i+=interval) {
					hashCode = (hashCode*39) + key[i];
				}
			}
		} else {
			hashCode = this.token.hashCode();
		}

		// Java's % keeps the dividend's sign, hence the negation. A hashCode of 1408 gives 16, and
		// -50 gives -2, then 2.
		simpleHashCode = hashCode % LastInFirstCheckCache.SECONDARY_CACHE_TABLE_COUNT;
		if (simpleHashCode < 0) {
			simpleHashCode = -simpleHashCode;
		}
	}

	/**
	 * This method overrides the standard equality identifier to accelerate
	 * the testing for equality by comparing the hash codes first.
	 */
	public boolean equals(Object obj) {
		byte[] tempToken0, tempToken1;

		CacheTableElement compareToken = (CacheTableElement) obj;

		// Equal tokens always hash equally, so differing hash codes prove inequality without
		// comparing bytes.
		if (this.hashCode != compareToken.hashCode) {
			return false;
		}

		// This element's flag decides how both tokens are compared.
		if (this.isTokenByteArray == true) {
			tempToken0 = (byte[]) this.token;
			tempToken1 = (byte[]) compareToken.token;

			// Since the hash codes are equal, we can just compare the 
			// values.  However, we need a length check just to ensure
			// that we're not indexing out of the storage space.
			if (tempToken0.length != tempToken1.length) {
				return false;
			}

			// Make a simple byte to byte comparison.
			for (int i = 0; i < tempToken0.length; i++) {
				if (tempToken0[i] != tempToken1[i]) {
					return false;
				}
			}
		} else {
			if (this.token.equals(compareToken.token) == false) {
				return false;
			}
		}

		// When we get here, we know that the two hash codes are equal and
		// that the two object values are identical.  We can consider them
		// to be equal at that juncture.
		return true;
	}

	public int hashCode() {
		return this.hashCode;
	}

	public String toString() {
		StringBuffer returnBuffer = new StringBuffer();
		String tempToken = null;

		if (this.isTokenByteArray == true) {
			try {
				// Byte tokens are decoded as UTF-8 only for display.
				tempToken = new String((byte[]) this.token, "UTF8");
			} catch (UnsupportedEncodingException uee) {
			}
		} else {
			tempToken = this.token.toString();
		}

		returnBuffer.append("token = " + tempToken);
		if (this.value != null) {
			returnBuffer.append("; value = " + this.value);
		}

		returnBuffer.append("; simpleHashcode = " + this.simpleHashCode);
		returnBuffer.append("; hashcode = " + this.hashCode);

		if (this.prevCacheElement != null) {

			// The neighbour's token is decoded using this element's flag, which assumes both hold
			// the same kind of token.
			if (this.isTokenByteArray == true) {
				try {
					tempToken = new String((byte[]) prevCacheElement.token, "UTF8");
				} catch (UnsupportedEncodingException uee) {
				}
			} else {
				tempToken = this.prevCacheElement.token.toString();
			}
			returnBuffer.append("; prevCacheElement = " + tempToken);
		}

		if (this.nextCacheElement != null) {
			if (this.isTokenByteArray == true) {
				try {
					tempToken = new String((byte[]) nextCacheElement.token, "UTF8");
				} catch (UnsupportedEncodingException uee) {
				}
			} else {
				tempToken = nextCacheElement.token.toString();
			}
			returnBuffer.append("; nextCacheElement = " + tempToken);
		}

		return returnBuffer.toString();
	}
}
