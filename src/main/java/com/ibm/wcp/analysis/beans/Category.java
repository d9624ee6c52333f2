package com.ibm.wcp.analysis.beans;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.CategoryEvent;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.SessionInfo;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.PznHttpRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.context.PersonalizationContext;
import com.ibm.websphere.personalization.service.feedback.beans.ICategory;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/*
 * Invocation:
 * <INVOCATION TYPE="Bean|JSP Custom Tag|Java" CLASS="com.ibm.wcp.analysis.beans.Category" METHOD="log"/>
 *
 * Description:
 * Enables client code to log a content category of interest to the user.
 *
 */
public class Category implements Serializable, ICategory {
	
	//Class name for logging
	private static String CLASSNAME = null;

	// Method names for logging
	private static final String METHOD_CTOR = "Category";
	private static final String METHOD_LOG = "log";
	private static final String METHOD_UPDATESESSION = "updateSession";
	private static final String METHOD_GETNAMES = "getCategoryNames";
	private static final String METHOD_GETCOUNT = "getCategoryCount";
	private static final String METHOD_WASLOGGED = "wasLogged";

	// Exception messages
	private static final String EXCEPT_NULL_REQUEST =
		"Request object must not be null.";
	private static final String EXCEPT_NULL_CATEGORIES =
		"Category array must be non-null.";
	private static final String EXCEPT_NULL_CATEGORY =
		"A non-null category must be specified.";

	// Copyright information
	private static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Software\n\n" +
		"5724-B88\n\n" +
		"\u00A9 Copyright Acme Software  2001, 2002";

	/**
	 * Consructor method.
	 */
	public Category() {
		// CLASSNAME is static and set by the first instance built, using its runtime class.
		super();

		// Get this class's name for logging
		if (CLASSNAME == null)
			CLASSNAME = this.getClass().getName();

		// Entry and exit are checked separately, unlike the single ENTRYEXIT check in Action.
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
	}

	/**
	 * Logs a category of interest to the user.
	 * @param request Request object.
	 * @param name Name of the category.
	 * @throws IllegalArgumentException Thrown if request object is null, if the
	 * category array is null, and if all categories in the array are null.
	 */
	public void log(HttpServletRequest request, String name) throws IllegalArgumentException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, name });
		// A null name becomes {null}, which the array form rejects as having no non-null category.
		String[] arg = new String[1];
		arg[0] = name;
		log(request, arg);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
	}

	/**
	 * Logs several categories of interest to the user.
	 * @param request Request object.
	 * @param names Category names.
	 * @throws IllegalArgumentException Thrown if request object is null, if the
	 * category array is null, and if all categories in the array are null.
	 */
	public void log(HttpServletRequest request, String[] names)
		throws IllegalArgumentException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, names });

		// Validate arguments
		if (request == null) {
			throw new IllegalArgumentException(EXCEPT_NULL_REQUEST);
		} else if (names == null) {
			throw new IllegalArgumentException(EXCEPT_NULL_CATEGORIES);
		}
		// At least one entry must be non-null. {null, "Sports"} passes, while {null} and an empty
		// array both throw.
		boolean valid = false; // To verify that at least one name is non-null
		// The loop stops at the first non-null entry, so later entries are not inspected.
		for (int i = 0; i < names.length && !valid; i++) {
			if (names[i] != null)
				valid = true;
		}
		if (!valid) {
			throw new IllegalArgumentException(EXCEPT_NULL_CATEGORY);
		}

		// Unwrap preview mode wrappers, if any
		PznRequestObjectInterface retInterface = PersonalizationContext.getRequestContext(request, this).getPznRequestObjectInterface();
		// Unwrapping happens only after validation. The session and the event then use the
		// underlying servlet request.
		if (retInterface instanceof PznHttpRequestObjectInterface) {
			request = ((PznHttpRequestObjectInterface)retInterface).getServletRequest();
		}

		// Update the session object
		updateSession(request, names);

		// Create an event object to enqueue for updating logging data
		if (LogSettings.getInstance().queryLogInterest(2)) {
			// The session is updated before the interest and preview checks, using the whole array
			// including any null entries. The interest value here is 2, not the 1 used by Action.
			if (!PersonalizationContext.getRequestContext(
				new LogRequestObjectWrapper(request)).isPreviewMode()) {
				// The event receives the same array that went into the session.
				CategoryEvent ev = new CategoryEvent(request, names);
				LogManager.getInstance().processEvent(ev);
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
	}

	/**
	 * Logs categories associated with a particular resource.
	 * @param request Request object.
	 * @param resource Resource instance.
	 * @throws IllegalArgumentException Thrown if request object is null, if the
	 * category array is null, and if all categories in the array are null.
	 */
	public void log(HttpServletRequest request, LoggableResource resource)
		throws IllegalArgumentException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_LOG,
							  new Object[] { request, resource });

		// The resource's topics go through the same array validation, so a null topic array
		// throws.
		log(request, resource.getTopics());	
		
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
	}

	
	/**
	 * Adds category names to the collection of categories in the session.
	 * @param request Request object.
	 * @param names Names of the categories.
	 */
	private void updateSession(HttpServletRequest request, String[] names) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_UPDATESESSION, names);
		SessionInfo sessInfo =
			new SessionInfo(new LogRequestObjectWrapper(request));

		// Add category names to internal container in session
		sessInfo.setCategoryBean(this);
		// The bean is registered on the session info before the names are added.
		sessInfo.addCategories(names);

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_UPDATESESSION);
	}

	/**
	 * Returns the names of all categories seen this session.
	 * @param request Request object.
	 * @return An array of the names of categories logged this session.
	 */
	public String[] getCategoryNames(HttpServletRequest request) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETNAMES);
		// Unlike log, this method does not check the request for null.
		String[] retStrings =
			new SessionInfo(new LogRequestObjectWrapper(request)).getCategoryNames();
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETNAMES, retStrings);
		return retStrings;
	}

	/**
	 * Returns the number of times a category has been logged this session.
	 * @param request Request object.
	 * @param name Category name.
	 * @return Number of times a category with the given name has been logged this session.
	 */
	public int getCategoryCount(HttpServletRequest request, String name) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETCOUNT, new Object[] { request, name });
		int ret = 0;
		// The initial 0 is always overwritten by the session count.
		ret = new SessionInfo(new LogRequestObjectWrapper(request)).getCategoryCount(name);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETCOUNT, new Integer(ret));
		return ret;
	}

}
