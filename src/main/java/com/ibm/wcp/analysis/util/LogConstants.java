/*
 * Gathers the feedback logging names and values in one class: JNDI and data source names,
 * wcp-prefixed names, an interest bitmask, event type codes, listener and log API class names,
 * configuration property keys and their defaults. It has no methods and holds no behaviour, so
 * callers read the static fields directly. Most fields are final, so their values are copied into
 * callers when those callers are compiled.
 */
package com.ibm.wcp.analysis.util;

public class LogConstants 
{

    // JNDI Constants
    public static final String JNDI_SSDATASOURCE = "feedback";
    public static final String JNDI_SS5DATASOURCE = "feedback5";
    
    /**
     * Both prefixes end in jdbc/, so the data source name feedback appended to them forms
     * jdbc/feedback or java:comp/env/jdbc/feedback.
     */
    public static final String JNDI_CONTEXT = "jdbc/";
    public static final String JNDI_CONTEXT_390 = "java:comp/env/jdbc/";
    
    // Defult Workmanager Constants
    public static final String DEF_WORKMANAGER = "wm/default";
    
    // RecordCache constants
    public static String DEF_RECORDCACHE_NAME = "services/cache/distributedmap";
    /**
     * These record cache defaults, like the PROP_RECORDCACHE keys further down, are not final: any
     * code may reassign them, and callers read the current value at runtime instead of a copy made
     * at compile time.
     */
    public static int DEF_RECORDCACHE_TIMEOUT =  -1;
    public static int DEF_RECORDCACHE_PRIORITY = 1;

    public static final String DEF_DB_SCHEMA = "FEEDBACK";
    public static final String WCP_RULE = "wcpRule";
    public static final String WCP_CAMPAIGN = "wcpCampaign";
    public static final String WCP_RESOURCE = "wcpResourceId";
    public static final String WCP_COLLECTION = "wcpCollection";
    public static final String WCP_ACTION = "wcpAction";
    public static final String WCP_ACTION_RESID = "wcpActionResId";
    public static final String WCP_ACTION_COLL = "wcpActionCollection";
    public static final String WCP_ACTION_RULE = "wcpActionRule";
    public static final String WCP_ACTION_CMPN = "wcpActionCampaign";
    public static final String WCP_CATEGORY = "wcpCategory";
    public static final String WCP_CUSTOM = "wcpCustom";
    public static final String WCP_RATING = "wcpRating";
    public static final String WCP_RATING_RESID = "wcpRatingResId";
    public static final String WCP_RATING_COLL = "wcpRatingCollection";

    // interest bitmask
    public static final int INTEREST_ACTION = 1;
    /**
     * Each interest value is its own bit, so they combine with OR: INTEREST_ACTION |
     * INTEREST_RATING is 17, and (mask & INTEREST_RATING) != 0 tests for one of them.
     */
    public static final int INTEREST_CATEGORY = 2;
    public static final int INTEREST_CUSTOM = 4;
    public static final int INTEREST_PAGEVIEW = 8;
    public static final int INTEREST_RATING = 16;
    public static final int INTEREST_RULE = 32;
    /**
     * INTEREST_ALL is 1+2+4+8+16+32 = 63, every bit above; a new interest at 64 would be left out
     * of it unless this value is raised to 127.
     */
    public static final int INTEREST_ALL = 63;
    
    // event types
    public static final int EVENT_RULE = 81;
    /**
     * Event types are consecutive codes, not bits: 81 | 82 gives 83, which equals EVENT_CATEGORY,
     * so they can be told apart only by equality, not combined.
     */
    public static final int EVENT_ACTION = 82;
    public static final int EVENT_CATEGORY = 83;
    public static final int EVENT_CUSTOM = 84;
    public static final int EVENT_RATING = 85;

    // supported HTTP tags
    public static final String HTTP_REFERRER = "Referer";
    public static final String HTTP_USER_AGENT = "User-Agent";
    
