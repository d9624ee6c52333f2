package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcp.runtime.feedback.sa.webmart.HitTimestampObj;

/** 
 * Return class for generic information from IDMapper.
 */

public class IDMapperReturnObject{

		/**
		 * The byte arrays and vecOfMappedTokens start null. The numeric fields start at 0 and
		 * bHitCorrelated starts false. Callers must check for null before reading any field that
		 * IDMapper may not have filled.
		 */
		public byte[] byteRealIP = null;	/** real IP address */
		public byte[] byteRealUserID = null;/** real user identifer */
		public byte[] byteRealUserAgent = null; /** real user agent */
		public byte[] byteSessionIdentifier = null; /** session identifier */
		public long lSessionID;	 /** Session identifer corresponding to hit objects in HitCache */
		public long lHitID;	/** Hit Identifier of hit objects in HitCache */
		public HitTimestampObj hitTimestampObj = null;  /** Hit Timestamp object */
		public int iHitType;	/** Type of Hit */
		public boolean bHitCorrelated=false; /** Indicates if the hit was correlated or not */
		public int 		returnCode;
		public java.util.Vector vecOfMappedTokens=null;

private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

}
