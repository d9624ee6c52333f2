/*
 * Holds the constants shared across the admin packages: property keys, role and resource-type
 * codes, table and lookup names, bit flags, status codes and schedule values, plus three static
 * helpers. getWASRoot and getWSSARoot read installation roots from system properties and raise
 * AdminException when one is absent. getTranslatedValue resolves keys that carry
 * DB_NLS_STRING_PREFIX against a resource bundle, and class initialization calls it to fill the
 * RC_ status strings. Loading the class therefore depends on the wssa.root system property and
 * that bundle being available, because SA_CONFIG_FILE and the RC_ values are computed at that
 * moment rather than at compile time.
 */
package com.ibm.wcp.runtime.feedback.sa.admin.share;

import java.io.File;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Contains constants used across SA Admin packages
 */
public class AdminConstants {

  //version number
  public static final int SA_VERSION = 410;
  /**
   * The int version and this string are separate literals, so a version change has to update both.
   * As compile-time constants they are copied into every class that reads them, so those classes
   * must be recompiled too.
   */
  public static final String SA_VERSION_STRING = "IBM WebSphere Site Analyzer 4.1";

  //used for creating fully qualified java class names 
  public static final String DOT = ".";
  public static final String NULLSTRING = "";

  //Prefixes for translation.  Used for identifying the message catalog.
  public static final String PREFIX_ACCESSMGR = "SAAM";
  /**
   * These catalog prefixes go in as the first AdminException argument, as getWASRoot and
   * getWSSARoot do with PREFIX_ACCESSMGR. The keys that follow are looked up in the catalog the
   * prefix selects.
   */
  public static final String PREFIX_REPORTS = "SARE";
  public static final String PREFIX_WEBMART = "SAWM";
  public static final String PREFIX_UI = "SAUI";
  public static final String PREFIX_DATACOLLECTION = "SADC";
  public static final String PREFIX_SCHEDULER = "SASC";
  public static final String PREFIX_WEBTRACKER = "SAWT";

  //Parameter prefix in message from database
  public static final String DB_NLS_STRING_PREFIX = "$IBM$NLS$STRING$$_$";

  //property values
  public static final String SA_PROPERTIES_HOSTNAME = "saam.AdminServer.hostname";
  /**
   * Each property key is a dotted name whose first segment, saam or sadc, is the lowercase form of
   * PREFIX_ACCESSMGR or PREFIX_DATACOLLECTION. These are only key names; nothing in this class
   * reads their values.
   */
  public static final String SA_PROPERTIES_PORT = "saam.AdminServer.port";
  public static final String SA_PROPERTIES_RESETADMIN = "saam.BuildTables.forceReset";
  public static final String SA_PROPERTIES_DISABLE_REPORTS = "saam.Scheduler.disableReports";
  public static final String SA_PROPERTIES_DISABLE_LOGFILE = "saam.Scheduler.disableLogFileImport";
  public static final String SA_PROPERTIES_DISABLE_LOGDB = "saam.Scheduler.disableLogDBImport";
  public static final String SA_PROPERTIES_DISABLE_TRANSFORMATION = "saam.Scheduler.disableTransformation";
  public static final String SA_PROPERTIES_DISABLE_WEBTRACKER = "saam.Scheduler.disableWebTracker";
  public static final String SA_PROPERTIES_DISABLE_DNS = "saam.Scheduler.disableDNS";
  public static final String SA_PROPERTIES_SCHEDULERHEARTBEAT = "saam.Scheduler.HeartBeatInterval";
  public static final String SA_PROPERTIES_CHUNKSIZE = "sadc.Importer.chunkSize";
  public static final String SA_PROPERTIES_THREADCOUNT = "sadc.Importer.threadCount";
  public static final String SA_PROPERTIES_THREADTIMEOUT = "sadc.Importer.threadTimeout";
  public static final String SA_PROPERTIES_TEMPLOGLOCATION = "sadc.Importer.tempLogLocation";
  public static final String SA_PROPERTIES_SECURITY_ID = "saam.Security.userid";
  public static final String SA_PROPERTIES_SECURITY_PWD = "saam.Security.pwd";
  public static final String SA_PROPERTIES_SECURITY_SSL = "saam.Security.SSL";
  public static final String SA_PROPERTIES_DEFAULT_PROJECT_DBURL = "saam.Project.dbURL";
  public static final String SA_PROPERTIES_DEFAULT_PROJECT_JDBCDRIVER = "saam.Project.dbDriverClass";
  public static final String SA_PROPERTIES_TASKDATA_ALIVETIMEOUT = "saam.Scheduler.ReportTimeout";
  public static final String SA_PROPERTIES_TESTFLAG = "saam.globalTestFlag";
  public static final String SA_PROPERTIES_SCHEDULERWAIT = "saam.Scheduler.initialWait";
  public static final String SA_PROPERTIES_HTTPCLIENT_OLDECODE = "saam.HttpClient.useYeOldeCode";
  public static final String SA_PROPERTIES_PERF_LOG = "sadc.perf.Logging";
  public static final String SA_PROPERTIES_PERF_BYPASSEJB = "sadc.perf.bypassEJB";
  public static final String SA_PROPERTIES_PERF_SKIPIDMAPPER = "sadc.perf.skipIDMapper";
  public static final String SA_PROPERTIES_PERF_SKIPTOKENLOCATOR = "sadc.perf.skipTokenLocator";
  public static final String SA_PROPERTIES_PERF_BYPASSDB = "sadc.perf.bypassDB";
  public static final String SA_PROPERTIES_PERF_KILLSCHEDULER = "sadc.perf.killScheduler";

