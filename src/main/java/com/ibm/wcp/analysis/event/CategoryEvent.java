/*
 * Holds an array of category topic strings on top of the request data that LogEvent captures. The
 * constructor first hands the request to the superclass, then stores the topics through setTopics.
 * CategoryRecord later reads them back with getTopics to build its category token.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * Purpose: Use to pass information style Category data.
 * Superceeds LogEvent to provide support for Category data.
 */
public class CategoryEvent extends LogEvent implements Serializable {

    /**
     * The caller's array is stored by reference, so later changes to its elements show up here. A
     * null or empty array makes CategoryRecord emit no token.
     */
    private String topics[];

    // Trace string constants
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR = "CategoryEvent";
    private static final String METHOD_GETTOPICS = "getTopics";
    private static final String METHOD_SETTOPICS = "setTopics";
    private static final String STRING_TOPICS = "; Topics = ";

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme\n\n"
                                            + "5724-B88\n\n"
                                            + "© Copyright Acme Corp.  2001, 2002";

    /**
     *
     * @param request The Servlet request object.
     * @param topics The category topics.
     */
    public CategoryEvent(HttpServletRequest request, String topics[]) {
        // pass request to super
        super(request);

        // CLASSNAME is static and set lazily from the runtime class, so whichever instance is
        // constructed first, possibly a subclass, fixes the name used in all later trace output.
        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, request, topics);
        }

        // store topics
        setTopics(topics);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    /**
     *  Accessor.
     */
    public String[] getTopics() {
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETTOPICS);
            Logger.traceExit(CLASSNAME, METHOD_GETTOPICS, topics);
        }
        return topics;
    }

    /**
     *  Mutator.
     */
    public void setTopics(String topics[]) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETTOPICS);
        }
        this.topics = topics;
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETTOPICS, topics);
        }
    }

    /**
     *  ToString override.
     */
    public String toString() {
        // The array is concatenated as a plain object, so its default Object.toString form appears
        // here rather than the individual topic values.
        return super.toString() + STRING_TOPICS + topics;
    }

}
