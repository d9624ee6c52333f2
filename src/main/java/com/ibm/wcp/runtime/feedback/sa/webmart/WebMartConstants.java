/*
 * Holds the shared numeric codes, SQL keyword fragments, table and column names and database
 * lookup data that the WebMart code uses to build queries and record status. Most members are
 * fixed ints and strings. Table names join with the fragments and column names by string
 * concatenation. DRIVERS_TO_DB is the one structure filled at run time: the static initializer
 * fills it once, when the class is first initialized, mapping upper-case database names, driver
 * texts and data source class names to the KEY_ Integer objects. The two arrays at the end list
 * collection table names in mixed case and name patterns in SQL LIKE form.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.util.Hashtable;

/** General constants for the WebMart.
 */
public class WebMartConstants
{
	/**
	 * Also passed as the second argument to the Logger built in the static initializer below.
	 */
	public static final String WEBMART = "WebMart";
	/**
	 * The SQL command locator codes run 1 to 3; DB_TOKENLOCATOR_UNKNOWN further down is -1,
	 * outside that range.
	 */
	public static final int DB_SQLCMD_TOKENLOCATOR = 1;
	public static final int DB_SQLCMD_HITLOCATOR = 2;
	public static final int DB_SQLCMD_SESSIONLOCATOR = 3;  
	/**
	 * Token object codes run 1 to 8 here and continue with DB_TOKEN_PLATFORM 9 and
	 * DB_TOKEN_BROWSER 10, so all ten values are distinct and can share one int field.
	 */
	public static final int DB_TOKEN_OBJ_BYTEARRAY = 1;
	public static final int DB_TOKEN_OBJ_CALENDAR = 2;
	public static final int DB_TOKEN_OBJ_LONG = 3;
	public static final int DB_TOKEN_OBJ_KEYVALUE = 4;
	public static final int DB_TOKEN_OBJ_INT = 5;
	public static final int DB_TOKEN_OBJ_RESOURCETOKEN = 6;
	public static final int DB_TOKEN_OBJ_REFERRAL_HOST_RES_COMBO = 7;
	public static final int DB_TOKEN_OBJ_AGENT_COMBO = 8;
	public static final int DB_TOKEN_PLATFORM = 9;
	public static final int DB_TOKEN_BROWSER = 10;
	/**
	 * 5555 sits far above the 1 to 10 range of the other token codes, so it never equals any of
	 * them.
	 */
	public static final int DB_TOKEN_SESSION = 5555;
	
	//constants used for adding token to db	
	
	public static final int DB_ATTR_ADD_OR_CREATE_NOT_FOUND       = 0x0001; //1
	/**
	 * Each of these four flags is a single distinct bit, so combined flags stay separable:
	 * ADD_OR_CREATE_NOT_FOUND | ADD_TO_EXISTING_NO_CREATE gives 5, and 5 & 0x0004 is nonzero while
	 * 5 & 0x0002 is zero.
	 */
	public static final int DB_ATTR_FIND_ONLY_RETURN              = 0x0002; //2
	public static final int DB_ATTR_ADD_TO_EXISTING_NO_CREATE     = 0x0004; //4
	public static final int DB_ATTR_ALWAYS_CREATE_NO_ADD          = 0x0008; //8 
  
	/**
	 * Holds the same value 1 as RC_FAILED, so a bare int of 1 cannot tell the two apart without
	 * knowing which field it was read for.
	 */
	public static final int UNKNOWN_RC_ID = 1;
	public static final int RC_SUCCESS = 0;  // 0 indicates that things are good.
	public static final int RC_FAILED = 1;  // 1 indicates that things failed (generic failure indication)
	/**
	 * RC_STOPPED and RC_TASK_DIED extend the return codes after RC_SUCCESS 0 and RC_FAILED 1
	 * without reusing either value.
	 */
	public static final int RC_STOPPED = 2;
	public static final int RC_TASK_DIED = 3;
	public static final int MAX_NAMECOL_SIZE = 250; // largest size for name field
	public static final int MAX_SHORTNAMECOL_SIZE = 50; // largest size for short name fields
	
