package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class used to encapsulate action token data.
*/
public class ActionRecord implements LogRecord {

    /**
     * Tokens are built once, in the constructor, from the event as it is then; later changes to
     * the event do not update them.
     */
    private ActionEvent event;
    private Vector tokens = null;

    // Trace string constants
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR              = "ActionRecord";
    private static final String METHOD_INIT              = "initialize";
    private static final String METHOD_CREATETOKEN       = "createActionToken";
    private static final String METHOD_GETTOKENS         = "getTokens";
    private static final String EXCEPT_DATA_INVALID      = "Action data is invalid.";

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme\n\n" +
                                            "5724-B88\n\n" +
                                            "\u00A9 Copyright Acme Corp.  2001, 2002";

    /**
     * The event must not be null: initialize dereferences it at once.
     */
    public ActionRecord(ActionEvent event) {
        if (CLASSNAME == null)
            CLASSNAME = getClass().getName();

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, event);

        // store data
        this.event = event;

        // initialize
        initialize(event);

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }

    /**
     * Initialize the tokenized data.
     *
     * @param event The event data.
     */
    private void initialize(ActionEvent event) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_INIT);

        // new vector to hold tokens
        tokens = new Vector();

        // get data passed in event
        Hashtable actionData = event.getActionData();

        // get rule info
        RuleInfo ruleInfo[] = event.getRuleInfo();

        // get resource info (this object stores the resource info
        // associated with the action)
        ResourceInfo resourceInfo = event.getResourceInfo();

        // if associated with 1 or more rules then create a token per rule
        if (ruleInfo != null) {
            // One token per array entry, null entries included: a null entry gives a token without
            // rule fields. An empty array gives no token at all, while a null array gives one.
            for (int i = 0; i < ruleInfo.length; i++) {
                // Each token repeats the action name, the resource fields and all of the action
                // data.
                tokens.add(createActionToken(event.getActionName(), resourceInfo, ruleInfo[i], actionData));
            }
        } else {
            // create a single token
            tokens.add(createActionToken(event.getActionName(), resourceInfo, null, actionData));
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_INIT);
    }

    /**
     * Create the action token.
     *
     * @param actionName The action name.
     * @param resourceInfo The parsed resource information for the action.
     * @param ruleInfo The rule that caused the content to be delivered to the browser.
     * @param actionData The data associated with the action.
     * @return The action token.
     */
    private WsaParsedField createActionToken(String actionName, ResourceInfo resourceInfo, RuleInfo ruleInfo, Hashtable actionData) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CREATETOKEN, new Object[]{actionName, resourceInfo, ruleInfo, actionData});

        // token for action name
        WsaParsedField wsaParsedField = LogUtils.createKVPToken(82,
                "wcpAction", new String[]{actionName});

        // list of resources involved in the action
        if (resourceInfo != null) {
            String id = resourceInfo.getResourceId();
            String collection = resourceInfo.getCollectionName();
            if (id != null) {
                // append the resource id to the token
                LogUtils.appendKVPToken(wsaParsedField,
                        "wcpActionResId", new String[]{id});
            }
            if (collection != null) {
                // append the collection name to the token
                LogUtils.appendKVPToken(wsaParsedField,
                        "wcpActionCollection", new String[]{collection});
            }
        }

        // ruleset that caused action content to be displayed
        if (ruleInfo != null) {
            String rule = ruleInfo.getRule();
            String campaign = ruleInfo.getCampaign();
            if (rule != null) {
                LogUtils.appendKVPToken(wsaParsedField,
                        "wcpActionRule", new String[]{rule});
            }
            if (campaign != null) {
                LogUtils.appendKVPToken(wsaParsedField,
                        "wcpActionCampaign", new String[]{campaign});
            }
        }

        // action data
        if (actionData != null) {
            // Hashtable enumeration order is unspecified, so the order of appended data fields is
            // not stable. Keys must be Strings; any other key throws ClassCastException out of the
            // constructor.
            Enumeration keys = actionData.keys();
            while (keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                String vals[] = null;
                // A String[] value is used as is, a single String becomes a one-element array, and
                // any other type is traced at ERROR level, when enabled, and skipped.
                try {
                    vals = (String[])actionData.get(key);
                } catch (ClassCastException cce) {
                    try {
                        vals = new String[] {(String)actionData.get(key)};
                    } catch (Exception e) {
                        vals = null;
                        if (Logger.isTraceEnabled(Logger.ERROR))
                            Logger.trace(Logger.ERROR, CLASSNAME, METHOD_INIT, EXCEPT_DATA_INVALID);
                    }
                }
                // A skipped entry leaves the rest of the token unchanged.
                if (vals != null) {
                    LogUtils.appendKVPToken(wsaParsedField, key, vals);
                }
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CREATETOKEN, wsaParsedField);

        return wsaParsedField;
    }

    /**
     * Accessor.
     *
     * @return The tokens.
     */
    public Vector getTokens() {
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
            Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, tokens);
        }
        // Returns the internal Vector itself, not a copy.
        return tokens;
    }

    /**
     *  Returns the event object associated with this log record
     *
     *  @return The event, <code>null</code> if not set.
     */
    public LogEvent getEvent() {
        // The constructor dereferences event, so a constructed record always returns a non-null
        // event here.
        return (LogEvent)event;
    }
}
