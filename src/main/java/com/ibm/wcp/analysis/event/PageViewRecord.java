package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Vector;

/**
 * Builds this record's parsed fields once, in the constructor; getTokens returns that same Vector
 * on every call.
 */
public class PageViewRecord implements LogRecord 
{
	// Name of the class.
	private static String CLASSNAME = null;

	// Ctor.
	private static final String METHOD_CTOR = "PageViewRecord";
	
	// The LogEvent from which we'll create all of our tokens.
	private LogEvent event = null;
	
	// The list of WsaParsedFields for this record.
	private Vector tokens = null;
	
	// Initialize.
	private static final String METHOD_INIT = "initialize";	
	
	// Get the tokens.
	private static final String METHOD_GETTOKENS = "getTokens";	
	
	// Copyright.
	private static final String COPYRIGHT = "Licensed Materials - Property of " + "ExampleCo\n\n" + "5724-B88\n\n" + "© Copyright " + "ExampleCo Inc.  2001, 2002";
	
/**
 * PageViewRecord ctor.
 */
public PageViewRecord(LogEvent event)
{
	// CLASSNAME is initialized during ctor.
	if (CLASSNAME == null)
		CLASSNAME = this.getClass().getName();

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(CLASSNAME, METHOD_CTOR);

	// Cache the event.
	this.event = event;

	// Now go create all of the WsaParsedFields that will comprise this record.
	initialize(event);

	// Exit.
	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(CLASSNAME, METHOD_CTOR);
}

/**
 * Helper method to initialize various member data vars.
 * 
 * @param event com.ibm.wcp.analysis.event.LogEvent
 */
private void initialize(LogEvent event)
{
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(CLASSNAME, METHOD_INIT);
	
	// Cache the list of WsaParsedFields.
	tokens = new Vector();

	// Grab the tokens for timestamp, IP address, user agent, protocol, url, referrer
	// and user.
	WsaParsedField field = null;
	
	// Set the IP address.
	field = LogUtils.createToken(0,	event.getIPAddress());
	// Fields are added in a fixed order, and the optional ones are simply left out, so the
	// record's length varies with the event.
	tokens.add(field);
	
	// Set the protocol.
	field = LogUtils.createToken(32,	event.getProtocol());
	tokens.add(field);
	
	// Set the url.
	field = LogUtils.createToken(34,	event.getUrl());
	tokens.add(field);
	
	// Set the referrer.
	String _referrer = event.getReferrer();
	if (_referrer != null)
	{
		int colonIndex = _referrer.indexOf(':');
		// Without "//", indexOf gives -1, so slashesIndex becomes 1; the host check below tests
		// for exactly that value.
		int slashesIndex = _referrer.indexOf("//") + 2;
		int slashIndex = _referrer.indexOf('/', slashesIndex);
		int queryIndex = 0;
		int hostEnd = 0;
		int len = _referrer.length();
		int idx = 0;
		
		// set the scheme
		if (colonIndex > 0)
		{
			// found a colon, now break off the scheme
			field = LogUtils.createToken(35, _referrer.substring(0,colonIndex));
			tokens.add(field);
		}

		// now look for a host header
		if (slashesIndex != 1)
		{
			// found a host header maybe ie:80 , hostname
			hostEnd = slashIndex;
			if (hostEnd == -1 && len > slashesIndex)
				hostEnd = len;
			if (hostEnd > slashesIndex)
			{
				field = LogUtils.createToken(36, _referrer.substring(slashesIndex,hostEnd));
				tokens.add(field);
			}
			
			// The path starts where the host ends; with no host it starts at index 0 and so keeps
			// any scheme text.
			if (hostEnd != -1)
				idx = hostEnd;

		}
		// The path stops before the first '?' after its start; the query text is never added as a
		// field.
		queryIndex  = _referrer.indexOf('?', idx);
		
		// Add the path.
		field = LogUtils.createToken(37, _referrer.substring(idx, queryIndex == -1 ? _referrer.length() : queryIndex));
		tokens.add(field);
	}

	// Set the user agent.
	field = LogUtils.createToken(5,	event.getUserAgent());
	tokens.add(field);

	// Set the user name.
	String user = event.getUser();
	if (user != null)
	{
		field = LogUtils.createToken(8, user);
		tokens.add(field);
	}
	
		// Set the timestamp.
	field = LogUtils.createDateTimeToken(31, event.getTimestamp());
	tokens.add(field);
	
	// Add the session id if there is one
	String sessionId = event.getSessionId();
	if (sessionId != null)
	{
		field = LogUtils.createToken(24, sessionId);
		tokens.add(field);
	}

	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(CLASSNAME, METHOD_INIT);
}

/**
 * Get the tokens for this record.
 * 
 * @return java.util.Vector
 */
public Vector getTokens()
{
	if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
	{
		Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
		Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, tokens);
	}
	
	return (tokens);
}

/**
 * Property accesor.
 * @return com.ibm.wcp.analysis.event.LogEvent
 */
public LogEvent getEvent() {
	return event;
}

}
