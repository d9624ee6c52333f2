package com.ibm.wcp.analysis.event;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Servlet requests and sessions as a portal page has them, for the feedback tests:
 * a GET from 127.0.0.1 with its headers, attributes, user and session.
 */
class PageRequests {

    /**
     * hashCode and equals go by identity, so the proxy works as a map key and equals only itself.
     */
    static HttpSession session(String id) {
        Map attributes = new HashMap();
        return (HttpSession) Proxy.newProxyInstance(PageRequests.class.getClassLoader(), new Class[] { HttpSession.class },
                (proxy, m, a) -> {
                    switch (m.getName()) {
                    case "getId": return id;
                    case "getAttribute": return attributes.get(a[0]);
                    case "setAttribute": attributes.put(a[0], a[1]); return null;
                    case "removeAttribute": attributes.remove(a[0]); return null;
                    case "getAttributeNames": return Collections.enumeration(attributes.keySet());
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == a[0];
                    case "toString": return "session " + id;
                    default: throw new UnsupportedOperationException(m.getName());
                    }
                });
    }

    /** A request of the session for uri?query by user, with the given headers (name, value, ...). */
    static HttpServletRequest request(HttpSession session, String user, String uri, String query, String... headers) {
        // Request attributes live apart from the session's, so they last for one request only.
        Map attributes = new HashMap();
        Map headerMap = new HashMap();
        // Headers come in name and value pairs: i takes the values 0 and 2 for two headers, and an
        // odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < headers.length; i += 2) {
            headerMap.put(headers[i], headers[i + 1]);
        }
        return (HttpServletRequest) Proxy.newProxyInstance(PageRequests.class.getClassLoader(), new Class[] { HttpServletRequest.class },
                (proxy, m, a) -> {
                    switch (m.getName()) {
                    case "getAttribute": return attributes.get(a[0]);
                    case "setAttribute": attributes.put(a[0], a[1]); return null;
                    // Every request returns the same session object, so counts stored by one
                    // request are seen by later requests of that session.
                    case "getSession": return session;
                    case "getHeader": return headerMap.get(a[0]);
                    case "getRemoteUser": return user;
                    case "getRemoteAddr": return "127.0.0.1";
                    // The server name takes no part in the referrer tokens; the tests' host:port
                    // token comes from the Referer header.
                    case "getServerName": return "localhost";
                    case "getRequestURI": return uri;
                    case "getQueryString": return query;
                    case "getMethod": return "GET";
                    case "getProtocol": return "HTTP/1.1";
                    // Null stands for a request with no cookies.
                    case "getCookies": return null;
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == a[0];
                    case "toString": return "GET " + uri;
                    default: throw new UnsupportedOperationException(m.getName());
                    }
                });
    }
}
