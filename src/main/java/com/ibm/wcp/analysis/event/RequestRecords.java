package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpUtils;

/**
 * RequestRecords is an object holder for static informations and log records
 * that correspond to a single request. RequestRecords can be stored in a cache
 * to allow the FeedbackListener to retrieve records for a user over a period of
 * time.
 * 
 * RequestRecords also holds the static information for a request, specifically:
 * the query parameters, referral parameters, and cookies.
 */
public class RequestRecords {

	// request identifier
	private Integer requestId = null;

	// log records that correspond to the request
	private Vector recs = null;

	// last update of any one of the log records within the request.
	private long lastUpdate = 0;

	// the client's cookies
	private WsaParsedField cookieToken = null;

	// the request's query parameters
	private WsaParsedField queryParms = null;

	// the referral request's query parameters. This information is parsed from
	// the referral field.
	private WsaParsedField referralParms = null;

	private static String CLASSNAME = null;

	private static final String METHOD_CTOR = "SSRequestCache";
	private static final String METHOD_GETID = "getRequestId";
	private static final String METHOD_SETID = "setRequestId";
	private static final String METHOD_ADDRECORD = "addRecord";
	private static final String METHOD_GETRECORDS = "getRecords";
	private static final String METHOD_GETLASTUPDATED = "getLastUpdated";
	private static final String METHOD_GETCOOKIES = "getCookies";
	private static final String METHOD_SETCOOKIES = "setCookies";
	private static final String METHOD_GETQUERYPARMS = "getQueryParms";
	private static final String METHOD_SETQUERYPARMS = "setQueryParms";
	private static final String METHOD_GETREFERRALPARMS = "getReferralParms";
	private static final String METHOD_SETREFERRALPARMS = "setReferralParms";
	private static final String METHOD_PARSEPARMS = "parseParms";
	private static final String METHOD_CLEAR = "clear";
	private static final String METHOD_TOSTRING = "toString";

	private static final String STRING_REQUESTID = "Request id = ";
	private static final String STRING_RECS = "; Records = ";

	/**
	 * Default constructor for RequestRecords. This object stores the records
	 * and static information that correspond to a single request.
	 */
	public RequestRecords() {
		super();

		if (CLASSNAME == null) {
			CLASSNAME = getClass().getName();
		}

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
		}