  // Roles
  public static final int ADMIN_ROLE = 30;
  /**
   * Role values are ordered admin 30, collector 20, explorer 10, with gaps of ten that leave room
   * for roles in between.
   */
  public static final int COLLECTOR_ROLE = 20;
  public static final int EXPLORER_ROLE = 10;

  // Access group names for the roles
  public static final String SAADMIN_GROUPNAME      = "SA#ADMIN";
  public static final String SACOLLECTOR_GROUPNAME  = "SA#COLLECTOR";
  public static final String SAEXPLOER_GROUPNAME    = "SA#EXPLORER";
  /**
   * ADMIN_USERNAME holds the same literal as SERVER_USERNAME_KEY further down, so the two
   * constants always compare equal.
   */
  public static final String ADMIN_USERNAME         = "admin";


  /**
   * Default resource ids run consecutively from 1 to 0x17 (23), with hex and decimal literals
   * mixed. After that come 24 and 25, then 0x1A (26), 27 and 28, and CONFIGINFO_RESID jumps to 42.
   * A new id must not repeat any of these, and all of them stay below MAX_DEFAULT_RESOURCEID
   * (1000).
   */
  public static final int WSADMIN_GROUP_RESID = 1;
  public static final int WSACOLLETOR_GROUP_RESID = 2;
  public static final int WSAEXPLORER_GROUP_RESID = 3;
  public static final int DNSPREFS_RESID = 4;
  public static final int DEFAULT_PAGEVIEW_RESID = 5;
  public static final int DEFAULT_IMAGEVIEW_RESID = 6;
  public static final int DEFAULT_DNS_SCHEDULE_RESID = 7;
  public static final int EMAILPREFS_RESID = 8;
  public static final int IIS_LOGFORMATNAME_ID = 0x09;
  public static final int IIS_FIELDLINEFORMAT_ID = 0x0A;
  public static final int COMBINED_LOGFORMATNAME_ID = 0x0B;
  public static final int COMBINED_LOGLINEFORMAT_ID = 0x0C;
  public static final int ACCESS_LOGFORMATNAME_ID = 0x0D;
  public static final int ACCESS_LOGLINEFORMAT_ID = 0x0E;
  public static final int WEBTRACKER_LOGFORMATNAME_ID = 0x0F;
  public static final int WEBTRACKER_LOGLINEFORMAT_ID = 0x10;
  public static final int THREELOG_LOGFORMATNAME_ID = 0x11;
  public static final int WAS_LOGFORMATNAME_ID = 0x12;
  public static final int WAS_LOGLINEFORMAT_ID = 0x13;
  public static final int WAS_DB_LOGFORMATNAME_ID = 0x14;
  public static final int WAS_DB_FORMAT_ID = 0x15;
  public static final int WCS_DB_LOGFORMATNAME_ID = 0x16;
  public static final int WCS_DB_FORMAT_ID = 0x17;
  public static final int CRAWLERSETTINGS_RESID = 24;
  public static final int BROWSERPLATFORM_RESID = 25;
  public static final int AUTO_DETECT_LOGFORMATNAME_ID = 0x1A;
  public static final int SCHEDULERCOUNTER_RESID = 27;
  public static final int WEBTRACKER_LOGFORMAT_ID = 28;
  public static final int CONFIGINFO_RESID = 42;
  /**
   * Each LOG_TYPE value is a single distinct bit, from 0x1 to 0x100 and then 0x8000, so several
   * types fit in one int mask. For example, HTTP server plus web tracker is 0x1 | 0x8 = 0x9, and a
   * type is tested with (mask & flag) != 0.
   */
  static final public int LOG_TYPE_HTTP_SERVER = 0x1;
  static final public int LOG_TYPE_FTP_SERVER = 0x2;
  static final public int LOG_TYPE_SUPPLEMENTAL = 0x4;
  static final public int LOG_TYPE_WEB_TRACKER = 0x8;
  static final public int LOG_TYPE_DB_SUPPLEMENTAL = 0x10;
  static final public int LOG_TYPE_DB_HTTP_COMMERCE = 0x20;
  static final public int LOG_TYPE_PERSONALIZATION_SERVER = 0x40;
  static final public int LOG_TYPE_EDGE_SERVER = 0x80;
  static final public int LOG_TYPE_PORTAL_SERVER = 0x100;
  static final public int LOG_TYPE_IWCP = 0x8000;

  /**
   * 0x63 is 99, one below MAX_INTERNAL_RESOURCES (100). The small codes NO_TYPE, RESOURCES,
   * ACCESSMANAGER and BUILDTABLES_CONTROLLER also sit below that limit.
   */
  static final public int NODE_TYPE_UNKNOWN = 0x63;
  static final public int NO_TYPE = 0;
  static final public int RESOURCES = 2;
  static final public int ACCESSMANAGER = 3;
  static final public int BUILDTABLES_CONTROLLER = 5;
  // Types of Admin Resources
  static final public int MAX_INTERNAL_RESOURCES = 100;
  /**
   * Resource types are banded by the MAX_ constants. Internal types take 101 to 107 above
   * MAX_INTERNAL_RESOURCES (100), and MAX_ADMIN_RESOURCES (200) closes that band. A new type
   * belongs between its band's MAX value and the next one.
   */
  static final public int REGISTRY_GROUPS = 101;
  static final public int REGISTRY_GROUPS_FOR_USER = 102;
  static final public int DNSPREFS = 103;
  static final public int CRAWLERSETTINGS = 104;
  static final public int BROWSER_PLATFORM = 105;
  static final public int SYSTEMTASKS = 106;
  static final public int CONFIGINFO = 107;


