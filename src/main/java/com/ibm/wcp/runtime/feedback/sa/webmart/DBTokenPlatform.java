package com.ibm.wcp.runtime.feedback.sa.webmart;

/**  
 * The class used in identifying the platform
 */
public class DBTokenPlatform extends DBToken {
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C)"
			+ " Copyright IBM Corp. 2001, 2004 - All Rights reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure"
			+ " restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Default Constructor
	 */
	public DBTokenPlatform() {
		super();
	}
 	/**
     * Create a copy of this DBToken
     * @return DBToken object.
   */
	protected Object clone() {
		// The copy is built through the constructor and copyAll rather than super.clone(), so it
		// is always a DBTokenPlatform.
		DBTokenPlatform token = new DBTokenPlatform();
        token.copyAll(this);
        return token;
	}
	/**
	 * Return the hashCode of the string value as the hashcode for this token
	 */
	public int hashCode() {
		// The token object must be a String; any other type throws ClassCastException.
		return hashCode((String) getTokenObject());
	}
	/**
	 * We can compare tokens by verifying the length and hashcode of the value
	 * associated with the object
	 */
	public boolean equals(Object token) {
		// Length and hash are compared first as cheap rejections. The argument must be a non-null
		// DBTokenPlatform holding a String.
		return ((((String) getTokenObject()).length()
				== ((String) ((DBTokenPlatform) token).getTokenObject())
					.length())
			&& (hashCode() == ((DBTokenPlatform) token).hashCode())
			&& getTokenObject().equals(((DBTokenPlatform) token).getTokenObject()));
	}
}
