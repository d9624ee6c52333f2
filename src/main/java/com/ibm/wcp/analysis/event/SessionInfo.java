/*
 * Gives one visitor's feedback data a typed view over the session attributes reached through the
 * request object passed to the constructor, and keeps no per-visit data in fields of its own. Rule
 * mappings live under "wcp.feedback.ruleinfo". Action and category tallies live under
 * "wcp.feedback.actions" and "wcp.feedback.category" as HashMaps from name to Integer. The two
 * beans live under "actionBean" and "categoryBean". Each mapping or counting writer reads its
 * attribute, creates it when absent, changes it and stores it back, so the getters see whatever
 * the last writer stored.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.beans.Action;
import com.ibm.wcp.analysis.beans.Category;

import java.util.HashMap;
import java.util.Set;

public class SessionInfo {

  // Standard attributes
  private LogRequestObjectInterface requestInfo;

  /**
   * Shared by all instances and set from the runtime class on the first construction, so if a
   * subclass is built first, its name is the one every later trace shows.
   */
  private static String CLASSNAME = null;

  private static final String METHOD_CTOR = "SessionInfo";

  /**
   * Names handed to Logger as the method argument of the entry and exit traces, one for each
   * method below.
   */
  private static final String METHOD_GETRULEINFO = "getRuleInfo";
  private static final String METHOD_SETRULEINFO = "setRuleInfo";
  private static final String METHOD_GETACTIONS = "getActionNames";
  private static final String METHOD_GETACTIONCOUNT = "getActionCount";
  private static final String METHOD_ADDACTION = "addAction";
  private static final String METHOD_GETCATEGORIES = "getCategoryNames";
  private static final String METHOD_GETCATEGORYCOUNT = "getCategoryCount";
  private static final String METHOD_ADDCATEGORIES = "addCategories";
  private static final String METHOD_SETCATEGORYBEAN = "setCategoryBean";
  private static final String METHOD_GETCATEGORYBEAN = "getCategoryBean";
  private static final String METHOD_SETACTIONBEAN = "setActionBean";
  private static final String METHOD_GETACTIONBEAN = "getActionBean";

  private static final String STRING_DELIM = "%";

  private final static String COPYRIGHT = "Licensed Materials - Property of IBM\n\n" +
                                          "5724-B88\n\n" +
                                          "© Copyright IBM Corp.  2001, 2002";

  /**
   * Constructor
   */
  public SessionInfo(LogRequestObjectInterface requestInfo) {
    // Only the first constructed instance sets the name; later constructions skip the lookup.
    if (CLASSNAME == null)
      CLASSNAME = this.getClass().getName();

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_CTOR);
    }

    // Intialize attributes
    this.requestInfo = requestInfo;

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }
  }

  /**
   * Finds the rules recorded for one resource by delegating to the session's RuleMapping. Returns
   * null, not an empty array, when no mapping has been stored yet; otherwise it returns whatever
   * getRuleForResource gives for res.
   */
  protected RuleInfo[] getRuleInfo(ResourceInfo res) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_GETRULEINFO, res);
    }

    RuleInfo[] returnArray = null;

    RuleMapping ruleMapping = (RuleMapping) requestInfo.getSessionAttribute("wcp.feedback.ruleinfo");

    if (ruleMapping != null) {
      returnArray = ruleMapping.getRuleForResource(res);
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_GETRULEINFO, returnArray);
    }

    return returnArray;
  }

  /**
   * Passes the resources and rule to the session's RuleMapping, creating one on first use;
   * getRuleInfo reads the same attribute back.
   */
  protected void setRuleInfo(ResourceInfo resources[], RuleInfo rule) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      // The Object[] is only allocated when entry tracing is on, which is why the argument
      // building sits inside the guard.
      Logger.traceEntry(CLASSNAME, METHOD_SETRULEINFO, new Object[] { resources, rule });
    }

    RuleMapping ruleMapping = (RuleMapping) requestInfo.getSessionAttribute("wcp.feedback.ruleinfo");

    // A newly created mapping becomes visible to later getRuleInfo calls only because of the
    // write-back below.
    if (ruleMapping == null)
      ruleMapping = new RuleMapping();

    ruleMapping.setRuleForResource(resources, rule);

    // Write the ruleMapping back to the session, in case you have been
    // working on a copy.
    requestInfo.setSessionAttribute("wcp.feedback.ruleinfo", ruleMapping);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_SETRULEINFO);
    }
  }

  /**
   * @return the names of the actions stored in the session
   */
  public String[] getActionNames() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_GETACTIONS);
    }

    // Starting from an empty array means callers get length 0, never null, when no action has been
    // recorded; getCategoryNames returns null in that case instead.
    String[] returnArray = new String[0];

    HashMap actions = (HashMap) requestInfo.getSessionAttribute("wcp.feedback.actions");

    if (actions != null) {
      // Names come out in HashMap iteration order, which is unspecified and can differ between
      // calls after new names are added.
      returnArray = (String[]) actions.keySet().toArray(returnArray);
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_GETACTIONS, returnArray);
    }

    return returnArray;
  }

  /**
   * @param name the action to be counted
   * 
   * @return the count of the action, 0 if none
   */
  public int getActionCount(String name) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_GETACTIONCOUNT, name);
    }

    Integer count = null;
    HashMap actions = (HashMap) requestInfo.getSessionAttribute("wcp.feedback.actions");

    if (actions != null) {
      count = (Integer) actions.get(name);
    }

    // A missing map and an unrecorded name both fall through to zero, so callers cannot tell the
    // two cases apart.
    if (count == null)
      count = new Integer(0);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_GETACTIONCOUNT, count);
    }

    return count.intValue();
  }

  /**
   * @param name the action to be added to the session
   */
  public void addAction(String name) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_ADDACTION, name);
    }

    Integer count = null;

    HashMap actions = (HashMap) requestInfo.getSessionAttribute("wcp.feedback.actions");
    if (actions == null) {
      actions = new HashMap();
    } else {
      count = (Integer) actions.get(name);
    }

    // count stays null when the map is new or the name is unseen, so the first call for a name
    // stores 1; an existing count of 2 becomes 3.
    if (count == null) {
      count = new Integer(1);
    } else {
      count = new Integer(count.intValue() + 1);
    }

    actions.put(name, count);
    // Stored back even when the map came from the session, so a newly created map is kept and the
    // attribute always holds the latest tally.
    requestInfo.setSessionAttribute("wcp.feedback.actions", actions);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_ADDACTION);
    }
  }

  /**
   * @return the names of the categories
   */
  public String[] getCategoryNames() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_GETCATEGORIES);
    }

    // Unlike getActionNames, this stays null when no category has been counted, so callers must
    // test for null before reading the length.
    String[] returnArray = null;

    HashMap count = (HashMap) requestInfo.getSessionAttribute("wcp.feedback.category");

    Set tempSet = null;

    if (count != null) {
      tempSet = count.keySet();
      returnArray = (String[]) tempSet.toArray(new String[0]);
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_GETCATEGORIES, returnArray);
    }

    return returnArray;
  }

  /**
   * @param name the name of the category whose count is required
   */
  public int getCategoryCount(String name) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_GETCATEGORYCOUNT, name);
    }

    Integer count = null;

    HashMap counter = (HashMap) requestInfo.getSessionAttribute("wcp.feedback.category");
    if (counter != null) {
      count = (Integer) counter.get(name);
    }

    // Same zero fallback as getActionCount: no map and no entry both report 0.
    if (count == null)
      count = new Integer(0);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_GETCATEGORYCOUNT, count);
    }

    return count.intValue();
  }

  /**
   * @param catList the string array of categories to be added to the session
   */
  public void addCategories(String catList[]) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_ADDCATEGORIES, catList);
    }

    HashMap actions = (HashMap) requestInfo.getSessionAttribute("wcp.feedback.category");
    if (actions == null) {
      actions = new HashMap();
    }

    // catList itself must be non-null. Null entries are skipped, and a name repeated in the array
    // is counted each time, so {"news", null, "news"} adds 2 to news and changes nothing else.
    for (int i = 0; i < catList.length; i++) {
      if (catList[i] != null) {
        Integer count = (Integer) actions.get(catList[i]);
        if (count == null) {
          count = new Integer(1);
        } else {
          count = new Integer(count.intValue() + 1);
        }
        actions.put(catList[i], count);
      }
    }

    // Written back even when catList is empty or all null. The attribute then exists as an empty
    // map, and getCategoryNames returns an empty array rather than null.
    requestInfo.setSessionAttribute("wcp.feedback.category", actions);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_ADDCATEGORIES);
    }
  }

  /**
   * Stores the bean under the plain key "categoryBean", replacing any bean stored there before;
   * getCategoryBean reads it back.
   */
  public void setCategoryBean(Category catBean) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_SETCATEGORYBEAN, catBean);
    }
    requestInfo.setSessionAttribute("categoryBean", catBean);
    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_SETCATEGORYBEAN);
    }
  }

  /**
   * Returns null when nothing was stored. The cast throws ClassCastException if another type sits
   * under the same key.
   */
  public Category getCategoryBean() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_GETCATEGORYBEAN);
    }
    Category catBean = (Category) requestInfo.getSessionAttribute("categoryBean");
    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_GETCATEGORYBEAN, catBean);
    }
    return catBean;
  }

  /**
   * Stores the bean under "actionBean", replacing any earlier one; it is independent of the action
   * counts kept by addAction.
   */
  public void setActionBean(Action actionBean) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_SETACTIONBEAN, actionBean);
    }
    requestInfo.setSessionAttribute("actionBean", actionBean);
    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_SETACTIONBEAN);
    }
  }

  /**
   * Returns null when no bean was stored, and throws ClassCastException if the attribute holds a
   * different type.
   */
  public Action getActionBean() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_GETACTIONBEAN);
    }
    Action actionBean = (Action) requestInfo.getSessionAttribute("actionBean");
    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_GETACTIONBEAN, actionBean);
    }
    return actionBean;
  }
}
