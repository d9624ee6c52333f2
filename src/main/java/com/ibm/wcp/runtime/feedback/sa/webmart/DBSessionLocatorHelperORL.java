/*
 * Supplies Oracle SQL text for the session-fact helper, building each statement once from the data
 * source schema and caching it in inherited fields. The batched flag picks between two forms.
 * Non-batched inserts take the ID from the SESSION_FACTS sequence with nextval, and non-batched
 * updates only bump HITS. Batched inserts take the ID as the last bound parameter, and batched
 * updates rewrite every column. Because results are cached, the flag must be set before the first
 * insert or update getter call. The session query locks its row with FOR UPDATE, clean leaves the
 * connection open, and null session bytes are bound as SQL NULL.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Oracle Specific DBSessionLocatorHelper 
 */
public class DBSessionLocatorHelperORL extends DBSessionLocatorHelper 
{
	private static Logger log = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperORL",
											  "WebMart");
	
	// logger variable
	private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperORL",
											  "WebMart");
    
    // fields constants
    private static final String ID_COL = "ID";
    
    // select constants    
    private static final String SELECT_SESSION_FACTS = "SELECT ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP, USER_ID FROM ";
    /**
     * FOR UPDATE locks the selected SESSION_FACTS row until the transaction ends, so concurrent
     * writers for the same session identifier wait.
     */
    private static final String WHERE_CLAUSE_SESSION_FACTS = "SESSION_FACTS WHERE SESSIONIDENTIFIER = ? FOR UPDATE";
    
    // non batched sql constants
    private static final String NON_BATCHED_INSERT1 = 
    	"SESSION_FACTS (ID,LastUpdated,LocalDate_ID,LocalTimeOfDay_ID,"+
    	"GMTDate_ID,GMTTimeOfDay_ID,entryResource_ID,exitResource_ID,"+
        "Network_ID,UserAgent_ID,user_id,referrer_id,firstHittimestmp,"+
        "lasthittimestmp,PageViews,Hits,Duration,Sessions,"+
        "sessionIdentifier,sessiontimestmp) VALUES (";
    /**
     * Begins with a dot, so it has to follow the schema name. The sequence's nextval supplies ID,
     * and SYSDATE stamps LastUpdated.
     */
    private static final String NON_BATCHED_INSERT2 =
        ".SESSION_FACTS_ID.nextval, SYSDATE,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    
    // batched sql constants
    private static final String BATCHED_INSERT = 
    	"SESSION_FACTS (LastUpdated,LocalDate_ID,LocalTimeOfDay_ID,"+
    	"GMTDate_ID,GMTTimeOfDay_ID,entryResource_ID,exitResource_ID,"+
        "Network_ID,UserAgent_ID,user_id,referrer_id,firstHittimestmp,"+
        "lasthittimestmp,PageViews,Hits,Duration,Sessions,"+
        "sessionIdentifier,sessiontimestmp,ID) VALUES (SYSDATE,?,?,?,"+
        "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    
    // update constants
    private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET SESSION_ID = ? WHERE ID = ? ";
    private static final String NON_BATCHED_UPDATE = "SESSION_FACTS SET LASTUPDATED = SYSDATE, HITS = HITS+1";
    /**
     * Overwrites every session column from bound parameters instead of incrementing HITS, so the
     * caller supplies the final totals. Like the other updates, it has no WHERE clause of its own.
     */
    private static final String BATCHED_UPDATE = "SESSION_FACTS SET LASTUPDATED=SYSDATE,LOCALDATE_ID=?,LOCALTIMEOFDAY_ID=?,"+
    											 "GMTDATE_ID=?,GMTTIMEOFDAY_ID=?,ENTRYRESOURCE_ID=?,EXITRESOURCE_ID=?,"+
    											 "NETWORK_ID=?,USERAGENT_ID=?,USER_ID=?,REFERRER_ID=?,"+
    											 "FIRSTHITTIMESTMP=?,LASTHITTIMESTMP=?,PAGEVIEWS=?,HITS=?,"+
    											 "DURATION=?,SESSIONS=?,SESSIONIDENTIFIER=?,SESSIONTIMESTMP=?";
    private static final String CORRELATED_UPDATE = "SESSION_FACTS SET LASTUPDATED = SYSDATE";
   
    private static final String UPDATE_WHERE	= " WHERE ID = ?";
    /**
     * Together with GETID2 this forms SELECT <schema>.<sequence>.currval FROM DUAL. currval gives
     * the value last produced by nextval in this session and fails if nextval has not run yet.
     */
    private static final String GETID1 = "SELECT ";
    private static final String GETID2 = ".currval FROM DUAL ";

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme\n\n5724-B88\n\n\u00a9 Copyright Acme  2001, 2002";

    
	protected DBUtilities getDBUtil()
        throws InstantiationException, IllegalAccessException
    {
        if (mDBUtil == null)
            mDBUtil = DBUtilities.getInstance(WebMartConstants.KEY_ID_ORACLE);
        return mDBUtil;
    }
    
	protected String getIDSQL()
        throws InstantiationException, IllegalAccessException
    {
        // The sequence name comes from DBUtilities for the SESSION_FACTS ID column; the statement
        // is built once and cached.
        if (mGetId == null)
            mGetId = GETID1 + 
            	getCmd().getDataSource().getSchema() +"."+
            	DBUtilities.getORLSequence("SESSION_FACTS",ID_COL)+GETID2;
        return mGetId;
    }
    
	protected String getQuerySQL()
    {
        // The select fragment comes first, the schema in the middle and the WHERE fragment last.
        if (mQuery == null)
        {
            mQuery = format(
            	    SELECT_SESSION_FACTS,getCmd().getDataSource().getSchema(), WHERE_CLAUSE_SESSION_FACTS);
        }
        return mQuery;
    }

	protected String getInsertSQL()
    {
        if (mInsert == null)
        {
        	// Decided once: the batched value at the first call fixes the cached text for the life
        	// of this helper.
        	if(batched)
            mInsert = format(
            	    "INSERT INTO ",getCmd().getDataSource().getSchema(), BATCHED_INSERT);
        	else
        	  mInsert = format(getCmd().getDataSource().getSchema(), 
        		"INSERT INTO ",NON_BATCHED_INSERT1,NON_BATCHED_INSERT2);
        }
        return mInsert;
    }

	protected String getUpdateHitSQL()
	{
		if (mUpdateHist == null)
        {
            mUpdateHist = format(
            	    "UPDATE ",getCmd().getDataSource().getSchema(), UPDATE_HIT_FACTS);
        }

		return mUpdateHist;
	}
    
    protected String getUpdateBeginSQL()
    {
    	if (mUpdateBegin == null)
        {
    		if(batched)
               mUpdateBegin = format(
            	    "UPDATE ",getCmd().getDataSource().getSchema(), BATCHED_UPDATE);
    		else
    		  mUpdateBegin = format(
            	    "UPDATE ",getCmd().getDataSource().getSchema(), NON_BATCHED_UPDATE);
        }
    	return mUpdateBegin;
    }

	protected String getUpdateCorrelatedBeginSQL()
	{
		if (mUpdateCorrelatedBegin == null)
        {
            mUpdateCorrelatedBegin = format(
            	    "UPDATE ",getCmd().getDataSource().getSchema(), CORRELATED_UPDATE);
        }
		return mUpdateCorrelatedBegin;
	}
    
    protected String getUpdateWhereSQL()
    {
        return UPDATE_WHERE;
    }

    /**
     * Overridden to do nothing in this DBSessionLocatorHelperORL.
     */
	protected void clean()
	{
		/* Connection will not be closed */
	}
    
	/**
	 * Sets the Session Record Data into the prepared statement object in Oracle specific manner.
	 */
    protected void prepareSessionByteData(PreparedStatement insert, int column, byte[] sessionRecordData)
            	throws SQLException
    {
    	if (log.isEntryEnabled()) {
    		log.entry("DBSessionLocatorHelperORL.prepareSessionByteData");
    	}
    	
    	// A null array is bound with setNull typed as VARCHAR instead of setBytes, so the column
    	// is written as SQL NULL.
    	if(sessionRecordData != null)
    		insert.setBytes(column, sessionRecordData); 
        else
        	insert.setNull(column, java.sql.Types.VARCHAR);
    	if (log.isEntryEnabled()) {
    		log.exit("DBSessionLocatorHelperORL.prepareSessionByteData");
    	}
    	
    }
}
