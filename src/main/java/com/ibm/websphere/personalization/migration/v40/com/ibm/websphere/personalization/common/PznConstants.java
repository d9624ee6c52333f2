/*
 * Holds the shared string constants for the personalization rule tooling: file suffixes, the XML
 * prolog, HTML spacing fragments, style and action keywords, data type names, resource type keys
 * and MessageFormat templates that build JavaScript openDialog calls. Because it is an interface
 * extending XMLConstants, any class implementing it, such as PznUtility, reaches these and the XML
 * names by their simple names; PznUtility.trimPackage, for one, splits on DOT_STRING.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.common;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.XMLConstants;

public interface PznConstants extends XMLConstants{
    public static final String COPYRIGHT =
    "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) "+
    "Copyright IBM Corp. 2001, 2004 - All Rights reserved. "+
    "US Government Users Restricted Rights - Use, duplication or disclosure "+
    "restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Suffixes keep the leading dot, the same form PznUtility.getExtension returns, so the two can
     * be compared directly.
     */
    public static final String DOT_ZIP_EXTENSION = ".zip";
    public static final String DOT_JAR_EXTENSION = ".jar";
    public static final String DOT_CLASS_EXTENSION = ".class";
    /**
     * SimpleDateFormat pattern with minute precision; seconds are dropped.
     */
    public static final String TIMESTAMP_PATTERN_352 = "yyyy-MM-dd HH:mm";
    public static final String XML_ENCODING = "UTF-8";
    /**
     * Ends in a newline so that whatever is written after it starts on a new line.
     */
    public static final String XML_PROJECT_DOCTYPE_STATEMENT ="<!DOCTYPE projectDescriptor SYSTEM \"PznProject.dtd\">\n";
    /**
     * Built from XML_ENCODING at compile time, giving <?xml version="1.0" encoding="UTF-8"?> with
     * no trailing newline, so the declared encoding follows any change to that constant.
     */
    public static final String XML_VERSION_STATEMENT = "<?xml version=\"1.0\" encoding=\""+XML_ENCODING+"\"?>" ;
    public static final String SUPPORTED_IN_WHERE_CLAUSE = "isSupportedInWhereClause";
    public static final String COMPLETED_STYLE = "completed";
    public static final String REQUIRED_STYLE = "required";
    public static final String OPTIONAL_STYLE = "optional";
    /**
     * HTML fragments: non-breaking spaces, and NEWLINE as a <br> tag followed by CRLF.
     */
    public static final String BLANK_STRING = "&nbsp;";
    public static final String DOUBLE_SPACE = "&nbsp;&nbsp;";
    public static final String NEWLINE = "<br>\r\n";
    public static final String ATTRIBUTE = "attribute";
    public static final String OPEN_PARENTHESIS="(";    
    public static final String CONJUNCTION = "conjunction";
    public static final String DOT_STRING = ".";
    public static final String ADD_ATTRIBUTE = "add attribute";
    public static final String CLOSE_PARENTHESIS=")";
    public static final String ADD_PROFILE = "add profile";
    public static final String OTHERWISE_PROFILE = "otherwise profile";
    public static final String EMPTY_STRING = "";
    public static final String PROPERTY_DISPLAY_NAME = "propertyDisplayName";
    public static final String ACTIONSELECT = "actionSelect";
    public static final String PROFILE_RULETYPE = "ProfilerRule";
    public static final String SELECT_ACTION = "select";
    public static final String UPDATE_ACTION = "update";
    public static final String EMAIL_ACTION = "email";
    public static final String RECOMMENDATION_ACTION = "recommendation";
    public static final String STATEMENTS = "statements";
    public static final String ORDER = "order";
    public static final String RANDOMIZE = "random";
    public static final String ORDER_BY = "order by";
    public static final String  ACTION_RULE= "actionRule";
    public static final String USER_PROFILE = "userProfile";
    
    /**
     * MessageFormat templates, filled for example by PznUtility.getMessage: each doubled single
     * quote prints as one quote and {n} takes argument n. TARGET_GROUP with "L1" and "r" gives
     * openDialog('selectGroupFrame.jsp?linkID=L1&ruleName=r','270','260'). Some templates fix
     * ruleType to clf, rul or act, which are RuleTrigger's suffixes without their dots.
     */
    public static final String TARGET_PROFILE_EDIT = "openDialog(''editProfileFrame.jsp?pznProfileName={0}&linkID={1}&ruleName={2}&ruleType=clf'',''350'',''120'')";
    public static final String TARGET_ATTRIBUTE_EDIT = "openDialog(''editAttributeFrame.jsp?linkID={0}&resource={1}&attribute={2}&ruleName={3}&ruleType={4}'',''750'',''250'')";
    public static final String TARGET_EVALUATION_EDIT = "openDialog(''editEvaluationFrame.jsp?eval={0}&linkID={1}&ruleName={2}&ruleType={3}'',''270'',''260'')";
    public static final String TARGET_VALUE_EDIT = "openDialog(''editValueFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''370'',''270'')";
    public static final String TARGET_PROFILE_ADD = "openDialog(''editProfileFrame.jsp?classficationName={0}&linkID={1}&ruleName={2}&ruleType=clf'',''400'',''300'')";
    /**
     * Unlike the other templates, this one sends the rule type under the parameter name
     * pznRuleType.
     */
    public static final String TARGET_LIMIT = "openDialog(''limitFrame.jsp?linkID={0}&ruleName={1}&pznRuleType={2}'',''370'',''270'')";
    public static final String TARGET_SELECT_CLASSIER = "openDialog(''selectProfilerFrame.jsp?linkID={0}&ruleName={1}&ruleType=rul'',''400'',''300'')";
    public static final String TARGET_RULE_SELECT_PROFILE = "openDialog(''selectProfilesFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''400'',''200'')";
    public static final String TARGET_GROUP = "openDialog(''selectGroupFrame.jsp?linkID={0}&ruleName={1}'',''270'',''260'')";
    /**
     * Placeholders run {0}, {1}, {3}: the rule type must be the fourth argument and the third is
     * ignored; with only three arguments MessageFormat leaves {3} in the output as literal text.
     */
    public static final String TARGET_SELECT_ACTION = "openDialog(''selectActionsFrame.jsp?linkID={0}&ruleName={1}&ruleType={3}'',''460'',''300'')";
    public static final String TARGET_SELECT_BINDING = "openDialog(''selectBindingsFrame.jsp?linkID={0}&ruleName={1}&ruleType=rul'',''460'',''500'')";
    public static final String TARGET_RULE_SORT = "openDialog(''sortFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''600'',''300'')";
    public static final String TARGET_ACTION_ADD = "openDialog(''editActionFrame.jsp?actionName={0}&linkID={1}&ruleType=act'',''400'',''300'')";
    public static final String TARGET_CONDITION_EDIT = "openDialog(''editConditionFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''400'',''200'')";
    public static final String TARGET_ORDER_EDIT = "openDialog(''editOrderFrame.jsp?pznOrderName={0}&linkID={1}&ruleType={2}'',''400'',''300'')";

    public static final String ERROR_ALERT = "alert";
    public static final String PROFILERS = "profilers";
    public static final String INITIAL_PROFILER = "initialProfiler";
    public static final String ORDER_TYPE_RANDOMIZE = "order type randomize";
    public static final String OTHERWISE_PROFILERS = "otherwise profilers";
    public static final String RULE_BINDING = "rule binding";
    public static final String RULE_BINDINGS = "rule bindings";
    public static final String ERROR_CONFIRM = "confirm";
    public static final String LIMIT = "limit";
    
    // Data Type
	public static final String TYPE_VECTOR = "TYPE_VECTOR";
	/**
	 * Each of these data type constants, from TYPE_VECTOR down, holds its own name as its value.
	 */
	public static final String TYPE_BOOLEAN = "TYPE_BOOLEAN";
	public static final String TYPE_STRING = "TYPE_STRING";
	public static final String TYPE_INTEGER = "TYPE_INTEGER";
	public static final String TYPE_FLOAT = "TYPE_FLOAT";
	public static final String TYPE_DATETIME = "TYPE_DATETIME";
	public static final String TYPE_DATE = "TYPE_DATE";
	public static final String TYPE_MONTH = "TYPE_MONTH";
	public static final String TYPE_DAY = "TYPE_DAY";
	public static final String TYPE_TIME = "TYPE_TIME";
	public static final String TYPE_WEEKDAY = "TYPE_WEEKDAY";
	public static final String TYPE_YEAR = "TYPE_YEAR";
	public static final String TYPE_OBJECT = "TYPE_OBJECT";
	public static final String TYPE_DATA = "TYPE_DATA";
    
    
    /**
     * Fully qualified class names held as plain strings; nothing here loads the classes.
     */
    public static final String CATEGORY = "com.ibm.wcp.analysis.rulebeans.Category";
    public static final String ACTION = "com.ibm.wcp.analysis.rulebeans.Action";

	/**
	 * Resource type keys, all sharing the res prefix.
	 */
	public static final String RESTYPE_NORMALVIEW = "resNormalView";
	public static final String RESTYPE_CAMPAIGN = "resCampaign";
	public static final String RESTYPE_CAMPAIGNS = "resCampaigns";
	public static final String RESTYPE_MAPPINGS = "resMappings";
	public static final String RESTYPE_EMAIL = "resEmail";
}