	/*
	 * 	Shared SQL fragments.
	 */
	public static final String SQLSELECT = "SELECT "; 
	public static final String UPDATE = "UPDATE ";
	/**
	 * Joins a qualifier to a table name, so X + SQLDOT + HITFACTS_TABLENAME gives X.HIT_FACTS.
	 */
	public static final String SQLDOT = ".";
	public static final String INSERT_INTO = "INSERT INTO ";
	/**
	 * Each keyword fragment ends in a space so a table name can follow directly: SELECT_ID +
	 * AGGREGATES_TABLENAME gives SELECT ID FROM AGGREGATES.
	 */
	public static final String SELECT_ID = "SELECT ID FROM ";
	public static final String SELECT_MAX_ID = "SELECT MAX(ID) FROM ";
	/**
	 * Starts with a space because it is appended after a select list: SQLSELECT + "1" +
	 * ORL_TEMP_TABLE gives SELECT 1 FROM DUAL.
	 */
	public static final String ORL_TEMP_TABLE = " FROM DUAL";
	
	/*
	 *	Table: AGGREGATE_CONTENT 
	 */
	public static final String AGGREGATECONTENT_TABLENAME = "AGGREGATE_CONTENT";
	/**
	 * AGGREGATE_ID is the same column text in AGGREGATE_CONTENT, AGGREGATEKEY and AGGREGATESTATUS,
	 * so a query joining these tables must qualify it, for instance with SQLDOT, or the column is
	 * ambiguous.
	 */
	public static final String AGGREGATECONTENT_AGGRID = "AGGREGATE_ID";
	public static final String AGGREGATECONTENT_ENTITYID = "ENTITY_ID";
  
	/*
	 *	Table: AGGREGATEKEY 
	 */
	public static final String AGGREGATEKEY_TABLENAME = "AGGREGATEKEY";
	public static final String AGGREGATEKEY_AGGRID = "AGGREGATE_ID";
	public static final String AGGREGATEKEY_KEYNAME = "NAME";


	/*
	 *	Table: AGGREGATES
	 */
	public static final String AGGREGATES_TABLENAME = "AGGREGATES";
	public static final String AGGREGATES_ID = "ID";
	public static final String AGGREGATES_NAME = "NAME";
	public static final String AGGREGATES_TABLE = "TABLENAME";
	public static final String AGGREGATES_GRAIN = "GRAIN";
	public static final String AGGREGATES_CATSETID = "CATEGORYSET_ID";
	public static final String AGGREGATES_STATUS = "STATUSFLAG";
	public static final String AGGREGATES_GMTOFFSET = "TIMEOFFSET";
	/**
	 * Same column text, ISHS, as ENTITIES_TABLETYPE in the ENTITIES table.
	 */
	public static final String AGGREGATES_MIXEDTABLES = "ISHS";

  
	/*
	 *	Table: AGGREGATESTATUS
	 */
	public static final String AGGREGATESTATUS_TABLENAME = "AGGREGATESTATUS";
	public static final String AGGREGATESTATUS_ID = "ID";
	public static final String AGGREGATESTATUS_AGGRID = "AGGREGATE_ID";
	/**
	 * The field is named OPTYPE, but the column text it supplies is ACTION; SQL built from it uses
	 * only the text.
	 */
	public static final String AGGREGATESTATUS_OPTYPE = "ACTION";
	public static final String AGGREGATESTATUS_STARTDATE = "STARTDATE_ID";
	public static final String AGGREGATESTATUS_STARTTIME = "STARTTIMEOFDAY_ID";
	public static final String AGGREGATESTATUS_ENDDATE = "CMPLDATE_ID";
	public static final String AGGREGATESTATUS_ENDTIME = "CMPLTIMEOFDAY_ID";
	public static final String AGGREGATESTATUS_CUTOFF = "CUTOFFTIMESTAMP";
	public static final String AGGREGATESTATUS_STATUS = "STATUSFLAG";


