/*
 * Supplies fixed XML skeletons for new rules and for user profiles. Each rule template is an XML
 * declaration followed by a rule element whose type attribute names the rule type, with an empty
 * contextId and an empty parameters element specific to that type. getTypeRuleTemplate chooses one
 * by exact, case-sensitive string match, and getUserProfileTemplate returns the single profile
 * skeleton.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.common;

public class TemplateHandler implements PznConstants
{
    private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String copyright ="Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

    /**
     * These fragments, joined in order with a type and a context id placed between them, rebuild
     * the opening tag used in the templates. For example, RULE_NODE_OPEN + RULE_TYPE_ATTR +
     * "EmailAction" + RULE_CONTEXTID_ATTR + "" + RULE_NODE_OPEN_END gives <rule type="EmailAction"
     * contextId="">.
     */
    public static final String RULE_NODE_OPEN = "<rule ";
    public static final String RULE_TYPE_ATTR = "type=\"";
    public static final String RULE_CONTEXTID_ATTR = "\" contextId=\"";
    public static final String RULE_NODE_OPEN_END = "\">";
    public static final String RULE_NODE_CLOSE = "</rule>";
    /**
     * These are the empty per-type parameter elements that also appear inside the full templates
     * below. The recommendation element also carries engineType set to clickStream.
     */
    public static final String UPDATE_ACTION_PARMS_SECT = "<updateActionParams/>";
    public static final String SELECT_ACTION_PARMS_SECT = "<selectActionParams/>";
    public static final String EMAIL_ACTION_PARMS_SECT = "<emailParams/>";
    public static final String PROFILE_ACTION_PARMS_SECT = "<profilerParams/>";
    public static final String BINDINING_PARAMS_SECT = "<bindingParams/>";
    public static final String RECOMMENDATION_ACTION_PARMS_SECT = "<recommendationActionParams engineType=\"clickStream\"/>";

    /**
     * The type attribute in each template must equal the rule type string used as a key in
     * RuleManager. Otherwise a new rule's body would name a different type than the rule itself.
     */
    public static final String PROFILE_RULE_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rule type=\"ProfilerRule\" contextId=\"\"><profilerParams/></rule>";
    public static final String SELECT_ACTION_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rule type=\"SelectAction\" contextId=\"\"><selectActionParams/></rule>";
    public static final String UPDATE_ACTION_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rule type=\"UpdateAction\" contextId=\"\"><updateActionParams/></rule>";
    public static final String BINDING_RULE_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rule type=\"BindingRule\" contextId=\"\"><bindingParams/></rule>";
    public static final String EMAIL_ACTION_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rule type=\"EmailAction\" contextId=\"\"><emailParams/></rule>";
    public static final String USER_PROFILE_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><userProfile></userProfile>";
    public static final String RECOMMENDATION_ACTION_TEMPLATE= "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rule type=\"RecommendationAction\" contextId=\"\"><recommendationActionParams engineType=\"clickStream\"/></rule>";

    /**
     * Returns null for any type not listed, including a case variant such as "selectaction". A
     * null ruleType throws NullPointerException because equals is called on it. The comparisons
     * use literals rather than RuleManager's constants, so renaming a type there means changing
     * these strings too.
     */
    public static String getTypeRuleTemplate(String ruleType)
    {
        String template = null;
        if (ruleType.equals("SelectAction"))
            template = SELECT_ACTION_TEMPLATE;
        else if (ruleType.equals("UpdateAction"))
            template = UPDATE_ACTION_TEMPLATE;
        else if (ruleType.equals("EmailAction"))
            template = EMAIL_ACTION_TEMPLATE;
        else if (ruleType.equals("BindingRule"))
            template = BINDING_RULE_TEMPLATE;
        else if (ruleType.equals("ProfilerRule"))
            template = PROFILE_RULE_TEMPLATE;
        else if (ruleType.equals("RecommendationAction"))
            template = RECOMMENDATION_ACTION_TEMPLATE;
        return template;

    }

    public static String getUserProfileTemplate()
    {
        return USER_PROFILE_TEMPLATE;
    }

}
