package com.ibm.websphere.personalization.util;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.CategoryEvent;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.SessionInfo;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.PznHttpRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.context.PersonalizationContext;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * This class provides access to the feedback framework to allow the storage and
 * retrieval of the categories that the visitor has viewed during this session.
 *  
 */
public class Category {

    /************/
    /* Globals * 
    /************/
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";	
	
    private HttpServletRequest req = null;  // HTTP servlet request object
    protected RequestContext pznCtxt = null; // Personalization context object

    // Constants
    private static final String DELIMITER = "/";

    // trace information
    private static String CLASSNAME = null; // used as part of trace
    // entries - set in the constructor
    // Methods
    private static final String METHOD_CTOR = "Category"; // used as part of trace
    // entries
    private static final String METHOD_GETCOUNT = "getCategoryCount"; // used as
    // part
    // of
    // trace
    // entries
    private static final String METHOD_LOG = "log"; // used as part of trace
    // entries
    private static final String METHOD_SETLIST = "setCategoryList"; // used as
    // part of trace
    // entries
    private static final String METHOD_GETLIST = "getCategoryList"; // used as
    // part of trace
    // entries
    private static final String METHOD_UPDATECOUNTS = "updateCounts"; // used as
    // part of trace
    // entries
    private static final String METHOD_SETCONTEXT = "setContext"; // used as part
    // of trace
    // entries
    private static final String METHOD_SETREQUEST = "setRequest"; // used as part
    // of trace
    // entries
    private static final String METHOD_GETCATEGORIES = "getCategories"; // used as
    // part of trace
    // entries

