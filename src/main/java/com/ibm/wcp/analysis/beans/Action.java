package com.ibm.wcp.analysis.beans;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.ActionEvent;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.ResourceInfo;
import com.ibm.wcp.analysis.event.SessionInfo;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.PznHttpRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.context.PersonalizationContext;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.service.feedback.beans.IAction;

import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/*
 * Invocation:
 * <INVOCATION TYPE="Bean|JSP Custom Tag|Java" CLASS="com.ibm.wcp.analysis.beans.Action" METHOD="log"/>
 *
 * Description:
 * Enables client code to log actions initiated by the user.
 *
 */
public class Action implements Serializable, IAction {
	
	//Class name for logging
	private static String CLASSNAME = null;

	// Method names for logging
	private static final String METHOD_CTOR = "Action";
	private static final String METHOD_LOG = "log";
	private static final String METHOD_UPDATESESSION = "updateSession";
	private static final String METHOD_GETNAMES = "getActionNames";
	private static final String METHOD_GETCOUNT = "getActionCount";
	private static final String METHOD_WASLOGGED = "wasLogged";

	// Exception messages
	private static final String EXCEPT_NULL_ACTION = "Action name cannot be null.";
	private static final String EXCEPT_NULL_REQUEST = "Request object must not be null.";
	private static final String EXCEPT_INVALID_RESOURCE = "Both collection name and resource id must be non-null.";
	private static final String EXCEPT_INVALID_DATA = "Invalid action data.";

	// Copyright information
	private static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Software\n\n" +
		"5724-B88\n\n" +
		"\u00A9 Copyright Acme Software  2001, 2002";

