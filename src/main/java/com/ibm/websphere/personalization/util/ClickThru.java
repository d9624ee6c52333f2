package com.ibm.websphere.personalization.util;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.PageViewEvent;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.PznHttpRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.RuleTrigger;
import com.ibm.websphere.personalization.context.PersonalizationContext;

import javax.servlet.http.HttpServletRequest;

/**
 * This class logs a page view event to the log manager when a visitor
 * clicks through.
 *  
 */
public class ClickThru {

	/************/
	/* Globals * 
	/************/
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	private HttpServletRequest req = null; // HTTP servlet request object
	protected RequestContext pznCtxt = null; // Personalization context object

	// trace information
	private static String CLASSNAME = null; // used as part of trace entries -
											// set in the constructor
	// Methods
	private static final String METHOD_CTOR = "ClickThru"; // used as part of
														   // trace
														   // entries
	private static final String METHOD_LOG = "log"; // used as part of trace
													// entries
	private static final String METHOD_SETCONTEXT = "setContext"; // used as
																  // part of
																  // trace
																  // entries
	private static final String METHOD_SETREQUEST = "setRequest"; // used as
																  // part of
																  // trace
																  // entries

	/*************************/
	/* ClickThru Constructor * 
	/*************************/
	/**
	 * <code>ClickThru</code> constructor.
	 */
	public ClickThru() {
		// used as part of trace entries - set in the constructor
		if (CLASSNAME == null) {
			// CLASSNAME is static and is fixed by the first instance constructed. Its runtime
			// class name then labels every later trace.
			CLASSNAME = this.getClass().getName();
		}

		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/*****************************/
	/* ClickThru Public Methods * 
	/*****************************/
	/**
	 * <b>log</b> Method logs a page view event to the log manager unless in
	 * preview mode or no context is set. The arguments are only traced.
	 * 
	 * @param values
	 *            values for this trigger event
	 * @param name
	 *            user specified string
	 * @param position
	 *            user specified int
	 *  
	 */
	public void log(RuleTrigger values, String name, int position)
			throws Exception {

		// trace method entry (if tracing appropriate level)
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			// The arguments are used only for this trace; position is traced as a string. The
			// array is built only when entry tracing is on.
			Object[] objs = { values, name, new Integer(position).toString() };
			Logger.traceEntry(CLASSNAME, METHOD_LOG, objs);
		}

		// Nothing is logged until a context has been set through setRequest or setContext. Nothing
		// is logged in preview mode either.
		if (pznCtxt != null && !pznCtxt.isPreviewMode()) {
			// The event is built from req alone, not from the method arguments. req may still be
			// null if only a non-HTTP request object was supplied.
			PageViewEvent pageViewEvent = new PageViewEvent(req);

			LogManager.getInstance().processEvent(pageViewEvent);
		}

		// trace method exit (if tracing appropriate level)
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_LOG);
		}

	}

	/**
	 * <b>log</b> Method logs a page view event to the log manager unless in
	 * preview mode or no context is set. The arguments are only traced.
	 * 
	 * @param content
	 *            user specified string
	 * @param keyword
	 *            user specified string
	 * @param referer
	 *            user specified string
	 * @param position
	 *            user specified int
	 *  
	 */
	public void log(String content, String keyword, String referer, int position)
			throws Exception {

		// trace method entry (if tracing appropriate level)
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			// As in the other overloads, the arguments are only traced and never reach the event.
			Object[] objs = { content, keyword, referer,
							  new Integer(position).toString() };
			Logger.traceEntry(CLASSNAME, METHOD_LOG, objs);
		}

		// This is the same guard as the other overloads: no context or preview mode means no page
		// view event.
		if (pznCtxt != null && !pznCtxt.isPreviewMode()) {
			PageViewEvent pageViewEvent = new PageViewEvent(req);
			LogManager.getInstance().processEvent(pageViewEvent);
		}

		// trace method exit (if tracing appropriate level)
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_LOG);
		}

	}

	/**
	 * <b>log</b> Method logs a page view event to the log manager unless in
	 * preview mode or no context is set. The arguments are only traced.
	 * 
	 * @param name
	 *            user specified string
	 * @param position
	 *            user specified int
	 *  
	 */
	public void log(String name, int position) throws Exception {

		// trace method entry (if tracing appropriate level)
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			// The name and position are traced only and do not affect the event.
			Object[] objs = { name, new Integer(position).toString() };
			Logger.traceEntry(CLASSNAME, METHOD_LOG, objs);
		}

		// With no context set, the call silently does nothing beyond tracing.
		if (pznCtxt != null && !pznCtxt.isPreviewMode()) {

			PageViewEvent event = new PageViewEvent(req);

			LogManager.getInstance().processEvent(event);
		}

		// trace method exit (if tracing appropriate level)
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_LOG);
		}

	}

	/**********************************/
	/* ClickThru Protected Methods * 
	/**********************************/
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
			// req is replaced only for HTTP-backed request objects. Otherwise any earlier servlet
			// request stays in place.
			req = ((PznHttpRequestObjectInterface) request).getServletRequest();
		}

		// req may already be updated above even though an older context is kept here.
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

		// req is always replaced, even when the check below keeps a context taken from an earlier
		// request.
		req = request;

		// Once a context exists, later requests change only req. The context used for the preview
		// check stays the first one.
		if (pznCtxt != null) {
			return;
		}

		// set the context from the wrapped request
		setContext(PersonalizationContext.getRequestContext(new com.ibm.websphere.personalization.HttpServletRequestObjectWrapper(request),this));
		

		// trace method exit (if tracing appropriate level)
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETREQUEST);
		}

	}

}
