/*
 * Holds one resource identifier and one collection name as a value pair whose equality and hashing
 * depend on both fields. The Resource constructor derives the id through getResourceId, preferring
 * the resource's "jcr:uuid" property and falling back to its getId() value; the String constructor
 * stores the id unchanged. hashCode hashes the toString text, which contains both fields, so two
 * objects that equals accepts always produce the same hash. Each method is wrapped in entry and
 * exit tracing when the Logger level allows it.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.Serializable;

/**
 *  This class stores resource-related information such as the resource id and collection name.
 */
public class ResourceInfo implements Serializable {
	/**
	 * Public and mutable. Changing either field after the object is used as a hash key changes its
	 * hashCode and equals result.
	 */
	public String resourceId = null;
	public String collectionName = null;

	/**
	 * Set from the runtime class name by the first constructor call and shared by all instances;
	 * static fields are never written during serialization.
	 */
	private static transient String CLASSNAME = null;

	//
	// Method names
	//
	private static final String METHOD_CTOR = "RuleInfo";

	private static final String METHOD_GETRESOURCE = "getResourceId";
	private static final String METHOD_SETRESOURCE = "setResourceId";

	private static final String METHOD_GETCOLLECTION = "getCollectionName";
	private static final String METHOD_SETCOLLECTION = "setCollectionName";

	private static final String METHOD_TOSTRING = "toString";
	private static final String METHOD_HASHCODE = "hashCode";

	private static final String METHOD_EQUALS = "equals";

	//
	// String constant
	//
	private static final String STRING_RESID = "Resource Id = ";
	private static final String STRING_COLLECTION = "; Collection Name = ";

	/**
	 * @param id
	 *            the resource whose id is stored
	 * @param collection
	 *            the collection name
	 */
	public ResourceInfo(Resource id, String collection) {
		super();

		if (CLASSNAME == null) {
			CLASSNAME = getClass().getName();
		}

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger
					.traceEntry(CLASSNAME, METHOD_CTOR, new Object[] { id,
							collection });
		}

		// The Resource must not be null, because getResourceId calls its get method right away.
		this.resourceId = getResourceId(id);
		this.collectionName = collection;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * @param id
	 *            the resource id
	 * @param collection
	 *            the collection name
	 */
	public ResourceInfo(String id, String collection) {
		super();

		if (CLASSNAME == null) {
			CLASSNAME = getClass().getName();
		}

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger
					.traceEntry(CLASSNAME, METHOD_CTOR, new Object[] { id,
							collection });
		}

		this.resourceId = id;
		this.collectionName = collection;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	public ResourceInfo() {
		// The cast picks the String constructor; a bare null would match both two-argument
		// constructors and not compile.
		this((String) null, null);
	}

	public String getResourceId() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETRESOURCE);
			Logger.traceExit(CLASSNAME, METHOD_GETRESOURCE, resourceId);
		}

		return resourceId;
	}

	public void setResourceId(String id) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETRESOURCE, id);
		}

		this.resourceId = id;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETRESOURCE);
		}
	}

	public String getCollectionName() {
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETCOLLECTION);
			Logger.traceExit(CLASSNAME, METHOD_GETCOLLECTION, collectionName);
		}

		return collectionName;
	}

	public void setCollectionName(String name) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETCOLLECTION, name);
		}

		this.collectionName = name;
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETCOLLECTION);
		}
	}

	public String toString() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_TOSTRING);
		}

		String text = "";

		text += (STRING_RESID + resourceId + STRING_COLLECTION + collectionName);

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_TOSTRING, text);
		}

		return text;
	}

	public int hashCode() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_HASHCODE);
		}

		// Built from the display text, so ids "a1" and collection "c" hash "Resource Id = a1;
		// Collection Name = c". Null fields appear as the text "null".
		int hashCode = toString().hashCode();

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_HASHCODE, new Integer(hashCode)
					.toString());
		}

		return hashCode;
	}

	public boolean equals(Object obj) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_EQUALS, obj);
		}

		boolean retValue = false;
		// Each field matches when both references are equal, which covers both being null, or when
		// this side is non-null and String.equals agrees. For example, two objects with null ids
		// and collection "x" are equal.
		if (this == obj) {
			retValue = true;
		} else if (obj instanceof ResourceInfo
				&& ((this.resourceId == ((ResourceInfo) obj).resourceId) || (this.resourceId != null && this.resourceId
				.equals(((ResourceInfo) obj).resourceId)))
				&& ((this.collectionName == ((ResourceInfo) obj).collectionName) || (this.collectionName != null && this.collectionName
						.equals(((ResourceInfo) obj).collectionName)))) {
			retValue = true;
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_EQUALS, new Boolean(retValue));
		}

		return retValue;
	}

	/**
	 * Returns the resource's uuid, or its id if no uuid is defined.
	 */
	static private String getResourceId(Resource id) {
		String resId = null;

		// The uuid property is read first; if it is absent, its toString is never called.
		Object obj = id.get("jcr:uuid");

		if (obj != null) {
			resId = obj.toString();
		}

		// An empty uuid counts as missing, so the resource's own id is used instead and may itself
		// be null.
		if (resId == null || resId.length() == 0) {
			resId = id.getId();
		}

		return resId;
	}

}
