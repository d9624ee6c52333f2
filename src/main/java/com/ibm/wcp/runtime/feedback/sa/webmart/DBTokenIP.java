/*
 * An IP token type that keeps the parent's hashing and equality and only overrides clone.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenIP extends DBToken {


	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) " +
	"Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government " + 
	"Users Restricted Rights - Use, duplication or disclosure restricted by " +
	"GSA ADP Schedule Contract with IBM Corp.";
	
    protected Object clone() {
        DBTokenIP dBTokenIP = new DBTokenIP();
	    // copyAll fills the new instance from this one, so the copy stays a DBTokenIP.
	    dBTokenIP.copyAll(this);
	    return dBTokenIP;
    }
}