	/*
	 *	Table: AGGREGATE_ 
	 *	prefix to the generic table.
	 */
	public static final String AGGREGATION_TABLENAME = "AGGREGATE_";
	/**
	 * AGGREGATION_TABLENAME ends in an underscore so a suffix can be appended to it to form a
	 * table name. AGGREGATECONTENT_TABLENAME, AGGREGATE_CONTENT, starts with the same text, so a
	 * prefix match on AGGREGATE_ also catches that table.
	 */
	public static final String AGGREGATION_DATEID = "DATE_ID";
	public static final String AGGREGATION_TIMEID = "TIMEOFDAY_ID";
	/**
	 * HITS, PAGEVIEWS, BYTES and TIMETAKEN carry the same column text as the HIT_FACTS columns,
	 * and SESSIONS as in SESSION_FACTS, so one column list text names the matching column on
	 * either side.
	 */
	public static final String AGGREGATION_HITS = "HITS";
	public static final String AGGREGATION_PAGEVIEWS = "PAGEVIEWS";
	public static final String AGGREGATION_BYTES = "BYTES";
	public static final String AGGREGATION_TIMETAKEN = "TIMETAKEN";
	public static final String AGGREGATION_SESSIONS = "SESSIONS";
	public static final String AGGREGATION_SESSIONHITS = "SESSIONHITS";
	public static final String AGGREGATION_SESSIONPAGEVIEWS = "SESSIONPAGEVIEWS";
	public static final String AGGREGATION_SESSIONDURATION = "SESSIONDURATION";


	/*
	 *	Table: CALENDAR
	 */
	public static final String CALENDAR_TABLENAME = "CALENDAR";
	public static final String CALENDAR_ID = "ID";
	public static final String CALENDAR_MONTH = "MONTH";
	public static final String CALENDAR_DAY = "DAY";
	public static final String CALENDAR_YEAR = "YEAR";
	public static final String CALENDAR_QUARTER = "QUARTER";
	public static final String CALENDAR_WEEKDAY = "WEEKDAY";
	public static final String CALENDAR_WEEKOFYEAR = "WEEKOFYEAR";
	public static final String CALENDAR_EPOCHDAY = "EPOCHDAY";
	public static final String CALENDAR_EPOCHWEEK = "EPOCHWEEK";
	public static final String CALENDAR_EPOCHMONTH = "EPOCHMONTH";
	public static final String CALENDAR_AGGRWEEKID = "AGGRWEEKID";
	public static final String CALENDAR_AGGRMONTHID = "AGGRMONTHID";
	public static final String CALENDAR_AGGRQUARTERID = "AGGRQUARTERID";
	public static final String CALENDAR_AGGRYEARID = "AGGRYEARID";


	/*
	 *	Table: CATEGORIES 
	 */
	public static final String CATEGORIES_TABLENAME = "CATEGORIES";
	public static final String CATEGORIES_ID = "ID";
	public static final String CATEGORIES_ENTITYID = "ENTITY_ID";
	public static final String CATEGORIES_CATSETID = "CATEGORYSET_ID";
	public static final String CATEGORIES_NAME = "NAME";
	public static final String CATEGORIES_DESCRIPTION = "DESCRIPTION";
	public static final String CATEGORIES_PARENT = "PARENT";
	public static final String CATEGORIES_PRECEDENCE = "PRECEDENCE";
	/**
	 * The field name ends in FLAG, but the column text is INTERNALFLAG.
	 */
	public static final String CATEGORIES_FLAG = "INTERNALFLAG";


	/*
	 *	Table: CATEGORYMAP
	 */
	public static final String CATEGORYMAP_TABLENAME = "CATEGORYMAP";
	public static final String CATEGORYMAP_ENTITYID = "ENTITY_ID";
	public static final String CATEGORYMAP_TABLE = "TABLENAME";
	public static final String CATEGORYMAP_COLUMN = "COLUMNNAME";
	public static final String CATEGORYMAP_CATCOLUMN = "CATTABLECOLUMN";

  
	/*
	 *	Table: CATEGORY_PATTERNS 
	 */
	public static final String CATEGORYPATTERNS_TABLENAME = "CATEGORY_PATTERNS";
	public static final String CATEGORYPATTERNS_ID = "ID";
	public static final String CATEGORYPATTERNS_CATEGORYID = "CATEGORY_ID";
	public static final String CATEGORYPATTERNS_ENTITYID = "ENTITY_ID";
	public static final String CATEGORYPATTERNS_CATSETID = "CATEGORYSET_ID";
	public static final String CATEGORYPATTERNS_PRECEDENCE = "PRECEDENCE";
	public static final String CATEGORYPATTERNS_PATTERN = "PATTERN";


	/*
	 *	Table: CATEGORY_SETS
	 */
	public static final String CATEGORYSETS_TABLENAME = "CATEGORY_SETS";
	public static final String CATEGORYSETS_ID = "ID";
	public static final String CATEGORYSETS_NAME = "NAME";
	public static final String CATEGORYSETS_DESCRIPTION = "DESCRIPTION";
	public static final String CATEGORYSETS_STATUS = "STATUSFLAG";


