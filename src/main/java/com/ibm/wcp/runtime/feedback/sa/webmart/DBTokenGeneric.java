/*
 * A factory that maps a numeric token type code to a new, empty token of the matching subclass.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenGeneric extends DBToken {

	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) " +
	"Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government " + 
	"Users Restricted Rights - Use, duplication or disclosure restricted by " +
	"GSA ADP Schedule Contract with IBM Corp.";

	public static DBToken getInstance( int type ) {
		DBToken result = null;	
		switch ( type )
		{
			case 1:
				result = new DBToken();	
				break;
			case 4:
				result = new DBTokenKVString();	
				break;
			case 6:
				result = new DBTokenResource();	
				break;
			case 7:
				result = new DBTokenReferrer();	
				break;
			case 8:
				result = new DBTokenAgent();	
				break;
			case 9:
				result = new DBTokenPlatform();	
				break;
			case 10:
				result = new DBTokenBrowser();	
				break;
			// Any code not listed, such as 2, 3 or 5, falls back to a plain DBToken instead of
			// failing, so callers always get a non-null token.
			default:
				result = new DBToken();	
				break;
		}

		return result;
	}
}
