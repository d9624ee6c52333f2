package com.ibm.wcp.analysis.beans;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.CustomLogEvent;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.PznHttpRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.context.PersonalizationContext;

import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/*
 * Invocation:
 * <INVOCATION TYPE="Bean|JSP Custom Tag|Java" CLASS="com.ibm.wcp.analysis.beans.CustomLog" METHOD="log"/>
 *
 * Description:
 * This bean passes user-defined key-value pairs to the logging service as custom log events.
 *
 */
public class CustomLog implements Serializable{

  //Class name for logging
  private static String CLASSNAME = null;

  // Method names for logging
  private static final String METHOD_CTOR = "CustomLog";
  private static final String METHOD_LOG = "log";

  // Copyright information
  private static final String COPYRIGHT =
    "Licensed Materials - Property of Acme Software\n\n" +
    "5724-B88\n\n" +
    "\u00A9 Copyright Acme Software  2001, 2002";

  /**
   * Consructor method.
   */
  public CustomLog() {
    // CLASSNAME is static and set by the first instance built, using its runtime class.
    super();

    // Get this class's name for logging
    if (CLASSNAME == null)
      CLASSNAME = this.getClass().getName();

    if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
      Logger.traceEntry(CLASSNAME, METHOD_CTOR);
      Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }      
      
  }
	
  /**
   * Logs a single custom key-value pair.
   * @param request Request object.
   * @param key Custom data key; the pair is skipped if it or the value is null.
   * @param value Custom data value.
   */
  public void log(HttpServletRequest request, String key, String value) {

    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] {request, key, value});
      
    Hashtable table = new Hashtable();
    // The pair is stored only when both parts are non-null, with the value wrapped in a
    // one-element String array. ("color", null) logs an empty table and throws nothing, unlike
    // Action.
    if(key != null && value != null)
		table.put(key, new String[]{value});
    // An empty table is still sent on, so an event is created even when the pair was skipped.
    log(request, table);
        
    if (Logger.isTraceEnabled(Logger.EXIT))
      Logger.traceExit(CLASSNAME, METHOD_LOG);
  }

	
  /**
   * Logs a table of custom key-value data.
   * @param request Request object.
   * @param table Custom data to log.
   */
  public void log(HttpServletRequest request, Hashtable table) {

    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] {request, table});
      
    // Interest is checked first. When it is off, neither the context lookup nor the unwrapping
    // happens. There is no null check on the request or the table.
    if(LogSettings.getInstance().queryLogInterest(1)) {
      // Create an event object to enqueue for updating logging data
      PznRequestObjectInterface retInterface = PersonalizationContext.getRequestContext(request, this).getPznRequestObjectInterface();
      if (retInterface instanceof PznHttpRequestObjectInterface) {
        request = ((PznHttpRequestObjectInterface)retInterface).getServletRequest();
      }

      if(!PersonalizationContext.getRequestContext(new LogRequestObjectWrapper(request)).isPreviewMode()) {
        // The table is passed as given. Values from the single-pair form are String arrays, but a
        // caller's own table is not converted.
        CustomLogEvent ev = new CustomLogEvent(request, table);
        LogManager.getInstance().processEvent(ev);      
      }
    }
        
    if (Logger.isTraceEnabled(Logger.EXIT))
      Logger.traceExit(CLASSNAME, METHOD_LOG);
  }

}
