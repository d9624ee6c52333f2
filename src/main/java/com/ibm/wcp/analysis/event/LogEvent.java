package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.context.PersonalizationContext;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * The LogEvent class represents an event for web site interaction within the
 * java language.
 */
public class LogEvent extends Event implements Serializable {

	/**
	 * Pattern with US month names and a trailing space, e.g. a request at 14:07:09 on 5 March 2002
	 * formats as "05/Mar/2002:14:07:09 ". Locale.US keeps the month abbreviation in English
	 * whatever the server locale.
	 */
	private static final SimpleDateFormat dateFormatter =
			new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss ",
					Locale.US);

	// Propeties
	private String ipAddress;
	/**
	 * initialize never fills this in, so it stays null until setRemoteHost is called.
	 */
	private String hostname = null;
	private String serverName;
	private String referrer;
	private String url;
	private String protocol;
	private String queryString;
	private String userName;
	private String userAgent;
	private String sessionId;
	private String method;
	private Date timestamp;
	private Cookie[] cookies;
	private Integer requestId;
	private boolean enableCookies;
	private boolean enableQuery;
	private boolean enableReferral;

	// Constants
	private static String CLASSNAME = "LogEvent";
	private static final String METHOD_CTOR = "LogEvent";
	private static final String METHOD_INITIALIZE = "initialize";

	private static final String METHOD_GETIPADDRESS = "getIPAddress";
	private static final String METHOD_SETIPADDRESS = "setIPAddress";
	private static final String METHOD_GETREMOTEHOST = "getRemoteHost";
	private static final String METHOD_SETREMOTEHOST = "setRemoteHost";
	private static final String METHOD_GETSERVERNAME = "getServerName";
	private static final String METHOD_SETSERVERNAME = "setServerName";
	private static final String METHOD_GETCOOKIES = "getCookies";
	private static final String METHOD_SETCOOKIES = "setCookies";
	private static final String METHOD_LOGCOOKIES = "logCookies";
	private static final String METHOD_ENABLELOGCOOKIES = "enableLogCookies";
	private static final String METHOD_GETREFERRER = "getReferrer";
	private static final String METHOD_SETREFERRER = "setReferrer";
	private static final String METHOD_LOGREFERRAL = "logReferralParms";
	private static final String METHOD_ENABLELOGREFERRAL = "enableLogReferralParms";
	private static final String METHOD_GETTIMESTAMP = "getTimestamp";
	private static final String METHOD_SETTIMESTAMP = "setTimestamp";
	private static final String METHOD_GETURL = "getUrl";
	private static final String METHOD_SETURL = "setUrl";
	private static final String METHOD_GETQUERY = "getQueryString";
	private static final String METHOD_SETQUERY = "setQueryString";
	private static final String METHOD_LOGQUERY = "logQueryParms";
	private static final String METHOD_ENABLELOGQUERY = "enableLogQueryParms";
	private static final String METHOD_GETMETHOD = "getMethod";
	private static final String METHOD_SETMETHOD = "setMethod";
	private static final String METHOD_GETPROTOCOL = "getProtocol";
	private static final String METHOD_SETPROTOCOL = "setProtocol";
	private static final String METHOD_GETUSER = "getUser";
	private static final String METHOD_SETUSER = "setUser";
	private static final String METHOD_GETUSERAGENT = "getUserAgent";
	private static final String METHOD_SETUSERAGENT = "setUserAgent";
	private static final String METHOD_GETSESSIONID = "getSessionId";
	private static final String METHOD_SETSESSIONID = "setSessionId";
	private static final String METHOD_SETREQUESTID = "setRequestId";
	private static final String METHOD_GETREQUESTID = "getRequestId";
	private static final String METHOD_SETSESSION = "setSession";
	private static final String METHOD_GETSESSION = "getSession";

	private static final String STRING_NULL = "";
	private static final String STRING_IP = "IP address = ";
	private static final String STRING_SERVER = "; Server name = ";
	private static final String STRING_REFERRER = "; Referrer = ";
	private static final String STRING_TIMESTAMP = "; Timestamp = ";
	private static final String STRING_URL = "; URL = ";
	private static final String STRING_USER = "; User = ";
	private static final String STRING_AGENT = "; Agent = ";
	private static final String STRING_SESSION = "; Session id = ";
	private static final String STRING_METHOD = "; Method = ";
	private static final String STRING_COOKIES = "; Cookies = ";

	private static final String COPYRIGHT = "Licensed Materials - Property of IBM" +
			"\n\n" +
			"5724-B88" +
			"\n\n" +
			"\u00a9 Copyright IBM Corp.  2001, 2002";

	//***************************
	// LogEvent - Constructor
	//***************************
	/**
	 * Create a LogEvent for a web site request.
	 *
	 * @param request
	 *            an HttpServletRequest object containing request information
	 */
	protected LogEvent(HttpServletRequest request) {
		// The request is traced on entry before initialize reads it, so a failure inside
		// initialize still leaves the incoming request in the trace.
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, request);
		}

		initialize(request);

		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}


	//*******************************************************
	//  initialize ()
	//*******************************************************
	/**
	 * Initialize the LogEvent using information contained within a request.
	 *
	 * @param request
	 *            an HttpServletRequest object containing request information
	 */
	private void initialize(HttpServletRequest request) {
		// Setters and initialize check ENTRY and EXIT as separate levels, while getters and the
		// flag queries check the combined ENTRYEXIT level.
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_INITIALIZE);
		}

		// The request is wrapped as a LogRequestObjectInterface before the personalization request
		// context is looked up. All request fields below except user and timestamp are read
		// through this wrapper.
		LogRequestObjectInterface lroi =
				new LogRequestObjectWrapper(request);
		RequestContext requestContext =
				PersonalizationContext.getRequestContext(lroi, null);

		// Cookie, query and referral logging always start disabled for a new event. Callers must
		// enable them after construction, because initialize would overwrite any earlier setting.
		enableLogCookies(false);
		enableLogQueryParms(false);
		enableLogReferralParms(false);

		setCookies(lroi.getCookies());
		setIPAddress(lroi.getRemoteAddress());
		setServerName(lroi.getServerName());
		// The header name uses the HTTP spelling "Referer", not the field's spelling.
		setReferrer(lroi.getHeader("Referer"));
		// The timestamp and user come from the personalization request context, not from the
		// wrapper or the current clock.
		setTimestamp(requestContext.getRequestDate());
		setUrl(lroi.getURL());
		setQueryString(lroi.getQueryString());
		setMethod(lroi.getMethod());
		setProtocol(lroi.getProtocol());
		setUser(requestContext.getRequestUsername());
		setUserAgent(lroi.getHeader("User-Agent"));
		setSessionId(lroi.getSessionId());
		// The id is the request object's hashCode, so events built from the same request object
		// share an id. Nothing here makes ids unique across different requests.
		setRequestId(new Integer(request.hashCode()));

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_INITIALIZE);
		}
	}


	//***************************************************
	//  getIPAddress ()
	//***************************************************
	/**
	 * Returns the IP address of the request client.
	 *
	 * @return IP address String or null
	 */
	public String getIPAddress() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETIPADDRESS);
			Logger.traceExit(CLASSNAME, METHOD_GETIPADDRESS, ipAddress);
		}
		return ipAddress;
	}


	//***************************************************
	//  setIPAddress ()
	//***************************************************
	/**
	 * Sets the IP address of the request client.
	 *
	 * @param localIP
	 *            IP address String or null
	 */
	private void setIPAddress(String localIP) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETIPADDRESS, localIP);
		}

		// Stored as given, including null.
		ipAddress = localIP;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETIPADDRESS);
		}
	}


	//***************************************************
	//  getRemoteHost ()
	//***************************************************
	/**
	 * Returns the host name of the request client.
	 *
	 * @return host name String or null
	 */
	public String getRemoteHost() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETREMOTEHOST);
			Logger.traceExit(CLASSNAME, METHOD_GETREMOTEHOST, hostname);
		}
		return hostname;
	}


	//***************************************************
	//  setRemoteHost ()
	//***************************************************
	/**
	 * Sets the host name of the request client.
	 *
	 * @param hostname
	 *            host name String or null
	 */
	public void setRemoteHost(String hostname) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETREMOTEHOST, hostname);
		}

		// This is the only place hostname is assigned.
		this.hostname = hostname;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETREMOTEHOST);
		}
	}


	//**************************************************
	//  getServerName ()
	//**************************************************
	/**
	 * Returns the server name parameter.
	 *
	 * @return server name String
	 */
	public String getServerName() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETSERVERNAME);
			Logger.traceExit(CLASSNAME, METHOD_GETSERVERNAME, serverName);
		}
		return serverName;
	}


	//**************************************************
	//  setServerName ()
	//**************************************************
	/**
	 * Sets the name of the server.
	 *
	 * @param serverName
	 *            name of server
	 */
	public void setServerName(String serverName) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETSERVERNAME, serverName);
		}

		this.serverName = serverName;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETSERVERNAME);
		}
	}


	//***************************************************
	//  getCookies ()
	//***************************************************
	/**
	 * Returns the cookies contained in the event, if present.
	 *
	 * @return an array of cookies or null
	 */
	public Cookie[] getCookies() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETCOOKIES);
			Logger.traceExit(CLASSNAME, METHOD_GETCOOKIES, cookies);
		}
		// The stored array itself is returned; changes made by the caller alter this event's
		// cookies.
		return cookies;
	}


	//***************************************************
	//  setCookies ()
	//***************************************************
	/**
	 * Sets the cookies to be contained in the event.
	 *
	 * @param cookies
	 *            an array of cookies or null
	 */
	public void setCookies(Cookie[] cookies) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETCOOKIES, cookies);
		}

		// The array reference is stored, not copied, so later changes to the caller's array show
		// up in this event.
		this.cookies = cookies;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETCOOKIES);
		}
	}


	//*****************************************************
	//  logCookies ()
	//*****************************************************
	/**
	 * Returns the current enable state of logging cookies
	 *
	 * @return true if logging cookies is enabled; false otherwise
	 */
	public boolean logCookies() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_LOGCOOKIES);
			Logger.traceExit(CLASSNAME, METHOD_LOGCOOKIES,
					new Boolean(enableCookies));
		}
		return enableCookies;
	}


	//*****************************************************
	//  enableLogCookies ()
	//*****************************************************
	/**
	 * Enable or disable logging cookies
	 *
	 * <p>Logging of cookies is disabled by default.
	 *
	 * @param enable
	 *            true to enable cookie logging; false to disable
	 */
	public void enableLogCookies(boolean enable) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_ENABLELOGCOOKIES,
					new Boolean(enable));
		}

		// These flags only record a setting. Nothing in this class reads them, and toString
		// includes the cookies whether or not logging is enabled.
		enableCookies = enable;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ENABLELOGCOOKIES);
		}
	}


	//*****************************************************
	//  enableLogCookies ()
	//*****************************************************
	/**
	 * Enable logging of cookies
	 *
	 * <p>Logging of cookies is disabled by default.
	 */
	public void enableLogCookies() {
		// Shorthand for enableLogCookies(true); disabling requires the boolean form.
		enableLogCookies(true);
	}


	//***************************************************
	//  getReferrer ()
	//***************************************************
	/**
	 * Returns the referrer. This is the URL of the referring document.
	 *
	 * @return referrer
	 */
	public String getReferrer() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETREFERRER);
			Logger.traceExit(CLASSNAME, METHOD_GETREFERRER, referrer);
		}
		return referrer;
	}


	//***************************************************
	//  setReferrer ()
	//***************************************************
	/**
	 * Sets the referrer associated with the event.
	 *
	 * @param newValue
	 *            new referrer
	 */
	public void setReferrer(String newValue) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETREFERRER, newValue);
		}

		referrer = newValue;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETREFERRER);
		}
	}


	//*****************************************************
	//  logReferralParms ()
	//*****************************************************
	/**
	 * Returns the current enable state of logging referral parameters
	 *
	 * @return true if logging referral parms is enabled; false otherwise
	 */
	public boolean logReferralParms() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_LOGREFERRAL);
			Logger.traceExit(CLASSNAME, METHOD_LOGREFERRAL,
					new Boolean(enableReferral));
		}
		return enableReferral;
	}


	//*****************************************************
	//  enableLogReferralParms ()
	//*****************************************************
	/**
	 * Enable or disable logging referral parameters
	 *
	 * <p>Logging of referral parameters is disabled by default.
	 *
	 * @param enable
	 *            true to enable referral parameter logging; false to disable
	 */
	public void enableLogReferralParms(boolean enable) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_ENABLELOGREFERRAL,
					new Boolean(enable));
		}

		// Only records the setting; the referrer is stored and printed by toString regardless of
		// this flag.
		enableReferral = enable;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ENABLELOGREFERRAL);
		}
	}


	//*****************************************************
	//  enableLogReferralParms ()
	//*****************************************************
	/**
	 * Enable logging of referral parameters
	 *
	 * <p>Logging of referral parameters is disabled by default.
	 */
	public void enableLogReferralParms() {
		// Shorthand for enableLogReferralParms(true); disabling requires the boolean form.
		enableLogReferralParms(true);
	}


	//***************************************************
	//  getTimestamp ()
	//***************************************************
	/**
	 * Returns the time associated with the event.
	 *
	 * @return event timestamp
	 */
	public Date getTimestamp() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETTIMESTAMP);
			Logger.traceExit(CLASSNAME, METHOD_GETTIMESTAMP, timestamp);
		}
		return timestamp;
	}


	//***************************************************
	//  setTimestamp ()
	//***************************************************
	/**
	 * Sets the time associated with the event.
	 *
	 * @param newValue
	 *            new timestamp
	 */
	public void setTimestamp(Date newValue) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETTIMESTAMP, newValue);
		}

		timestamp = newValue;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETTIMESTAMP);
		}
	}


	//***************************************************
	//  getUrl ()
	//***************************************************
	/**
	 * Returns the url.
	 *
	 * @return url
	 */
	public String getUrl() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETURL);
			Logger.traceExit(CLASSNAME, METHOD_GETURL, url);
		}
		return url;
	}


	//***************************************************
	//  setUrl ()
	//***************************************************
	/**
	 * Sets the url associated with the event.
	 *
	 * @param newValue
	 *            new url
	 */
	public void setUrl(String newValue) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETURL, newValue);
		}

		url = newValue;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETURL);
		}
	}


	//***************************************************
	//  getQueryString ()
	//***************************************************
	/**
	 * Returns the query string.
	 *
	 * @return query string or null
	 */
	public String getQueryString() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETQUERY);
			Logger.traceExit(CLASSNAME, METHOD_GETQUERY, queryString);
		}
		return queryString;
	}


	//***************************************************
	//  setQueryString ()
	//***************************************************
	/**
	 * Sets the query string associated with the event.
	 *
	 * @param newValue
	 *            new query string
	 */
	public void setQueryString(String newValue) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETQUERY, newValue);
		}

		queryString = newValue;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETQUERY);
		}
	}


	//*****************************************************
	//  logQueryParms ()
	// *****************************************************
	/**
	 * Returns the current enable state of logging query parameters
	 *
	 * @return true if logging query parms is enabled; false otherwise
	 */
	public boolean logQueryParms() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_LOGQUERY);
			Logger.traceExit(CLASSNAME, METHOD_LOGQUERY, new Boolean(enableQuery));
		}
		return enableQuery;
	}


	//*****************************************************
	//  enableLogQueryParms ()
	//*****************************************************
	/**
	 * Enable or disable logging query parameters
	 *
	 * <p>Logging of query parameters is disabled by default.
	 *
	 * @param enable
	 *            true to enable query parameter logging; false to disable
	 */
	public void enableLogQueryParms(boolean enable) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_ENABLELOGQUERY, new Boolean(enable));
		}

		// Only records the setting; the query string is stored regardless of this flag.
		enableQuery = enable;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ENABLELOGQUERY);
		}
	}


	//*****************************************************
	//  enableLogQueryParms ()
	//*****************************************************
	/**
	 * Enable logging of query parameters
	 *
	 * <p>Logging of query parameters is disabled by default.
	 */
	public void enableLogQueryParms() {
		// Shorthand for enableLogQueryParms(true); disabling requires the boolean form.
		enableLogQueryParms(true);
	}


	//***************************************************
	//  getMethod ()
	//***************************************************
	/**
	 * Returns the request method.
	 *
	 * @return method or null
	 */
	public String getMethod() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETMETHOD);
			Logger.traceExit(CLASSNAME, METHOD_GETMETHOD, method);
		}
		return method;
	}


	//***************************************************
	//  setMethod ()
	//***************************************************
	/**
	 * Sets the request method.
	 *
	 * @param newValue
	 *            new method or null
	 */
	public void setMethod(String newValue) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETMETHOD, newValue);
		}

		method = newValue;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETMETHOD);
		}
	}


	//***************************************************
	//  getProtocol ()
	//***************************************************
	/**
	 * Returns the protocol parameter. This parameter describes how the
	 * request was sent from the client to the server.
	 *
	 * @return protocol
	 */
	public String getProtocol() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETPROTOCOL);
			Logger.traceExit(CLASSNAME, METHOD_GETPROTOCOL, protocol);
		}
		return protocol;
	}


	//***************************************************
	//  setProtocol ()
	//***************************************************
	/**
	 * Sets the protocol associated with the request.
	 *
	 * @param newValue
	 *            new protocol
	 */
	public void setProtocol(String newValue) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETPROTOCOL, newValue);
		}

		protocol = newValue;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETPROTOCOL);
		}
	}


	//***************************************************
	//  getUser ()
	//***************************************************
	/**
	 * Returns the user id.
	 *
	 * @return user
	 */
	public String getUser() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETUSER);
			Logger.traceExit(CLASSNAME, METHOD_GETUSER, userName);
		}
		return userName;
	}


	//***************************************************
	//  setUser ()
	//***************************************************
	/**
	 * Sets the user id associated with the event.
	 *
	 * @param newValue
	 *            new user id
	 */
	public void setUser(String newValue) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETUSER, newValue);
		}

		userName = newValue;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETUSER);
		}
	}


	//***************************************************
	//  getUserAgent ()
	//***************************************************
	/**
	 * Returns the user agent
	 *
	 * @return user agent or null
	 */
	public String getUserAgent() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETUSERAGENT);
			Logger.traceExit(CLASSNAME, METHOD_GETUSERAGENT, userAgent);
		}
		return userAgent;
	}


	//***************************************************
	//  setUserAgent ()
	//***************************************************
	/**
	 * Sets the user agent.
	 *
	 * @param newValue
	 *            new user agent
	 */
	public void setUserAgent(String newValue) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETUSERAGENT, newValue);
		}

		userAgent = newValue;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETUSERAGENT);
		}
	}


	//***************************************************
	//  getSessionId ()
	//***************************************************
	/**
	 * Returns the session id.
	 *
	 * @return session id
	 */
	public String getSessionId() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETSESSIONID);
			Logger.traceExit(CLASSNAME, METHOD_GETSESSIONID, sessionId);
		}
		return sessionId;
	}


	//***************************************************
	//  setSessionId ()
	//***************************************************
	/**
	 * Sets Session id.
	 *
	 * @param newValue
	 *            new session id
	 */
	public void setSessionId(String newValue) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETSESSIONID, newValue);
		}

		sessionId = newValue;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETSESSIONID);
		}
	}


	//***************************************************
	//  getRequestId ()
	//***************************************************
	/**
	 * Returns the request id
	 *
	 * @return request id
	 */
	protected Integer getRequestId() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETREQUESTID);
			// toString is called on requestId here, so requestId must be non-null whenever
			// entry/exit tracing is on. initialize always sets a non-null id.
			Logger.traceExit(CLASSNAME, METHOD_GETREQUESTID,
					requestId.toString());
		}
		return requestId;
	}


	//***************************************************
	//  setRequestId ()
	//***************************************************
	/**
	 * Sets the request id
	 *
	 * @param requestId
	 *            new request id
	 */
	protected void setRequestId(Integer requestId) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			// The argument must be non-null when ENTRY tracing is on, because toString is called
			// on it before it is stored.
			Logger.traceEntry(CLASSNAME, METHOD_SETREQUESTID,
					requestId.toString());
		}

		this.requestId = requestId;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETREQUESTID);
		}
	}


	/**
	 * Returns a String representation of the LogEvent object
	 *
	 * @return string containing event details
	 */
	@Override
	public String toString() {
		return STRING_IP + ipAddress + STRING_SERVER + serverName +
				STRING_REFERRER + referrer + STRING_TIMESTAMP + timestamp +
				STRING_URL + url + STRING_USER + userName + STRING_AGENT +
				userAgent + STRING_SESSION + sessionId + STRING_METHOD +
				method + STRING_COOKIES + cookies;
	}

}
