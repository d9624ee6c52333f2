package com.ibm.wcp.analysis.event;

import java.util.EventListener;

/**
 * Interface for log listeners for automatic log handling
 */
public interface LogListener extends EventListener {

    /** Start listening to Event objects */
    public void startHandlingEvents();

    /** Stop listening to Event objects */
    public void stopHandlingEvents();

    /** Process RuleEvent objects */
    public void handleEvent( RuleEvent event );

    /** Process CategoryEvent objects */
    public void handleEvent( CategoryEvent event );

    /** Process ActionEvent objects */
    public void handleEvent( ActionEvent event );

	/** Process CustomLogEvent objects */
    public void handleEvent( CustomLogEvent event );

	/** Process PageViewEvent objects */
    public void handleEvent( PageViewEvent event );

	/** Process RatingEvent objects */
    public void handleEvent( RatingEvent event );

	/** Process AuditEvent objects */
    public void handleEvent( AuditEvent event );

    /**
     * Interface fields are implicitly public, static and final, so every implementer inherits this
     * constant unless it declares its own, as LogAdapter does with a private one.
     */
    final static String COPYRIGHT = 
     "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


}
