/*
 * Gathers the tag names, attribute names and fixed attribute values of the rule XML as shared
 * string constants, so the code that reads and writes a rule's DOM uses the same spellings.
 * Classes that inherit the interface use the names unqualified, as the binding profiler does when
 * it looks up its always, exclude, otherwise, order and limit child elements. Several constants
 * share one value, so only the element or attribute being read tells which meaning applies.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules;

/**
 * This interface lists the XML element, attribute and value names used by the PZN rule DTD.
 */
public interface XMLConstants {
	
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  public static final String RULE = "rule";
  
  public static final String PROFILER_PARAMS = "profilerParams";
  public static final String PROFILER_PARAMS_STATEMENT = "profilerParamsStatement";
  public static final String PROFILER_STATEMENTS = "profilerStatements";
  public static final String PROFILER_STATEMENT = "profilerStatement";
  public static final String PROFILER_CONDITION = "profilerCondition";
  public static final String PROFILER_OPERATION = "profilerOperation";
  public static final String PROFILER_NAME = "profilerName";
  public static final String PROFILE_NAME = "profileName";
  public static final String OPERANDS = "operands";
  public static final String QUANTIFIABLE = "quantifiable";
  public static final String OPERATION = "operation";
  public static final String OTHERWISE_PROFILER_PARAMS_STATEMENT = "otherwiseProfilerParamsStatement";

  public static final String VALUE = "value";
  
  public static final String EMAIL_PARAMS = "emailParams";
  public static final String EMAIL_RECIPIENT = "recipient";
  public static final String SUBJECT = "subject";
  public static final String FROM = "from";
  public static final String BODY_URI = "bodyURI";
  
  public static final String RECOMMENDATION_ACTION_PARAMS = "recommendationActionParams";
  public static final String ITEM_CONTEXT = "itemContext";
  public static final String SELECT_ACTION_PARAMS = "selectActionParams";
  public static final String SORT_STATEMENT = "sortStatement";
  /**
   * The binding profiler builds its OrderGroup from a child element of this name, and writes that
   * group back only when it is valid.
   */
  public static final String ORDER_STATEMENTS = "orderStatements";
  public static final String ACTION_STATEMENTS = "actionStatements";
  public static final String ACTION_CONDITION = "actionCondition";
  public static final String ACTION_OPERANDS = "actionOperands";
  public static final String RESOURCE_INSTANCE = "resourceInstance";
  public static final String KEY_FIELD = "keyField";
  public static final String RESOURCE = "resource";

  /**
   * The binding profiler reads one child element of this name into a LimitStatement. When
   * generating the DOM it writes that statement last, after the order group.
   */
  public static final String LIMIT_STATEMENT = "limitStatement";	

  public static final String BINDING_PARAMS = "bindingParams";
  public static final String PROFILER = "profiler";
  public static final String INLINE_PROFILER = "inlineProfiler";
  public static final String INLINE_BINDING = "inlineBinding";
  public static final String BINDING = "binding";
  public static final String PROFILES = "profiles";
  public static final String PROFILE = "profile";
  public static final String ACTIONS = "actions";
  /**
   * The binding profiler reads the otherwise list from a child element of this name into a
   * ConditionalActionList. It emits that list only when the list is valid, after all child
   * bindings and before the always list.
   */
  public static final String OTHERWISE_ACTIONS = "otherwiseActions";
  /**
   * Each of these two names is passed as the tag of a new ActionList when its element is present;
   * when the element is absent, the field is set to null. setExcludeActionList also re-tags any
   * list it is given with EXCLUDE_ACTIONS, so that list is written under the exclude element.
   */
  public static final String ALWAYS_ACTIONS = "alwaysActions";
  public static final String EXCLUDE_ACTIONS = "excludeActions";
  public static final String INCLUDE_ONLY_ACTIONS = "includeOnlyActions";
  public static final String ACTION_REF = "actionRef";
  /**
   * The binding profiler never reads RULE_REF by name; its child bindings are found with the tag
   * returned by getChildBindingTagName.
   */
  public static final String RULE_REF = "ruleRef";