	/**
	 * Consructor method.
	 */
	public Action() {
		// CLASSNAME is static and set by the first instance built, using its runtime class, so a
		// subclass built first fixes the trace name for every later instance.
		super();

		// Get this class's name for logging
		if (CLASSNAME == null)
			CLASSNAME = this.getClass().getName();

		// Trace entry
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			// A single ENTRYEXIT check guards both trace calls, so the entry and exit traces are
			// written together or not at all.
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Logs an action that is not tied to a particular resource.
	 * @param request Request object.
	 * @param name Name of the action.
	 * @throws IllegalArgumentException Thrown if request is null, action is null, or action data is invalid.
	 */
	public void log(HttpServletRequest request, String name) throws IllegalArgumentException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, name });
		// Null collection and resource id pass the "only one is null" rule as an action tied to no
		// resource. Null custom data means nothing extra is attached.
		log(request, (String)null, (String)null, name, (Hashtable)null);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
	}
	
	/**
	 * Logs an action that is tied to a particular resource.
	 * @param request Request object.
	 * @param resource Resource the action is tied to.
	 * @param collectionName Name of the source where the resource is to be found; e.g. Content.Collections.
	 * @param actionName Name of the action.
	 * @throws IllegalArgumentException Thrown if request is null, action is null,
	 * or one of collection name and resource id is null.
	 */
	public void log(HttpServletRequest request, Resource resource, String collectionName,
		String actionName) throws IllegalArgumentException
	{
		// The resource id comes from ResourceInfo. It then goes through the same validation as an
		// id given by the caller.
		log(request, collectionName, new ResourceInfo(resource, collectionName).getResourceId(),
		actionName);
	}
	
	/**
	 * Logs an action that is tied to a particular resource.
	 * @param request Request object.
	 * @param collectionName Name of the source where the resource is to be found; e.g. Content.Collections.
	 * @param resourceId Resource id.
	 * @param actionName Name of the action.
	 * @throws IllegalArgumentException Thrown if request is null, action is null,
	 * or one of collection name and resource id is null.
	 */
	public void log(HttpServletRequest request, String collectionName,
					String resourceId, String actionName)
		throws IllegalArgumentException {
	if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_LOG,
				new Object[] { request, collectionName, resourceId, actionName });
		// Null custom data keeps the event free of extra data. All parameter checks happen in the
		// five-argument form.
		log(request, collectionName, resourceId, actionName, (Hashtable)null);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
	}
	
	
	/**
	 * Logs an action that has custom data and is tied to a particular resource.
	 * @param request Request object.
	 * @param resource Resource the action is tied to.
	 * @param collectionName Name of the source where the resource is to be found; e.g. Content.Collections.
	 * @param actionName Name of the action.
	 * @param key Key for the custom action data.
	 * @param value Value for the given key.
	 * @throws IllegalArgumentException Thrown if request is null, action is null, or only
	 * one of key and value is null.
	 */
	public void log(HttpServletRequest request, Resource resource, String collectionName,
		String actionName, String key, String value) throws IllegalArgumentException
	{
		// The id comes from ResourceInfo, as in the four-argument resource form.
		log(request, collectionName, new ResourceInfo(resource, collectionName).getResourceId(),
		actionName, key, value);
	}	
	/**
	 * Logs an action that has custom data.
	 * 
	 * @param request Request object.
	 * @param collectionName Name of the source where the resource is to be found; may be null.
	 * @param resourceId Resource id; may be null.
	 * @param actionName Name of the action.
	 * @param key Key for the custom action data.
	 * @param value Value for the given key.
	 * @throws IllegalArgumentException Thrown if request is null, action is null, or only
	 * one of key and value is null.
	 */
	public void log(HttpServletRequest request, String collectionName, String resourceId, String actionName, String key, String value)
		throws IllegalArgumentException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_LOG,
				new Object[] { request, collectionName, resourceId, actionName, key, value });
		// Exactly one null is rejected. ("k", null) throws; (null, null) means no custom data.
		if ((key == null) ^ (value == null)) // Only one is null
			throw new IllegalArgumentException(EXCEPT_INVALID_DATA);
		// Even when both are null, an empty table is passed on rather than null.
		Hashtable data = new Hashtable();
		if (key != null) // Both null means no custom data
			data.put(key, value);
		// The key/value check runs before the request and action name are checked. A bad pair is
		// therefore reported even when the request is also null.
		log(request, collectionName, resourceId, actionName, data);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
	}
	
	/**
	 * Logs an action that has custom data and is tied to a particular resource.
	 * @param request Request object.
	 * @param resource Resource the action is tied to.
	 * @param collectionName Name of the source where the resource is to be found; e.g. Content.Collections.
	 * @param actionName Name of the action.
	 * @param customActionData Custom data associated with the action.
	 * @throws IllegalArgumentException Thrown if request is null, action is null,
	 * one of collection name and resource id is null, or the action custom data
	 * is malformed.
	 */
	public void log(HttpServletRequest request, Resource resource, String collectionName,
		String actionName, Hashtable customActionData) throws IllegalArgumentException
	{
		log(request, collectionName, new ResourceInfo(resource, collectionName).getResourceId(),
		actionName, customActionData);
	}	
	/**
	 * Logs an action that has custom data and is tied to a particular resource.
	 * @param request Request object.
	 * @param collectionName Name of the source where the resource is to be found; e.g. Content.Collections.
	 * @param resourceId Resource id.
	 * @param actionName Name of the action.
	 * @param customActionData Custom data associated with the action.
	 * @throws IllegalArgumentException Thrown if request is null, action is null,
	 * or one of collection name and resource id is null.
	 */
	public void log(HttpServletRequest request, String collectionName, String resourceId, String actionName, Hashtable customActionData)
		throws IllegalArgumentException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_LOG,
				new Object[] { request, collectionName, resourceId, actionName, customActionData });

		// Check for valid parameters
		if (request == null)
			throw new IllegalArgumentException(EXCEPT_NULL_REQUEST);
		if (actionName == null)
			throw new IllegalArgumentException(EXCEPT_NULL_ACTION);
		// Both null means the action is tied to no resource. "Content.Collections" with a null id
		// throws.
		if ((collectionName == null) ^ (resourceId == null)) // Only one is null
			throw new IllegalArgumentException(EXCEPT_INVALID_RESOURCE);

		// Unwrap preview mode wrappers, if any
		PznRequestObjectInterface retInterface = PersonalizationContext.getRequestContext(request, this).getPznRequestObjectInterface();
		if (retInterface instanceof PznHttpRequestObjectInterface) {
			request = ((PznHttpRequestObjectInterface)retInterface).getServletRequest();
		}

		// Update the session object
		updateSession(request, actionName);

		// Create an event object to enqueue for updating logging data
		if (LogSettings.getInstance().queryLogInterest(1)) {
			// The session was updated above before the interest and preview checks. Session names
			// and counts therefore include actions that never become events. The interest value 1
			// is the same one PageView and CustomLog use.
			if (!PersonalizationContext.getRequestContext(
				new LogRequestObjectWrapper(request)).isPreviewMode()) {
				// Collection and id may both be null here, giving an event tied to no resource.
				ActionEvent ev =
					new ActionEvent(
						request,
						new ResourceInfo(resourceId, collectionName),
						actionName,
						customActionData);
	// The event is handed on only when logging interest is set and the request is not in preview
	// mode.
	LogManager.getInstance().processEvent(ev);
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
	}

	/**
	 * Adds an action name to the collection of actions in the session.
	 * @param request Request object.
	 * @param name Name of the action.
	 */
	private void updateSession(HttpServletRequest request, String name) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_UPDATESESSION,
				new Object[] { request, name });
		// This bean has no instance fields, so names and counts are reached only through
		// SessionInfo built from the request.
		SessionInfo sessInfo = new SessionInfo(new LogRequestObjectWrapper(request));
		// The bean is registered on the session info before the name is added.
		sessInfo.setActionBean(this);
		sessInfo.addAction(name);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_UPDATESESSION);
	}

	/**
	 * Returns the names of all actions seen this session.
	 * @param request Request object.
	 * @return An array of the names of all actions seen this session.
	 */
	public String[] getActionNames(HttpServletRequest request) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETNAMES, request);
		// Unlike log, this method does not check the request for null.
		String[] retStrings =
			new SessionInfo(new LogRequestObjectWrapper(request)).getActionNames();
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETNAMES, retStrings);
		return retStrings;
	}

	/**
	 * Returns the number of times an action has occurred this session.
	 * @param request Request object.
	 * @param name Action name.
	 * @return Number of times an action with the given name has occurred this session.
	 */
	public int getActionCount(HttpServletRequest request, String name) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETCOUNT, request);
		// Unlike log, neither the request nor the name is checked for null here.
		int count = new SessionInfo(new LogRequestObjectWrapper(request)).getActionCount(name);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETCOUNT, new Integer(count));
		return count;
	}

}
