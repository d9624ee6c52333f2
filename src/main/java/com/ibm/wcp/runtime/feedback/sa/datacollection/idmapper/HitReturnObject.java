package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcp.runtime.feedback.sa.webmart.HitTimestampObj;

/** 
 * Return class for information corresponding to a hit from IDMapper.
 */

public class HitReturnObject {

	
	/**
	 * Plain result holder. Its fields keep Java defaults until IDMapper sets them: zeros, a null
	 * timestamp and bHitCorrelated false.
	 */
	public long     lHitID;	/** Hit Identifier Hit Object in HitCache */
	public long     lSessionID;/** Session Identifier associated with Hit */
	public int      iHitType;	/** Type of Hit */
	public HitTimestampObj hitTimestampObj = null; /** Hit Timestamp object */
	public boolean  bHitCorrelated=false; /** Indicates if the hit was correlated or not */
	public int 		returnCode;

private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

}
