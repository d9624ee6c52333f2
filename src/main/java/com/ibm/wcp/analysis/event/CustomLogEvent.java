package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Purpose: Use to pass information style custom data.
 * Superceeds LogEvent to provide support for custom data.
*/
public class CustomLogEvent extends LogEvent implements Serializable {

    // custom data to log
    private Hashtable customData;

    // Trace string constants
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR        = "CustomLogEvent";
    private static final String METHOD_GETCUSTOMDATA = "getCustomData";
    private static final String METHOD_SETCUSTOMDATA = "setCustomData";
    private static final String STRING_DATA        = "; Custom data = ";

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme\n\n" +
                                            "5724-B88\n\n" +
                                            "© Copyright Acme Corp.  2001, 2002";

     /**
      * Constructor specifying all parameters.
      *
     */
    public CustomLogEvent(HttpServletRequest request, Hashtable customData) {
        // pass request to super
        super(request);

        // Each event class keeps its own static CLASSNAME, set by the first instance built.
        if (CLASSNAME == null)
            CLASSNAME = this.getClass().getName();

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, new Object[]{request, customData});

        // store custom data
        this.customData = customData;

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }

    /**
     * Accessor.
     *
     * @return The custom data.
     */
    public Hashtable getCustomData() {
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETCUSTOMDATA);
            Logger.traceExit(CLASSNAME, METHOD_GETCUSTOMDATA, customData);
        }
        // Returns the stored table itself, not a copy.
        return customData;
    }

    /**
     * Mutator.
     *
     * @param customData The custom data.
     */
    public void setCustomData(Hashtable customData) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETCUSTOMDATA);
        }
        // Stored by reference; CustomLogRecord reads the table when it is built, so changes after
        // that do not reach existing tokens.
        this.customData = customData;
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETCUSTOMDATA, customData);
        }
    }

    /**
     * ToString override.
     *
     * @return A string representation of this object.
     */
    public String toString() {
        // Hashtable prints as {key=value, ...}; a String value shows as text, e.g. {k=v}, but a
        // String[] value shows as its type and identity hash.
        return super.toString() + STRING_DATA + customData;
    }

}
