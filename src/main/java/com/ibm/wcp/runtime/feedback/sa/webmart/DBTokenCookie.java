/*
 * A key/value string token for cookies that caps its length at 50 and clones into a new
 * DBTokenCookie instead of a parent-type object.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenCookie extends DBTokenKVString {
	
	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) " +
	"Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government " + 
	"Users Restricted Rights - Use, duplication or disclosure restricted by " +
	"GSA ADP Schedule Contract with IBM Corp.";
	
	public DBTokenCookie() 
	{ 
		super(); 
		// Assigned after super() so this limit replaces any value the parent constructor sets.
		maxLength = 50;
	}
	
	protected Object clone() 
	{
	    DBTokenCookie d = new DBTokenCookie();
	    d.copyAll(this);
	    return d;
	}
	protected void copyAll(DBTokenCookie db)
	{
	    super.copyAll(db);
	}
	
}
