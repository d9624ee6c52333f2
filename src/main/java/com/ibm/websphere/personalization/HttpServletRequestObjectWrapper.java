/*
 * Adapts one HttpServletRequest to PznHttpRequestObjectInterface by forwarding reads and attribute
 * writes to it. Request attributes go straight to the request. Session attributes go through
 * request.getSession: only setSessionAttribute creates a session, while the readers and the
 * remover treat a missing session as empty. setSessionAttribute is the one setter here that
 * returns true.
 */
package com.ibm.websphere.personalization;

import com.ibm.websphere.personalization.resources.ResourceContext;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Personalization's view of a servlet request and its session. What a
 * servlet request can't change (parameters, locale, user, context path,
 * cookies) is not set, and the setters say so by returning false.
 */
public class HttpServletRequestObjectWrapper implements PznHttpRequestObjectInterface {

    /**
     * Every method except the fixed-result setters reads through this request.
     */
    private transient HttpServletRequest request;

    /**
     * There is no null check, so a null request fails only later, on the first call that uses it.
     */
    public HttpServletRequestObjectWrapper(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletRequest getServletRequest() {
        return request;
    }

    public Object getRequestAttribute(String name) {
        return request.getAttribute(name);
    }

    public void setRequestAttribute(String name, Object value) {
        request.setAttribute(name, value);
    }

    public void removeRequestAttribute(String name) {
        request.removeAttribute(name);
    }

    public Enumeration getRequestAttributeNames() {
        return request.getAttributeNames();
    }

    public String getRemoteHost() {
        return request.getRemoteHost();
    }

    public String getServerName() {
        return request.getServerName();
    }

    public Locale getLocale() {
        return request.getLocale();
    }

    public boolean setLocale(Locale locale) {
        return false;
    }

    public String getRequestParameter(String name) {
        return request.getParameter(name);
    }

    public boolean setRequestParameter(String name, String val) {
        return false;
    }

    public Enumeration getRequestParameterNames() {
        return request.getParameterNames();
    }

    public String[] getRequestParameterValues(String name) {
        return request.getParameterValues(name);
    }

    public boolean setRequestParameterValues(String name, String[] val) {
        return false;
    }

    public Object getSessionAttribute(String name) {
        // getSession(false) means reading never creates a session. With no session the result is
        // null, the same as for an absent attribute.
        HttpSession session = request.getSession(false);
        return session == null ? null : session.getAttribute(name);
    }

    public boolean setSessionAttribute(String name, Object value) {
        // getSession(true) creates a session if none exists, so this call can start one. It
        // returns true once the value is stored.
        request.getSession(true).setAttribute(name, value);
        return true;
    }

    public void removeSessionAttribute(String name) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.removeAttribute(name);
        }
    }

    public Enumeration getSessionAttributeNames() {
        HttpSession session = request.getSession(false);
        // With no session this returns an empty enumeration, not null, so callers can iterate
        // without a check.
        return session == null ? Collections.enumeration(Collections.EMPTY_LIST) : session.getAttributeNames();
    }

    public String getRemoteUser() {
        return request.getRemoteUser();
    }

    public boolean setRemoteUser(String user) {
        return false;
    }

    public String getContextPath() {
        return request.getContextPath();
    }

    public boolean setContextPath(String ctx) {
        return false;
    }

    public Cookie[] getCookies() {
        return request.getCookies();
    }

    public Cookie getCookie(String name) {
        // Linear scan that returns the first cookie whose name equals the argument exactly. With
        // duplicate names the earlier cookie wins. getCookies gives null when the request has no
        // cookies, and the loop condition then falls through to return null.
        Cookie[] cookies = request.getCookies();
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            if (cookies[i].getName().equals(name)) {
                return cookies[i];
            }
        }
        return null;
    }

    public boolean addCookie(Cookie ck) {
        return false;
    }

    /**
     * @return null: a servlet request carries no resource context
     */
    public ResourceContext getResourceContext() {
        return null;
    }

    public String getUserPrincipal() {
        // Returns null when getUserPrincipal gives null, otherwise the principal's name.
        return request.getUserPrincipal() == null ? null : request.getUserPrincipal().getName();
    }

    public boolean setUserPrincipal(String u) {
        return false;
    }
}
