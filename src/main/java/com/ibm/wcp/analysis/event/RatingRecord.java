package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Packs a whole rating event into one key/value field, so getTokens always holds exactly one
 * element. The rating goes in first, then the resource id and collection when present, then every
 * rating-data entry.
 */
public class RatingRecord implements LogRecord 
{
	// Name of the class.
	private static String CLASSNAME = null;

	// Ctor.
	private static final String METHOD_CTOR = "RatingRecord";
	
	// The RatingEvent from which we'll create all of our tokens.
	private RatingEvent event = null;
	
	// The list of WsaParsedFields for this record.
	private Vector tokens = null;
	
	// Initialize.
	private static final String METHOD_INIT = "initialize";	
	
	// Get the tokens.
	private static final String METHOD_GETTOKENS = "getTokens";	
	
	// Messages.
	private static final String EXCEPT_DATA_INVALID = "Rating data is invalid.";
	
	// Copyright.
	private static final String COPYRIGHT = "Licensed Materials - Property of " + "ExampleCo\n\n" + "5724-B88\n\n" + "© Copyright " + "ExampleCo Inc.  2001, 2002";
	
/**
 * RatingRecord ctor.
 */
public RatingRecord(RatingEvent event)
{
	// CLASSNAME is initialized during ctor.
	if (CLASSNAME == null)
		CLASSNAME = this.getClass().getName();

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(CLASSNAME, METHOD_CTOR, event);

	// Cache the event.
	this.event = event;
	
	// Now go create all of the WsaParsedFields that will comprise this rating
	// record.
	initialize(event);

	// Exit.
	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(CLASSNAME, METHOD_CTOR);
}

/**
 * Helper method to initialize various member data vars.
 * 
 * @param event com.ibm.wcp.analysis.event.RatingEvent
 */
private void initialize(RatingEvent event)
{
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(CLASSNAME, METHOD_INIT);
	
	// Cache the list of WsaParsedFields.
	tokens = new Vector();

	// The value of the rating.
	WsaParsedField field = LogUtils.createKVPToken(85, 
	     "wcpRating", new String[] {new Integer(event.getRating()).toString()});
	
	// Add the resource id, if any.
	ResourceInfo resourceInfo = event.getResourceInfo();
	// The resource id and collection keys are appended only when non-null.
	if (resourceInfo != null)
	{
		String resourceId = resourceInfo.getResourceId();
		if (resourceId != null)
			LogUtils.appendKVPToken(field, "wcpRatingResId", 
				new String[] {resourceId});
		String collection = resourceInfo.getCollectionName();
		if (collection != null)
			LogUtils.appendKVPToken(field, "wcpRatingCollection", 
				new String[] {collection});
	}
	
	// Add rating data, if any.
	Hashtable ratingData = event.getRatingData();
	
	// If there is data, go add all of it.
	if (ratingData != null)
	{
		// Iterate over the keys in the Hashtable and append all of the Strings 
		// associated with the keys.
		for (Enumeration keys = ratingData.keys(); keys.hasMoreElements();)
		{
			// Keys must be Strings. This cast sits outside the try, so a non-String key throws and
			// stops the record from being built.
			String key = (String)keys.nextElement();
			String[] values = null;
			try
			{
				// A String[] value is used as it is. Any other type throws ClassCastException and
				// falls through to the String case.
				values = (String[])(String[])ratingData.get(key);
			}
			catch (ClassCastException e)
			{
				// Ok, it's not a String array.  Let's see if it's a String.  If
				// it is, let's create a String[].
				try
				{
					// A single String is wrapped in a one-element array. Any other type is logged
					// and the entry is skipped.
					values = new String[]{(String)ratingData.get(key)};
				}
				
				// The data is invalid.  Do nothing.
				catch (Exception f)
				{
					if (Logger.isTraceEnabled(Logger.ERROR))
						Logger.trace(Logger.ERROR, CLASSNAME, METHOD_INIT, EXCEPT_DATA_INVALID);
				}
			}
			// values stays null only when both casts failed, because a Hashtable cannot hold null
			// values.
			if (values != null)
			{
				// Hashtable enumeration order is unspecified, so the order of the appended data
				// keys can change between runs.
				LogUtils.appendKVPToken(field, key, values);
			}
		}
	}
	
	// Add the token to the list of tokens.
	tokens.add(field);

	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(CLASSNAME, METHOD_INIT);
}

/**
 * Get the tokens for this record.
 * 
 * @return java.util.Vector
 */
public Vector getTokens()
{
	if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
	{
		Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
		Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, tokens);
	}
	
	return (tokens);
}

/**
 * Property accesor.
 * @return com.ibm.wcp.analysis.event.LogEvent
 */
public LogEvent getEvent() {
	return event;
}

}
