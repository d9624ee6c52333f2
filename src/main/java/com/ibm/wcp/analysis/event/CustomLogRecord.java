/*
 * Turns the custom data map of a CustomLogEvent into a token vector for the analysis log. The
 * constructor stores the event and immediately runs initialize, which fills the tokens vector;
 * getTokens then returns that vector and getEvent returns the event. Each map entry whose value is
 * a String array or a single String becomes one key-value pair in the same token, and any other
 * value type is dropped with an error trace.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Purpose: Class used for all Custom Records.
 *  - Takes properties from provided custom event to form a custom token.
*/
public class CustomLogRecord implements LogRecord {

    private CustomLogEvent event;
    /**
     * Replaced with a fresh Vector by initialize during construction. After that it holds zero or
     * one element.
     */
    private Vector tokens = null;

    // Trace string constants
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR       = "CustomLogRecord";
    private static final String METHOD_INIT       = "initialize";
    private static final String METHOD_GETTOKENS  = "getTokens";
    private static final String METHOD_CREATETOKEN = "createCustomToken";
    private static final String EXCEPT_DATA_INVALID = "CustomLog data is invalid.";

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme\n\n" +
                                            "5724-B88\n\n" +
                                            "© Copyright Acme Corp.  2001, 2002";

    public CustomLogRecord(CustomLogEvent event) {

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

    private void initialize(CustomLogEvent event) {

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_INIT);

        // new vector to hold tokens
        tokens = new Vector();

        Hashtable customData = event.getCustomData();
        // A null or empty map leaves the vector empty. If the map has entries but every value is
        // rejected, createCustomToken returns null, and that null is still added.
        if (customData != null && !customData.isEmpty()) {
            tokens.add(createCustomToken(customData));
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_INIT);
    }

    private WsaParsedField createCustomToken(Hashtable customData) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CREATETOKEN, new Object[]{customData});

        WsaParsedField wsaParsedField = null;
        String key = null;
        String vals[] = null;
        if (customData != null) {
            Enumeration keys = customData.keys();
            while (keys.hasMoreElements()) {
                // Keys are cast to String with no guard, so a non-String key throws a
                // ClassCastException out of the constructor.
                key = (String)keys.nextElement();
                vals = null;
                // A String[] value is used directly. A plain String fails this cast and is wrapped
                // in a one-element array instead: for example, "page" mapped to "home" gives vals
                // {"home"}.
                try {
                    vals = (String[])customData.get(key);
                } catch (ClassCastException cce) {
                    try {
                        vals = new String[] {(String)customData.get(key)};
                    } catch (Exception e) {
                        // Any other value type, such as an Integer, fails both casts, so its entry
                        // is skipped.
                        vals = null;
                        if (Logger.isTraceEnabled(Logger.ERROR))
                            Logger.trace(Logger.ERROR, CLASSNAME, METHOD_INIT, EXCEPT_DATA_INVALID);
                    }
                }
                if (vals != null) {
                    // The first accepted entry creates the token with type code 84, and every
                    // later entry is appended to that same token. The pairs therefore follow the
                    // Hashtable's enumeration order, which is not insertion order.
                    if (wsaParsedField == null) {
                        // create a token object to hold the name value pairs
                        wsaParsedField = (WsaParsedField)LogUtils.createKVPToken(
                            84, key, vals);
                    } else {
                        // append additional attribute data to the token
                        LogUtils.appendKVPToken(wsaParsedField, key, vals);
                    }
                }
            }
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CREATETOKEN, wsaParsedField);

        return wsaParsedField;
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
        // The upcast cannot fail because CustomLogEvent extends LogEvent.
        return (LogEvent)event;
    }
}
