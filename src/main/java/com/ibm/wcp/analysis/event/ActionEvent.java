package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Use to pass information style action data.
 * Superceeds LogEvent to provide support for action data.
*/
public class ActionEvent extends LogEvent implements Serializable {
    
    // resource being presented to user
    private ResourceInfo resourceInfo;
    // name of the action
    private String actionName;
    // information passed about action
    private Hashtable actionData;
    // rule that caused the content to be presented
    private RuleInfo[] ruleInfo;

    // Trace string constants
    private static transient String CLASSNAME = null;

    private static final String METHOD_CTOR = "ActionEvent";
    private static final String METHOD_GETRESOURCEINFO = "getResourceInfo";
    private static final String METHOD_SETRESOURCEINFO = "setResourceInfo";
    private static final String METHOD_GETACTIONNAME = "getActionName";
    private static final String METHOD_SETACTIONNAME = "setActionName";
    private static final String METHOD_GETRULEINFO = "getRuleInfo";
    private static final String METHOD_SETRULEINFO = "setRuleInfo";
    private static final String METHOD_GETACTIONDATA = "getActionData";
    private static final String METHOD_SETACTIONDATA = "setActionData";
    private static final String STRING_RESOURCEINFO = "; Resource info = ";
    private static final String STRING_ACTION = "; Action name = ";
    private static final String STRING_ACTIONDATA = "; Action data = ";
    private static final String STRING_RULEINFO = "; Rule = ";
    private static final String STRING_DELIM = "; ";

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme\n\n" +
                                            "5724-B88\n\n" +
                                            "\u00A9 Copyright Acme Corp.  2001, 2002";

    /**
     * Constructor.
     *
     * @param request The Servlet request object.
     * @param resourceInfo The resource being presented.
     * @param actionName The name of the action.
     * @param actionData The data associated with the action.
     */
    public ActionEvent(HttpServletRequest request, ResourceInfo resourceInfo, String actionName, Hashtable actionData) {
        // pass request to super
        super(request);

        // Set once, by the first instance built. getClass() gives the runtime class, so if a
        // subclass is built first, its name is used in every later trace of this class.
        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }
        // The argument array is only built when entry tracing is on. Action data is not among the
        // traced arguments.
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, new Object[]{request, resourceInfo, actionName});
        }

        // store resource info
        this.resourceInfo = resourceInfo;
        // store action name
        this.actionName = actionName;
        // store aciton information
        this.actionData = actionData;

        // only look for rule info if passed valid resource name and/or id
        if ((resourceInfo.getCollectionName() == null) && (resourceInfo.getResourceId() == null)) {
            // Neither a collection name nor an id, so no rule lookup; ActionRecord then builds a
            // single token without rule fields. The check dereferences resourceInfo, so a null
            // resourceInfo throws NullPointerException before this point.
            ruleInfo = null;
        } else {
            // wrap the servlet request with a LogRequestObjectWrapper
            LogRequestObjectWrapper wrapper = new LogRequestObjectWrapper(request);
            // extract session information
            SessionInfo sessionInfo = new SessionInfo(wrapper);
            // get rule information for resource being presented
            ruleInfo = sessionInfo.getRuleInfo(resourceInfo);
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    /**
     * Accessor.
     *
     * @return The resource being presented.
     */
    public ResourceInfo getResourceInfo() {
        // Getters have no work between entry and exit, so both are traced together under the
        // single ENTRYEXIT level.
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETRESOURCEINFO);
            Logger.traceExit(CLASSNAME, METHOD_GETRESOURCEINFO, resourceInfo);
        }
        return resourceInfo;
    }

    /**
     * Mutator.
     *
     * @param resourceInfo The resource being presented.
     */
    public void setResourceInfo(ResourceInfo resourceInfo) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETRESOURCEINFO);
        }
        // Rule info is not looked up again here; ruleInfo still reflects the resource given to the
        // constructor unless setRuleInfo is also called.
        this.resourceInfo = resourceInfo;
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETRESOURCEINFO, resourceInfo);
        }
    }

    /**
     * Accessor.
     *
     * @return The name of the action.
     */
    public String getActionName() {
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETACTIONNAME);
            Logger.traceExit(CLASSNAME, METHOD_GETACTIONNAME, actionName);        }
        return actionName;
    }

    /**
     * Mutator.
     *
     * @param actionName The name of the action.
     */
    public void setActionName(String actionName) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETACTIONNAME);
        }
        this.actionName = actionName;
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETACTIONNAME, actionName);
        }
    }

    /**
     * Accessor.
     *
     * @return An array of rules that caused the ressource to be presented.
     */
    public RuleInfo[] getRuleInfo() {
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETRULEINFO);
            Logger.traceExit(CLASSNAME, METHOD_GETRULEINFO, ruleInfo);
        }
        return ruleInfo;
    }

    /**
     * Mutator.
     *
     * @param ruleInfo An array of rules that caused the ressource to be presented.
     */
    public void setRuleInfo(RuleInfo[] ruleInfo) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETRULEINFO);
        }
        // The array is stored by reference, not copied, so later changes by the caller show up in
        // this event and in any ActionRecord built afterwards.
        this.ruleInfo = ruleInfo;
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETRULEINFO, ruleInfo);
        }
    }

    /**
     * Accessor.
     *
     * @return The data associated with the action.
     */
    public Hashtable getActionData() {
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETACTIONDATA);
            Logger.traceExit(CLASSNAME, METHOD_GETACTIONDATA, actionData);
        }
        // Returns the stored table itself; changes made through it affect the tokens of any
        // ActionRecord built later.
        return actionData;
    }

    /**
     * Mutator.
     *
     * @param actionData The data associated with the action.
     */
    public void setActionData(Hashtable actionData) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETACTIONDATA);
        }
        this.actionData = actionData;
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETACTIONDATA, actionData);
        }
    }

    /**
     * ToString override.
     *
     * @return A string representation of this object.
     */
    public String toString() {
        String string;
        // Null fields print as "null". The rule label is always appended, even when there are no
        // rules.
        string = super.toString() + STRING_RESOURCEINFO + resourceInfo + STRING_ACTION + actionName + STRING_ACTIONDATA + actionData + STRING_RULEINFO;
        if (ruleInfo != null) {
            for (int i = 0; i < ruleInfo.length; i++) {
                // Null entries are skipped and each rule is followed by the delimiter, so rules r1
                // and r2 end the string with "; Rule = r1; r2; ".
                if (ruleInfo[i] != null) {
                    string += ruleInfo[i] + STRING_DELIM;
                }
            }
        }
        return string;
    }
}