  //  internal maximum resource id used to create a resource id range
  static final public int MAX_ADMIN_RESOURCES = 200;
  /**
   * The admin band runs from 201 to 233, all below MAX_COLLECTOR_RESOURCES (300), which starts the
   * next band.
   */
  static final public int SITECOLLECTIONS = 201;
  static final public int SITEDATAIMPORTS = 202;
  static final public int SITEVIEWS = 203;
  static final public int SITECOLLECT_FILTERS = 204;
  static final public int SITECOLLECT_CATEGORIES = 205;
  static final public int SITECOLLECT_WEBPARAMS = 206;
  static final public int HTTPLOGS = 207;
  static final public int FTPInfo = 208;
  static final public int ACCESS_GROUPS = 209;
  static final public int DBInfo = 210;
  static final public int WEB_TRACKING = 211;
  static final public int AGGREGATION = 212;
  static final public int CATEGORIZATION = 213;
  static final public int PAGEVIEWDEFS = 214;
  static final public int IMAGEVIEWDEFS = 215;
  static final public int LOG_LINE_FORMAT = 216;
  static final public int FIELD_LINE_FORMAT = 217;
  static final public int LOG_LINE_FIELD_INFO = 218;
  static final public int FIELD_LINE_FIELD_INFO = 219;
  static final public int LOG_FORMAT_NAME = 220;
  static final public int LOG_FILE_STATUS = 221;
  static final public int TRANSFORMATION_SCHEDULE_TYPE = 222;
  static final public int EXPIRE = 223;
  static final public int DB_LOG_FORMAT_NAME = 224;
  static final public int DB_WAS_FORMAT = 225;
  static final public int DB_WCS_FORMAT = 226;
  static final public int DB_FIELD_INFO = 227;
  static final public int DBLOGS = 228;
  static final public int WEB_NODE = 229;
  static final public int WT_LOG_FORMAT_NAME = 230;
  static final public int WEB_TRACKER_FORMAT = 231;
  static final public int WT_FIELD_INFO = 232;
  static final public int DATEATTRIBUTES = 233;

  // internal RESID for Collector
  static final public int MAX_COLLECTOR_RESOURCES = 300;
  /**
   * Collector types start at 307, so 301 to 306 are unassigned in this band, and the band ends
   * below MAX_EXPLORER_RESOURCES (400).
   */
  static final public int REPORTS = 307;
  static final public int REPORTELEMS = 308;
  static final public int REPORTGROUPS = 309;
  static final public int EMAILS = 310;
  static final public int EMAILPREFS = 311;
  static final public int GLOSSARY = 312;
  static final public int REPORTRESInfo = 313;
  // internal RESID for Explorer
  static final public int MAX_EXPLORER_RESOURCES = 400;
  static final public int ACCESS_GROUPS_FOR_USER = 401;
  static final public int SCHEDULES = 402;
  static final public int STATUSINFO = 403;
  /**
   * Upper bound of the whole banding. The explorer types 401 to 403 lie between 400 and this
   * value.
   */
  static final public int MAX_RESOURCE_TYPES = 500;

  /**
   * Both sentinels are negative, so they can't clash with any resource id or type above, all of
   * which are zero or positive. They differ from each other, so a missing default and a missing
   * parent stay distinguishable.
   */
  static final public int NULL_DEFAULT_RESOURCEID = -1;
  static final public int NULL_PARENT_RESOURCEID = -2;
  static final public int MAX_DEFAULT_RESOURCEID = 1000;
  //JDBC Syntax
  static final public String J2EE_ENV_JDBC_NAME = "jdbc";
  /**
   * Each JNDI name starts with the J2EE_ENV_JDBC_NAME context followed by a slash and contains a
   * space. The name has to match the registered datasource character for character.
   */
  static final public String AM_DATASOURCE = "jdbc/SiteAnalyzer DataSource";
  static final public String AM_DATASOURCE_KEY = "saam.AMDataSource.JNDIName";
  static final public String DNS_DATASOURCE = "jdbc/SiteAnalyzerDns DataSource";
  static final public String DNS_DATASOURCE_KEY = "saam.DNSDataSource.JNDIName";
  static final public String AM_CONTAINER = "SA Admin Container";

  //Installation roots, read from system properties


  public static String getWASRoot() throws AdminException {
    // Reads the server.root system property on every call, so a change to the property is seen by
    // the next call. The value is returned as is, without the trimming getWSSARoot applies. When
    // the property is absent, the AdminException carries the PREFIX_ACCESSMGR catalog and the key
    // WAS_ROOT_NOT_FOUND.
    String wasRoot = System.getProperty("server.root");
    if (wasRoot == null) {
      throw new AdminException(PREFIX_ACCESSMGR, "WAS_ROOT_NOT_FOUND", 1);
    }
    else
      return wasRoot;
  }

