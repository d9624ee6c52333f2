package com.ibm.wcp.analysis.beans;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.PageViewEvent;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.PznHttpRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.context.PersonalizationContext;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/*
 * Invocation:
 * <INVOCATION TYPE="Bean|JSP Custom Tag|Java" CLASS="com.ibm.wcp.analysis.beans.PageView" METHOD="log"/>
 *
 * Description:
 * This bean logs page views for the given user.
 * This bean has no properties.
 *
 */
public class PageView implements Serializable {

  private static String CLASSNAME = null;
  
  // Method names for logging
  private static final String METHOD_CTOR = "PageView";
  private static final String METHOD_LOG = "log";

  // Copyright information
  private static final String COPYRIGHT =
    "Licensed Materials - Property of Acme Software\n\n" +
    "5724-B88\n\n" +
    "\u00A9 Copyright Acme Software  2001, 2002";

  /**
   * Consructor method.
   */
  public PageView() {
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
   * Logs a page view for the given user.
   * @param request Request object.
   */
  public void log(HttpServletRequest request) {

    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(CLASSNAME, METHOD_LOG, request);

    // Interest is checked first, so nothing is looked up when it is off. No session state is
    // updated, unlike Action and Category.
    if(LogSettings.getInstance().queryLogInterest(1)) {
      // Create an event object to enqueue for updating logging data
    	
      PznRequestObjectInterface retInterface = PersonalizationContext.getRequestContext(request, this).getPznRequestObjectInterface();
      // The underlying servlet request replaces the wrapper for the preview check and the event.
      if (retInterface instanceof PznHttpRequestObjectInterface) {
        request = ((PznHttpRequestObjectInterface)retInterface).getServletRequest();
      }    
    	
      // A preview-mode request produces no event and no other effect.
      if (!PersonalizationContext.getRequestContext(new LogRequestObjectWrapper(request)).isPreviewMode()){
        PageViewEvent ev = new PageViewEvent(request);
        LogManager.getInstance().processEvent(ev);
      }
    }
        
    if (Logger.isTraceEnabled(Logger.EXIT))
      Logger.traceExit(CLASSNAME, METHOD_LOG);
  }

}