	/*
	 *	Table: ENTITIES
	 */
	public static final String ENTITIES_TABLENAME = "ENTITIES";
	public static final String ENTITIES_ID = "ID";
	public static final String ENTITIES_NAME = "NAME";
	public static final String ENTITIES_TYPE = "TYPE";
	public static final String ENTITIES_PARENTID = "PARENTENTITY_ID";
	/**
	 * Same column text as AGGREGATES_MIXEDTABLES.
	 */
	public static final String ENTITIES_TABLETYPE = "ISHS";

  
	/*
	 *	Table: ENTITYTRAVERSAL
	 */
	public static final String ENTITYTRAVERSAL_TABLENAME = "ENTITYTRAVERSAL";
	public static final String ENTITYTRAVERSAL_ENTITYID = "ENTITY_ID";
	public static final String ENTITYTRAVERSAL_TABLE1 = "TABLE1";
	public static final String ENTITYTRAVERSAL_COLUMN1 = "COLUMN1";
	public static final String ENTITYTRAVERSAL_TABLE2 = "TABLE2";
	public static final String ENTITYTRAVERSAL_COLUMN2 = "COLUMN2";
	public static final String ENTITYTRAVERSAL_PICKTHIS = "PICKTHIS";
	public static final String ENTITYTRAVERSAL_ID = "ID";

  
	/*
	 *	Table: HIT_FACTS
	 */
	public static final String HITFACTS_TABLENAME = "HIT_FACTS";
	/**
	 * HIT_FACTS and SESSION_FACTS share column texts such as ID, LOCALDATE_ID, GMTDATE_ID,
	 * REFERRER_ID, HITS and LASTUPDATED, so a join between them must qualify those columns by
	 * table.
	 */
	public static final String HITFACTS_ID = "ID";
	public static final String HITFACTS_SESSIONID = "SESSION_ID";
	public static final String HITFACTS_LOCALDATEID = "LOCALDATE_ID";
	public static final String HITFACTS_LOCALTIMEID = "LOCALTIMEOFDAY_ID";
	public static final String HITFACTS_GMTDATEID = "GMTDATE_ID";
	public static final String HITFACTS_GMTTIMEID = "GMTTIMEOFDAY_ID";
	public static final String HITFACTS_RESOURCEID = "RESOURCE_ID";
	public static final String HITFACTS_REFERRERID = "REFERRER_ID";
	public static final String HITFACTS_PROTOCOLID = "PROTOCOL_ID";
	public static final String HITFACTS_REFPROTOCOLID = "REFPROTOCOL_ID";
	public static final String HITFACTS_HTTPVERID = "HTTPVERSION_ID";
	public static final String HITFACTS_RETURNCODEID = "RETURNCODE_ID";
	public static final String HITFACTS_STATUSID = "STATUS_ID";
	public static final String HITFACTS_JSID = "JS_ID";  
	public static final String HITFACTS_COOKIESTATUSID = "COOKIESTATUS_ID";
	public static final String HITFACTS_HITORDER = "HITORDER";
	public static final String HITFACTS_HITS = "HITS";
	public static final String HITFACTS_PAGEVIEWS = "PAGEVIEWS";
	public static final String HITFACTS_BYTES = "BYTES";
	public static final String HITFACTS_TIMETAKEN = "TIMETAKEN";
	public static final String HITFACTS_LASTUPDATED = "LASTUPDATED";
	public static final String HITFACTS_CORRELATIONKEY = "CORRELATIONKEY";

  
	/*
	 *	Table: SESSION_FACTS
	 */
	public static final String SESSIONFACTS_TABLENAME = "SESSION_FACTS";
	public static final String SESSIONFACTS_ID = "ID";
	public static final String SESSIONFACTS_LOCALDATEID = "LOCALDATE_ID";
	public static final String SESSIONFACTS_LOCALTIMEID = "LOCALTIMEOFDAY_ID";
	public static final String SESSIONFACTS_GMTDATEID = "GMTDATE_ID";
	public static final String SESSIONFACTS_GMTTIMEID = "GMTTIMEOFDAY_ID";
	public static final String SESSIONFACTS_EXITRESID = "EXITRESOURCE_ID";
	public static final String SESSIONFACTS_ENTRYRESID = "ENTRYRESOURCE_ID";
	public static final String SESSIONFACTS_NETWORKID = "NETWORK_ID";
	public static final String SESSIONFACTS_USERAGENTID = "USERAGENT_ID"; 
	public static final String SESSIONFACTS_REFERRERID = "REFERRER_ID";
	public static final String SESSIONFACTS_USERID = "USER_ID";
	 /**
	  * SESSIONID_ID here differs from HITFACTS_SESSIONID, which is SESSION_ID; the two constants
	  * are not interchangeable.
	  */
	 public static final String SESSIONFACTS_SESSIDID = "SESSIONID_ID";
	public static final String SESSIONFACTS_RESULTID = "RESULT_ID";
	public static final String SESSIONFACTS_FIRSTHITTS = "FIRSTHITTIMESTAMP";
	public static final String SESSIONFACTS_LASTHITTS = "LASTHITTIMESTAMP";
	public static final String SESSIONFACTS_PAGEVIEWS = "PAGEVIEWS";
	public static final String SESSIONFACTS_HITS = "HITS";
	public static final String SESSIONFACTS_DURATION = "DURATION";
	public static final String SESSIONFACTS_SESSIONS = "SESSIONS";
	public static final String SESSIONFACTS_LASTUPDATED = "LASTUPDATED";

  
	/*
	 *	Table: TIMEOFDAY
	 */
	public static final String TIMEOFDAY_TABLENAME = "TIMEOFDAY"; 
	public static final String TIMEOFDAY_ID = "ID";
	public static final String TIMEOFDAY_TIMESPAN = "TIMESPAN_ID";
	public static final String TIMEOFDAY_SECSMID = "SECONDSSINCEMIDNIG";
	public static final String TIMEOFDAY_HOUR = "HOUR";
	public static final String TIMEOFDAY_MINUTE = "MINUTE";
	public static final String TIMEOFDAY_SECOND = "SECOND";
	public static final String TIMEOFDAY_AGGRHOURID = "AGGRHOURID"; 
	
