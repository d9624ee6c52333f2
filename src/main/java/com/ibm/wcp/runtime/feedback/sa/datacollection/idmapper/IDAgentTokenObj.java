package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

/** IDAgentTokenObj stores the mapped IDAgent Login processed details corresponding to the agentName */
public class IDAgentTokenObj {
    /**
     * All fields are null until assigned. agentName holds the raw user-agent bytes rather than a
     * String.
     */
    public String platformCategory;		   /** Platform category corresponding to User Agent */
    public String browserCategory;	   	   /** Browser category corresponding to User Agent */
    public byte[]  agentName; /** User Agent value */
private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

}
