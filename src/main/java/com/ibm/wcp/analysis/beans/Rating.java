package com.ibm.wcp.analysis.beans;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.RatingEvent;
import com.ibm.wcp.analysis.event.ResourceInfo;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.PznHttpRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.context.PersonalizationContext;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.collections.ResourceCollection;
import com.ibm.websphere.personalization.resources.collections.ResourceCollectionRegistry;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * <code>Rating</code> is a bean that exposes methods to track user
 * ratings of content items.
 */
public class Rating implements Serializable {
    /** Class name used in trace output, set on first construction */
    private static String CLASSNAME = null;

    /** Name of the reported method */
    private static final String METHOD_CTOR = "Rating";
    private static final String METHOD_LOG = "log";

    /** Exception messages */
    private static final String EXCEPT_NULL_REQUEST = "Request object must not be null.";
    private static final String EXCEPT_NULL_COLLECTION = "Collection name must not be null.";
    private static final String EXCEPT_NULL_RESOURCE = "Resource must not be null.";

    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    /**
     * Class creator.
     */
    public Rating() {
        // CLASSNAME is static, so the class name of the first instance built is used in all later
        // trace output, even for instances of a subclass.
        if (CLASSNAME == null) {
            CLASSNAME = getClass().getName();
        }
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    /**
     * Specifies a rating event.
     * The collection name is taken from the resource's collection properties,
     * or else from the registered collection whose resource class matches the resource.
     * 
     * @param hst_request HttpServletRequest very important !!
     * @param res         the Resource
     * @param iRating     a rating for the passed resource
     * @exception IllegalArgumentException If hst_request is null or no collection name is found
     */
    public void log(HttpServletRequest hst_request, Resource res, int iRating) throws IllegalArgumentException {
        // res must not be null. It is read below before any argument check, so a null resource
        // throws NullPointerException, not IllegalArgumentException. The argument array and the
        // boxed rating are only built when entry tracing is on.
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { hst_request, res, new Integer(iRating) });

        // get the name of the collection as:
        // resource property "ibmpersonalization:dyn.collection"
        String strCollName = (String)res.get("ibmpersonalization:dyn.collection");
        if (strCollName == null) {
            // if property does not exist get collection name from property 
            // "ibmpersonalization:dynCollName"
            strCollName = (String)res.get("ibmpersonalization:dynCollName");
        }
        // The two resource properties take precedence, and the registry is searched only when
        // neither is set.
        if (strCollName == null) {
             // if property doesn't exist, then compare each collection's resource class to this resource's class
             Enumeration itResCollections = ResourceCollectionRegistry.getAllCollections();
             // The search stops at the first collection whose resource class matches, so registry
             // order decides between collections that share a class. If none matches, strCollName
             // stays null and is passed on unchanged.
             while (itResCollections.hasMoreElements() && strCollName == null) {
                 ResourceCollection resCol = (ResourceCollection)itResCollections.nextElement();
                 // Only an exact class-name match counts. A subclass of a collection's resource
                 // class does not match.
                 if (res.getClass().getName().equals(resCol.getResourceClass())) {
                     strCollName = resCol.getCollectionName();
                 }
             }

        }
        // record the rating
        log(hst_request, res, strCollName, iRating);
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }
    /**
     * Specifies a rating event.
     * @param hst_request HttpServletRequest very important !!
     * @param res         the Resource
     * @param strCollName name of the collection during which this resource was referred to
     * @param iRating     a rating for the passed resource
     * @exception IllegalArgumentException If req or res or strCollName are null
     */
    public void log(HttpServletRequest hst_request, Resource res, String strCollName, int iRating) throws IllegalArgumentException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { hst_request, res, strCollName, new Integer(iRating) });

        // This ResourceInfo only supplies the resource id. The event later gets a new ResourceInfo
        // built from that id and the collection name.
        ResourceInfo rsrcInfo = new ResourceInfo(res, strCollName);
        log(hst_request, rsrcInfo.getResourceId(), strCollName, iRating);
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }

    /**
     * Specifies a rating event.
     * @param hst_request     HttpServletRequest very important !!
     * @param strResourceId   the id of the resource which was accessed
     * @param strCollName     name of the collection during which this resource was referred to
     * @param iRating         a rating for the passed resource
     * @exception IllegalArgumentException If req or strResourceId or strCollName is null
     */
    public void log(HttpServletRequest hst_request, String strResourceId, String strCollName, int iRating) throws IllegalArgumentException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { hst_request, strResourceId, strCollName, new Integer(iRating) });

        // No extra token information is attached on this path.
        log(hst_request, strResourceId, strCollName, iRating, null);
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }

    /**
     * Specifies a rating event.
     * @param hst_request     HttpServletRequest very important !!
     * @param strResourceId   the id of the resource which was accessed
     * @param strCollName     name of the collection during which this resource was referred to
     * @param iRating         a rating for the passed resource
     * @param htTokenInfo     additional token information passed on with the event, may be null
     * @exception IllegalArgumentException If req or strResourceId or strCollName is null
     */
    public void log(HttpServletRequest hst_request, String strResourceId, String strCollName, int iRating, Hashtable htTokenInfo) throws IllegalArgumentException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { hst_request, strResourceId, strCollName, new Integer(iRating), htTokenInfo });

        // check that the parameters are valid
        if (hst_request == null) throw new IllegalArgumentException(EXCEPT_NULL_REQUEST);
        // The arguments are checked before the interest test, so null values are rejected even
        // when rating events are not being logged.
        if (strCollName == null) throw new IllegalArgumentException(EXCEPT_NULL_COLLECTION);
        // A null resource id is reported with the resource message.
        if (strResourceId == null) throw new IllegalArgumentException(EXCEPT_NULL_RESOURCE);
        // check if we're listening for rating events
        if (LogSettings.getInstance().queryLogInterest(1)) {
            // fire the event only if we're not in preview mode
		PznRequestObjectInterface pzr =
			PersonalizationContext
				.getRequestContext(hst_request, this)
			.getPznRequestObjectInterface();

		// When the personalization request object wraps a servlet request, that request replaces
		// the caller's one for both the preview check and the event.
		if (pzr instanceof PznHttpRequestObjectInterface) {
	       hst_request = ((PznHttpRequestObjectInterface) pzr).getServletRequest();
		}

		// Preview mode is read from a context built around the wrapped request, not from the
		// context obtained above.
		PersonalizationContext ctx = PersonalizationContext.getRequestContext(new LogRequestObjectWrapper(hst_request));
		
		// In preview mode the rating is dropped without any error.
		if (! ctx.isPreviewMode()) {
            // The rating value is passed on as is, with no range enforced here.
            LogManager.getInstance().processEvent(new RatingEvent(hst_request, new ResourceInfo(strResourceId, strCollName), iRating, htTokenInfo));
		}
        }
        // Exit tracing is skipped when an argument check throws.
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }
}
