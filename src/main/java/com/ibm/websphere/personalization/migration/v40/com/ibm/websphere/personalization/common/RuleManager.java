/*
 * Maps rule type strings to two class names, a model class and an interpreter class, and uses them
 * to turn CTARule records into model objects. Two static Hashtables, filled by static initializers
 * when the class loads, hold these mappings. Lookups for unmapped types fall back to a default
 * class name instead of returning null. createTypeRule builds a CTARule from the type's template,
 * and getRule then reflectively constructs the mapped model class with that record as its only
 * argument. getInstance hands out one shared instance, and the protected constructor limits direct
 * creation to subclasses and classes in the same package.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.common;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Rule;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class RuleManager {
    private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String copyright ="Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

    protected static final String NEW_RULE_KEY = "newRule";

    /**
     * Each rule type key below is used in both mapping tables, and TemplateHandler matches the
     * same literal strings when it picks a template.
     */
    public final static String PROFILE_RULETYPE = "ProfilerRule";
    public final static String SELECT_ACTION_RULETYPE = "SelectAction";
    public final static String UPDATE_ACTION_RULETYPE = "UpdateAction";
    public final static String BINDING_RULETYPE = "BindingRule";
    public final static String EMAIL_RULETYPE = "EmailAction";
    public final static String RECOMMENDATION_RULETYPE = "RecommendationAction";
    // hashtable to keep track of the rule type/model class mapping... this is the core
    // place where rules and rule types are mapped to model objects..
    //
    protected static Hashtable ruleTypeModelClassMapping = new Hashtable();
    static
    {
            // Select and update action rules share one model class, so they differ only in the
            // interpreter class chosen from the second table.
            ruleTypeModelClassMapping.put(SELECT_ACTION_RULETYPE, "com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ActionRule");
            ruleTypeModelClassMapping.put(UPDATE_ACTION_RULETYPE, "com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ActionRule");
            ruleTypeModelClassMapping.put(PROFILE_RULETYPE, "com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ProfilerRule");
            ruleTypeModelClassMapping.put(BINDING_RULETYPE, "com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.BindingRule");
            ruleTypeModelClassMapping.put(EMAIL_RULETYPE, "com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.EmailRule");
            ruleTypeModelClassMapping.put(RECOMMENDATION_RULETYPE, "com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RecommendationRule");
    }
    protected static Hashtable ruleTypeImplMapping = new Hashtable();
    static
    {
            ruleTypeImplMapping.put(SELECT_ACTION_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLActionInterpreter");
            ruleTypeImplMapping.put(UPDATE_ACTION_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLUpdateInterpreter");
            ruleTypeImplMapping.put(PROFILE_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLProfilerInterpreter");
            ruleTypeImplMapping.put(BINDING_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLBindingInterpreter");
            ruleTypeImplMapping.put(EMAIL_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLEmailInterpreter");
            ruleTypeImplMapping.put(RECOMMENDATION_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLRecommendationInterpreter");
    }

    /**
     * Created lazily on the first getInstance call and returned unchanged on every later call.
     */
    private static RuleManager ruleManager = null;

    public static RuleManager getInstance()
    {
        if (ruleManager == null)
        {
            ruleManager = new RuleManager();
        }

        return ruleManager;
    }

    // only allow subclasses to create themselves..
    //
    protected RuleManager()
    {
    }

    /**
     * Hashtable.get throws NullPointerException for a null ruleType. An unmapped type such as
     * "Custom" gets the generic Rule class name, so the result is never null.
     */
    public static String getRuleTypeModelClassName(String ruleType)
    {
        String className = (String)ruleTypeModelClassMapping.get(ruleType);
        if (className == null)
        {
            className = "com.ibm.websphere.personalization.rules.model.Rule";

        }

        return className;
    }


    /**
     * Uses the same lookup-with-default pattern as the model mapping, but falls back to the
     * generic XML interpreter class name for types with no entry.
     */
    public static String getRuleTypeImplClassName(String ruleType)
    {
        String className = (String)ruleTypeImplMapping.get(ruleType);
        if (className == null)
        {
            className = "com.ibm.websphere.personalization.rules.PznXMLInterpreter";

        }

        return className;
    }

    /**
     * A null rule gives null without any reflection. Otherwise the mapped class must exist, expose
     * a public constructor taking exactly one CTARule, and extend Rule. If not,
     * ClassNotFoundException, NoSuchMethodException, InvocationTargetException or
     * ClassCastException propagates to the caller.
     */
    protected com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Rule  getRule(CTARule rule) throws Exception
    {
        com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Rule result = null;
        if (rule != null)
        {
            // instantiate the model class registered for the rule type via its CTARule constructor
            Constructor constructor = Class.forName(getRuleTypeModelClassName(rule.getRuleType()))
                .getConstructor(new Class[] {CTARule.class});

            result = (com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Rule )constructor.newInstance(new Object[]{rule});
        }

        return result;

    }


    /**
     * Builds a blank rule of the given type with context id "New Rule", the type's XML template as
     * body, an empty description and the mapped interpreter name, then converts it through
     * getRule. For example, "EmailAction" gets the email template and the EmailRule model class.
     * An unknown type gets a null body and both fallback class names, and a null type fails in the
     * template lookup.
     */
    public Rule createTypeRule(String ruleType) throws Exception
    {
        CTARule rule = new CTARule("New Rule");
        rule.setRuleBody(TemplateHandler.getTypeRuleTemplate(ruleType));
        rule.setRuleType(ruleType);
        rule.setRuleDescription("");
        rule.setRuleImpl(getRuleTypeImplClassName(ruleType));
        return getRule(rule);
    }

}