	/**
	 * Ids 1 to 15 have no CAT_ in their names and 16 to 28 do. No fixed offset links a name to its
	 * CAT_ twin: BROWSER 2 and CAT_BROWSER 16 differ by 14, but SUBDOMAIN 8 and CAT_SUBDOMAIN 18
	 * differ by 10. A pairing must therefore be listed case by case, not computed.
	 */
	public static int ENTITY_USERAGENT      =  1 ;
	public static int ENTITY_BROWSER        =  2 ;
	public static int ENTITY_PLATFORM       =  3 ;
	public static int ENTITY_NETWORK        =  4 ;
	public static int ENTITY_USER           =  5 ;
	public static int ENTITY_REFERRER       =  6 ;
	public static int ENTITY_RESOURCE       =  7 ;
	public static int ENTITY_SUBDOMAIN      =  8 ;
	public static int ENTITY_DOMAIN         =  9 ;	
	public static int ENTITY_ENTRYPAGE      =  10;
	public static int ENTITY_EXITPAGE       =  11;
	public static int ENTITY_RETURNCODE     =  12;
	public static int ENTITY_REFERRERHOST   =  13;
	public static int ENTITY_PROTOCOL       =  14;
	public static int ENTITY_KEY            =  15;		
	public static int ENTITY_CAT_BROWSER    =  16;
	public static int ENTITY_CAT_PLATFORM   =  17;
	public static int ENTITY_CAT_SUBDOMAIN  =  18;
	public static int ENTITY_CAT_DOMAIN     =  19;
	public static int ENTITY_CAT_RESOURCE   =  20;
	public static int ENTITY_CAT_REFERRAL   =  21;
	public static int ENTITY_CAT_ENTRYPAGE  =  22;
	public static int ENTITY_CAT_EXITPAGE   =  23;
	public static int ENTITY_CAT_USERAGENT  =  24;
	public static int ENTITY_CAT_RETURNCODE =  25;
	public static int ENTITY_CAT_USER       =  26;	
	public static int ENTITY_CAT_REFERRERHOST =  27;
	public static int ENTITY_CAT_PROTOCOL       =  28;	
	
	/**
	 * Grains are numbered 0 to 6 in listed order, so a numeric comparison orders them the same
	 * way, e.g. AGGR_DAILY 2 < AGGR_MONTHLY 4.
	 */
	public static final int AGGR_MINUTELY     = 0;
	public static final int AGGR_HOURLY       = 1;
	public static final int AGGR_DAILY        = 2;	
	public static final int AGGR_WEEKLY       = 3;
	public static final int AGGR_MONTHLY      = 4;
	public static final int AGGR_QUARTERLY    = 5;
	public static final int AGGR_YEARLY       = 6;
		
