package com.ibm.wcp.analysis.beans;

/*
 * Interface for logging beans to access topic information from resources.
 * 
 */


public interface LoggableResource {
	
	// Copyright information
	String COPYRIGHT = "Licensed Materials - Property of Acme Software, 5724-E76 and 5724-E77, (C) Copyright Acme Software 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Returns list of topic names.
	 * @return array of topic names.
	 */
	public String[] getTopics();
	
}
