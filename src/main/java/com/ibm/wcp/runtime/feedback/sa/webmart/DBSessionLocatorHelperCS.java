/*
 * Supplies the database-specific SQL text used by the session helper for the database keyed by
 * WebMartConstants.KEY_ID_CLOUDSCAPE. That text covers inserting a SESSION_FACTS row, updating one
 * with or without counting a hit, setting HIT_FACTS.SESSION_ID, and reading back the last
 * generated identity value. Each schema-qualified getter builds its statement once from the owning
 * command's data source schema through format and caches it in an inherited field, so getCmd must
 * return a command before the first call. Entry and exit tracing goes through
 * com.ibm.wcm.utils.Logger.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBSessionLocatorHelperCS extends DBSessionLocatorHelper {
	
	// SQL Statements
	private static final String UPDATE_WHERE = " WHERE ID = ?";
	/**
	 * Returns the most recent identity value the database generated on the current connection,
	 * which is how a just-inserted row's ID can be read back.
	 */
	private static final String GET_ID_SQL1  = "VALUES IDENTITY_VAL_LOCAL()";

	/**
	 * The database sets LASTUPDATED itself. Every other column takes a parameter in the listed
	 * order, so parameter 1 is LOCALDATE_ID and the last is SESSIONTIMESTMP.
	 */
	private static final String INSERT_SQL 	= "SESSION_FACTS (LASTUPDATED, LOCALDATE_ID, LOCALTIMEOFDAY_ID, " +
																				"GMTDATE_ID, GMTTIMEOFDAY_ID, ENTRYRESOURCE_ID, " +
																				"EXITRESOURCE_ID, NETWORK_ID, USERAGENT_ID, " +
																				"USER_ID, REFERRER_ID, FIRSTHITTIMESTMP, " +
																				"LASTHITTIMESTMP, PAGEVIEWS, HITS, " +
																				"DURATION, SESSIONS, SESSIONIDENTIFIER, " +
																		            "SESSIONTIMESTMP) VALUES (CURRENT TIMESTAMP,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * HITS = HITS+1 counts one more hit, so a session at 7 hits moves to 8. UPDATE_CORRELATED only
	 * refreshes LASTUPDATED and leaves the hit count alone.
	 */
	private static final String UPDATE_SQL 						= "SESSION_FACTS SET LASTUPDATED = CURRENT TIMESTAMP, HITS = HITS+1";
	private static final String UPDATE_CORRELATED 		= "SESSION_FACTS SET LASTUPDATED = CURRENT TIMESTAMP";
	/**
	 * Parameter 1 is the session ID to store and parameter 2 is the HIT_FACTS row ID.
	 */
	private static final String WHERE_CLAUSE_HIT_FACTS	= "HIT_FACTS SET SESSION_ID = ? WHERE ID = ? ";
	
	// MRI Logger.isTraceEnabled variables:
  private static String CLASSNAME = null;
	private static final String METHOD_CTOR                             = "DBSessionLocatorHelperCS";
	private static final String METHOD_SET_CONNECTION                   = "setConnection";
	private static final String METHOD_GET_DB_UTIL                      = "getDBUtil";
	private static final String METHOD_GET_ID_STMT                      = "getIDSQL";
	private static final String METHOD_GET_INSERT_SQL                   = "getInsertSQL";
	private static final String METHOD_GET_UPDATE_HIT_SQL               = "getUpdateHitSQL";
	private static final String METHOD_GET_UPDATE_BEGIN_SQL             = "getUpdateBeginSQL";
	private static final String METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL  = "getUpdateCorrelatedBeginSQL";
		
	private Logger logger = 
    new Logger( "com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperCS", "WebMart" );
	  
	private static final String COPYRIGHT =
    "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n" +
    "\u00a9 Copyright Example Corp.  2001, 2002";
    
	public DBSessionLocatorHelperCS() {
		super();
    
    // CLASSNAME is static, so the first construction sets it from the runtime class and later
    // instances keep that value.
    if (CLASSNAME == null)
    {
      CLASSNAME = getClass().getName();
    }

    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
    { 
      // Constructor tracing is gated on ENTRYEXIT, while the other methods check ENTRY and EXIT
      // separately.
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }
  	
	}

	protected DBUtilities getDBUtil() throws InstantiationException, IllegalAccessException {
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    { 
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_DB_UTIL);
    }
    
		// Fetched once and cached in the inherited mDBUtil, always for the
		// WebMartConstants.KEY_ID_CLOUDSCAPE key.
		if (mDBUtil == null) {
			mDBUtil = DBUtilities.getInstance(WebMartConstants.KEY_ID_CLOUDSCAPE);
		}
    
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    { 
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_DB_UTIL);
    }
		return mDBUtil;
	}

  /**
   * @return Vendor specific SQL statement to return the last generated id value
   */
	protected String getIDSQL() throws InstantiationException, IllegalAccessException {
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    { 
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
    }

		// Cached on the first call. The statement needs no schema, so unlike the other getters it
		// does not read the command.
		if ( mGetId == null ) 
		{
			mGetId = GET_ID_SQL1;
		}
		
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    { 
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, 
                                  METHOD_GET_ID_STMT,
                                  mGetId );
    }
		return mGetId;
	}
	
	/**
	 * @return SQL statement for inserting a row into SESSION_FACTS
	 */
	protected String getInsertSQL() {
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    { 
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_SQL);
    }

		if ( mInsert == null ) 
		{
			// format combines the prefix, the schema from the command's data source and the
			// fragment, so setCmd must have run before the first call. Later calls return the
			// cached text.
			mInsert = format("INSERT INTO ", getCmd().getDataSource().getSchema(), INSERT_SQL);
		}
		
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    { 
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, 
                                  METHOD_GET_INSERT_SQL,
                                  mInsert );
    }
		return mInsert;
	}
    
	/**
	 * @return SQL statement for updating the session id according to the hit id
	 */  
	protected String getUpdateHitSQL() {
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    { 
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_HIT_SQL);
    }

		if ( mUpdateHist == null ) 
		{
			// Cached in mUpdateHist after the first call and built the same way as the insert
			// statement, from the command's schema.
			mUpdateHist = format("UPDATE ", 
                           getCmd().getDataSource().getSchema(), 
                           WHERE_CLAUSE_HIT_FACTS );
		}
    
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    { 
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, 
                                  METHOD_GET_UPDATE_HIT_SQL,
                                  mUpdateHist );
    }
		return mUpdateHist;
	}

	/**
	 * @return SQL statement for beginning the sql for updating a session row
	 */
	protected String getUpdateBeginSQL() 
	{
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    { 
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_BEGIN_SQL);
    }

		if ( mUpdateBegin == null ) 
		{
			// Built once from UPDATE_SQL and the schema, then returned unchanged on later calls.
			mUpdateBegin = 
        format( "UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_SQL );
		}
    
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    { 
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, 
                                  METHOD_GET_UPDATE_BEGIN_SQL,
                                  mUpdateBegin );
    }
		return mUpdateBegin;
	}
	
	/**
	 * @return SQL statement for beginning the sql for updating a correlated session row
	 *         without counting a hit
	 */
	protected String getUpdateCorrelatedBeginSQL() 
	{
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    { 
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL);
    }
    if ( mUpdateCorrelatedBegin == null ) 
		{
			// Same caching as getUpdateBeginSQL, but built from UPDATE_CORRELATED, so HITS is not
			// incremented.
			mUpdateCorrelatedBegin = 
        format( "UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_CORRELATED );
		}
    
    // MRI Logger.isTraceEnabled method tracing.
    //
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    { 
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, 
                                  METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL,
                                  mUpdateCorrelatedBegin );
    }
		return mUpdateCorrelatedBegin;
	}

  /**
   * @return SQL fragment representing the where clause for updating a row
   */
	protected String getUpdateWhereSQL() {
		// A constant fragment whose single parameter is the session row's ID. It needs no schema,
		// so it is returned directly without caching.
		return UPDATE_WHERE;
	}
    
  /**
   * No batch id is set for this database.
   */
  protected void setBatchId(PreparedStatement pstmt, long id) throws SQLException 
  {
  }
}