  /**
   * Same lookup for wssa.root, but surrounding whitespace is trimmed, so a value of " /opt/sa "
   * comes back as "/opt/sa". An absent property raises AdminException with WSSA_ROOT_NOT_FOUND.
   */
  public static String getWSSARoot() throws AdminException {
    String sARoot = System.getProperty("wssa.root");
    if (sARoot == null) {
      throw new AdminException(PREFIX_ACCESSMGR, "WSSA_ROOT_NOT_FOUND", 1);
    }
    else
      return  sARoot.trim();
  }
  
  
  //Drivers
  public static final String DB2_JDBC_DRIVER = "COM.ibm.db2.jdbc.app.DB2Driver";
  public static final String DB2_NET_JDBC_DRIVER = "COM.ibm.db2.jdbc.net.DB2Driver";

  public static final String ORACLE_JDBC_DRIVER = "oracle.jdbc.driver.OracleDriver";

  /**
   * The default is the same compile-time string as DB2_JDBC_DRIVER. Switching it means editing
   * this line and recompiling the classes that inline it.
   */
  static final public String DEFAULT_JDBC_DRIVER = DB2_JDBC_DRIVER;

  static final public String SERVER_USERNAME_KEY = "admin";


  /**
   * Every table name below is SCHEMA_NAME, a dot and a table name, so siteDataTableName evaluates
   * to "SA.SiteData". These concatenations are compile-time constants copied into callers, so a
   * schema change requires recompiling every class that uses a table name.
   */
  static final public String SCHEMA_NAME   = "SA";
  
  static final public String DB_SCRIPTS_DIR = "dbscripts";
  static final public String SAADMIN_SCHEMA_XMLFILE      =  "SAmeta_schema.xml";
  static final public String SAADMIN_POPULATE_FILE = "SAmeta_defaults.txt";
  
  //Property file name

  static final public String SA_CONFIG_FILE = System.getProperty("wssa.root").trim() + File.separator+"config"+File.separator+"sa.properties";
  //Constants used in the Admin Client
  static final public int CREATE_RESOURCE    = 1;
  /**
   * Operation codes run consecutively from 1 to 5, with no zero value among them.
   */
  static final public int UPDATE_RESOURCE    = 2;
  static final public int DELETE_RESOURCE    = 3;
  static final public int GET_RESOURCE       = 4;
  static final public int GETLIST_RESOURCE   = 5;
  //ClassPathNames used in the Admin Client


  static final public String AccessManagerHomeClassPathName    = "SiteAnalyzerEJB/AccessManager";
  /**
   * The values are slash-separated lookup names sharing one prefix, not dotted Java class names.
   * EJBContainerHomeClassPathName, further down, is the only one in this group without that
   * prefix.
   */
  static final public String MROHomeClassPathName         = "SiteAnalyzerEJB/MRO";
  static final public String SiteCollectionHomeClassPathName  = "SiteAnalyzerEJB/SiteCollection";
  static final public String SiteDataHomeClassPathName    = "SiteAnalyzerEJB/SiteData";
  static final public String HttpLogImportHomeClassPathName    = "SiteAnalyzerEJB/HttpLogImport";
  static final public String WebTRackerImportHomeClassPathName    = "SiteAnalyzerEJB/WebTrackerImport";
  static final public String ScheduleStatusHomeClassPathName = "SiteAnalyzerEJB/ScheduleStatus";
  static final public String ReportHomeClassPathName = "SiteAnalyzerEJB/Report";
  static final public String ReportElementHomeClassPathName = "SiteAnalyzerEJB/ReportElement";
  static final public String ReportGroupHomeClassPathName = "SiteAnalyzerEJB/ReportGroup";
  static final public String EmailHomeClassPathName = "SiteAnalyzerEJB/Email";
  static final public String EmailPrefsHomeClassPathName = "SiteAnalyzerEJB/EmailPrefs";
  static final public String DNSPrefsHomeClassPathName = "SiteAnalyzerEJB/DNSPrefs";
  static final public String SiteViewHomeClassPathName = "SiteAnalyzerEJB/SiteView";
  static final public String SCFilterHomeClassPathName = "SiteAnalyzerEJB/SCFilter";
  static final public String PageViewHomeClassPathName = "SiteAnalyzerEJB/PageViewDef";
  static final public String ImageViewHomeClassPathName = "SiteAnalyzerEJB/ImageViewDef";
  static final public String ExpireHomeClassPathName = "SiteAnalyzerEJB/Expire";
  static final public String FieldLineFormatClassPathName      = "SiteAnalyzerEJB/FieldLineFormat";   
  static final public String LogLineFormatClassPathName      = "SiteAnalyzerEJB/LogLineFormat";      
  static final public String LogFormatNameClassPathName      = "SiteAnalyzerEJB/LogFormatName"; 
  static final public String CrawlerSettingsHomeClassPathName      = "SiteAnalyzerEJB/CrawlerSettings";      
  static final public String DbLogFormatNameHomeClassPathName      = "SiteAnalyzerEJB/DbLogFormatName";      
  static final public String WcsDbLogFormatHomeClassPathName      = "SiteAnalyzerEJB/WcsDbLogFormat";   
  static final public String WasDbLogFormatHomeClassPathName      = "SiteAnalyzerEJB/WasDbLogFormat";         
  static final public String LogDatabaseImportHomeClassPathName    = "SiteAnalyzerEJB/LogDatabaseImport";  
  static final public String BuildTablesControllerHomeClassPathName    = "SiteAnalyzerEJB/BuildTablesController"; 

