package com.ibm.wcp.runtime.feedback.sa.webmart;

/**
 * The class is used in identifying the protocol
 */
public class DBTokenProtocol extends DBToken {
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C)"
		+ " Copyright IBM Corp. 2001, 2004 - All Rights reserved."
		+ " US Government Users Restricted Rights - Use, duplication or disclosure"
		+ " restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Default Constructor
	 */
	public	DBTokenProtocol() {
		super();
		// This overrides the inherited limit; protocol values are capped at 50.
		maxLength = 50;	// maximum length of a protocol value
	}
 	/**
     * Create a copy of this DBToken
     * @return DBToken object.
   */
	protected Object clone() {
		// The copy is built through the constructor, so it is a DBTokenProtocol before copyAll
		// copies the state.
		DBTokenProtocol token = new DBTokenProtocol();
        token.copyAll(this);
        return token;
	}
}