  public static final String UPDATE_ACTION_PARAMS = "updateActionParams";
  public static final String UPDATE_OPERATION = "updateOperation";
  public static final String UPDATE_ACTION_CONDITION = "updateActionCondition";

  public static final String OPERAND = "operand";

  /**
   * RULE_TYPE and TYPE have the same value, so code matching on either string sees the same
   * attribute.
   */
  public static final String RULE_TYPE = "type";
  public static final String TYPE = "type";
  public static final String CONTEXT_ID = "contextId";
  public static final String DESCRIPTION = "description";
  public static final String OUTPUT_TYPE = "outputType";
  public static final String CUSTOM_IMPL = "customImpl";
  public static final String JAVA_RULE_IMPL = "javaRuleImpl";
  public static final String VERSION = "version";
  /**
   * PROFILE_ATTR repeats the value of the PROFILE element name, and OPERATION_ATTR repeats that of
   * OPERATION. Whether such a name is read as an element or an attribute depends only on the DOM
   * call that looks it up.
   */
  public static final String PROFILE_ATTR = "profile";
  public static final String OPERATION_ATTR = "operation";
  public static final String ARITHMETIC = "arithmetic";
  public static final String BEAN_NAME = "beanName";
  public static final String PROPERTY_NAME = "propertyName";
  public static final String PROPERTY_TYPE = "propertyType";
  public static final String PROPERTY_TYPE_JAVA = "propertyTypeJava";
  public static final String PZN_CONTEXT_ID = "pznContextId";
  public static final String RESOURCE_COLLECTION = "resourceCollection";
  /**
   * RECIPIENT_TYPE has the same value as EMAIL_RECIPIENT, so the recipient element and its type
   * attribute share one name.
   */
  public static final String RECIPIENT_TYPE = "recipient";
  public static final String ENGINE_TYPE = "engineType";
  public static final String SORT_ORDER = "sortOrder";
  public static final String ORDER_TYPE = "orderType";
  public static final String NAME = "name";
  public static final String ID = "id";
  /**
   * VALUE_ATTR equals the VALUE element name.
   */
  public static final String VALUE_ATTR = "value";

  //rule types

  public static final String PROFILER_RULETYPE = "ProfilerRule";
  /**
   * Rule type values start with a capital letter, unlike the camel-case names above, so any lookup
   * keyed by these strings must use exactly this capitalization.
   */
  public static final String BINDING_RULETYPE = "BindingRule";
  public static final String SELECT_ACTION_RULETYPE = "SelectAction";
  public static final String UPDATE_ACTION_RULETYPE = "UpdateAction";
  public static final String RECOMMENDATION_RULETYPE = "RecommendationAction";
  public static final String EMAIL_RULETYPE = "EmailAction";

  //common
  public static final String AND = "and";
  /**
   * AND and OR are the two values used for joining.
   */
  public static final String OR = "or";
  
  //boolean assert evaluators
  public static final String EVAL_IS = "is";
  public static final String EVAL_ISNOT = "isNot";
  public static final String EVAL_ISANYOF = "isAnyOf";
  public static final String EVAL_ISNOTANYOF = "isNotAnyOf";
  public static final String EVAL_ISALLOF = "isAllOf";
  public static final String EVAL_EQUAL = "equal";
  public static final String EVAL_NOTEQUAL = "notEqual";
  public static final String EVAL_LESSTHAN = "lessThan";
  public static final String EVAL_GREATERTHAN = "greaterThan";
  public static final String EVAL_LESSTHANOREQUAL = "lessThanOrEqual";
  public static final String EVAL_GREATERTHANOREQUAL = "greaterThanOrEqual";
  public static final String EVAL_ISBETWEEN = "isBetween";
  public static final String EVAL_INCLUDES = "includes";
  public static final String EVAL_ISBETWEENBUTNOTEQUAL = "isBetweenButNotEqual";
  /**
   * The value here is includedIn, with no "is" prefix, and the next value is includesAny rather
   * than includesAnyOf. Code should match on these constants, not on spellings guessed from the
   * constant names.
   */
  public static final String EVAL_ISINCLUDEDIN = "includedIn";
  public static final String EVAL_INCLUDESANYOF = "includesAny";
  public static final String EVAL_ISEMPTY = "isEmpty";
  public static final String EVAL_ISNOTEMPTY = "isNotEmpty";

