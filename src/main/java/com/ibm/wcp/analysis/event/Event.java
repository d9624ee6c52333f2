package com.ibm.wcp.analysis.event;

import java.io.Serializable;

/**
 * Event is the base class for all events (an item of interest for 
 * analysis.)
 * 
 */
public class Event implements Serializable 
{
	
  /**
   * Event holds no instance fields; static fields like this one are not part of the serialized
   * form.
   */
  private static final String COPYRIGHT =
    "Licensed Materials - Property of Acme, 5724-E76 and 5724-E77, " +
    "(C) Copyright Acme Corp. 2001, 2004 - All Rights reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Acme Corp.";
}