  static final public String BrowserPlatformHomeClassPathName     = "SiteAnalyzerEJB/BrowserPlatform"; 
  static final public String SchedulerCounterHomeClassPathName    = "SiteAnalyzerEJB/SchedulerCounter"; 

  static final public String EJBContainerHomeClassPathName       = "EJBContainerHome";
  static final public String SA_PROPERTIES = "SiteAnalyzer";

  //Business Object Table Names
  static final public String siteDataTableName    = SCHEMA_NAME + ".SiteData";
  static final public String siteViewTableName    = SCHEMA_NAME + ".SiteView";

  static final public String mroTableName    = SCHEMA_NAME + ".ManagedResource";
  static final public String residTableName   = SCHEMA_NAME + ".ResourceID";
  static final public String httplogTableName   = SCHEMA_NAME + ".HttpLogImport";
  static final public String webtrackerTableName   = SCHEMA_NAME + ".WebTrackerImport";
  static final public String siteCollectionTableName   = SCHEMA_NAME + ".SiteCollection";
  static final public String schedulestatusTableName   = SCHEMA_NAME + ".ScheduleStatus";
  static final public String dnsprefsTableName   = SCHEMA_NAME + ".DNSPrefs";
  static final public String scfiltersTableName   = SCHEMA_NAME + ".SC_Filters";
  static final public String pageviewTableName   = SCHEMA_NAME + ".PageViews";
  static final public String imageviewTableName   = SCHEMA_NAME + ".ImageViews";
  static final public String sitestatusTableName   = SCHEMA_NAME + ".SiteStatus";
  static final public String LogFormatNameTableName   = SCHEMA_NAME + ".LogFormatName";
  static final public String fieldLineFormatTableName   = SCHEMA_NAME +
    ".FieldLineFormat";
  static final public String fieldLineFieldInfoTableName   = SCHEMA_NAME +
    ".FieldLineFieldInfo";
  static final public String LogLineFormatTableName   = SCHEMA_NAME +
    ".LogLineFormat";
  static final public String LogLineFieldInfoTableName   = SCHEMA_NAME +
    ".LogLineFieldInfo";
  static final public String crawlerSettingsTableName   = SCHEMA_NAME +
    ".CrawlerSettings";
  static final public String DbLogFormatNameTableName   = SCHEMA_NAME +
    ".DbLogFormatName";
  static final public String WcsDbLogFormatTableName   = SCHEMA_NAME +
    ".WcsDbLogFormat";
  static final public String WasDbLogFormatTableName   = SCHEMA_NAME +
    ".WasDbLogFormat";
  static final public String DBFieldInfoTableName   = SCHEMA_NAME +
    ".DBFieldInfo";
  static final public String logdatabaseTableName   = SCHEMA_NAME +
    ".LogDatabase";
  static final public String keyMapParmsTableName   = SCHEMA_NAME +
    ".Linkage";
  static final public String browserPlatformTableName   = SCHEMA_NAME +
    ".BrowserPlatformDef";
  static final public String schedulerCounterTableName   = SCHEMA_NAME +
    ".SchedulerCounter";

  static final public String datasourceTableName   = SCHEMA_NAME + ".DataSource";

  //Managers KEYS
  static final public String AMID_Key               = "amid";
  /**
   * The manager keys are short lowercase strings, each different from the others, so one key
   * selects one entry wherever they serve as map keys.
   */
  static final public String BulletinBoard_Key      = "bb";
  static final public String Id_Maker_Key           = "idmaker";
  static final public String DNSEngine_Key           = "dns";
  //Internal Resource Permission Constants
   static final public int PERM_NONE     = 0;   //no access
   /**
    * PERM_READWRITE equals PERM_READ | PERM_WRITE (1 | 2 = 3), so access can be tested bitwise.
    * For example, (perm & PERM_WRITE) != 0 holds for 2 and 3, and PERM_NONE (0) fails every such
    * test.
    */
   static final public int PERM_READ     = 1;   //read-only
   static final public int PERM_WRITE    = 2;   //write-only
   static final public int PERM_READWRITE= 3;   //read-write


  /**
  * AccessManager Exception codes.
  * used when constructing AdminException(.,.);
  */

  static final public int AMEX_INVALID_USERNAME =  1;
  /**
   * The exception codes run 1 to 9 without gaps, so a new code would take 10.
   */
  static final public int AMEX_INVALID_PARAMETER =  2;
  static final public int AMEX_STALE_UPDATE     =  3;
  static final public int AMEX_RESOURCE_NOT_FOUND =  4;
  static final public int AMEX_NOT_AUTHORIZED     =  5;
  static final public int AMEX_INTERNAL_ERROR     =  6;
  static final public int AMEX_UNKNOWN_ERROR      =  7;
  static final public int AMEX_DUPLICATE_NAME     =  8;
  static final public int AMEX_SQL_ERROR          = 9;

  //Constants used in Bean/UI layers
  static final public int LOGLOCAL                = 10;
  /**
   * Two groups here reuse 10 and 20: LOGLOCAL equals FTPServer, and LOGREMOTE equals HTTPServer. A
   * value only has meaning together with the field it was stored in.
   */
  static final public int LOGREMOTE               = 20;
  static final public int FTPServer               = 10;
  static final public int HTTPServer              = 20;
  static final public int CUSTOMServer            = 30;

