package com.ibm.websphere.personalization.resources;

import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;

import java.util.Enumeration;

/**
 * The finding side of a resource collection: the runtime initializes it once and
 * then asks it for resources by id, by property value or by query.
 */
public interface ResourceDomain3 {

	public void init(RequestContext rc) throws InitException;

	/**
	 * The by-id and by-property finds declare no checked exception; only the query find may throw,
	 * with QueryException.
	 */
	public Resource findById(String id, RequestContext rc);

	public Enumeration findResourcesByProperty(String property, String value, RequestContext rc);

	public Enumeration findResourcesByQuery(Query query, RequestContext rc) throws QueryException;
}
