/*
 * Forwards action and rating events to a logging API implementation that is loaded by class name
 * into a static field shared by all instances. An action is logged only if the settings map its
 * action name to a transaction id, and it is logged with the event's user, its resource id and
 * collection, and its action data. A rating is logged with the rating value and rating data.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.likeminds.ILmLogApi;
import com.ibm.wcp.analysis.likeminds.PznLmItem;
import com.ibm.wcp.analysis.likeminds.PznLmUser;
import com.ibm.wcp.analysis.util.LogSettings;

public class LMListener extends LogAdapter {

	/**
	 * Static and replaced by every construction; if loading fails it keeps whatever value it had
	 * before, which is null if no load has succeeded.
	 */
	private static ILmLogApi lm = null;
	
	private static String CLASSNAME = null;
	
	private static final String METHOD_CTOR = "LMListener";
	private static final String METHOD_HANDLEEVENT = "handleEvent";
	
    private static final String COPYRIGHT = 
            "Licensed Materials - Property of ExampleSoft"
            + "\n\n"
            + "5724-B88"
            + "\n\n"
            + "© Copyright "
            + "ExampleSoft Corp. "
            + " 2001, 2002";

	public LMListener() {
        if (CLASSNAME == null) CLASSNAME = this.getClass().getName();
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
        // load the log API implementation reflectively
        try {
          // Loaded by name and cast to the interface; any failure is printed, and action events
          // are then skipped while lm is null.
          Class clsObj = Class.forName ("com.ibm.wcp.analysis.likeminds.LmLogApi");
          lm = (ILmLogApi)clsObj.newInstance();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
	}

	public void handleEvent(ActionEvent anEvent) {
		
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_HANDLEEVENT, anEvent);

        // A null id means the action name is not configured for logging, so the event is ignored.
        Integer actionId = LogSettings.getInstance().getTransactionId(anEvent.getActionName());
        if (! (actionId == null) && lm != null) {
            PznLmUser aUser = new PznLmUser(anEvent.getUser());
            if (aUser != null) {
                ResourceInfo resource = anEvent.getResourceInfo();
                PznLmItem anItem = new PznLmItem(resource.getResourceId(), resource.getCollectionName());
                lm.logAction(aUser, anItem, actionId, anEvent.getActionData());
            }
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_HANDLEEVENT);
        
	}

	public void handleEvent(RatingEvent anEvent) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_HANDLEEVENT, anEvent);
        // Unlike actions, ratings are not filtered by a transaction id or a null lm; any exception
        // on this path is caught and the rating is not logged.
        try {
            PznLmUser aUser = new PznLmUser(anEvent.getUser());
            if (aUser != null) {
                ResourceInfo resource = anEvent.getResourceInfo();
                PznLmItem anItem = new PznLmItem(resource.getResourceId(), resource.getCollectionName());
                lm.logRating(aUser, anItem, anEvent.getRating(), anEvent.getRatingData());
            }
        } catch (Exception e) {
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_HANDLEEVENT);
	}
}
