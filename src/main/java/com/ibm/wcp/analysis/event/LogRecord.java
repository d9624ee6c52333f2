package com.ibm.wcp.analysis.event;

import java.util.Vector;

/**
 * The interface for how a log record is either used or turned in
 * to a log record. 
 */
public interface LogRecord {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /** 
     * Returns the data that might be considered the building blocks for a log
     * record.  For instance, an <code>ActionLogRecord</code> might have a 
     * Vector with the tokens 
     * 
     * <code>
     * AP, TR, .htm, http://localhost:9080/webapp/examples/TutorialProducts, someCampaignName, [userId]
     * </code>
     * 
     * @return <code>java.util.Vector</code> that contains the tokens of this record.  May be empty.
     */
    public Vector getTokens();


    /** Returns the source event that spawned this log record. */
    public LogEvent getEvent();

} // LogRecord
