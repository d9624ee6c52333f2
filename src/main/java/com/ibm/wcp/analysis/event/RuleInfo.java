package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;

/**
 * This class holds rule-related information.
 *
 */
public class RuleInfo implements Serializable {

  /**
   * Public fields can be set directly, which skips setter tracing. equals compares exactly these
   * two fields.
   */
  public String ruleName = null;

  public String campaign = null;

  /**
   * Static, so it is never serialized whatever the modifier. It is set by the first constructor
   * call.
   */
  private static transient String CLASSNAME = null;

  private static final String METHOD_CTOR = "RuleInfo";
  private static final String METHOD_GETRULE = "getRule";
  private static final String METHOD_SETRULE = "setRule";
  private static final String METHOD_GETCAMPAIGN = "getCampaign";
  private static final String METHOD_SETCAMPAIGN = "setCampaign";
  private static final String METHOD_TOSTRING = "toString";
  private static final String METHOD_EQUALS = "equals";

  private static final String STRING_RULE = "Rule = ";
  private static final String STRING_CAMPAIGN = "; Campaign = ";

  private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp\n\n" +
      "5724-B88\n\n" +
      "© Copyright Example Corp.  2001, 2002";


  /**
   * Construct a new rule information object with the specified parameters.
   *
   * @param ruleName rule name
   *
   * @param campaign campaign name
   */
  public RuleInfo (String ruleName, String campaign)
  {
    if (CLASSNAME == null) {

        CLASSNAME = this.getClass().getName();
    }

    if (Logger.isTraceEnabled (Logger.ENTRY)) {

        Logger.traceEntry (CLASSNAME, METHOD_CTOR, new Object [] {ruleName, null});
    }

    this.ruleName = ruleName;
    this.campaign = campaign;

    if (Logger.isTraceEnabled (Logger.EXIT)) {

        Logger.traceExit (CLASSNAME, METHOD_CTOR);
    }
  }

  /** Construct a new rule information object. */
  public RuleInfo()
  {
    // Both fields start null. equals treats two null fields as matching, so two default instances
    // are equal.
    this (null, null);
  }


   /**
    * Get the rule name.
    *
    * @return rule name.
    */
   public String getRule ()
   {
      if (Logger.isTraceEnabled (Logger.ENTRYEXIT)) {

         Logger.traceEntry (CLASSNAME, METHOD_GETRULE);
         Logger.traceExit (CLASSNAME, METHOD_GETRULE, this.ruleName);
      }

      return this.ruleName;
   }

   /**
    * Set the rule name.
    *
    * @param ruleName rule name.
    */
   public void setRule (String ruleName)
   {
      if (Logger.isTraceEnabled (Logger.ENTRY)) {

         Logger.traceEntry (CLASSNAME, METHOD_SETRULE, ruleName);
      }

      this.ruleName = ruleName;

      if (Logger.isTraceEnabled (Logger.EXIT)) {

         Logger.traceExit (CLASSNAME, METHOD_SETRULE);
      }
   }

   /**
    * Get the campaign name.
    *
    * @return campaign name.
    */
   public String getCampaign ()
   {
      if (Logger.isTraceEnabled (Logger.ENTRYEXIT)) {

         Logger.traceEntry (CLASSNAME, METHOD_GETCAMPAIGN);
         Logger.traceExit (CLASSNAME, METHOD_GETCAMPAIGN, this.campaign);
      }

      return this.campaign;
   }


   /**
    * Set the campaign name.
    *
    * @param campaign a campaign name.
    */
   public void setCampaign (String campaign)
   {
      if (Logger.isTraceEnabled (Logger.ENTRY)) {

         Logger.traceEntry (CLASSNAME, METHOD_SETCAMPAIGN, campaign);
      }

      this.campaign = campaign;

      if (Logger.isTraceEnabled (Logger.EXIT)) {

         Logger.traceExit (CLASSNAME, METHOD_SETCAMPAIGN);
      }
   }


   /**
    * Return a String representation of this class.
    *
    * @return String representation of this class.
    */
   public String toString ()
   {
      if (Logger.isTraceEnabled (Logger.ENTRY)) {

         Logger.traceEntry (CLASSNAME, METHOD_TOSTRING);
      }

      // Null fields print as "null", for example "Rule = r1; Campaign = null".
      String str = "";

      str += STRING_RULE + ruleName;
      str += STRING_CAMPAIGN + campaign;

      if (Logger.isTraceEnabled (Logger.EXIT)) {

         Logger.traceExit (CLASSNAME, METHOD_TOSTRING, str);
      }

      return str;
   }


   /**
   * Returns true if this Rule is equal to the passed Rule, false otherwise.
   *
   * @param obj Rule object.
   *
   * @return true if the objects are equal; false otherwise.
   */
  public boolean equals (Object obj)
  {
    if (Logger.isTraceEnabled (Logger.ENTRY)) {

        Logger.traceEntry (CLASSNAME, METHOD_EQUALS, obj);
    }

    boolean result = false;

    // A field matches when both sides hold the same reference, including both null, or when this
    // side is non-null and equals the other. For example, ("r1", null) equals ("r1", null), but
    // ("r1", null) does not equal ("r1", "c1"). obj must be a RuleInfo: a null argument or another
    // type throws from the cast or the field access.
    if ((ruleName == ((RuleInfo)obj).ruleName || ruleName!=null &&
        ruleName.equals(((RuleInfo)obj).ruleName)) &&
        (campaign == ((RuleInfo)obj).campaign || campaign !=null &&
        campaign.equals(((RuleInfo)obj).campaign))) {
        result = true;
    }

    if (Logger.isTraceEnabled (Logger.EXIT)) {

        Logger.traceExit (CLASSNAME, METHOD_EQUALS, new Boolean(result));
    }

    return result;
  }
}
