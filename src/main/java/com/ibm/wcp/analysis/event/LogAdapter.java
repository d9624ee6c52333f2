/*
 * Gives a do-nothing version of every LogListener callback, so a subclass overrides only the
 * events it needs and inherits the rest. Each method, the constructor included, checks whether
 * entry/exit tracing is on and, if so, writes a matching entry and exit record under a shared
 * class name and a fixed method label. One static field holds the class name, and the first
 * instance constructed fills it in, so later instances of any subclass trace under that same name.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

/**
 * The LogAdapter class is an adapter class for creating a custom
 * listener
 * receiving log events. The methods in this class only trace entry and exit;
 * by extending this adapter class you override only the events of interest.
 */
public class LogAdapter implements LogListener {


//***************************
// Properties
//***************************
//
//  Constants
	private static String CLASSNAME = null;
	/**
	 * Fixed labels passed to the trace calls; the handleEvent labels include the parameter type
	 * because all seven overloads share one method name, and their trace lines could not be told
	 * apart otherwise.
	 */
	private static final String METHOD_CTOR = "LogAdapter";
	private static final String METHOD_START = "startHandlingEvents";
	private static final String METHOD_STOP = "stopHandlingEvents";
	private static final String METHOD_HANDLE_RULE = "handleEvent( RuleEvent )";
	private static final String METHOD_HANDLE_CATEGORY = "handleEvent( CategoryEvent )";
	private static final String METHOD_HANDLE_ACTION = "handleEvent( ActionEvent )";
	private static final String METHOD_HANDLE_CUSTOM = "handleEvent( CustomLogEvent )";
	private static final String METHOD_HANDLE_PAGEVIEW = "handleEvent( PageViewEvent )";
	private static final String METHOD_HANDLE_RATING = "handleEvent( RatingEvent )";
	private static final String METHOD_HANDLE_AUDIT = "handleEvent( AuditEvent )";

	private static final String COPYRIGHT = "Licensed Materials - Property of IBM" +
			"\n\n" +
			"5724-B88" +
			"\n\n" +
			"\u00a9 Copyright IBM Corp.  2001, 2002";

	//***************************
	// LogAdapter - Constructor
	//***************************
	public LogAdapter() {
		// Set only once, from the runtime class of the first object built; for example, if a
		// subclass MyListener is constructed first, every later trace, even from a plain
		// LogAdapter, reports MyListener.
		if (CLASSNAME == null) {
			CLASSNAME = getClass().getName();
		}

		// The trace level is checked before each pair of calls, so nothing is written when tracing
		// is off; entry and exit sit inside one check, so they are always written as a pair.
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	//******************************
	// startHandlingEvents
	//******************************
	public void startHandlingEvents() {
		// Start and stop keep no state here, so calling them in any order or more than once does
		// nothing beyond tracing.
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_START);
			Logger.traceExit(CLASSNAME, METHOD_START);
		}
	}

	//******************************
	// stopHandlingEvents
	//******************************
	public void stopHandlingEvents() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_STOP);
			Logger.traceExit(CLASSNAME, METHOD_STOP);
		}
	}

	//******************************
	// handleEvent (RuleEvent)
	//******************************
	public void handleEvent(RuleEvent event) {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_HANDLE_RULE);
			Logger.traceExit(CLASSNAME, METHOD_HANDLE_RULE);
		}
	}

	//******************************
	// handleEvent (CategoryEvent)
	//******************************
	public void handleEvent(CategoryEvent event) {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_HANDLE_CATEGORY);
			Logger.traceExit(CLASSNAME, METHOD_HANDLE_CATEGORY);
		}
	}

	//******************************
	// handleEvent (ActionEvent)
	//******************************
	public void handleEvent(ActionEvent event) {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_HANDLE_ACTION);
			Logger.traceExit(CLASSNAME, METHOD_HANDLE_ACTION);
		}
	}


	//******************************
	// handleEvent (CustomLogEvent)
	//******************************
	public void handleEvent(CustomLogEvent event) {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_HANDLE_CUSTOM);
			Logger.traceExit(CLASSNAME, METHOD_HANDLE_CUSTOM);
		}
	}


	//******************************
	// handleEvent (PageViewEvent)
	//******************************
	public void handleEvent(PageViewEvent event) {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_HANDLE_PAGEVIEW);
			Logger.traceExit(CLASSNAME, METHOD_HANDLE_PAGEVIEW);
		}
	}


	//******************************
	// handleEvent (RatingEvent)
	//******************************
	public void handleEvent(RatingEvent event) {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_HANDLE_RATING);
			Logger.traceExit(CLASSNAME, METHOD_HANDLE_RATING);
		}
	}


	//******************************
	// handleEvent (AuditEvent)
	//******************************
	public void handleEvent(AuditEvent event) {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			// Unlike the other handlers, the audit handler passes the event itself to the entry
			// trace, so the event object is included in that record.
			Logger.traceEntry(CLASSNAME, METHOD_HANDLE_AUDIT, event);
			Logger.traceExit(CLASSNAME, METHOD_HANDLE_AUDIT);
		}
	}

}