  //Web Servers for httplog
  static final public int COMBINED_httplog  = 0x01;
  /**
   * The httplog codes mix hex and decimal: 0x01 to 0x04, then 0x1E (30), 40, and ACCESS_ftplog at
   * 0x3C (60). All are distinct, so a single int identifies any of them.
   */
  static final public int W3C_httplog  = 0x02;
  static final public int ACCESS_httplog  = 0x03;
  static final public int WEBTRACKER_httplog = 0x04;
  static final public int CUSTOM_httplog    = 0x1E; //this is Custom_Server
  static final public int THREELOG_httplog    = 40;
  

  static final public int ACCESS_ftplog  = 0x3C;
  //Log Formats Names
  static final public String FORMAT_NAME_COMBINED = "NCSA Combined";
  /**
   * The format names are full display texts with spaces and parentheses. Any comparison against
   * them needs the whole string, exactly as written.
   */
  static final public String FORMAT_NAME_IIS = "W3C Extended (used by MS-IIS)";
  static final public String FORMAT_NAME_ACCESS = "NCSA Common (access log)";
  static final public String FORMAT_NAME_WEBTRACKER = "WebTracker";
  static final public String FORMAT_NAME_3LOG = "NCSA Separate (three log)";
  static final public String FORMAT_NAME_WAS = "WAS";
  static final public String FORMAT_NAME_WAS_DB = "WAS Database";
  static final public String FORMAT_NAME_WCS_DB = "WCS Database";

  // Sessionization methods
  static final public int SESSIONIZATION_SA_DEFAULT = 0;
  /**
   * These values don't line up with SESSION_METHOD below. The default here is 0 while
   * SESSION_METHOD_DEFAULT is 2, so a value can't be passed from one set to the other unchanged.
   */
  static final public int SESSIONIZATION_NONE = 1;
  static final public int SESSIONIZATION_CUSTOM_CLASS = 2;

  // URL parameter types
  static final public int WEBAPP_urlparm    = 0x00;
  static final public int REFERRAL_urlparm  = 0x01;

  //Drop Parms and Keys filter
  static final public int PARMS_NONE = 0x00;
  /**
   * The parameter filter and the key filter share the same encoding: 0 none, 1 all, 2 specific.
   */
  static final public int PARMS_ALL = 0x01;
  static final public int PARMS_SPECIFIC = 0x02;

  static final public int KEYS_NONE = 0x00;
  static final public int KEYS_ALL = 0x01;
  static final public int KEYS_SPECIFIC = 0x02;

  //log Format
  static final public int LOGFORMAT_COMBINED = 0x01;
  /**
   * These log format codes are a separate scale from the httplog codes. LOGFORMAT_IIS and
   * ACCESS_httplog are both 3 but name different formats.
   */
  static final public int LOGFORMAT_3LOG = 0x02;
  static final public int LOGFORMAT_IIS = 0x03;

  //import protocol
  static final public int HTTPPROTOCOL = 0x00;
  /**
   * Protocol codes start at zero, so an unset int field (0) reads as HTTPPROTOCOL.
   */
  static final public int FTPPROTOCOL = 0x01;
  static final public int FILEPROTOCOL = 0x02;

  //Cookie Policy Options
  static final public int USER_COOKIE = 0x00;
  /**
   * Cookie policy codes also start at zero, so an unset int field reads as USER_COOKIE.
   */
  static final public int SESSION_COOKIE = 0x01;
  static final public int NO_COOKIE = 0x02;

  //Active Import
  static final public boolean ACTIVE = true;
  /**
   * These aliases are plain true and false, so any boolean can be compared directly against them.
   */
  static final public boolean INACTIVE = false;

  //Key Techniques
  static final public int MULTI_USE_ID_COOKIE = 0;
  /**
   * Technique codes 0 to 6 and the key-type codes 10 to 13 below don't overlap, so one int still
   * tells which of the two sets it came from.
   */
  static final public int MULTI_USE_ID_QUERY_STRING = 1;
  static final public int MULTI_USE_ID_URL_MULTI_DELIMETERS = 2;
  static final public int MULTI_USE_ID_URL_SINGLE_DELIMETER = 3;
  static final public int MULTI_USE_ID_TOKEN_TYPE = 4;
  static final public int MULTI_USE_ID_WEB_TRACKER_IMPL = 5;
  static final public int MULTI_USE_ID_CUSTOM_KEY_VALUE = 6;

  //Key Types
  static final public int MULTI_USE_ID_FOR_SESSIONS = 10;
  static final public int MULTI_USE_ID_FOR_USERS = 11;
  static final public int MULTI_USE_ID_FOR_CORRELATION = 12;
  static final public int MULTI_USE_ID_FOR_SECURITY = 13;

    // --- BOOLEAN CONSTANTS ---

  /** A constant int for boolean FALSE - 0 */
  static final public int FALSE = 0;
  
  /** A constant int for boolean TRUE - 1 */
  static final public int TRUE = 1;

  //Session Method Types
  static final public int SESSION_METHOD_NONE = 1;
  /**
   * Each session method is a distinct bit from 1 to 16, so methods combine in a mask. For example,
   * DEFAULT | CUSTOM = 2 | 16 = 18.
   */
  static final public int SESSION_METHOD_DEFAULT = 2;
  static final public int SESSION_METHOD_INTERACTIVE = 4;
  static final public int SESSION_METHOD_VENDOR = 8;
  static final public int SESSION_METHOD_CUSTOM = 16; 
  
