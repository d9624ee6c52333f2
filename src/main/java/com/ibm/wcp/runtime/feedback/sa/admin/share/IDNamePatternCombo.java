/*
 * Pairs a name with a pattern given either as a String or as an AsciiString. It converts the
 * String form to an AsciiString on first request and caches the result.
 */
package com.ibm.wcp.runtime.feedback.sa.admin.share;

import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.AsciiString;

public class IDNamePatternCombo implements java.io.Serializable
{

	public String   name;
	public String   pattern;
	public AsciiString patternAsciiString;
private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	public IDNamePatternCombo() {
	}

	public IDNamePatternCombo(String __name, AsciiString __pattern)
	{
			name = __name;
			patternAsciiString = __pattern;

	}

	public IDNamePatternCombo(String __name, String __pattern){
			name = __name;
			pattern = __pattern;
	}

	/**
	 * Returns the cached AsciiString if set. Otherwise it builds one from the trimmed pattern's
	 * UTF-8 bytes and caches it, so later changes to pattern are not seen. If both pattern fields
	 * are null, pattern.trim() throws NullPointerException.
	 */
	public AsciiString getPatternasAsciiString(){
			if (patternAsciiString != null ) {
				return patternAsciiString;
			}
		try {
			patternAsciiString = new AsciiString(pattern.trim().getBytes("UTF8"));
		}
		catch (java.io.UnsupportedEncodingException e) {
			// this should not happen. We should always be able to create UTF8 characters
		}
		return patternAsciiString;

	}

}
