package com.ibm.wcp.runtime.feedback.sa.webmart;

/**
 * Token for a String object. Hash and equality go by that string.
 */
public class DBTokenBrowser extends DBToken {


	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) " +
	"Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government " + 
	"Users Restricted Rights - Use, duplication or disclosure restricted by " +
	"GSA ADP Schedule Contract with IBM Corp.";



	
	/**
	 * Creates a DBTokenBrowser so the clone keeps its type. The state is copied by copyAll.
	 */
	@Override
	protected Object clone()
	{
		DBTokenBrowser dBTokenBrowser = new DBTokenBrowser();
		dBTokenBrowser.copyAll(this);
		return dBTokenBrowser;
	}

	
	/** 
	 * This method returns a hashcode for the object to be
	 * used in hashtables. The hashcode is generated from
	 * the token object string.
	 *  
	 * @return the hashcode for this object  
	 */

	public int hashCode() {
		
		return hashCode((String)getTokenObject());
 
	}


	/** This method compares two tokens for equality. 
	 *
	 * @return boolean result of equality check 
	 */

	public boolean equals(Object obj){
	
		boolean bReturn = false;
		
		// Lengths are compared first. Equal length and equal hash still need the full string
		// comparison, because different strings can share a hash.
		if (((String)(this.getTokenObject())).length() == ((String) ((DBTokenBrowser) obj).getTokenObject()).length()){
			
			if ( this.hashCode() == ((DBTokenBrowser) obj).hashCode() && this.getTokenObject().equals(((DBTokenBrowser) obj).getTokenObject()) ){

				bReturn = true;
				
			}
			
		}
		
		return bReturn;
		
	}
}