    // event cache names
    public static final String SESSION_CATEGORY = "wcp.feedback.category";
    public static final String SESSION_ACTIONS = "wcp.feedback.actions";
    public static final String SESSION_RULE_INFO = "wcp.feedback.ruleinfo";

    public static final String BEAN_CATEGORY = "categoryBean";
    public static final String BEAN_ACTION = "actionBean";
    
    // Listener classes
    public static final String LISTENER_LM = "com.ibm.wcp.analysis.event.LMListener";
    /**
     * Listener and log API entries are fully qualified class names kept as strings, so moving or
     * renaming those classes is not caught by the compiler.
     */
    public static final String LISTENER_FEEDBACK = "com.ibm.wcp.analysis.event.FeedbackListener";
    public static final String LISTENER_AUDIT = "com.ibm.wcm.audit.AuditLogListener";
    
    // LogApi classes
    public static final String API_LM = "com.ibm.wcp.analysis.likeminds.LmLogApi";
    public static final String API_SS = "com.ibm.wcp.analysis.SchemaLogApi";

    // Config file commands
    public static final String CONFIG_ENABLE = "logEnabled";
    public static final String CONFIG_SERVER = "rptServer";
    public static final String CONFIG_SSL = "ssl";
    public static final String COMMAND_REFRESH = "refresh";

    // property list variables and convenience values
    public static final String PROP_FILE = "config/services/FeedbackService.properties";
    public static final String PROP_ENABLED = "loggingEnabled";
    public static final String PROP_SCHEMA  = "schemaName";
    public static final String PROP_BUFFER_SIZE = "logBufferSize";
    public static final String PROP_BUFFER_WARN = "logWarningLevel";
    public static final String PROP_SETTING_REFRESH = "settingsRefreshInterval";
    public static final String PROP_LISTENERS = "logListeners";
    public static final String PROP_FLUSH_INTERVAL = "requestFlushInterval";
    public static final String PROP_DEAD_LISTENER_INTERVAL = "inactiveListenerInterval";
    public static final String PROP_CLIENT_LOGGING = "clientAppserverLogging";
    public static final String PROP_SEPARATOR = ";";

    // Report server and work manager property names
    public static final String PROP_REPORT_SSL = "reportSSL";
    public static final String PROP_REPORT_SERVER = "reportServer";
    public static final String PROP_WORKMANAGER = "workManager";
    
    // Database platform property
    public static final String PROP_DBPLATFORM = "dbPlatform";
    
    // Database information
    public static final String FEEDBACK_DATASOURCE = "jdbc/wpdbDS";
    /**
     * FEEDBACK_DATASOURCE is itself a full jdbc/ name, while PROP_FEEDBACKDATASOURCE is only the
     * name of a property key, not a data source name.
     */
    public static final String PROP_FEEDBACKDATASOURCE = "feedbackDataSourceName";
    
    // Record Cache information
    public static String PROP_RECORDCACHE_NAME = "feedbackRecordCacheName";
    public static String PROP_RECORDCACHE_TIMEOUT = "feedbackRecordCacheTimeout";
    public static String PROP_RECORDCACHE_PRIORITY = "feedbackRecordCachePriority";

    // default values
    public static final String SS_DEF_SCHEMA = "";
    /**
     * Boolean defaults are Boolean objects except the primitive SS_DEF_CLIENT_LOGGING;
     * SS_DEF_RPT_SVR is null, so no report server is given by default.
     */
    public static final Boolean SS_DEF_ENABLE = Boolean.FALSE;
    public static final String SS_DEF_RPT_SVR = null;
    public static final Boolean SS_DEF_RPT_SSL = Boolean.FALSE;
    public static final int SS_DEF_BUFFER = 10000;
    public static final int SS_DEF_BUF_WARN = 75;
    public static final boolean SS_DEF_CLIENT_LOGGING = false;

    public static final int SS_FLUSH_INTERVAL = 10000;
    public static final int LISTENER_INACTIVE_DELAY = 120000;

    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor  2001, 2002";
}
