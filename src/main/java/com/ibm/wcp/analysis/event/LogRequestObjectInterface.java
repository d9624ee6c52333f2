package com.ibm.wcp.analysis.event;

import com.ibm.websphere.personalization.PznRequestObjectInterface;

import java.util.Enumeration;

/**
 * Request data used by the logging facility.
 */
public interface LogRequestObjectInterface
    extends PznRequestObjectInterface
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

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
    public String getHeader(String name);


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
    public long getDateHeader(String name) throws IllegalArgumentException;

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
    public int getIntHeader(String name) throws NumberFormatException;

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
    public Enumeration getHeaders(String name);

    /**
     * Returns an <code>Enumeration</code> of all the header names
     * this request object or the associated pipelines contains.
     * If the request or its pipelines has no headers,
     * this method returns an empty <code>Enumeration</code>.
     * @return an <code>Enumeration</code> of all the 
     *		header names sent with this request
     */
    public Enumeration getHeaderNames();

    /**
     * Returns the address the request came from.
     */
    public String getRemoteAddress();

    /**
     * In LogRequestObjectWrapper this is the request URI: the path only, without the query string,
     * which getQueryString supplies.
     */
    public String getURL();

    /**
     * Under the servlet API this is null when the request has no query string, and the wrapper
     * passes that null through.
     */
    public String getQueryString();

    /**
     * The HTTP method name, such as GET or POST, passed through unchanged by the wrapper.
     */
    public String getMethod();

    /**
     * The wrapper returns UNKNOWN instead of null when the container gives no protocol.
     */
    public String getProtocol();

    /**
     * The wrapper creates a session when none exists, so calling this can start a new session as a
     * side effect.
     */
    public String getSessionId();
} // LogRequestObjectInterface
