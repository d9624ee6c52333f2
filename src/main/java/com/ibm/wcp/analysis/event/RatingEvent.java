package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Log event for one rated resource: an integer rating, the resource info, and optional extra data.
 */
public class RatingEvent extends LogEvent implements Serializable
{
	// Name of the class.
	private static String CLASSNAME = null;

	// Ctor.
	private static final String METHOD_CTOR = "RatingEvent";
	
	// Get resource info.
	private static final String METHOD_GETRESOURCEINFO = "getResourceInfo";	

	// Set resource info.
	private static final String METHOD_SETRESOURCEINFO = "setResourceInfo";	
	
	// Get rating.
	private static final String METHOD_GETRATING = "getRating";	
	
	// Set rating.
	private static final String METHOD_SETRATING = "setRating";	
	
	// Get rating data.
	private static final String METHOD_GETRATINGDATA = "getRatingData";	
	
	// The resource associated with this rating event.
	private ResourceInfo resourceInfo = null;
	
	// The rating of the resource.
	private int rating;
	
	// Strings for toString methods.
	private static final String STRING_RESOURCE = "; Resource info = ";
	/**
	 * These prefixes are only used by toString.
	 */
	private static final String STRING_RATING = "; Rating = ";
	
	// Optional rating data in the form of a hashtable.  If there are any
	// default attribute/value pairs associated with rating, they will be in here.
	private Hashtable ratingData = null;
	
	// Copyright.
	private static final String COPYRIGHT = "Licensed Materials - Property of " + "ExampleCo\n\n" + "5724-B88\n\n" + "© Copyright " + "ExampleCo Inc.  2001, 2002";
	
/**
 * RatingEvent ctor.
 * 
 * @param request javax.servlet.http.HttpServletRequest We need this to have access
 * to the session.
 * @param resourceInfo ResourceInfo Information about the resource that was rated.
 * @param rating int The rating of the resource.
 */
public RatingEvent(HttpServletRequest request, ResourceInfo resourceInfo, int rating)
{
	// Passes null rating data, so getRatingData returns null for events built this way.
	this(request, resourceInfo, rating, null);
}

/**
 * RatingEvent ctor.
 * 
 * @param request javax.servlet.http.HttpServletRequest We need this to have access
 * to the session.
 * @param resourceInfo ResourceInfo Information about the resource that was rated.
 * @param rating int The rating of the resource.
 * @param ratingData java.util.Hashtable Optional rating data, may be null.
 */
public RatingEvent(HttpServletRequest request, ResourceInfo resourceInfo, int rating, Hashtable ratingData)
{
	// Java requires the superclass constructor to run first, so CLASSNAME is set only after
	// LogEvent has handled the request.
	super(request);
	
	// CLASSNAME is initialized during ctor.
	if (CLASSNAME == null)
		CLASSNAME = this.getClass().getName();

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(CLASSNAME, METHOD_CTOR, new Object[] {request, resourceInfo, new Integer(rating).toString()});

	// The caller's objects are stored as references, not copied; ratingData may be null.
	this.resourceInfo = resourceInfo;
	this.rating = rating;
	this.ratingData = ratingData;
	
	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(CLASSNAME, METHOD_CTOR);
}

/**
 * Accessor.
 * 
 * @return ResourceInfo Representing information about the resource this rating event represents.
 */
public ResourceInfo getResourceInfo()
{
	if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
	{
		Logger.traceEntry(CLASSNAME, METHOD_GETRESOURCEINFO);
		Logger.traceExit(CLASSNAME, METHOD_GETRESOURCEINFO, resourceInfo);
	}
	
	return resourceInfo;
}

/**
 * Mutator.
 * 
 * @param resourceInfo ResourceInfo Representing information about the resource this rating event represents.
 */
public void setResourceInfo(ResourceInfo resourceInfo)
{
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(CLASSNAME, METHOD_SETRESOURCEINFO);
		
	this.resourceInfo = resourceInfo;
	
	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(CLASSNAME, METHOD_SETRESOURCEINFO, resourceInfo);
}

/**
 * Accessor.
 * 
 * @return int Representing the rating of the resource.
 */
public int getRating()
{
	if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
	{
		Logger.traceEntry(CLASSNAME, METHOD_GETRATING);
		Logger.traceExit(CLASSNAME, METHOD_GETRATING, new Integer(rating).toString());
	}
	
	return rating;
}

/**
 * Mutator.
 * 
 * @param rating int Representing the rating of the resource.
 */
public void setRating(int rating)
{
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(CLASSNAME, METHOD_SETRATING);
		
	this.rating = rating;
	
	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(CLASSNAME, METHOD_SETRATING, new Integer(rating).toString());
}

/**
 * Accessor.
 * 
 * @return Hashtable Representing the rating data associated with the rating event.
 */
public Hashtable getRatingData()
{
	if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
	{
		Logger.traceEntry(CLASSNAME, METHOD_GETRATINGDATA);
		Logger.traceExit(CLASSNAME, METHOD_GETRATINGDATA, ratingData);
	}
	
	// This is the stored table itself, so a RatingRecord built afterwards sees any changes made to
	// it.
	return ratingData;
}

/**
 * Get the string representation of this event record.
 * @return java.lang.String
 */
public String toString()
{
	// We need to add the superclass string rep with the string rep of this class.
	return super.toString() + STRING_RESOURCE + resourceInfo + STRING_RATING + new Integer(rating);
}

}
