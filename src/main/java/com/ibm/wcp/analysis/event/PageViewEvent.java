/*
 * Page-view logging event built from a servlet request: the request goes to the LogEvent
 * constructor, and this class adds only trace output.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class PageViewEvent
    extends LogEvent
    implements Serializable
{
    // Stock trace / log constants + methods
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "PageViewEvent";
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    public PageViewEvent(HttpServletRequest request)
    {
        super(request);

        // The static name is filled in once, on the first construction, from the runtime class, so
        // a subclass built first would leave its own name here.
        if (CLASSNAME == null)
        {
            CLASSNAME = this.getClass().getName();
        }

        // Entry and exit are traced back to back because the constructor does nothing else after
        // super.
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
        {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, (Object) request);
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    } // PageViewEvent

} // PageViewEvent
