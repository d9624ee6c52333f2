package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogUtils;

import java.util.Vector;

/**
 * Purpose: Class used for Category Records.
 *  - Takes properties from provided category event to form an catgegory token.
*/
public class CategoryRecord implements LogRecord {

    private CategoryEvent event;
    private Vector tokens = null;

    // Trace string constants
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR       = "CategoryRecord";
    private static final String METHOD_INIT       = "initialize";
    private static final String METHOD_GETTOKENS  = "getTokens";

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme\n\n" +
                                            "5724-B88\n\n" +
                                            "© Copyright Acme Corp.  2001, 2002";

    /**
     * Tokens are built here, from the topics the event holds at this moment.
     */
    public CategoryRecord(CategoryEvent event) {

        if (CLASSNAME == null)
            CLASSNAME = getClass().getName();

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, event);

        // store data
        this.event = event;

        // initialize
        initialize(event);

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }

    private void initialize(CategoryEvent event) {

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_INIT);

        // new vector to hold tokens
        tokens = new Vector();
        String topics[] = event.getTopics();
        // Null or empty topics leave the Vector empty, so callers must handle a record with zero
        // tokens.
        if (topics != null && topics.length > 0) {
            // All topics go into one token under one key, so {"a", "b"} gives a single wcpCategory
            // entry with two values; null elements are not filtered here.
            tokens.add(LogUtils.createKVPToken(83, "wcpCategory", topics));
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_INIT);
    }

    public Vector getTokens() {
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
            Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, tokens);
        }
        return tokens;
    }

    /**
     *  Returns the event object associated with this log record
     *
     *  @return The event, <code>null</code> if not set.
     */
    public LogEvent getEvent() {
        // The constructor dereferences event, so a constructed record never returns null here.
        return (LogEvent)event;
    }




}