  //arithmetic operators
  public static final String ARITHMETIC_ADD = "add";
  public static final String ARITHMETIC_SUBTRACT = "subtract";
  public static final String ARITHMETIC_MULTIPLY = "multiply";
  public static final String ARITHMETIC_DIVIDE = "divide";
  /**
   * ARITHMETIC_NONE and ORDER_TYPE_NONE both hold none, so that string alone does not say which
   * attribute it came from.
   */
  public static final String ARITHMETIC_NONE = "none";
  public static final String ARITHMETIC_COUNT = "count";

  //property types
  public static final String PROP_TYPE_FIXED = "fixed";
  /**
   * The property type values tell where an operand's value is taken from.
   */
  public static final String PROP_TYPE_DATE = "date";
  public static final String PROP_TYPE_DYNAMIC = "dynamic";
  public static final String PROP_TYPE_SESSION = "session";
  public static final String PROP_TYPE_REQUEST_PARAM = "requestParameter";
  public static final String PROP_TYPE_REQUEST_ATTRIBUTE = "requestAttribute";

  //recipient types
  public static final String RECIPIENT_TO = "to";
  /**
   * The recipient type values are the three address kinds to, cc and bcc.
   */
  public static final String RECIPIENT_CC = "cc";
  public static final String RECIPIENT_BCC = "bcc";
  
  //engine types
  public static final String CLICK_STREAM = "clickStream";
  /**
   * The engine type values are given under the ENGINE_TYPE attribute.
   */
  public static final String PREFERENCE = "preference";
  public static final String ITEM_AFFINITY = "itemAffinity";

  //sort order types
  public static final String SORT_ASCENDING = "ascending";
  /**
   * The sort order values hold only these two directions.
   */
  public static final String SORT_DESCENDING = "descending";

  //order types
  public static final String ORDER_TYPE_SORT = "sort";
  public static final String ORDER_TYPE_RANDOM = "random";
  /**
   * An order type of none is the third choice, alongside sort and random.
   */
  public static final String ORDER_TYPE_NONE = "none";


  //collection operations
  public static final String EVAL_SETTO = "setTo";
  /**
   * The collection update operations are listed here, separate from the numeric ones below.
   */
  public static final String EVAL_PREPEND = "prepend";
  public static final String EVAL_APPEND = "append";
  public static final String EVAL_REMOVE = "remove";
  public static final String EVAL_REMOVEALL = "removeAll";

  //arithmetic operations
  public static final String EVAL_INCREMENTBY = "incrementBy";
  /**
   * These arithmetic operations name updates by an operand; the ARITHMETIC values above name
   * operators.
   */
  public static final String EVAL_DECREMENTBY = "decrementBy";
  public static final String EVAL_MULTIPLYBY = "multiplyBy";
  public static final String EVAL_DIVIDEBY = "divideBy";

  //reserved context verbs
  public static final String BROWSER_ATTRIBUTE 		= "pzn.browser";
  /**
   * Most reserved context keys begin with pzn. and a short word.
   */
  public static final String CATEGORYCOUNT_ATTRIBUTE 	= "pzn.catcount";
  public static final String CATEGORYBEAN_ATTRIBUTE 	= "pzn.catbean";
  public static final String ACTIONCOUNT_ATTRIBUTE	= "pzn.actcount";
  public static final String ACTIONBEAN_ATTRIBUTE 	= "pzn.actbean";
  /**
   * ACTIONNAMES_ATTRIBUTE and CATEGORYNAMES_ATTRIBUTE have no pzn. prefix, so they can collide
   * with a context key of the same plain name.
   */
  public static final String ACTIONNAMES_ATTRIBUTE	= "actionNames";
  public static final String CATEGORYNAMES_ATTRIBUTE	= "categoryNames";
  /**
   * SA_ATTRIBUTE follows the same pzn. prefix as the other reserved keys.
   */
  public static final String SA_ATTRIBUTE 			= "pzn.sa";

}