  //Session Tag Types
  static final public int SESSION_TAG_NONE = 1;
  /**
   * Tag types are distinct bits 1, 2, 4 and 8. URL plus user cookie id gives 2 | 4 = 6, and NONE
   * (1) is itself a bit rather than zero.
   */
  static final public int SESSION_TAG_URL   = 2;
  static final public int SESSION_TAG_USER_COOKIE_ID      = 4;
  static final public int SESSION_TAG_SESSION_COOKIE_ID   = 8;

  //Schedule Constants

  //Options for HeartBeat
  static final public int HEARTBEAT_INTERVAL = 60000; //every minute

  //Field used in ScheduleStatus bean for TaskState
  static final public int STATE_IDLE     = 0x00;
  /**
   * Task state has just two values, so zero, the default of an int field, means idle.
   */
  static final public int STATE_RUNNING  = 0x01;

  //Fields used in Schedule Bean for Frequencies
  static final public int FREQ_ONCE         = 0x00;
  /**
   * Frequency codes run 0 to 8 without gaps, and the to-date codes continue at 9, so every
   * frequency has a unique value.
   */
  static final public int FREQ_DAILY        = 0x01;
  static final public int FREQ_WEEKLY       = 0x02;
  static final public int FREQ_EVERY2DAYS   = 0x03;
  static final public int FREQ_MONTHLY      = 0x04;
  static final public int FREQ_15MIN        = 0x05;
  static final public int FREQ_30MIN        = 0x06;
  static final public int FREQ_HOURLY       = 0x07;
  static final public int FREQ_QUARTERLY    = 0x08;
  
  //Fields used in Schedule Bean for To Date Frequencies
  static final public int FREQ_DAILY_TO_DATE        = 0x09;
  /**
   * The to-date codes follow in the same order as their plain forms (daily, weekly, monthly,
   * quarterly) and run 9 to 12.
   */
  static final public int FREQ_WEEKLY_TO_DATE       = 0x0A;
  static final public int FREQ_MONTHLY_TO_DATE      = 0x0B;
  static final public int FREQ_QUARTERLY_TO_DATE    = 0x0C;

  //Fields used in EmailPrefs
  /** (1) NONE **/
  static final public int EMAIL_TYPE_NONE = 0x01;
  /** (2) ALERTS **/
  static final public int EMAIL_TYPE_ALERTS = 0x02;
  /** (4) WARNINGS **/
  static final public int EMAIL_TYPE_WARNINGS = 0x04;
  /** (8) IMPORT COMPLETED **/  
  static final public int EMAIL_TYPE_IMPORT = 0x08;
  /** (16) ALL TASKS COMPLETED */
  static final public int EMAIL_TYPE_COMPLETE = 0x10;
  /** (32) ALL TASKS SUCCESS */
  static final public int EMAIL_TYPE_SUCCESS = 0x20;
  
  //Fields used in schedule
	static final public String RC_SUCCESS         = getTranslatedValue(DB_NLS_STRING_PREFIX+"SC_04_RC_SUCCESS", Locale.getDefault());
	static final public String RC_FAILED          = getTranslatedValue(DB_NLS_STRING_PREFIX+"SC_05_RC_FAILED", Locale.getDefault());
	static final public String RC_STOPPED         = getTranslatedValue(DB_NLS_STRING_PREFIX+"SC_05_RC_FAILED", Locale.getDefault());
	static final public String RC_TASK_DIED       = getTranslatedValue(DB_NLS_STRING_PREFIX+"SC_05_RC_FAILED", Locale.getDefault());
  /**
   * The run and status keys are lowercase strings joined by underscores, except PERCENT_COMPLETE,
   * which contains a space and has to be used exactly as written.
   */
  static final public String RUN_ID             = "run_id";
  static final public String RUN_FINISHED       =  "run_finished";
  static final public String RUN_EXCEPTION      = "run_exception";
  static final public String RUN_IN_PROGRESS    = "run_in_progress";
  static final public String PERCENT_COMPLETE   = "percent complete";
  static final public String UI_EXCEPTION   = "ui_exception";
  static final public String STATUS_HITS         = "status_hits";
  static final public String STATUS_SESSIONS     = "status_sessions";
  static final public String STATUS_VISITORS     = "status_visitors";
  static final public String STATUS_PAGEVIEWS     = "status_pageviews";
  static final public String STATUS_HITS_LOCAL         = "status_hits_local";
  static final public String STATUS_SESSIONS_LOCAL     = "status_sessions_local";
  static final public String STATUS_VISITORS_LOCAL     = "status_visitors_local";
  static final public String STATUS_PAGEVIEWS_LOCAL    = "status_pageviews_local";
  static final public String STATUS_MOST_RECENT = "status_most_recent";
  static final public String SC_EMAIL_ALERTS = "email_alerts";
  /**
   * The product is 1,800,000 milliseconds, computed in int arithmetic and widened to long, well
   * within int range. WT_ALIVE_TIMEOUT is 180,000.
   */
  static final public long DEFAULT_ALIVE_TIMEOUT = 30*60*1000; //i.e. 30 mins
  static final public long WT_ALIVE_TIMEOUT =  3*60*1000; //i.e. 3 mins  
  /**
   * The factors are written in a different order, but the value is the same 1,800,000 milliseconds
   * as DEFAULT_ALIVE_TIMEOUT.
   */
  static final public long ELAPSED_TIME_FOR_MISSED_TASK = 30*1000*60; //i.e. 30mins
  public final static String nullBeanCreateExceptionMessage = 
               "tried to create a ScheduleStatusBean with null as the ScheduleAcessBean";
  public final static String nullPKCreateExceptionMessage = 
               "tried to create a ScheduleStatusBean with null as the primary key";

//Report UI status values
  static final public int UI_STATUS_UNKNOWN = -1;
  /**
   * UNKNOWN (-1) lies outside the range 0 to 9 used by every other status. Each
   * COMPLETE_*_SCHEDULED value is its plain counterpart plus 5: 1 becomes 6, 2 becomes 7 and 3
   * becomes 8.
   */
  static final public int UI_STATUS_RUNNING = 0;
  static final public int UI_STATUS_COMPLETE_SUCCESS = 1;
  static final public int UI_STATUS_COMPLETE_WARNING = 2;
  static final public int UI_STATUS_COMPLETE_ERROR = 3;
  static final public int UI_STATUS_SCHEDULED = 4;
  static final public int UI_STATUS_UNSCHEDULED = 5;
  static final public int UI_STATUS_COMPLETE_SUCCESS_SCHEDULED = 6;
  static final public int UI_STATUS_COMPLETE_WARNING_SCHEDULED = 7;
  static final public int UI_STATUS_COMPLETE_ERROR_SCHEDULED = 8;
  static final public int UI_STATUS_STOPPING = 9;

