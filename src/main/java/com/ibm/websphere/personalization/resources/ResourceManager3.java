/*
 * Every operation takes the request context. The stream methods come in a single-resource form and
 * an Enumeration form, and these share a format string argument and the same checked exception
 * types.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.websphere.personalization.RequestContext;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

/**
 * The writing side of a resource collection: adds, deletes and updates resources,
 * and reads and writes them as streams.
 */
public interface ResourceManager3 {

	/**
	 * The two checked exceptions are declared separately, so a caller can tell a duplicate apart
	 * from other add failures.
	 */
	public void add(Resource r, RequestContext ec) throws AddResourceException, DuplicateResourceException;

	public void delete(Resource r, RequestContext ec) throws DeleteResourceException;

	public void sync(Resource r, RequestContext ec) throws ResourceUpdateException;

	public Resource createResourceFromStream(InputStreamReader isr, RequestContext ec, String format)
			throws CreateResourceFromStreamException;

	public void writeResourceToStream(OutputStreamWriter osw, Resource r, RequestContext ec, String format)
			throws WriteResourceToStreamException;

	/**
	 * This is the many-resource counterpart of createResourceFromStream and shares its exception.
	 * The Enumeration it returns names no element type.
	 */
	public Enumeration createResourcesFromStream(InputStreamReader isr, RequestContext ec, String format)
			throws CreateResourceFromStreamException;

	public void writeResourcesToStream(OutputStreamWriter osw, Enumeration resources, RequestContext ec, String format)
			throws WriteResourceToStreamException;

	public String[] getSupportedStreamFormats();
}