		// recs is created here and only ever emptied, never nulled, so getRecords() does not
		// return null.
		recs = new Vector();

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Get the request ID for the records in this cache.
	 * 
	 * @return the requestID
	 */
	public Integer getRequestId() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETID);
			Logger.traceExit(CLASSNAME, METHOD_GETID, requestId);
		}

		return requestId;
	}

	/**
	 * Set the request ID for this cache of records
	 * 
	 * @param reqId
	 *            the requestID to set
	 */
	public void setRequestId(Integer reqId) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETID, reqId);
		}

		this.requestId = reqId;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETID);
		}
	}

	/**
	 * @param rec
	 *            the record to add to this request
	 */
	public void addRecord(LogRecord rec) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_ADDRECORD, rec);
		}

		// lastUpdate moves forward on every add. This keeps RecordMonitor from flushing a bundle
		// while records are still arriving.
		recs.addElement(rec);

		addRequestParameters(rec);

		// update timestamp for last time a record was added
		// to this request
		lastUpdate = System.currentTimeMillis();

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ADDRECORD);
		}
	}

	protected Vector getRecords() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETRECORDS);
			Logger.traceExit(CLASSNAME, METHOD_GETRECORDS, recs.toString());
		}

		return recs;
	}

	protected long getLastUpdated() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETLASTUPDATED);
			Logger.traceExit(CLASSNAME, METHOD_GETLASTUPDATED, new Long(
					lastUpdate));
		}

		return lastUpdate;
	}

	protected WsaParsedField getCookies() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETCOOKIES);
			Logger.traceExit(CLASSNAME, METHOD_GETCOOKIES, cookieToken);
		}

		return cookieToken;
	}

	/**
	 * @param cookies
	 *            the request's cookies
	 */
	protected void setCookies(Cookie[] cookies) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETCOOKIES, cookies);
		}

		// A null or empty array leaves any earlier cookie token in place. The first cookie creates
		// the token with type 6, and the rest are appended to it.
		if (cookies != null && cookies.length > 0) {
			this.cookieToken = LogUtils.createKVPToken(6,
					cookies[0].getName(), new String[] { cookies[0].getValue() });

			for (int i = 1; i < cookies.length; i++) {
				LogUtils.appendKVPToken(cookieToken, cookies[i].getName(),
						new String[] { cookies[i].getValue() });
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETCOOKIES);
		}
	}

	protected WsaParsedField getQueryParms() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETQUERYPARMS);
			Logger.traceExit(CLASSNAME, METHOD_GETQUERYPARMS, queryParms);
		}

		return queryParms;
	}

	/**
	 * @param queryString
	 *            the request's query string
	 */
	protected void setQueryParms(String queryString) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETQUERYPARMS, queryString);
		}

		// A null string leaves the previous value. A string that yields no parameters sets
		// queryParms to null, because parseParms returns null in that case.
		if (queryString != null) {
			queryParms = parseParms(queryString);
			if (queryParms != null) {
				// The type is only stamped on a non-null result.
				queryParms.type = 2;
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETQUERYPARMS);
		}
	}

	protected WsaParsedField getReferralParms() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETREFERRALPARMS);
			Logger.traceExit(CLASSNAME, METHOD_GETREFERRALPARMS, referralParms);
		}

		return referralParms;
	}

	/**
	 * @param queryString
	 *            the referrer's query string
	 */
	protected void setReferralParms(String queryString) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETREFERRALPARMS, queryString);
		}

		if (queryString != null) {
			// Same rules as setQueryParms, but with type 38.
			referralParms = parseParms(queryString);
			if (referralParms != null) {
				referralParms.type = 38;
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETREFERRALPARMS);
		}
	}

	/**
	 * @param queryString
	 *            the query string to parse
	 * @return the parsed parameters, or null if there are none
	 */
	private WsaParsedField parseParms(String queryString) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_PARSEPARMS, queryString);
		}

		WsaParsedField token = null;
		Hashtable lastParmHt = null;

		// parse out the parameterString
		if (queryString != null) {
			try {
				// HttpUtils.parseQueryString maps each name to a String[] of its values. For
				// example, "a=1&b=2&a=3" gives a -> {"1","3"} and b -> {"2"}. It throws
				// IllegalArgumentException on malformed input.
				lastParmHt = HttpUtils.parseQueryString(queryString);
			} catch (IllegalArgumentException e) {
				// malformed query string; treat as having no parameters
				lastParmHt = null;
			}
		}

		// parse out the query parameters (if any).
		if (lastParmHt != null && lastParmHt.size() > 0) {
			// Hashtable key order is unspecified, so the order of pairs in the token need not
			// follow the query string.
			Enumeration parmEnum = lastParmHt.keys();

			while (parmEnum.hasMoreElements()) {
				String nextElem = (String) parmEnum.nextElement();

				String[] elem = (String[]) lastParmHt.get(nextElem);

				if (token == null) {
					// The token is created with type 0; setQueryParms and setReferralParms then
					// overwrite the type.
					token = LogUtils.createKVPToken(0,
							nextElem, elem);
				} else {
					token = LogUtils.appendKVPToken(token, nextElem, elem);
				}
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_PARSEPARMS, token);
		}

		return token;
	}

	/**
	 * This method checks the static values in the log record and inserts the
	 * static information into the request-level cache.
	 */
	private void addRequestParameters(LogRecord rec) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, "addRequestParameters()",
					new Object[] { rec });
		}

		// add cookies, query parameters (this element's and relative to the its
		// referrer)
		LogEvent event = rec.getEvent();

		// Each record whose event asks for them overwrites the request-level values, so the latest
		// such record wins. Null inputs do not clear what is already there.
		if (event.logCookies()) {
			setCookies(event.getCookies());
		}

		if (event.logQueryParms()) {
			setQueryParms(event.getQueryString());
		}

		if (event.logReferralParms()) {
			// get the referral parameter string
			String refreiryParms = event.getReferrer();

			if (refreiryParms != null) {
				// the query string is only the part that follows the question
				// mark,
				int pos = refreiryParms.indexOf("?");

				if (pos != -1) {
					setReferralParms(refreiryParms.substring(pos + 1));
				}
			} else {
				// for the time being set it to empty string.
				setReferralParms("");
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, "addRequestParameters()");
		}
	}

	/**
	 * Explicitely clear out the cache to allow for garbage collection of the
	 * objects within. This should be called only after the RequestRecords have
	 * been sent for processing.
	 */
	protected void clear() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, "clear");
		}

		// Cookies, query and referral parameters are kept. With lastUpdate at 0, a cleared bundle
		// left in the cache counts as idle on RecordMonitor's next check.
		requestId = null;
		recs.clear();
		lastUpdate = 0;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, "clear");
		}
	}

	/**
	 * Returns the contents of this cache in a human readable form.
	 */
	public String toString() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_TOSTRING);
		}

		String text = "";

		// The records appear through the Vector's toString(), which prints each element's
		// toString().
		text += (STRING_REQUESTID + requestId + STRING_RECS + recs);

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_TOSTRING, text);
		}

		return text;
	}
}