	/**
	 * Progress values rise from -10 to 0 in listed order, with gaps at -9, -5 and -4, so a numeric
	 * comparison shows how far a run got: a stored -3 is past -6 but short of COMPLETED 0.
	 */
	public static final int AGGREGATESTATUS_STARTING = -10;
	public static final int AGGREGATESTATUS_CREATEDHITTABLEAGGRVIEW = -8;
	public static final int AGGREGATESTATUS_CREATEDHITTABLEDISTINCTVIEW = -7;
	public static final int AGGREGATESTATUS_CREATEDCOMBINEDVIEW = -6;
	public static final int AGGREGATESTATUS_CREATEDAGGREGATIONTABLE = -3;
	public static final int AGGREGATESTATUS_DELETEDAGGREGATIONDATA = -2;
	public static final int AGGREGATESTATUS_INSERTEDAGGREGATIONDATA = -1;
	public static final int AGGREGATESTATUS_COMPLETED = 0;
	
	/**
	 * These reuse 0 to 3 and overlap the progress values above: CREATE and COMPLETED are both 0,
	 * so a stored number only means something together with the group it was written for.
	 */
	public static final int AGGREGATESTATUS_CREATE = 0;
	public static final int AGGREGATESTATUS_UPDATE = 1;
	public static final int AGGREGATESTATUS_DELETE = 2;
	public static final int AGGREGATESTATUS_EXPIRE = 3;
	
	/**
	 * Numbered 0 to 2, the same numbers as AGGREGATESTATUS_CREATE to _DELETE and
	 * ENTITIES_ENTITYTYPE to _KEYTYPE, so the group has to be known from context.
	 */
	public static final int CATEGORYSETS_CLEAN = 0;
	public static final int CATEGORYSETS_DIRTY = 1;
	public static final int CATEGORYSETS_DELETE = 2;

	public final static int ENTITIES_ENTITYTYPE  =0;
	public final static int ENTITIES_CATEGORYTYPE=1;
	public final static int ENTITIES_KEYTYPE     =2;
	  

	public final static int ENTITIES_HIT_TABLE      =0;
	public final static int ENTITIES_SESSION_TABLE  =1;
	
	public final static int DB_TOKENLOCATOR_UNKNOWN      =-1;

	/**
	 * The int ids run 0 to 5, and each KEY_ Integer below wraps one of them.
	 */
	public final static int KEY_ID_DB2 = 0;
	public final static int KEY_ID_DB2390 = 1;
	public final static int KEY_ID_ORACLE = 2;
	public final static int KEY_ID_MSSQL = 3;
	public final static int KEY_ID_INFORMIX = 4;
	public final static int KEY_ID_CLOUDSCAPE = 5; 

	/**
	 * Each is built with new Integer, so each is a distinct object. Compare them with equals or
	 * intValue: == against an Integer obtained elsewhere, such as Integer.valueOf(0), can be false
	 * even when the values match. They must stay declared above the static block that reads them.
	 * Declared below it, they would still be null when the block runs, and Hashtable.put would
	 * throw NullPointerException.
	 */
	public final static Integer KEY_DB2 = new Integer(KEY_ID_DB2);
	public final static Integer KEY_DB2390 = new Integer(KEY_ID_DB2390);
	public final static Integer KEY_ORL = new Integer(KEY_ID_ORACLE);
	public final static Integer KEY_MSSQL = new Integer(KEY_ID_MSSQL);
	public final static Integer KEY_INFORMIX = new Integer(KEY_ID_INFORMIX);
	public final static Integer KEY_CLOUDSCAPE = new Integer(KEY_ID_CLOUDSCAPE); 

	//filled in the static block below.
	public final static Hashtable DRIVERS_TO_DB = new Hashtable();

	/**
	 * These short database names are also keys of DRIVERS_TO_DB, alongside the driver and data
	 * source texts below.
	 */
	public final static String DB2Name      = "DB2";
	public final static String ORLName      = "ORACLE";
	public final static String SQLServerName     = "SQLSERVER";
	public final static String InformixName      = "INFORMIX";
	public final static String CloudscapeName    = "CLOUDSCAPE"; 

