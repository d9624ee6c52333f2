/*
 * Keeps one PersonalizationContext per request in a request attribute named after this class,
 * created on the first getRequestContext call. The context holds the request object, a Date taken
 * at creation, an optional username override and a resource context copied from the request
 * object. Most other methods forward to the request object. Portlet attributes and settings are
 * reached only when the request object also implements PznPortletRequestObjectInterface; otherwise
 * reads give null, setters give false and removals do nothing.
 */
package com.ibm.websphere.personalization.context;

import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.PznPortletRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.util.Date;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * The Personalization context of one request. The first call for a request
 * makes it and keeps it in the request's attributes, so later calls for the
 * same request (or a wrapper of it) get the same context, request date and
 * request object back.
 */
public class PersonalizationContext implements RequestContext {

    /** Request attribute a previewing host sets to Boolean.TRUE: nothing is logged then. */
    public static final String PREVIEW_MODE = "com.ibm.websphere.personalization.previewMode";

    /**
     * Name of the request attribute that holds the context.
     */
    private static final String CONTEXT_ATTRIBUTE = PersonalizationContext.class.getName();

    private transient PznRequestObjectInterface pznRequest;
    /**
     * Set once, when the first getRequestContext call for the request builds the context. Every
     * later call returns this same mutable Date object, so a change made through setTime is seen
     * by all callers.
     */
    private Date requestDate = new Date();
    /**
     * null means no override, so getRequestUsername falls back to the authenticated user.
     */
    private String requestUsername = null;
    /**
     * Copied once from the request object at construction. setResourceContext replaces only this
     * copy, not the one in the request object. With HttpServletRequestObjectWrapper this starts as
     * null.
     */
    private ResourceContext resourceContext;

    private PersonalizationContext(PznRequestObjectInterface pznRequest) {
        this.pznRequest = pznRequest;
        this.resourceContext = pznRequest.getResourceContext();
    }

    /**
     * @param caller the object asking (not used)
     */
    public static PersonalizationContext getRequestContext(HttpServletRequest request, Object caller) {
        // Each call makes a new wrapper, but the context is stored on the underlying servlet
        // request. A second call therefore finds the first context, whose request object is still
        // the first wrapper.
        return getRequestContext(new HttpServletRequestObjectWrapper(request));
    }

    /**
     * @param caller the object asking (not used)
     */
    public static PersonalizationContext getRequestContext(PznRequestObjectInterface request, Object caller) {
        return getRequestContext(request);
    }

    public static PersonalizationContext getRequestContext(PznRequestObjectInterface request) {
        // The cached context keeps the request object it was first built with, not the argument of
        // later calls. If the attribute is unset or was removed, a new context is built with a new
        // request date.
        PersonalizationContext context = (PersonalizationContext) request.getRequestAttribute(CONTEXT_ATTRIBUTE);
        if (context == null) {
            context = new PersonalizationContext(request);
            request.setRequestAttribute(CONTEXT_ATTRIBUTE, context);
        }
        return context;
    }

    public PznRequestObjectInterface getPznRequestObjectInterface() {
        return pznRequest;
    }

    public boolean isPreviewMode() {
        // Only Boolean.TRUE counts: the string "true" or a missing attribute both give false.
        return Boolean.TRUE.equals(pznRequest.getRequestAttribute(PREVIEW_MODE));
    }

    public Date getRequestDate() {
        return requestDate;
    }

    public String getAuthenticatedUsername() {
        return pznRequest.getRemoteUser();
    }

    /**
     * @return the user set for this request, or else the authenticated user
     */
    public String getRequestUsername() {
        // With no override and remote user u1, this returns u1, passed unchanged through
        // getTranslatedUsername. After setRequestUsername("u2") it returns u2, and setting null
        // restores the fallback. With no authenticated user the result is null.
        return requestUsername != null ? requestUsername : getTranslatedUsername(getAuthenticatedUsername());
    }

