package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Vector;

/**
 * Each event yields exactly one key-value token, holding the rule and, when present, campaign,
 * collection and resource ids.
 */
public class RuleRecord implements LogRecord {

   private RuleEvent event;
   private Vector tokens = null;

   private static String CLASSNAME = null;
   private static final String METHOD_CTOR = "RuleRecord";
   private static final String METHOD_INIT = "initialize";
   private static final String METHOD_GETTOKENS = "getTokens";

   private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp\n\n" +
      "5724-B88\n\n" +
      "© Copyright Example Corp.  2001, 2002";


   /**
    * Construct a new Rule record.
    *
    * @param event a new rule event.
    */
   public RuleRecord (RuleEvent event)
   {
      if (CLASSNAME == null) {

         CLASSNAME = this.getClass().getName();
      }

      if (Logger.isTraceEnabled(Logger.ENTRY)) {

         Logger.traceEntry(CLASSNAME, METHOD_CTOR, event);
      }

      this.event = event;
      initialize (event);

      if (Logger.isTraceEnabled(Logger.EXIT)) {

         Logger.traceExit(CLASSNAME, METHOD_CTOR);
      }
   }

   /**
    * Initialize the record by using the data from the event parameter.
    *
    * @param event a new rule event.
    */
   private void initialize (RuleEvent event)
   {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {

         Logger.traceEntry(CLASSNAME, METHOD_INIT);
      }

      // create just one token per rule event and resources

      tokens = new Vector();

      // The event and its rule info must not be null, or this throws NullPointerException. A null
      // rule name is still written as a single-element value.
      RuleInfo ruleInfo = event.getRuleInfo();

      WsaParsedField token = LogUtils.createKVPToken(
         81, "wcpRule",
         new String [] {ruleInfo.getRule()} );


      String campaign = ruleInfo.getCampaign();

      // The campaign key is appended only when a campaign is set.
      if (campaign != null) {

         LogUtils.appendKVPToken
            (token, "wcpCampaign", new String [] {campaign});
      }

      ResourceInfo [] resources = event.getResourceInfo();

      if (resources != null && resources.length > 0) {

         // Only the first resource's collection name is written, once, for the whole token.
         String collection = resources[0].getCollectionName();

         if (collection != null) {

            LogUtils.appendKVPToken
               (token, "wcpCollection", new String [] {collection});
         }


         // One id per resource, in array order. For example, three resources give three values
         // under wcpResourceId.
         String [] resourceIDs = new String [resources.length];

         for (int i = 0; i < resourceIDs.length; i++) {

            resourceIDs [i] = resources[i].getResourceId();
         }

         LogUtils.appendKVPToken
            (token, "wcpResourceId", resourceIDs);
      }

      // The token is built once, at construction, so later changes to the event are not reflected
      // in getTokens.
      tokens.add (token);

      if (Logger.isTraceEnabled(Logger.EXIT)) {

         Logger.traceExit(CLASSNAME, METHOD_INIT);
      }
   }

   /**
    * Get the tokens associated with the log record.
    *
    * @return the tokens of this log record.
    */
   public Vector getTokens ()
   {
      if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {

         Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
         Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, this.tokens);
      }

      return tokens;
   }


   /**
    * Get the event associated with the log record.
    *
    * @return the event associated with the log record.
    */
   public LogEvent getEvent ()
   {
      return event;
   }
}
