package com.ibm.websphere.personalization.resources;

/**
 * The resource context a request carries (RequestContext.getResourceContext).
 */
public interface ResourceContext {
}
