/*
 * Supplies the SQL Server text of the hit-fact insert and update statements and of the query that
 * reads back the generated key. Each getter is wrapped in entry/exit tracing when that tracing is
 * enabled. The insert leaves out the ID column so the database assigns it, and getIDStmt returns a
 * fixed SELECT of @@IDENTITY rather than a cached lookup. The insert and update text are built on
 * first use from a constant and the data source's schema, then cached.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * 
 * DBHitLocatorHelper for MS Sql
 *
 */
public class DBHitLocatorHelperMSSQL extends DBHitLocatorHelper {

    /**
     * There is no ID column, so the 21 data columns are bound in order from parameter 1.
     * LASTUPDATED takes the server's current UTC time.
     */
    private static final String INSERT_SQL = "HIT_FACTS (LASTUPDATED, SESSION_ID, LOCALDATE_ID, LOCALTIMEOFDAY_ID, GMTDATE_ID, GMTTIMEOFDAY_ID, RESOURCE_ID, REFERRER_ID, PROTOCOL_ID, REFPROTOCOL_ID, RETURNCODE_ID, HITS, PAGEVIEWS, BYTES, TIMETAKEN, HTTPVERSION_ID, STATUS_ID, JS_ID, COOKIESSTATUS_ID, CORRELATIONKEY, HITTIMESTMP, RECORDTYPE ) VALUES ( GETUTCDATE(),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )"; 
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID"; 
    private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET LASTUPDATED = GETUTCDATE()";
    
    // Constants for tracing
    private static String CLASSNAME=null;
    private static final String METHOD_CTOR =   "DBHitLocatorHelperMSSQL";
    private static final String METHOD_GET_LOGGER = "getLogger";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
    private static final String METHOD_GET_INSERT_SQL = "getInsertSQL";
    private static final String METHOD_GET_UPDATE_SQL = "getUpdateSQL";
    
    private String update_sql = null;
    
    private static Logger logger = new Logger(DBHitLocatorHelperMSSQL.class.getName(), "WebMart");

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor\n\n" +
        "5724-B88\n\n" +
        "\u00a9 Copyright Sample Vendor  2001, 2002";

    /**
     * Constructor
     */
    public DBHitLocatorHelperMSSQL()
    {
        // CLASSNAME is static and is set only once, from the runtime class of the first instance
        // constructed, so every later trace line uses that name.
        if (CLASSNAME == null)
        {
            CLASSNAME=this.getClass().getName();
        }
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }       
    }
    
    /**
     * Get the most recent primary key from the database.
     * 
     */
    protected String getIDStmt() 
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
        }
        return GET_ID_SQL;
    }
	
    /** Override setBatched for MSSQL - do not batch */
	public void setBatched(boolean batchMode)
	{
		//no-op
	}

    protected String getInsertSQL() 
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_SQL);
        }
		
		// There is only one insert form, because setBatched ignores its argument in this class.
		if (mInsert == null)
        {
            mInsert = format("INSERT INTO ", 
            		getCmd().getDataSource().getSchema(), 
            		INSERT_SQL);
        }
		
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_SQL,this.mInsert);
        }
        return mInsert;
    }
    
    protected String getUpdateSQL()
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_SQL);
        }
        
        // The statement is cached in this class's own update_sql field rather than in the
        // inherited mUpdate field used by the other helpers.
        if (update_sql == null)
        {
            update_sql =  format("UPDATE ", 
                                 getCmd().getDataSource().getSchema(),
                                 UPDATE_HIT_FACTS);
        }
        
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_UPDATE_SQL, this.update_sql);
        }
        
         return update_sql;
    } // getUpdateSQL()
}
