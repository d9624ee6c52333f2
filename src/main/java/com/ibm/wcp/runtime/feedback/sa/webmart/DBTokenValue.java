package com.ibm.wcp.runtime.feedback.sa.webmart;

/**
 * <b>DBTokenValue.java </b> is basicly a DBToken implementation using the DataCollector
 * token's Object.
 * <p>
 * 
 */
public class DBTokenValue extends DBToken
{
    private static final String	COPYRIGHT = "Licensed Materials - Property of Acme, " +
                                            "5724-E76 and 5724-E77, " +
                                            "(C) Copyright Acme Inc. 2001, 2004"  +
                                            " - All Rights reserved. " +
                                            "US Government Users Restricted Rights" +
                                            " - Use, duplication or disclosure " +
                                            "restricted by GSA ADP Schedule " +
                                            "Contract with Acme Inc.";

    protected Object clone()
    {
        DBTokenValue tmp = new DBTokenValue();
        tmp.copyAll(this);       
        return tmp;            
    }
    
    /**
     * @param obj
     * <p>
     * obj must be a byte[]; it is truncated to maxLength bytes
     * if it is longer.
     *   
     */
    public void setTokenObject(Object obj)
    {
    	// obj must be a byte[]. A null obj fails on the length check, and any other type fails on
    	// the cast.
    	byte[] parms = (byte[])obj;
    	// Keeps only the first maxLength bytes. With maxLength 254, a 300-byte value keeps bytes 0
    	// to 253. Arrays of maxLength bytes or fewer are passed on as the same instance.
    	if(parms.length > maxLength)    	
    	{
    		// Copies into a new array, so the caller's array is left unchanged.
    		byte[] tmpBytes = new byte[maxLength];
    		System.arraycopy(parms,0,tmpBytes,0,maxLength);
    		parms = tmpBytes;
    	}    			
    	super.setTokenObject(parms);    		
    }
}