    public void setRequestUsername(String username) {
        requestUsername = username;
    }

    /**
     * @return the name as given: no translation is configured
     */
    public String getTranslatedUsername(String username) {
        return username;
    }

    public Object getRequestAttribute(String name) {
        return pznRequest.getRequestAttribute(name);
    }

    public void setRequestAttribute(String name, Object value) {
        pznRequest.setRequestAttribute(name, value);
    }

    public void removeRequestAttribute(String name) {
        pznRequest.removeRequestAttribute(name);
    }

    /**
     * Same lookup as getRequestAttribute: the key names a request attribute.
     */
    public Object get(String key) {
        return pznRequest.getRequestAttribute(key);
    }

    public Object getSessionAttribute(String name) {
        return pznRequest.getSessionAttribute(name);
    }

    public boolean setSessionAttribute(String name, Object value) {
        return pznRequest.setSessionAttribute(name, value);
    }

    public void removeSessionAttribute(String name) {
        pznRequest.removeSessionAttribute(name);
    }

    public Object getPortletAttribute(String name) {
        // A non-portlet request gives null, the same as an unset portlet attribute.
        return isPortlet() ? ((PznPortletRequestObjectInterface) pznRequest).getPortletAttribute(name) : null;
    }

    public boolean setPortletAttribute(String name, Object value) {
        // && short-circuits, so the cast runs only for portlet requests and every other request
        // gets false.
        return isPortlet() && ((PznPortletRequestObjectInterface) pznRequest).setPortletAttribute(name, value);
    }

    public void removePortletAttribute(String name) {
        if (isPortlet()) {
            ((PznPortletRequestObjectInterface) pznRequest).removePortletAttribute(name);
        }
    }

    public Object getPortletSetting(String name) {
        return isPortlet() ? ((PznPortletRequestObjectInterface) pznRequest).getPortletSetting(name) : null;
    }

    private boolean isPortlet() {
        return pznRequest instanceof PznPortletRequestObjectInterface;
    }

    public String getRemoteHost() {
        return pznRequest.getRemoteHost();
    }

    public String getServerName() {
        return pznRequest.getServerName();
    }

    public String getRequestParameter(String name) {
        return pznRequest.getRequestParameter(name);
    }

    public boolean setRequestParameter(String name, String value) {
        return pznRequest.setRequestParameter(name, value);
    }

    public String[] getRequestParameterValues(String name) {
        return pznRequest.getRequestParameterValues(name);
    }

    public boolean setRequestParameterValues(String name, String[] val) {
        return pznRequest.setRequestParameterValues(name, val);
    }

    public String getRemoteUser() {
        return pznRequest.getRemoteUser();
    }

    public boolean setRemoteUser(String user) {
        return pznRequest.setRemoteUser(user);
    }

    public Locale getLocale() {
        return pznRequest.getLocale();
    }

    public boolean setLocale(Locale loc) {
        return pznRequest.setLocale(loc);
    }

    public String getContextPath() {
        return pznRequest.getContextPath();
    }

    public boolean setContextPath(String ctx) {
        return pznRequest.setContextPath(ctx);
    }

    public Cookie[] getCookies() {
        return pznRequest.getCookies();
    }

    public Cookie getCookie(String name) {
        return pznRequest.getCookie(name);
    }

    public boolean addCookie(Cookie ck) {
        return pznRequest.addCookie(ck);
    }

    public ResourceContext getResourceContext() {
        return resourceContext;
    }

    public void setResourceContext(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }

    /**
     * @return null: there is no application object store here
     */
    public Object getApplicationObject(String applicationName, String key) {
        return null;
    }

    /**
     * @return null: there is no preview user store here
     */
    public Resource getPreviewUserResource(String authenticatedUsername) {
        return null;
    }

    /**
     * super.clone makes a shallow copy that shares pznRequest, requestDate and resourceContext
     * with this context. The copy is not the context cached in the request. A
     * CloneNotSupportedException is rethrown as InternalError.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
