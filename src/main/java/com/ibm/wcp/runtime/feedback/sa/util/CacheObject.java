package com.ibm.wcp.runtime.feedback.sa.util;

import java.util.Arrays;

/**
 * Utility class that allows a byte array to be used as key in a HashMap.
 * The byte array is considered to be a representation of a string,
 * so the comparison uses a string comparison on the byte array.
 * 
 *
 */
public class CacheObject{

	private final static String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	//byte array
	byte bytes[] = null;
	/**
	 * Zero doubles as "not yet computed", so arrays hashing to 0 are rehashed on each call.
	 */
	int hashcode = 0;

	public CacheObject(byte bytes[]) {
		this.bytes = bytes;
	}

	public int hashCode() {
		if (hashcode == 0) {
			if (bytes != null) {
				for (int i = 0; i < bytes.length; i++) {
					// Bytes are signed: {1, 2} gives 31 * 1 + 2 = 33.
					hashcode = 31 * hashcode + bytes[i];
				}
			}
		}
		return hashcode;
	}

	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof CacheObject) {
			CacheObject co = (CacheObject) o;
			// Two null arrays compare equal.
			if (Arrays.equals(co.bytes, bytes)) {
				ret = true;
			}
		}
		return ret;
	}
}
