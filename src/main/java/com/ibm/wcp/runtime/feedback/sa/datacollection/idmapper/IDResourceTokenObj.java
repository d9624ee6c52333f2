/*
 * Carries a resource as a raw byte array plus an int resource type, in public fields with no
 * behaviour or checks.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

public class IDResourceTokenObj {
  public byte[] resource;
  public int resourceType;
  private static final String COPYRIGHT = 
	"Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
}
