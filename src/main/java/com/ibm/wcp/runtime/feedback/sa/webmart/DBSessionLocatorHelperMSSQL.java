/*
 * Supplies SQL Server SQL text for the session-fact helper. Each getter builds its statement once
 * from a fixed prefix, the data source schema and a table fragment, stores it in an inherited
 * field and returns that cached string on later calls. Rows get their LASTUPDATED value from
 * GETUTCDATE(). After an insert, the new key is read with @@IDENTITY, which has to run on the same
 * connection. Locking and batching do nothing here: doLocks only emits trace records and
 * setBatched ignores its flag.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Microsoft SQL Server Specific DBSessionLocatorHelper 
 */
public class DBSessionLocatorHelperMSSQL extends DBSessionLocatorHelper 
{
	/**
	 * Filters by primary key; the leading space lets it follow a SET list directly.
	 */
	private static final String UPDATE_WHERE	= " WHERE ID = ?";
 	private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
	/**
	 * Fragment placed after the INSERT INTO prefix and the schema. LASTUPDATED is stamped on the
	 * server with GETUTCDATE(), and the other columns are bound in the listed order, ending with
	 * SESSIONIDENTIFIER and SESSIONTIMESTMP.
	 */
	private static final String INSERT_SQL	= 
			"SESSION_FACTS (LASTUPDATED, " +
			"LOCALDATE_ID, " +
			"LOCALTIMEOFDAY_ID, " +
			"GMTDATE_ID, " +
			"GMTTIMEOFDAY_ID, " +
			"ENTRYRESOURCE_ID, " +
			"EXITRESOURCE_ID, " + 
			"NETWORK_ID, " +
			"USERAGENT_ID, " +
			"USER_ID, " +
			"REFERRER_ID, " +
			"FIRSTHITTIMESTMP, " +
			"LASTHITTIMESTMP, " +
			"PAGEVIEWS, " +
			"HITS, " +
			"DURATION, " +
			"SESSIONS, " +
			"SESSIONIDENTIFIER, " +
			"SESSIONTIMESTMP) VALUES (GETUTCDATE(),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Counts one more hit and refreshes LASTUPDATED. It has no row filter of its own, so run alone
	 * it would update every row; the ID clause from getUpdateWhereSQL supplies that filter.
	 */
	private static final String UPDATE_SQL  = "SESSION_FACTS SET LASTUPDATED = GETUTCDATE(), HITS = HITS+1";
	/**
	 * Like UPDATE_SQL but only refreshes LASTUPDATED, leaving HITS unchanged.
	 */
	private static final String UPDATE_CORRELATED  = "SESSION_FACTS SET LASTUPDATED = GETUTCDATE()";
 	/**
 	 * Links a hit row to its session: the first parameter is the session ID and the second is the
 	 * hit row's ID.
 	 */
 	private static final String WHERE_CLAUSE_HIT_FACTS = "HIT_FACTS SET SESSION_ID = ? WHERE ID = ? ";
     
	
    /**
     * Set by the first constructor call from the runtime class name and shared by every instance;
     * trace calls made before any instance exists pass null.
     */
    private static String CLASSNAME = null;
    
    // method names Constants for logger.
	private static final String METHOD_CTOR = "DBSessionLocatorHelperMSSQL"; 
	private static final String METHOD_GET_DB_UTIL = "getDBUtil";
	private static final String METHOD_GET_ID_STMT = "getIDSQL";
	private static final String METHOD_GET_INSERT_SQL = "getInsertSQL";
	private static final String METHOD_GET_UPDATE_HIT_SQL = "getUpdateHitSQL";
	private static final String METHOD_GET_UPDATE_BEGIN_SQL = "getUpdateBeginSQL";
	private static final String METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL = "getUpdateCorrelatedBeginSQL";
	private static final String METHOD_DO_LOCKS = "doLocks";

	private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperMSSQL",
											  "WebMart");

	private static final String COPYRIGHT = "Licensed Materials - Property of Acme\n\n5724-B88\n\n\u00a9 Copyright Acme  2001, 2002";

    public DBSessionLocatorHelperMSSQL()
    {
    	// Only the first construction assigns it, so later instances keep that name even if they
    	// are of a subclass.
    	if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
    	}
        // Entry and exit are traced back to back because the constructor does no other work.
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }
    
    protected DBUtilities getDBUtil()
    	throws InstantiationException, IllegalAccessException
    {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_GET_DB_UTIL);
    	}
    	// Fetched once with the SQL Server key and kept in the inherited field for later calls.
    	if (mDBUtil == null)
    		mDBUtil = DBUtilities.getInstance(WebMartConstants.KEY_ID_MSSQL);
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_GET_DB_UTIL);
    	}
    	return mDBUtil;
    }
        
    protected String getIDSQL()
    	throws InstantiationException, IllegalAccessException
    {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_GET_ID_STMT);
    	}
        // Stored in the inherited field on the first call; unlike the other statements, this text
        // does not depend on the schema.
        if (mGetId == null)
            mGetId = GET_ID_SQL;

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_GET_ID_STMT,mGetId);
    	}
        return mGetId;
    }

    protected String getInsertSQL()
    {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_GET_INSERT_SQL);
    	}
        // Built once. The schema is read from the command's data source on the first call, so a
        // later schema change is not picked up.
        if (mInsert == null)
        {
            mInsert = format(
            	    "INSERT INTO ",getCmd().getDataSource().getSchema(), INSERT_SQL);
        }
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_GET_INSERT_SQL,mInsert);
    	}
        return mInsert;
    }

	protected String getUpdateHitSQL()
	{
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_GET_UPDATE_HIT_SQL);
        }
		if (mUpdateHist == null)
        {
            // Built from the UPDATE prefix and the hit-facts fragment, which already carries its
            // own WHERE clause.
            mUpdateHist = format(
            	    "UPDATE ",getCmd().getDataSource().getSchema(), WHERE_CLAUSE_HIT_FACTS);
        }

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_GET_UPDATE_HIT_SQL,mUpdateHist);
		}

		return mUpdateHist;
	}
    
    protected String getUpdateBeginSQL()
    {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_GET_UPDATE_BEGIN_SQL);
        }
    	// Cached after the first call; the result has no WHERE clause of its own.
    	if (mUpdateBegin == null)
        {
            mUpdateBegin = format(
            	    "UPDATE ",getCmd().getDataSource().getSchema(), UPDATE_SQL);
        }
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_GET_UPDATE_BEGIN_SQL,mUpdateBegin);
		}
    	return mUpdateBegin;
    }

	protected String getUpdateCorrelatedBeginSQL()
	{
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL);
        }
		if (mUpdateCorrelatedBegin == null)
        {
            mUpdateCorrelatedBegin = format(
            	    "UPDATE ",getCmd().getDataSource().getSchema(), UPDATE_CORRELATED);
        }
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL,mUpdateCorrelatedBegin);
		}
		return mUpdateCorrelatedBegin;
	}
    
    /**
     * Returned without caching because it is a constant that does not depend on the schema.
     */
    protected String getUpdateWhereSQL()
    {
        return UPDATE_WHERE;
    }

    /**
     * No locking statement is issued; the method only emits entry and exit trace records.
     */
    public void doLocks()
    	throws Exception
    {   
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,METHOD_DO_LOCKS);
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,METHOD_DO_LOCKS);
    	}   
    }

	/**
	 * The flag is ignored, so this helper builds the same insert and update text whether or not
	 * batching is requested.
	 */
	public void setBatched(boolean val)
    {
	}
}
