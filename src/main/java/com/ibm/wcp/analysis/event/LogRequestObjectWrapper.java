package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/** Delegates to HttpServletRequest. */
public class LogRequestObjectWrapper 
extends HttpServletRequestObjectWrapper
implements LogRequestObjectInterface
{

    /**
     * Substituted only for a null remote address or protocol. Every other getter passes nulls
     * through.
     */
    private static final String UNKNOWN = "UNKNOWN";

    /**
     * All getters read this field, which is the same request handed to the superclass constructor.
     */
    private HttpServletRequest request;

    // Stock trace / log constants + methods
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "LogRequestObjectWrapper";

    private static final String METHOD_GETHEADER = "getHeader";
    private static final String METHOD_GETDATEHEADER = "getDateHeader";
    private static final String METHOD_GETINTHEADER = "getIntHeader";
    private static final String METHOD_GETHEADERS = "getHeaders";
    private static final String METHOD_GETHEADERNAMES = "getHeaderNames";
    private static final String METHOD_GETREMOTEADDRESS = "getRemoteAddress";
    private static final String METHOD_GETURL = "getUrl";
    private static final String METHOD_GETQUERY = "getQueryString";
    private static final String METHOD_GETMETHOD = "getMethod";
    private static final String METHOD_GETPROTOCOL = "getProtocol";
    private static final String METHOD_GETSESSIONID = "getSessionId";

    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    /**
     * Constructor.
     * @param   aRequest    the <code>HttpServletRequest</code>.
     */
    public LogRequestObjectWrapper(HttpServletRequest aRequest)
    {
        super(aRequest);

        // CLASSNAME is static and set by whichever instance is built first. If a subclass instance
        // comes first, every trace uses the subclass name.
        if (CLASSNAME == null)
        {
            CLASSNAME = this.getClass().getName();
        }

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, aRequest);

        this.request = aRequest;

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }

    /**
     * Returns the value of the specified request header
     * as a <code>String</code>.  If there are more than
     * one header with the specified name, this method returns
     * the first.
     *
     * @param name a <code>String</code> specifying
     *              the header name
     * @return the header value
     */
    public String getHeader(String name)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETHEADER, name);

        // Under the servlet API this is null when the header is absent. The value is returned as
        // is.
        String s = request.getHeader(name);

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETHEADER, s);

        return s;
    }

    /**
     * Returns the value of the specified request header
     * as a <code>long</code> value that represents a
     * date object.  If the header can't be converted to a date,
     * the method throws an <code>IllegalArgumentException</code>.
     *
     * @param name a <code>String</code> specifying the
     *              name of the header
     * @return a <code>long</code> value representing the date specified in the
     * 		header expressed as the number of milliseconds since
     *		January 1, 1970 GMT
     */
    public long getDateHeader(String name) throws IllegalArgumentException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETDATEHEADER, name);

        // Under the servlet API this is -1 when the header is absent, and it throws
        // IllegalArgumentException when the value cannot be parsed as a date.
        long l = request.getDateHeader(name);

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETDATEHEADER, Long.toString(l));

        return l;
    }

    /**
     * Returns the value of the specified request header
     * as an <code>int</code>.  If the
     * request does not have a header of the
     * specified name, this method returns -1.  If the header
     * can't be converted to an <code>int</code>,
     * this method throws a <code>NumberFormatException</code>.
     *
     * @see		PznResponseObjectInterface
     * @see		PznRequestObjectInterface
     *
     * @param name a <code>String</code> specifying
     *              the header name
     * @return an integer expressing the value of the 
     * 		   request header or -1 if the request doesn't have a header
     *             of this name
     * @exception NumberFormatException if the header value can't
     *				be converted to an <code>int</code>
     */
    public int getIntHeader(String name) throws NumberFormatException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETINTHEADER, name);

        // -1 when the header is absent. A non-numeric value throws NumberFormatException straight
        // to the caller.
        int i = request.getIntHeader(name);

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETINTHEADER, Integer.toString(i));

        return i;
    }

    /**
     * Returns all the values of the specified request header 
     * as an <code>Enumeration</code> of
     * <code>String</code> objects.
     *
     * <p>Some headers, such as <code>Accept-Language</code> can be sent
     * by clients as several headers each with a different value rather than 
     * sending the header as a comma separated list.
     *
     * <p>If the request or its pipeline did not include any headers 
     * of the specified name, this method returns an empty 
     * <code>Enumeration</code>.
     * The header name is case insensitive. You can use
     * this method with any request header.
     *
     * @param name a <code>String</code> specifying the header
     *			name
     * @return an <code>Enumeration</code> containing
     *		the values of the requested header, or the empty 
     * 		<code>Enumeration</code> if the request does not have any 
     *		headers of that name
     */
    public Enumeration getHeaders(String name)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETHEADERS, name);

        // The Enumeration is returned unconsumed, so the exit trace logs the Enumeration object,
        // not the header values.
        Enumeration e = request.getHeaders(name);

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETHEADERS, e);

        return e;
    }

    /**
     * Returns an <code>Enumeration</code> of all the header names
     * this request object or the associated pipelines contains.
     * If the request or its pipelines has no headers,
     * this method returns an empty <code>Enumeration</code>.
     * @return an <code>Enumeration</code> of all the 
     *		header names sent with this request
     */
    public Enumeration getHeaderNames()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETHEADERNAMES);

        Enumeration e = request.getHeaderNames();

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETHEADERNAMES, e);

        return e;
    }

    /**
     * Returns the remote address of the request, or
     * <code>UNKNOWN</code> if it is not available.
     */
    public String getRemoteAddress()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETREMOTEADDRESS);

        // getRemoteAddr is read twice, once for the null test and once for the value.
        String remoteAddress = 
            request.getRemoteAddr() != null ? request.getRemoteAddr() : UNKNOWN;

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETREMOTEADDRESS, remoteAddress);

        return remoteAddress;
    }

    public String getURL()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETURL);

        // getRequestURI holds no scheme, host or query string. For example, a request to
        // /shop/item?id=7 yields /shop/item.
        String url = request.getRequestURI();

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETURL, url);

        return url;
    }

    public String getQueryString()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETQUERY);

        String q = request.getQueryString();

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETQUERY, q);

        return q;
    }

    public String getMethod()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETMETHOD);

        String m = request.getMethod();

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETMETHOD, m);

        return m;
    }

    public String getProtocol()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETPROTOCOL);

        // A null protocol becomes UNKNOWN so callers never get null here.
        String protocol =
            request.getProtocol() == null ?
                UNKNOWN : request.getProtocol();

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETPROTOCOL, protocol);

        return protocol;
    }

    public String getSessionId()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETSESSIONID);

        // getSession(true) creates a session when none exists. The servlet API throws
        // IllegalStateException if that creation happens after the response is committed.
        String id = request.getSession(true).getId();

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETSESSIONID, id);

        return id;
    }

} // LogRequestObjectWrapper