	/**
	 * All driver and data source texts are upper case, as they are stored as DRIVERS_TO_DB keys.
	 * Hashtable lookup uses String.equals, which is case-sensitive, so a class name in its usual
	 * mixed case finds nothing unless it is upper-cased first.
	 */
	public final static String DB2Driver = "DB2CLI.DLL";
	public final static String DB2DriverUnix = "LIBDB2.A";
	public final static String DB2DriverApp = "COM.IBM.DB2.JDBC.APP.DB2DRIVER";
	public final static String DB2DriverNet = "COM.IBM.DB2.JDBC.NET.DB2DRIVER";
	public final static String DB2WASDataSource = "COM.IBM.DB2.JDBC.DB2CONNECTIONPOOLDATASOURCE";	

	public final static String OracleDriver = "ORACLEDRIVER";
	public final static String OracleDriverJDBC = "ORACLE.JDBC.DRIVER.ORACLEDRIVER";
	public final static String OracleDriverJDBC2 = "ORACLE JDBC DRIVER";
	public final static String OracleWASDataSource = "ORACLE.JDBC.POOL.ORACLEDB2CONNECTIONPOOLDATASOURCE";	

	public final static String SQLServerWASDataSource  = "COM.IBM.WEBSPHERE.JDBCX.SQLSERVER.SQLSERVERDATASOURCE";    
	public final static String SQLServerMSDataSource   = "COM.MICROSOFT.JDBCX.SQLSERVER.SQLSERVERDATASOURCE";
	public final static String SQLServerDDTekDataSource  = "COM.DDTEK.JDBCX.SQLSERVER.SQLSERVERDATASOURCE";	
	public final static String SQLServer2005Driver = "MICROSOFT SQL SERVER 2005 JDBC DRIVER";

	public final static String InformixDriver = "IBM INFORMIX JDBC DRIVER FOR IBM INFORMIX DYNAMIC SERVER";
	public final static String InformixDataSource = "COM.INFORMIX.JDBCX.IFXCONNECTIONPOOLDATASOURCE";
	public final static String InformixDataSourceXA = "COM.INFORMIX.JDBCX.IFXXADATASOURCE";  

	/**
	 * DB2J starts with the text of DB2Name, DB2, yet the two map to different keys, since the
	 * table matches only whole, exact keys.
	 */
	public final static String CloudscapeDriver = "DB2J";
	public final static String CloudscapeDriverJDBC = "CLOUDSCAPE EMBEDDED JDBC DRIVER";
	public final static String DerbyDriverJDBC = "APACHE DERBY EMBEDDED JDBC DRIVER";
	public final static String CloudscapeDataSource = "COM.IBM.DB2J.JDBC.DB2JCONNECTIONPOOLDATASOURCE";
	public final static String CloudscapeDataSourceXA = "COM.IBM.DB2J.JDBC.DB2JXADATASOURCE";

	/**
	 * Fixed message text for failures while reading a result set.
	 */
	public final static String  BAD_RESULTS = "Error getting result set";