    /***********************/
    /* Category Constructor * 
    /***********************/
    /**
     * <code>Category</code> constructor.
     */
    public Category() {
        // used as part of trace entries - set in the constructor
        if (CLASSNAME == null) {
            // CLASSNAME is static and is set only by the first instance ever constructed.
            // getClass() gives the runtime class, so a subclass built first fixes the name used in
            // every later trace.
            CLASSNAME = this.getClass().getName();
        }

        // Entry and exit are traced together here because the constructor does no other work.
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    /***************************/
    /* Category Public Methods * 
    /***************************/
    /**
     * <b>getCategoryCount</b> Method returns the viewed count value for
     * specified category, read from a new SessionInfo for the current request.
     * 
     * @param category
     *            categoryId (or path) for which the count is requested.
     * @return Number of times the visitor has viewed the specified category
     *  
     */
    public int getCategoryCount(String category) {
        // trace method entry (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETCOUNT, category);
        }

        // A new SessionInfo is built from req on every call. setRequest must have run first so
        // that req refers to the current request.
        int viewedCount = 0;

        // get the session that we added the categories to (if any)
        SessionInfo sessionInfo = new SessionInfo(new LogRequestObjectWrapper(req));

        // Counts come from the session state that log and updateCounts fill. A parent path's count
        // therefore includes views of its child paths.
        viewedCount = sessionInfo.getCategoryCount(category);

        // trace method exit (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_GETCOUNT, new Integer(viewedCount));
        }
        return viewedCount;
    }

    /**
     * Method returns the HashMap object stored in the session under
     * "wcp.feedback.category".
     * 
     *  
     */
    protected java.util.HashMap getCategoryList() {
        // trace method entry (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETLIST);
        }

        // This returns null when the attribute is absent. It throws ClassCastException if the
        // attribute holds some other type. pznCtxt must be set first, or this dereference throws
        // NullPointerException.
        java.util.HashMap catHash = (java.util.HashMap) pznCtxt.getSessionAttribute("wcp.feedback.category");

        // trace method exit (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_GETLIST, catHash);
        }
        return catHash;
    }

    /**
     * <b>log</b> Method adds the category and all its parent paths to the
     * feedback context (SessionInfo) and, unless in preview mode, hands a
     * category event to the log manager for processing.
     *  
     */
    public void log(String category) {
        // trace method entry (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_LOG, category);
        }

        // split the category path into its sub-paths
        String[] categories = getCategories(category);

        // get the session that we will keep the count in (if any)
        LogRequestObjectWrapper pznRequestWrapper = new LogRequestObjectWrapper(req);
        // The counts are updated even in preview mode; only the event is withheld.
        SessionInfo sessionInfo = new SessionInfo(pznRequestWrapper);
        sessionInfo.addCategories(categories);

        // The preview check uses a context looked up from the wrapped request, not the pznCtxt
        // field, so log works even if setContext never ran.
        RequestContext rc = PersonalizationContext.getRequestContext(pznRequestWrapper);
        if (!rc.isPreviewMode()) {
            // The event carries all the sub-paths, not just the full path.
            CategoryEvent catEvent = new CategoryEvent(req, categories);

            LogManager.getInstance().processEvent(catEvent);
        }

        // trace method exit (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }

    /*********************************/
    /* Category Protected Methods * 
    /*********************************/
    /**
     * Method stores a HashMap object in the session under
     * "wcp.feedback.category".
     * 
     * @param category
     *            HashMap holding the category information.
     *  
     */
    protected void setCategoryList(java.util.HashMap category) {
        // trace method entry (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETLIST, category);
        }

        // add the category list to the session
        pznCtxt.setSessionAttribute("wcp.feedback.category", category);

        // trace method exit (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETLIST);
        }
    }

    /**
     * Method stores the given personalization context, unless one is already
     * set.
     * 
     * @param context
     */
    protected void setContext(RequestContext context) {
        // trace method entry (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETCONTEXT, context);
        }

        // The first context wins, and later calls leave it in place. This early return also skips
        // the exit trace.
        if (pznCtxt != null) {
            return;
        }

        // keep the personalization context
        pznCtxt = context;

        // trace method exit (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETCONTEXT);
        }
    }

    /**
     * Method sets the personalization context from the given request, unless
     * one is already set.
     * 
     * @param request
     */
    public void setRequest(PznRequestObjectInterface request) {
        // trace method entry (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETREQUEST, request);
        }

        // keep the servlet request behind it, if any
        if (request instanceof PznHttpRequestObjectInterface) {
            // req is replaced only when the request object is HTTP-backed. Otherwise any earlier
            // servlet request stays in place.
            req = ((PznHttpRequestObjectInterface) request).getServletRequest();
        }

        // req was already updated above, so a context kept from an earlier request may now sit
        // beside a newer req.
        if (pznCtxt != null) {
            return;
        }

        // set the context for this request
        setContext(PersonalizationContext.getRequestContext(request, this));

        // trace method exit (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETREQUEST);
        }
    }

    /**
     * Method stores the given request and sets the personalization context
     * from it, unless one is already set.
     * 
     * @param request
     */
    public void setRequest(HttpServletRequest request) {
        // trace method entry (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETREQUEST, request);
        }

        // req is always replaced, even when the check below keeps an older context.
        req = request;

        if (pznCtxt != null) {
            return;
        }

        // set the context from the wrapped request
        setContext(PersonalizationContext.getRequestContext(
                new com.ibm.websphere.personalization.HttpServletRequestObjectWrapper(request), this));

        // trace method exit (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETREQUEST);
        }
    }

    /*******************************/
    /* Category Internal Methods * 
    /*******************************/
    /**
     * <b>updateCounts</b> Method adds the given category and all its parent
     * paths to the feedback context (SessionInfo).
     * 
     * @param category
     *            specifies the category
     *  
     */
    protected void updateCounts(String category) {
        // trace method entry (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_UPDATECOUNTS, category);
        }

        // split the category path into its sub-paths
        String[] categories = getCategories(category);

        // get the session that we will keep the count in (if any)
        LogRequestObjectWrapper pznRequestWrapper = new LogRequestObjectWrapper(req);
        // This does the same session update as log but never posts an event, whatever the preview
        // mode.
        SessionInfo sessionInfo = new SessionInfo(pznRequestWrapper);
        sessionInfo.addCategories(categories);

        // trace method exit (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_UPDATECOUNTS);
        }
    }

    /********************************/
    /* Category Private Methods * 
    /********************************/
    /**
     * <b>getCategories</b> Method returns every leading sub-path of the
     * specified category path, from the first level to the full path. This
     * method is used by both the 'log' and 'updateCounts' methods.
     * 
     * @param category
     *            specifies the category path, levels separated by "/"
     */
    private String[] getCategories(String category) {
        // trace method entry (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETCATEGORIES, category);
        }

        // StringTokenizer skips empty tokens, so "/a//b/" gives the same two levels as "a/b". An
        // empty string gives an empty array. A null category throws NullPointerException here.
        StringTokenizer catPath = new StringTokenizer(category, DELIMITER);
        String[] categories = new String[catPath.countTokens()];
        String nextLevel = null;
        for (int i = 0; i < categories.length; i++) {
            nextLevel = catPath.nextToken();
            // Each new level is appended to every slot from i onward. Slot i therefore ends as the
            // path through level i. For "a/b/c" the result is ["a", "a/b", "a/b/c"]. This costs
            // n(n+1)/2 appends for n levels.
            for (int j = i; j < categories.length; j++) {
                // Slots start as null. The first level written to a slot must not get a leading
                // delimiter.
                if (categories[j] != null && categories[j].length() > 0) {
                    categories[j] = categories[j] + DELIMITER + nextLevel;
                } else {
                    categories[j] = nextLevel;
                }
            }
        }
        
        // trace method exit (if tracing appropriate level)
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_GETCATEGORIES, categories);
        }
        return categories;
    }

}
