/*
 * Represents a logged event for one rule firing, holding the rule, the resources it selected and
 * an optional resource class on top of the request data kept by LogEvent. The constructor stores
 * the rule and resources through the setters. When at least one resource is given, it also passes
 * them and the rule to a SessionInfo built around a wrapper of the same request. The constructor
 * does not set the resource class, so it stays null until setResourceClass is called. Every
 * accessor emits entry and exit traces only when the matching Logger level is enabled.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class RuleEvent extends LogEvent implements Serializable {

   private RuleInfo ruleInfo;
   /**
    * May be null or empty; both cases skip the session step in the constructor.
    */
   private ResourceInfo [] resourceInfo;
   private String resourceClass;

   /**
    * Shared by all instances and filled by the first constructor to run, so a subclass created
    * first leaves its own name here for every later trace.
    */
   private static String CLASSNAME = null;

   private static final String METHOD_CTOR = "RuleEvent";
   private static final String METHOD_GETRULEINFO = "getRuleInfo";
   private static final String METHOD_SETRULEINFO = "setRuleInfo";
   private static final String METHOD_GETRESOURCEINFO = "getResourceInfo";
   private static final String METHOD_SETRESOURCEINFO = "setResourceInfo";
   private static final String METHOD_GETRESOURCECLASS = "getResourceClass";
   private static final String METHOD_SETRESOURCECLASS = "setResourceClass";

   private static final String STRING_RULE = "; Rule = ";
   private static final String STRING_RESOURCES = "; Resource info = ";
   private static final String STRING_RESOURCECLASS = "; Resource class = ";

   private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp\n\n" +
      "5724-B88\n\n" +
      "© Copyright Example Corp.  2001, 2002";


   /**
    * Construct a new rule event with the specified parameters.
    *
    * @param request current http servlet request.
    * @param ruleInfo rule information.
    * @param resourceInfo resource information.
    */
   public RuleEvent (HttpServletRequest request, RuleInfo ruleInfo,
      ResourceInfo [] resourceInfo)
   {
      // LogEvent receives the request first, before anything else in the constructor runs.
      super (request);

      if (CLASSNAME == null) {

         CLASSNAME = this.getClass().getName();
      }

      if (Logger.isTraceEnabled(Logger.ENTRY)) {

         Logger.traceEntry (CLASSNAME, METHOD_CTOR, request);
      }

      // Going through the setters rather than direct assignment means the stores also produce
      // setter trace entries.
      setRuleInfo (ruleInfo);
      setResourceInfo (resourceInfo);

      // A null or zero-length array skips the session step, so such an event keeps its rule but
      // creates no SessionInfo.
      if (resourceInfo != null && resourceInfo.length > 0) {

         // The SessionInfo is built from a fresh wrapper each time and is not kept in a field; its
         // only effect comes from the setRuleInfo call below.
         SessionInfo sessionInfo =
            new SessionInfo (new LogRequestObjectWrapper (request));

         sessionInfo.setRuleInfo (resourceInfo, ruleInfo);
      }

      if (Logger.isTraceEnabled(Logger.EXIT)) {

         Logger.traceExit (CLASSNAME, METHOD_CTOR);
      }
   }


   /**
    * Get rule information.
    *
    * @return rule information.
    */
   public RuleInfo getRuleInfo ()
   {
      if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {

         Logger.traceEntry (CLASSNAME, METHOD_GETRULEINFO);
         Logger.traceExit (CLASSNAME, METHOD_GETRULEINFO, this.ruleInfo);
      }

      return this.ruleInfo;
   }


   /**
    * Set rule information.
    *
    * @param ruleInfo rule information.
    */
   public void setRuleInfo (RuleInfo ruleInfo)
   {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {

         Logger.traceEntry (CLASSNAME, METHOD_SETRULEINFO);
      }

      this.ruleInfo = ruleInfo;

      if (Logger.isTraceEnabled(Logger.EXIT)) {

         Logger.traceExit (CLASSNAME, METHOD_SETRULEINFO, ruleInfo);
      }
   }


   /**
    * Get resource information.
    *
    * @return resource information.
    */
   public ResourceInfo [] getResourceInfo ()
   {
      if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {

         Logger.traceEntry (CLASSNAME, METHOD_GETRESOURCEINFO);
         Logger.traceExit (CLASSNAME, METHOD_GETRESOURCEINFO, this.resourceInfo);
      }

      return this.resourceInfo;
   }



   /**
    * Set resource information.
    *
    * @param resourceInfo resource information.
    */
   public void setResourceInfo (ResourceInfo [] resourceInfo)
   {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {

         Logger.traceEntry (CLASSNAME, METHOD_SETRESOURCEINFO);
      }

      this.resourceInfo = resourceInfo;

      if (Logger.isTraceEnabled(Logger.EXIT)) {

         Logger.traceExit (CLASSNAME, METHOD_SETRESOURCEINFO, resourceInfo);
      }
   }


   /**
    * Get resource class.
    *
    * @return resource class.
    */
   public String getResourceClass ()
   {
      if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {

         Logger.traceEntry (CLASSNAME, METHOD_GETRESOURCECLASS);
         Logger.traceExit (CLASSNAME, METHOD_GETRESOURCECLASS, this.resourceClass);
      }

      return this.resourceClass;
   }


   /**
    * Set resource class.
    *
    * @param resourceClass resource class.
    */
   public void setResourceClass (String resourceClass)
   {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {

         Logger.traceEntry (CLASSNAME, METHOD_SETRESOURCECLASS);
      }

      this.resourceClass = resourceClass;

      if (Logger.isTraceEnabled(Logger.EXIT)) {

         Logger.traceExit (CLASSNAME, METHOD_SETRESOURCECLASS, resourceClass);
      }
   }


   /**
    *  Return a String representation of this class.
    *
    *  @return String representation of this class.
    */
   public String toString ()
   {
      // The resource array is concatenated directly, so Java prints it with the default Object
      // form (type and hash) rather than its elements, while the rule uses RuleInfo.toString,
      // giving "Rule = x; Campaign = y".
      return
         super.toString() +
            STRING_RULE + this.ruleInfo +
            STRING_RESOURCES + this.resourceInfo +
            STRING_RESOURCECLASS + this.resourceClass;
   }
}