  /* Scheduler UI callbacks */
  static final public String RUN_FINISH_CALLBACK   = "finish_callback";
  static final public String RUN_FINISH_CALLBACK_PORT   = "finish_callback_port";

//Field used in WebMart and DataStaging for Site Status
  static final public int SITESTATUS_NOTDONE = 0x00;
  /**
   * Site status codes go 0, 1, 2 in processing order, so zero, the int default, means not done.
   */
  static final public int SITESTATUS_PROCSSING = 0x01;
  static final public int SITESTATUS_DONE  = 0x02;

//Field used in WebTracker and HTTP for ImportStatus
  static final public int DATAIMPORTSTATUS_NOTRUNNING = 0x00;
  /**
   * As with site status, zero means not running, so an unset field reads as idle.
   */
  static final public int DATAIMPORTSTATUS_RUNNING = 0x01;

//DNS Engine Constants
  static final public String DNS_STATUS_NOTRUNNING  = "dns_status_notrunning";
  /**
   * Each DNS status key is dns_status_ followed by the constant's suffix in lowercase. A new key
   * should keep that pattern so it matches its constant's name.
   */
  static final public String DNS_STATUS_RUNNING  = "dns_status_running";
  static final public String DNS_STATUS_NEXTSTART   = "dns_status_nextstart";
  static final public String DNS_STATUS_LASTSTART  = "dns_status_laststart";
  static final public String DNS_STATUS_LASTCOMPLETE  = "dns_status_lastcomplete";
  static final public String DNS_STATUS_NAMESERVERS   = "dns_status_nameservers";
  static final public String DNS_STATUS_TOTALSENT  = "dns_status_totalsent";
  static final public String DNS_STATUS_TOTALRETURN  = "dns_status_totalreturn";
  static final public String DNS_STATUS_GOODRETURNS  = "dns_status_goodreturns";
  static final public String DNS_STATUS_BADRETURNS = "dns_status_badreturns";

//DesignStudio Constants
static final public String DataIntegration_UserId  = "Site@Analyzer@User@Id";

//MBDef Types
  static final public int Browser_type                 = 44;
  /**
   * Browser and platform type codes are the consecutive values 44 and 45. They are distinct from
   * BROWSERPLATFORM_RESID (25), which is a resource id, not a type.
   */
  static final public int Platform_type                = 45;

//DB Constants
  static final public String DB2_URL_PATTERN     = "jdbc:db2:*";
  static final public String ORACLE_URL_PATTERN  = "jdbc:oracle:*";

//Other
  static public String HTTP_PROTOCOL   =  "http://";


  //For translation
  static public String getTranslatedValue(String key, Locale loc)
  {
  	  String input = key;
  	  // A null key returns null before any bundle is loaded, so null is the only input that skips
  	  // the lookup entirely.
  	  if (input == null)
  	  {
  	  	  return null;
  	  }
    // The bundle is loaded for every non-null key, even one without the prefix.
    // ResourceBundle.getBundle throws MissingResourceException when no bundle exists for the base
    // name, and that exception is not caught here, so it reaches the caller, including the RC_
    // initializers.
    ResourceBundle rbh = ResourceBundle.getBundle("com.ibm.wcp.runtime.feedback.sa.DefaultObjects", loc);
    // found starts as the input, so a key without the prefix comes back unchanged.
    String found = input;

    // Check if the input string contains the keyword for symbolic keys
    if (input.startsWith(DB_NLS_STRING_PREFIX)) {
      // Only the getString call sits inside the try. For DB_NLS_STRING_PREFIX +
      // "SC_04_RC_SUCCESS", the substring after the prefix length is SC_04_RC_SUCCESS. If that
      // entry is absent, found still holds the full prefixed key.
      try {
        // Now get rid of the keyword at the beginning of the input string
        found = rbh.getString(input.substring(DB_NLS_STRING_PREFIX.length()));
      }
      catch (MissingResourceException mre) {
        // keep the untranslated input
      }
    }
    return found;
  }
  
private static final String COPYRIGHT =  
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, " 
        + "(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or " 
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

}