	/**
	 * Runs once, at class initialization, after the field initializers written above it, so every
	 * constant it reads already holds its value.
	 */
	static 
	{
		// The logger is local to this block and used only to report a failure while the map is
		// being filled.
		Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.WebMartConstants",WebMartConstants.WEBMART);
		// A failing put stops the filling. Entries added before it stay in the map, because the
		// catch below only logs.
		try
		{ 
			// Every put here uses a different key, so no entry overwrites another; if a key
			// repeated, Hashtable.put would keep the later value.
			DRIVERS_TO_DB.put(DB2Name,   KEY_DB2);
			DRIVERS_TO_DB.put(DB2Driver, KEY_DB2);
      DRIVERS_TO_DB.put(DB2DriverUnix, KEY_DB2);
			DRIVERS_TO_DB.put(DB2DriverApp, KEY_DB2);
			DRIVERS_TO_DB.put(DB2DriverNet, KEY_DB2);
            DRIVERS_TO_DB.put(DB2WASDataSource, KEY_DB2);
            
			DRIVERS_TO_DB.put(ORLName, KEY_ORL);
			DRIVERS_TO_DB.put(OracleDriver, KEY_ORL);
			DRIVERS_TO_DB.put(OracleDriverJDBC, KEY_ORL);
			DRIVERS_TO_DB.put(OracleDriverJDBC2, KEY_ORL);
			DRIVERS_TO_DB.put(OracleWASDataSource, KEY_ORL);

			DRIVERS_TO_DB.put(SQLServerName, KEY_MSSQL);
			DRIVERS_TO_DB.put(SQLServer2005Driver, KEY_MSSQL);
			DRIVERS_TO_DB.put(SQLServerWASDataSource, KEY_MSSQL);
			DRIVERS_TO_DB.put(SQLServerMSDataSource, KEY_MSSQL);
			DRIVERS_TO_DB.put(SQLServerDDTekDataSource, KEY_MSSQL);

			DRIVERS_TO_DB.put(InformixName, KEY_INFORMIX);
			DRIVERS_TO_DB.put(InformixDriver, KEY_INFORMIX);
			DRIVERS_TO_DB.put(InformixDataSource, KEY_INFORMIX);
			DRIVERS_TO_DB.put(InformixDataSourceXA, KEY_INFORMIX); 

			DRIVERS_TO_DB.put(CloudscapeName, KEY_CLOUDSCAPE);
			DRIVERS_TO_DB.put(CloudscapeDriver, KEY_CLOUDSCAPE);
			DRIVERS_TO_DB.put(CloudscapeDriverJDBC, KEY_CLOUDSCAPE);
			DRIVERS_TO_DB.put(CloudscapeDataSource, KEY_CLOUDSCAPE);
			DRIVERS_TO_DB.put(CloudscapeDataSourceXA, KEY_CLOUDSCAPE); 
                        //Derby is mapped to the Cloudscape key
                        DRIVERS_TO_DB.put(DerbyDriverJDBC, KEY_CLOUDSCAPE);
		}

		catch(java.lang.Exception e)
		{
			// The exception is logged only when debug logging is on; otherwise it is dropped, and
			// class initialization still completes with whatever entries were added.
			if (logger.isDebugEnabled())
			{
				logger.debug("Static: exception - " + e.toString(),e) ;      
			}
		}
	}
	
	/**
	 * Names here are mixed case, e.g. Hit_Facts, while the *_TABLENAME constants are upper case,
	 * e.g. HIT_FACTS. String.equals between them fails, so comparing the two needs
	 * equalsIgnoreCase or a case conversion.
	 */
	public final static String[] SITE_COLLECTION_TABLES = 
	{
    "Aggregate_Content",
    "AggregateKey",
    "Aggregates",
    "AggregateStatus",
    "Browsers",
    "Calendar",
    "Categories",
    "Category_Patterns",
    "Category_Sets",
    "CategoryMap",
    "CookiesStatus",
    "Domain",
    "Entities",
    "EntityTraversal",
    "Hit_Facts",
    "HitParms",
    "HTTPVersion",
    "ImportHistory",
    "JavaScriptStatus",
    "Key",
    "Key_Value_combo",
    "Key_Value_Pair",
    "Linkage",
    "Log_file_status",
    "Logs",
    "Networks",
    "Parms",
    "Platforms",
    "Protocols",
    "Referrer",
    "ReferrerHost",
    "ReferrerURL",
    "ResetStatus",
    "Resources",
    "Result",
    "ReturnCodes",
    "ServerNodes",
    "Session_Facts",
    "SessionParms",
    "Subdomains",
    "TimeOfDay",
    "TimeSpan",
    "UserAgents",
    "Users",
    "Value",
    "Web_Nodes",
	};
    /**
     * The patterns follow SQL LIKE syntax: % matches any run of characters and an unescaped _
     * matches any single character. In %MAP_% the _ is a wildcard, so a name needs at least one
     * character after MAP; CATEGORYMAP, which ends in MAP, does not match. The Java text
     * AGGREGATE\\_% becomes AGGREGATE\_%. With backslash as the LIKE escape, that matches a
     * literal AGGREGATE_ followed by anything, including AGGREGATE_CONTENT.
     */
    public final static String[] SITE_VIEW_TABLES = 
    {
        "%MAP_%",
        "AGGREGATE\\_%",
    };
    
    /** Property name for the SA Importer single node imports.
     */
    public final static String SA_PROPERTIES_SINGLE_NODE_IMPORTS = "sawm.Importer.singleNodeImports";

	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM\n" +
	"\n" +
	"5724-B88\n" +
	"\n" +
	"\u00a9 Copyright IBM Corp.  2001, 2002";
}
