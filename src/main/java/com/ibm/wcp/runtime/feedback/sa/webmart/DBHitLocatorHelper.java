package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.DateCache;
import com.ibm.wcp.runtime.feedback.sa.util.MillisCalendar;

import java.io.UnsupportedEncodingException;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class is the abstract base class for all combinations
 * of the DBHitLocatorHelper.  It matches the tokenized hit data
 * to an existing database hit or inserts a new one; subclasses
 * provide the database specific SQL.
 */
public abstract class DBHitLocatorHelper
{
  private static Logger log = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelper", "WebMart");
  /**
   * A reference to the object that is responsible for "controling" property of this class.  
   * Via the setCmd and getCmd methods this object reference 
   * can be used to obtain various facts about the hit the DBHitLocatorHelper class
   * is setting out to either insert or update.
   */
  private DBHitLocator theDBHitLocator = null;
  
  /**
   * A JDBC connection object.  This is the connection that will be used
   * by any DB access methods used within this class.
   */
  protected Connection mConn = null;
  
  /**
   * A Vector of DBToken objects which represent tokenized information
   * that was gleaned from the inout file.
   */
  private Vector mTokensList = null;
  
  /**
   * A Vector of key value DBToken objects used to store hit specific
   * parameters.
   */
  private Vector mKVList = new Vector();
  
  /**
   * boolean value indicates that the resource of the hit being analyzed
   * is a page. 		
   */
  protected boolean bResIsPage = false;
  
  /**
   * True if the DBHitLocatorHelper class has "found"
   * an existing hit on the DB that this hit should be applied to.  
   * If false then the DBHitLocatorHelper class is responsible for inserting the new hit into 
   * the database and must assign it a hit ID.
   */
  private boolean bFoundHit = false;
  
  /**
   * Hit ID has a value. 		
   */
  protected boolean bHasHitID = false;
  
  /**
   * A calendar object was provided
   * from the appropriate tokenizer. 		
   */
  protected boolean bHasCalendar = false;
  
  /**
   * A local Date has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasLocalDate = false;
  
  /**
   * A local Time has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasLocalTime = false;
  
  /**
   * A GMT Time has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasGMTTime = false;
  
  /**
   * A GMT Date has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasGMTDate = false;  
  
  /**
   * A Resource has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasResource = false;
  
  /**
   * A Referral has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasReferral = false;
  
  /**
   * A Protocol has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasProtocol = false;
  
  /**
   * A Referral protocol has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasRefProtocol = false;
  
  /**
   * A HTTP version has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasHTTPVersion = false;
  
  /**
   * A Reset Status has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasResetStatus = false;
  
  /**
   * A Javascript status has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasJSStatus = false;
  
  /**
   * A Cookie status has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasCookieStatus = false;
  
  /**
   * A Return code has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasRC = false;  
  
  /**
   * a correlation ID has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasCorrelationID = false;
  
  /**
   * a hit order has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasHitOrder = false;
  
  /**
   * Bytes transfered has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasBytes = false;
  
  /**
   * Imputed Hits has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasImputedHits = false;
  
  /**
   * Session Identifier has been found from the 
   * appropriate tokenizer. 		
   */
  protected boolean bHasSessionID = false;
  
  /**
   * This class has on occasion be in a position where
   * it needs to know the times and date for the hit
   * being analyzed.  This timestamp information is obtained from the calendar token.
   * Internally this calendar reference will be used to 
   * yield an integer ID that represents the Date/Time token information for the hit
   * be analyzed.  
   */
  protected MillisCalendar dateTime = null;
  
  /**
   * Local Date ID that maps to the local date this hit was received.
   */
  protected long lLocalDate = 0L;
  
  /**
   * Local Time ID that maps to the start time this hit was received.
   */
  protected long lLocalTime = 0L;
  
  /**
   * GMT Time ID that maps to the start GMT time this hit was received.
   */
  protected long lGMTTime = 0L;
  
  /**
   * GMT Date ID that maps to the start GMT date this hit was received.
   */
  protected long lGMTDate = 0L;
  
  /**
   * Hit identifier.  If this value is greater than zero then it is assumed that the hit 
   * value represents the Hit ID of a record already in the
   * database.  
   */
  protected long lHitID = 0L;
  
  /**
   * Resource Identifier for the hit.  This value should be greater that 0 .
   */
  protected long lResID = 0L;
  
  /**
   * Resource Identifier for the referrer of the hit.  This value should be greater that 0 .
   */
  protected long lRefID = 0L;
  
  
  /**
   * Session Identifier for the session that this hit belongs to.  This value should be greater that 0 .
   */
  protected long lSessionID = 0L;
  
  /**
   * Protocol ID for the protocol.  This value should be greater that 0 .
   */
  protected long lProtocolID = 0L;
  
  /**
   * Referring Protocol ID for the protocol.  This value should be greater that 0 .
   */
  protected long lRefProtocolID = 0L;
  
  /**
   * HTTP version ID for this hit.  This value should be greater that 0 .
   */
  protected long lHTTPVersionID = 0L;
  
  /**
   * Connection Status for this hit.  This value should be greater that 0 .
   */
  protected long lResetStatusID = 0L;
  
  /**
   * javascript Status for this hit.  This value should be greater that 0 .
   */
  protected long lJSStatusID = 0L;
  
  /**
   * Cookie Status for this hit.  This value should be greater that 0 .
   */
  protected long lCookieStatusID = 0L;
  
  /**
   * Return code ID that reflects the application specific return code
   * of the hit being analyzed.  This is not the same return code that is part of the HTTP
   * specification.  The value should be greater that 0 . 
   */
  protected long lRCID = 0L;
  
 /**
   * number of bytes transfered for this hit.
   */
  protected float fBytes = 0L;
 /**
   * number of Imputed hits for this hit.
   */
  protected float fImputedHits = 0L;
 /**
   * raw bytes for the correlation id token value.
   */
  protected byte[] correlationID = null;
 /**
   * raw bytes for the session identifier token value.
   */
  protected byte[] sessionIdent = null;
  
 /**
   * This saves the Reset Status of the found hit
   */
  private long foundResetStatusID = 0L;
  
 /**
   * This saves the hit type of the hit being processed
   */
  private int iHitType = 0;
  
 /**
   * This saves the hit type of the found hit
   */
  private int foundRecordType = 0;
  
 /**
   * This saves the hits of the found hit
   */
  private float foundHits = 0.0F;
  
  
  // Parameter positions of the insert statement
  private static final int SESSION_INDEX = 1;
  /**
   * These positions must match the placeholder order in the SQL from getInsertSQL.
   * getInsertStatement binds the same numbers.
   */
  private static final int LOCALDATE_INDEX = 2;
  private static final int LOCALTIME_INDEX = 3;
  private static final int GMTDATE_INDEX = 4;
  private static final int GMTTIME_INDEX = 5;
  private static final int RES_INDEX = 6;
  private static final int REF_INDEX = 7;
  private static final int PROTOCOL_INDEX = 8;
  private static final int REF_PROTOCOL_INDEX = 9;
  private static final int RC_INDEX = 10;
  private static final int HITS_INDEX = 11;
  private static final int PV_INDEX = 12;
  private static final int BYTES_INDEX = 13;
  private static final int TIMETAKEN_INDEX = 14;
  private static final int HTTPVER_INDEX = 15;
  private static final int RESETSTAT_INDEX = 16;
  private static final int JSSTATUS_INDEX = 17;
  private static final int COOKIESTAT_INDEX = 18;
  private static final int CORRELATION_INDEX = 19;
  private static final int HITTS_INDEX = 20;
  private static final int RECORD_TYPE_INDEX = 21;
  private static final int ID_INDEX = 22;
      
  private DateCache dateCache = null;
  
  // Cached SQL strings and batch statements
  protected String mQuery = null;
  protected String mInsert = null;
  protected String mID = null;
  protected PreparedStatement statement = null;
  protected PreparedStatement refStatement = null;
  protected boolean batched = false;
  private long currentId = 0;
  protected String mGetDate = null;
  protected String mGetTime = null;
  protected String mInsertKV = null;
  protected String mUpdate = null;
  protected String mGetSession = null;
  protected String mQueryKV = null;
  protected String mGetLargestId = null;
  private boolean refAdds = false;  // Keep track of whether any refernced table inserts had update calls
  
  protected static final String WHERE_CLAUSE_TIMEOFDAY = "TIMEOFDAY WHERE HOUR = ? AND MINUTE = ? AND SECOND = ?";
  protected static final String INSERT_HITPARMS = "HITPARMS(PARMS_ID, HIT_ID, PARMTYPE, ORDERING) VALUES(?,?,?,?)";
  protected static final String WHERE_CLAUSE_CALENDAR = "CALENDAR WHERE MONTH = ? AND DAY = ? AND YEAR = ?";
  protected static final String SELECT_HIT_FACTS = "SELECT ID,STATUS_ID,RECORDTYPE,SESSION_ID,HITS,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,GMTTimeOfDay_ID,HITTIMESTMP FROM ";
  protected static final String WHERE_CLAUSE_HIT_FACTS = "HIT_FACTS WHERE ";
  protected static final String SELECT_HITPARMS = "SELECT PARMS_ID, PARMTYPE, ORDERING FROM ";
  protected static final String WHERE_CLAUSE_HITPARMS = "HITPARMS WHERE ";
  protected static final String SELECT_SESSION_FACTS = "SELECT SESSIONIDENTIFIER from ";
  protected static final String WHERE_CLAUSE_SESSION_FACTS = "SESSION_FACTS WHERE SESSIONIDENTIFIER = ? and ID = ?";
  private final static String COPYRIGHT = "Licensed Materials - Property of Example, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


  protected abstract String getIDStmt();
  protected abstract String getInsertSQL();
  protected abstract String getUpdateSQL();
  
  /**
   * The SQL is built once and cached per instance; resetCache clears it, so the next call uses the
   * current schema. For schema S this gives SELECT MAX(ID) FROM S.HIT_FACTS.
   */
  protected String getLargestIdSQL() {
	  if (mGetLargestId == null) {
		  mGetLargestId = format("SELECT MAX(ID) FROM ", getCmd().getDataSource().getSchema(), "HIT_FACTS");
	  }
	  return mGetLargestId;
  }
  
  /**
   * Return SQL Type that matches database bigint
   */
  protected int getBigIntSQLType()
  {
	  // Subclasses may return a different type for binding NULL to BIGINT columns.
	  return Types.BIGINT;
  }
  
  
  /**
   * The query ends in "WHERE ", and getQueryStatement appends the condition.
   */
  protected String getQuerySQL() {
	  if (mQuery == null) {
		  mQuery = format(SELECT_HIT_FACTS, getCmd().getDataSource().getSchema(), WHERE_CLAUSE_HIT_FACTS);
	  }
	  return mQuery;
  }
  
  protected String getDateSQL()
  {
	  if (mGetDate == null) {
		  mGetDate = format("SELECT ID FROM ", getCmd().getDataSource().getSchema(), WHERE_CLAUSE_CALENDAR);
	  }
	  return mGetDate;
  }
  
  protected String getTimeSQL() {
	  if (mGetTime == null) {
		  mGetTime = format("SELECT ID FROM ", getCmd().getDataSource().getSchema(), WHERE_CLAUSE_TIMEOFDAY);
	  }
	  return mGetTime;
  }
  
  protected String getInsertKVSQL() {
	  if (mInsertKV == null) {
		  mInsertKV = format("INSERT INTO ", getCmd().getDataSource().getSchema(), INSERT_HITPARMS);
	  }
	  return mInsertKV;
  }
    
  protected String getSessionQuerySQL() {
	  if (mGetSession == null) {
		  mGetSession = format(SELECT_SESSION_FACTS, getCmd().getDataSource().getSchema(), WHERE_CLAUSE_SESSION_FACTS);
	  }
	  return mGetSession;
  }
  
  protected String getQueryKVSQL() {
	  if (mQueryKV == null) {
		  mQueryKV = format(SELECT_HITPARMS, getCmd().getDataSource().getSchema(), WHERE_CLAUSE_HITPARMS);
	  }
	  return mQueryKV;  
  }
  
  protected String getMaxKVSQL(Vector indeces, Vector tokens, long id) { 
	  // This builds one HITPARMS alias per marked index, all filtered on the same hit, and selects
	  // MAX(ORDERING) from each, so column i+1 belongs to index i. For two indexes, schema S and
	  // hit 7, the result is SELECT MAX(HP0.ORDERING) ,MAX(HP1.ORDERING) FROM S.HITPARMS HP0,
	  // S.HITPARMS HP1 WHERE ((HP0.HIT_ID = 7) AND (HP1.HIT_ID = 7) ). At least one index is
	  // expected, and updateKVList calls this only with a non-empty list.
	  StringBuffer sql = new StringBuffer("SELECT MAX(HP0.ORDERING) ");
	  for (int i = 1; i < indeces.size(); i++) {
		  sql.append(",MAX(HP");
		  sql.append(i);
		  sql.append(".ORDERING) ");
	  }
	  sql.append("FROM");
	  String schema = getCmd().getDataSource().getSchema();
  	  for (int i = 0; i < indeces.size(); i++) {
		  if (i > 0) 
			  sql.append(",");
		  sql.append(" " + schema);
		  sql.append(".HITPARMS HP");
		  sql.append(i);
	  }
	  sql.append(" WHERE (");
	  for (int i = 0; i < indeces.size(); i++) {
		  if (i > 0) 
			  sql.append(" AND ");
		  sql.append("(HP" + i);
		  sql.append(".HIT_ID = ");
		  sql.append(id);
		  sql.append(")");
	  }
	  sql.append(" )");
	  return sql.toString();  
  }
  
  protected Vector getKVList() {
	  return mKVList;
  }
  
  protected void clean() {
	  // This should be overridden by the extending class
  }
  
  /**
   * This allows the caller to determine if this analysis
   * algorithm match the incoming hit data to 
   * an existing hit which is maintained within the database.
   */
  public boolean foundHit()
  {
    return bFoundHit;
  }
  
  /**
   * Sets the value returned by {@link #foundHit()}.
   */
  public void setFoundHit(boolean value)
  {
    bFoundHit = value;
  }
  
  /** 
    * This method extracts the tokens Vector and then sets the state of this object's 
	* properties based on the found Token objects.  All key value tokens
	* are collected in the KV list.
	* @param toks A Vector of DBToken objects where each DBToken object contains an 
	* ID property and an int 'TokenType' property.
    */
  public void setTokens(Vector toks)
  {
    if ( log.isEntryEnabled() )
      log.entry("setTokens() entry"); 

    // reset possible values that may be set based on the types of tokens in 
    // the previous set
    bResIsPage = false; 
    bHasHitID = false;    
    bHasCalendar= false;
    bHasLocalDate = false;
    bHasLocalTime = false;
    bHasGMTTime = false;
    bHasGMTDate = false;
    bHasResource = false;
    bHasReferral = false;    
    bHasProtocol = false;
    bHasRefProtocol = false;
    bHasRC = false;
    bHasHitOrder = false;
    bHasBytes = false;
    bHasImputedHits = false;
    bHasHTTPVersion = false;
    bHasJSStatus  = false;
    bHasResetStatus  = false;
    bHasCookieStatus  = false;
    bHasCorrelationID = false;
    
    lLocalDate = 0L;
    lLocalTime = 0L;
    lGMTTime = 0L;
    lGMTDate = 0L;
    // This clears the hit ID that setCmd copied from the command. bFoundHit and the found record
    // type, status and hits are not touched here; only reset() clears them.
    lHitID =0L;
    lResID = 0L;
    lRefID = 0L;    
    lSessionID =0L;
    lProtocolID = 0L;
    lRefProtocolID = 0L;
    lRCID =0L;
    lHTTPVersionID = 0L;
    lResetStatusID = 0L;
    lJSStatusID = 0L;
    lCookieStatusID = 0L;
    fBytes = 0L;
    fImputedHits = 0L;
    dateTime = null;
    correlationID = null;
      
    
    mTokensList = toks;
    ListIterator li = mTokensList.listIterator();
    DBToken tok = null;
    
    mKVList.clear();
    
    
    // The command must be set before setTokens, since the hit type is read from it once per token
    // set.
    iHitType = getCmd().getHitType();
    while ( li.hasNext() )
    {
      tok = (DBToken)li.next();
      
      int currentTokenType = tok.getTokenType();
      long currentTokenID = tok.getID();
      
      if ( log.isDebugEnabled() )
        log.debug("setTokens() - tokenType = " + currentTokenType + " - tokenID = " + currentTokenID); 
      
      // Do a quick sanity check on the tokenized data: only the calendar,
      // correlation ID, bytes and imputed hits tokens may come without an ID
      if ( currentTokenID == 0 && 
            currentTokenType != 31 &&
            currentTokenType != 22 &&
            currentTokenType != 15 &&
            currentTokenType != 19) 
        continue;
        
      
      switch ( currentTokenType ) 
      {
        case 1:
        case 34:
            // resource
            lResID = tok.getID();
            bHasResource = true;
            // set a flag if this resource is of the page type
            IDResourceTokenObj obj = (IDResourceTokenObj) tok.getTokenObject();
            
            // bResIsPage later sets PAGEVIEWS to 1 on both insert and update.
            bResIsPage = obj.resourceType == 2;
          break;
        case 54:
            // referral
            lRefID = tok.getID();
            bHasReferral = true;
          break;
        case 3:
            // return code
            lRCID = tok.getID();
            bHasRC = true;
          break;
        case 2:
        case 6:
        case 16:
        case 28:
        case 38:
        case 42:
        case 81:
        case 82:
        case 83:
        case 84:
        case 85:
            // key value parameters
        	mKVList.addElement(tok);
          break;
        case 15:
            // bytes
		    	fBytes = ((Long)tok.getTokenObject()).longValue();
            bHasBytes = true;
          break;
        case 19:
            // imputed hits
            fImputedHits = ((Long)tok.getTokenObject()).longValue();
            bHasImputedHits = true;
          break;  
        case 32:
            // protocol
            lProtocolID= tok.getID();
            bHasProtocol = true;
          break;  
        case 35:
            // referral protocol
            lRefProtocolID= tok.getID();
            bHasRefProtocol = true;
          break;  
        case 31:
            // calendar
        	this.dateTime = (MillisCalendar)tok.getTokenObject();
            bHasCalendar = true;
          break;
        case 24:
            // session identifier
            sessionIdent = (byte []) tok.getTokenObject();
            bHasSessionID = true;
          break;                    
        case 22:
            // correlation ID
            correlationID = (byte []) tok.getTokenObject();
            bHasCorrelationID = true;
          break;                    
        case 14:
            // HTTP version
            lHTTPVersionID= tok.getID();
            bHasHTTPVersion = true;
          break;  
        case 20:
            // javascript status
            lJSStatusID= tok.getID();
            bHasJSStatus = true;
          break;  
        case 18:
            // reset status
            lResetStatusID= tok.getID();
            bHasResetStatus = true;
          break;  
        case 21:
            // cookie status
            lCookieStatusID= tok.getID();
            bHasCookieStatus = true;
          break;                      
        default:
            if ( log.isDebugEnabled() )
              log.debug("setTokens() - unknown Token, id = " + tok.getID() + " type = " + tok.getTokenType());
      }
      
    }
    
    // Only post following in detailed trace
    if ( log.isDebugEnabled()) 
    {
        log.debug(" hascalendar = " + bHasCalendar);
        log.debug(" res =" + lResID);
        log.debug(" ref =" + lRefID);
        log.debug(" protocol =" + lProtocolID);
        log.debug(" refprotocol =" + lRefProtocolID);
        log.debug(" rc =" + lRCID);
        log.debug(" http =" + lHTTPVersionID);
        log.debug(" conn stat =" + lResetStatusID);
        log.debug(" js stat =" + lJSStatusID);
        log.debug(" cookie stat =" + lCookieStatusID);
        log.debug(" bytes =" + fBytes);
		log.debug(" imputed hits =" + fImputedHits);
		
		if ( bHasCorrelationID )
		  try {
		    log.debug(" correlation ID = " + new String (correlationID,"UTF8"));
		  } catch ( UnsupportedEncodingException e ) {
		    
		  }
		
	    li = mKVList.listIterator();
	    while ( li.hasNext() ) {
		  DBToken kvToken = (DBToken)li.next();
		  log.debug("kv parms = " + kvToken.getID());
	      }
	    log.debug("kv list size  = " + mKVList.size());
	    for (int i = 0; i < mKVList.size(); i++) {
	    	log.debug("kv parms = " + ((DBToken)mKVList.get(i)).getID());
	    }
    }
    
    if ( log.isEntryEnabled() ) 
      log.exit("DBHitLocatorHelper.setTokens() exit");
      
    
  }
  
  /** 
   * Returns the Vector of DBTokens to which this object was set.
   */
  public Vector getTokens()
  {
    return mTokensList;
  }
  
  /** 
  * Sets the JDBC connection for access to the 
  * database that holds the data warehouse
  **/
  public void setConnection(Connection c)
  {
    mConn = c;
  }

  /** 
  * Returns the JDBC connection for access to the 
  * database that holds the data warehouse
  **/  
  public Connection getConnection()
  {
    return mConn;
  }

  
  /** 
  * Sets up the command or context for the operation this class is to perform.
  **/
  public void setCmd(DBHitLocator aCmd)
  {
    theDBHitLocator = aCmd;
    // Only a positive hit ID counts as present.
    lHitID = theDBHitLocator.getHitID();
    if ( lHitID > 0 )
      bHasHitID = true;
  }

  /**
  * Returns the command or context for the operation this class is to perform
  **/
  public DBHitLocator getCmd()
  {
    return theDBHitLocator;
  }


  /** 
   * This method is to be the main vehicle for performing the task 
   * of matching the incoming hit data to a hit that is 
   * already recorded in the data warehouse by its correlation key.
   * @exception SQLException throw when database API call reports problems
  **/
  public void doSearch () throws SQLException
  {
    // When a stored hit has the same correlation key, the found flag, hit ID, session ID and
    // correlated flag are set on the command. doUpdate relies on the found record type, reset
    // status and hit count saved here.
    if ( log.isEntryEnabled() )
      log.entry("Entry::DBHitLocatorHelper.doSearch()");
    
    PreparedStatement pStmt = null;
    ResultSet rs = null;
    
    boolean matched = false;
    long hitID = 0;
    long resetStatusID = 0;
    int recordType = 0;
    long sessionID = 0;
	long localDate = 0;
	long localTime = 0;
	long GMTDate = 0;
	long GMTTime = 0;
    MillisCalendar timestmp = null;
    boolean hasGeneratedMatch = false;
    
    // Without a correlation ID there is no search, and the command keeps its hit ID and session ID
    // unchanged.
    if ( ! bHasCorrelationID ) 
    {
        if ( log.isDebugEnabled() )
          log.debug("DBHitLocatorHelper.doSearch() - no correlation key - no search");

        if ( log.isEntryEnabled() )
          log.exit("Exit::DBHitLocatorHelper.doSearch()");
        
        return;
    }
    
    try
    {
        pStmt = getQueryStatement();
        rs = pStmt.executeQuery();
	
    		// Only the first matching row is used; further matches are ignored.
    		if ( rs.next() )
            {
              matched = true;
              hitID = rs.getLong(1);
              resetStatusID = rs.getLong(2);
              recordType = rs.getInt(3);
              sessionID = rs.getLong(4);
			  foundHits = rs.getFloat(5);
			  localDate = rs.getLong(6);
			  localTime = rs.getLong(7);
			  GMTDate = rs.getLong(8);
			  GMTTime = rs.getLong(9);
                timestmp = new MillisCalendar(rs.getLong(10));
              
              if ( log.isDebugEnabled() )
              {
                log.debug("DBHitLocatorHelper.doSearch() - Correlated Hit returning values follow");
                log.debug("DBHitLocatorHelper.doSearch() # Hit ID = " + hitID);
                log.debug("DBHitLocatorHelper.doSearch() # HitType = " + recordType);
                log.debug("DBHitLocatorHelper.doSearch() # SessionID = " + sessionID);
                log.debug("DBHitLocatorHelper.doSearch() # Hits = " + foundHits);
              }
              
            }
            
            hasGeneratedMatch = false;

            if ( log.isDebugEnabled() )
              log.debug("DBHitLocatorHelper.doSearch() - cormatch = " + matched + " hasGeneratedMatch = " + hasGeneratedMatch);
              
            
            if ( matched || hasGeneratedMatch)
            {
              long lMergeHitID = hitID;
              
              foundResetStatusID = resetStatusID;
              
              foundRecordType = recordType;
              
              getCmd().setWasHitCorrelated(true);
              
              getCmd().setHitID(lMergeHitID);
              
              setFoundHit(true);

	      // If no date info was passed in, use the correlated hit values.
	      if ( !bHasCalendar ) 
	      {
	          if ( log.isDebugEnabled() )
		    log.debug("DBHitLocatorHelper.doSearch() - No date time info passed using correlated hit values");
		  
		  // The stored hit's date and time IDs and timestamp go to the command, so later
		  // processing uses the correlated hit's time.
		  HitTimestampObj timestamp = new HitTimestampObj();
	
		  timestamp.localDate=localDate;
		  timestamp.localTime=localTime;
		  timestamp.gmtDate=GMTDate;
		  timestamp.gmtTime=GMTTime;
		  timestamp.timeStamp=timestmp.getTimeInMillis();
	
		  if ( log.isDebugEnabled() ) {
		    log.debug("DBHitLocatorHelper.doSearch() -localDate = " + timestamp.localDate);
		    log.debug("DBHitLocatorHelper.doSearch() -loclaTime = " + timestamp.localTime);
		    log.debug("DBHitLocatorHelper.doSearch() -gmtDate = " + timestamp.gmtDate);
		    log.debug("DBHitLocatorHelper.doSearch() -gmtTime = " + timestamp.gmtTime);
		    log.debug("DBHitLocatorHelper.doSearch() -timestamp = " + timestamp.timeStamp);
		  }
		  
		  DBHitLocator cmdObj = getCmd();
	
		  if ( cmdObj != null ) {
		    cmdObj.setHitTimestamp(timestamp);
		  }
		  
	      }

              if ( log.isDebugEnabled() )
                log.debug("DBHitLocatorHelper.doSearch() - found hit id = " + lMergeHitID);

            }
            
            // This runs whether or not a row matched. With no match, sessionID is still 0, which
            // getInsertStatement then binds as NULL.
            getCmd().setSessionID(sessionID);

            if ( log.isDebugEnabled() )
              log.debug("DBHitLocatorHelper.doSearch() - returning session ID of " + sessionID);
    }
    catch (SQLException e )
    {
        if ( log.isDebugEnabled() )
          log.debug("DBHitLocatorHelper.doSearch() - exception " + e.toString());

        throw e;
    }
    
    finally 
    {
        // rs or pStmt may still be null if the query failed before assignment; exceptions from
        // closing are absorbed here.
        try
        {
          rs.close();
        }
        
        catch ( Exception e )
        {
          rs = null;
        }
        
        try
        {
          pStmt.close();
        }
        
        catch ( Exception e )
        {
          pStmt = null;
        }
        
         if ( log.isEntryEnabled() )
           log.exit("doSearch()");
        
    }
    
  
  }

  /** 
  *  Persist the hit data into the datawarehouse.  
  * The data used for the insert will be gleaned from the other
  * properties of the derived classes
  * @exception SQLException throw when database API call reports problems
  **/
  public void doInsert() throws SQLException
  {
    if ( log.isEntryEnabled() ) 
      log.entry("Entry::DBHitLocatorHelper.doInsert()");

    long lID = 0;
    PreparedStatement stmt = null;
    PreparedStatement stmtID = null;
    ResultSet rs = null;

    try
    {
	    
	  // In batched mode nothing is executed here: the ID comes from nextId, and addBatch later
	  // queues the row with it. Otherwise the insert runs at once and getIDStmt reads the new ID
	  // on the same connection.
	  if ( batched ) {
	    lID = nextId();
	  } else {
	    stmt = getInsertStatement(mConn);
	    stmt.executeUpdate();
	
	    // get ID 
	    stmtID = mConn.prepareStatement(getIDStmt());
	    rs = stmtID.executeQuery();
	
	    rs.next();
	    lID = rs.getLong(1);
	  }
	
	  if ( log.isDebugEnabled() )
            log.debug("DBHitLocatorHelper.doInsert() - hit id = " + lID);

	  DBHitLocator cmd = getCmd();
	
	  // addBatch reads this hit ID back from the command, so in batched mode doInsert must run
	  // before addBatch.
	  cmd.setHitID(lID);
	  // Hits added is the imputed count when present, else 1, matching the HITS value bound in
	  // getInsertStatement.
	  if ( bHasImputedHits )
            cmd.setHitsAdded( (int)fImputedHits);
          else
            cmd.setHitsAdded( 1 );
        insertKV(lID, true);
	      
      }
      
      catch (SQLException e )
      {
          if ( log.isDebugEnabled() )
            log.debug("DBHitLocatorHelper.doInsert() -  exception " + e.toString(), e);

  	      throw e;
      }
      
      finally 
      {
          try
          {
            rs.close();
          }
          
          catch ( Throwable e )
          {
            rs = null;
          }
          
          try
          {
            stmt.close();
          }
          
          catch ( Throwable e )
          {
            stmt = null;
          }
          
          try
          {
            stmtID.close();
          }
          
          catch ( Throwable e )
          {
            stmtID = null;
          }
          
           if ( log.isEntryEnabled() ) 
             log.exit("Exit::DBHitLocatorHelper.doInsert()");
          
      }
      
      
   }


  /*
   * Inserts the collected key value pairs into HITPARMS
   */
  private void insertKV ( long hitID, boolean bInsert ) throws SQLException
  {
    if ( log.isEntryEnabled() ) 
      log.entry("Entry::DBHitLocatorHelper.insertKV()");
      
  	PreparedStatement stmt = null;
  	
  	try
    {

	  if ( ! mKVList.isEmpty() ) {            
	  
	    if ( log.isDebugEnabled() )
	      log.debug("DBHitLocatorHelper.insertKV() - sqlInsert " + getInsertKVSQL());
	
	    // In batched mode all rows share refStatement, which stays open until runBatch. Otherwise
	    // a fresh statement runs each row and is closed below.
	    if ( batched ) {
              if ( refStatement == null ) {
                refStatement = mConn.prepareStatement(getInsertKVSQL());
              }
              stmt = refStatement;
            } else {
              stmt = mConn.prepareStatement(getInsertKVSQL());
            }
 	
  	    ListIterator li = mKVList.listIterator();
  	    DBToken kvToken = null;
            WsaKeyValuePair kv = null;  
                    
            while ( li.hasNext() )
            {
        	  kvToken = (DBToken) li.next();
                kv = (WsaKeyValuePair)kvToken.getTokenObject();
        	
        	stmt.setLong(1,kvToken.getID());
        	stmt.setLong(2,hitID);
        	stmt.setInt(3,kvToken.getTokenType());
        	// The ORDERING column takes the sequence number, which updateKVList may have
        	// renumbered.
        	stmt.setInt(4,kv.iSequenceNumber);
        
        	if ( log.isDebugEnabled() )
        	  log.debug("DBHitLocatorHelper.insertKV() - parms_ID = " + kvToken.getID() + " hit_ID = " + hitID + " token Type = " + kvToken.getTokenType() + " ordering # = " + kv.iSequenceNumber);
               
                if ( batched ) {
                  stmt.addBatch();
                  // This tells runBatch that refStatement holds rows to execute.
                  refAdds = true;
                } else {
                  stmt.executeUpdate();
                }
	    }
	  }
       }

      finally 
      {
          try
          {
            // the batch statement stays open until runBatch
            if ( stmt != null && stmt != refStatement )
              stmt.close();
          }
          
          catch ( Exception e )
          {
            stmt = null;
          }
          
           if ( log.isEntryEnabled() ) 
             log.exit("Exit::DBHitLocatorHelper.insertKV()");
          
      }
  	

  }  

  private void updateKVList( long hitId ) throws SQLException { 
    if ( log.isEntryEnabled() )
	  log.entry("updateKVList()");
	Statement needUpdate = null;
	ResultSet rs = null;
	
	try {
	        if ( ! mKVList.isEmpty() ) {
		    	if ( log.isDebugEnabled() )
			  	log.debug("DBHitLocatorHelper.updateKVList() - query = " + generateHitParmsSQL(hitId));
				needUpdate = mConn.createStatement();
		    	rs = needUpdate.executeQuery(generateHitParmsSQL(hitId));
		    	Vector upKVLst = new Vector();
		    	DBToken upKVToken = null;
		    	// all stored tokens share this pair object
		    	WsaKeyValuePair genKV = new WsaKeyValuePair();
		    	WsaKeyValuePair updateKV = null;
		    	ListIterator li = mKVList.listIterator();
		    	DBToken kvToken = null;
		    	WsaKeyValuePair kv = null;
		    	Vector upRef = new Vector(); 
		    	
		    	// All stored rows are read before matching starts, because the same Statement
		    	// later runs the MAX query, which closes this result set.
		    	while ( rs.next() ) {
			        upKVToken = new DBToken();
			        upKVToken.setID(rs.getLong(1));
			        upKVToken.setTokenType(rs.getInt(2));
					genKV.iSequenceNumber = rs.getInt(3);
					upKVToken.setTokenObject(genKV);
		    		upKVLst.add(upKVToken);    
		    		if ( log.isDebugEnabled() ) {		    		
		    			log.debug("DBHitLocatorHelper.updateKVList() - Adding token to update vector with an ID of " + upKVToken.getID());
		    		}	
		    	}

		    	if ( ! upKVLst.isEmpty() ) {
			        if ( log.isDebugEnabled() )
					  log.debug("DBHitLocatorHelper.updateKVList() -Searching for matching token in KVList");
					 
					while ( li.hasNext() ) {
		    			kvToken = (DBToken) li.next();
                		kv = (WsaKeyValuePair)kvToken.getTokenObject();
                		
                		ListIterator upLi = upKVLst.listIterator();
                		while ( upLi.hasNext() ) {
                			// A token with sequence number 0 whose type is neither 2 nor 4 is
                			// marked once, by its list index, for renumbering, and then leaves the
                			// inner loop. Tokens of type 2 or 4 keep their sequence number.
                			if ( (kv.iSequenceNumber == 0) && (kvToken.getTokenType() != 2) && (kvToken.getTokenType() != 4)) {
	                			// If sequence number is 0 we need to check for increment
				    			// If the record type is 2 or 4 we will
	                			// not increment
	                			upRef.add(new Integer(li.nextIndex()-1));
	                			if ( log.isDebugEnabled() ) {
	                				log.debug("DBHitLocatorHelper.updateKVList() - Increment is permitted marking record # " + (li.nextIndex()-1)+" for sequence # increment ");                					
	                			}
	                			break;
	                		} 
                			upKVToken = (DBToken) upLi.next();
                			updateKV = (WsaKeyValuePair) kvToken.getTokenObject();
		    				if ( log.isDebugEnabled() ) {
		    					log.debug("DBHitLocatorHelper.updateKVList() - comparing aKVToken.id " + kvToken.getID() + " to upKVToken.id: " + upKVToken.getID());
		    				}
		    				if ( (kvToken.getID() == upKVToken.getID()) && (kv.iSequenceNumber == updateKV.iSequenceNumber) && (kvToken.getTokenType() == upKVToken.getTokenType()) ) {
				    			// This parameter is already in the HITPARMS table;
				    			// check whether it has to be removed from the KV list
                				if ( log.isDebugEnabled() ) {
                					log.debug("DBHitLocatorHelper.updateKVList() - Found possible duplicate KV pair performing further tests");
                					log.debug("DBHitLocatorHelper.updateKVList() - comparision data - ");
                					log.debug("DBHitLocatorHelper.updateKVList() - insert canidate sequence # = " + kv.iSequenceNumber);
                					log.debug("DBHitLocatorHelper.updateKVList() - insert canidate TokenType = " + kvToken.getTokenType());
                					log.debug("DBHitLocatorHelper.updateKVList() - insert canidate ParmID = " + kvToken.getID());
                				}
                				// Only types 2 and 4 are dropped when they match a stored row, so
                				// they are not inserted again for this hit. Matching tokens of
                				// other types stay in the list.
                				if (kvToken.getTokenType() == 2 || kvToken.getTokenType() == 4 ) {
                    				// We have found a duplicate parm that needs
                					// to be removed from the KVList Vector.
                					if ( log.isDebugEnabled() ) {
                						log.debug("DBHitLocatorHelper.updateKVList()- duplicate not permitted removing from insert list");
                					}
                					li.remove();
                				}
                			}
                		}
					}
				
					if ( ! upRef.isEmpty() ) {
					    rs.close();
					    String upSQLRef = getMaxKVSQL(upRef, mKVList, hitId);
					    if ( log.isDebugEnabled() ) {
					    	log.debug("DBHitLocatorHelper.updateKVList() - getMaxKVSQL = " + upSQLRef);
					    }
						rs = needUpdate.executeQuery(upSQLRef);
						if ( rs.next() ) {
							for (int i = 0; i < upRef.size(); i++) {
								// Increment the parameter by one
								int x = ((Integer) upRef.get(i)).intValue();
								kvToken = (DBToken) mKVList.get(x);
								kv = (WsaKeyValuePair) kvToken.getTokenObject();
								// Each marked token gets the stored maximum ORDERING plus one.
								// Column i+1 answers the i-th marked index. For example, a stored
								// maximum of 3 gives sequence number 4.
								kv.iSequenceNumber = rs.getInt(i+1) + 1;
							    if ( log.isDebugEnabled() ) {
								   log.debug("DBHitLocatorHelper.updateKVList() - updating element " + x + " to sequence # " + kv.iSequenceNumber);
								}
							}
						}
					}
		        } else {
					if ( log.isDebugEnabled() )
			    		log.debug("DBHitLocatorHelper.updateKVList() - Update Vector is empty no need to update KVList");
		        }
	        }
	}
	catch ( Exception e )
	{
		// A failure here is only logged at debug level and is not rethrown. doUpdate then goes on
		// to insertKV with the KV list in whatever state it reached.
		if ( log.isDebugEnabled() )
			log.debug("DBHitLocatorHelper.updateKVList() - exception " + e.toString());
	}	
	finally {
	  try
	  {
	    rs.close();
	  }
	  
	  catch ( Exception e )
	  {
	         rs = null;
	  }
	  	  
	  try
	  {
	    needUpdate.close();
	  }
	  
	  catch (Exception e)
	  {
	    needUpdate = null;
	  }
	  
	  if ( log.isEntryEnabled() )
	    log.exit("Exit::DBHitLocatorHelper.updateKVList()");
	}
  	
  }
  /** 
  *  Update the Hit record that is pointed to by the value of 
  * the DBHitLocator.getHitID method value.  The data used for the update 
  * will be gleaned from other properties of the derived class
  * @exception SQLException throw when database API call reports problems
  **/
  public void doUpdate() throws SQLException
  {
    if ( log.isEntryEnabled() )
      log.entry("Entry::DBHitLocatorHelper.doUpdate()");
    
    long lHitID = getCmd().getHitID();

    int longCt = 0;
    // The arrays are sized for the most the code below can add. The 5 date columns, RECORDTYPE, 6
    // dimension IDs and 3 statuses make 15 longs. BYTES, HITS and PAGEVIEWS make 3 floats.
    long []longParms = new long [25];
    int floatCt = 0;
    float []floatParms = new float [5];
    float numHits = 0.0F;
    
    // getUpdateSQL must end in a SET list that the ", COLUMN = ?" fragments below can extend. All
    // long columns are appended before the float columns, because parameters are bound as longs
    // first, then floats, then the hit ID. A new column must keep that grouping.
    StringBuffer versql = new StringBuffer(getUpdateSQL());
    
    PreparedStatement stmt = null;
    
    try
    {

	  // doDateTime fills the four date and time IDs from dateTime, and they must be set before
	  // they are copied into the parameters.
	  if ( bHasCalendar ) {
	    doDateTime();
	
	    versql.append(", LOCALDATE_ID = ?");
		longParms[longCt++] = this.lLocalDate;
	
	    versql.append(", LOCALTIMEOFDAY_ID = ?");
		longParms[longCt++] = this.lLocalTime;

	    versql.append(", GMTTIMEOFDAY_ID = ?");
		longParms[longCt++] = this.lGMTTime;

	    versql.append(", GMTDATE_ID = ?");
		longParms[longCt++] = this.lGMTDate;

	    versql.append(", HITTIMESTMP = ?");
		longParms[longCt++] = this.dateTime.getTimeInMillis();
      }
  
      //update record type when primary supplemental log is correlated

      if ( iHitType==4 ||  iHitType==16  ) 
      {   
        if ( log.isDebugEnabled() )
            log.debug("DBHitLocatorHelper.doUpdate() - Changing hit type for supplemental log file that was correlated");
                
        // If hit has been correlated, force hits to have same type as correlated hit... 
        iHitType = foundRecordType;
      } 

      // RECORDTYPE is rewritten only when the stored record is of type 4 or 16. For example,
      // stored 4 with incoming 1 writes 1. Incoming 16 over stored 4 was already turned into 4
      // above, so 4 is written.
      if ( foundRecordType==4 ||  foundRecordType==16  ) 
      {   
        if ( log.isDebugEnabled() )
          log.debug("DBHitLocatorHelper.doUpdate() - updating DB RecordType from supplemental to found type of " + iHitType);
               
        versql.append(", RECORDTYPE = ?");
		longParms[longCt++] = iHitType;	
      }   
      
      // Have we any values that need to be updated?
      
      if ( bHasResource ) {
	    versql.append(", RESOURCE_ID = ?");
		longParms[longCt++] = this.lResID;
      }
  
      if ( bHasReferral ) {
	    versql.append(", REFERRER_ID = ?");
		longParms[longCt++] = this.lRefID;
      }
  
      if ( bHasProtocol ) {
	    versql.append(", PROTOCOL_ID = ?");
		longParms[longCt++] = this.lProtocolID;
      }
  
      if ( bHasRefProtocol ) {
	    versql.append(", REFPROTOCOL_ID = ?");
		longParms[longCt++] = this.lRefProtocolID;
      }
  
      if ( bHasRC ) {
	    versql.append(", RETURNCODE_ID = ?");
		longParms[longCt++] = lRCID;
      }
  
      if ( bHasHTTPVersion ) {
	    versql.append(", HTTPVERSION_ID = ?");
		longParms[longCt++] = this.lHTTPVersionID;
      }
  
      // With stored status 2, a new status of 3 writes 3, while a new 1 or 99 leaves 2 in place.
      if ( bHasResetStatus ) 
      {
        // Code here prevents overwriting of found status if new status
        // is of lesser value.  Value of the status as based on status dimension table.
        // An unknown status (99) never overwrites the found status.
        
        if ( this.lResetStatusID != 99 && this.lResetStatusID > foundResetStatusID )
        {
          if ( log.isDebugEnabled() )
            log.debug("DBHitLocatorHelper.doUpdate() - updating Reset Status from " + foundResetStatusID + "to " + lResetStatusID);

          versql.append(", STATUS_ID = ?");
	      longParms[longCt++] = lResetStatusID;
        }
      }
        
      // A JS or cookie status of 99 is never written, so the stored value survives.
      if ( bHasJSStatus && lJSStatusID != 99 ) {
	    versql.append(", JS_ID = ?");
		longParms[longCt++] = this.lJSStatusID;
      }
        
      if ( bHasCookieStatus && lCookieStatusID != 99)  {
	    versql.append(", COOKIESSTATUS_ID = ?");
		longParms[longCt++] = lCookieStatusID;
      }	

	  if ( bHasBytes ) {
		versql.append(", BYTES = ?");
		floatParms[floatCt++] = this.fBytes;
	  }
    
      if ( bHasImputedHits ) {
            versql.append(", HITS = ?");
            // Only the difference to the stored hit count is reported as hits added
            numHits = (this.fImputedHits - foundHits);
            // With 5 imputed hits and 3 stored, numHits is 2 and HITS is set to 5, and the command
            // later receives 2 as hits added. Without imputed hits, numHits stays 0.
            this.fImputedHits  = foundHits + numHits; //update fImputedHits
            if ( log.isDebugEnabled() )
                log.debug("DBHitLocatorHelper.doUpdate() - Has imputed hits.  Setting hits column to " + this.fImputedHits );
            floatParms[floatCt++] = this.fImputedHits;
      }

      if ( bResIsPage ) {
            versql.append(", PAGEVIEWS = ?");
            floatParms[floatCt++] = 1.0f;

      
      }

      // Anything to update?
      if(longCt > 0  || floatCt > 0 )
      {

      // This is reached only when at least one column was added. Otherwise no UPDATE runs and hits
      // added is not set, but the KV pairs below are still processed.
      versql.append(" WHERE ID = ?");

      if ( log.isDebugEnabled() )
            log.debug("doUpdate() - sql = " + versql.toString());
      
            stmt = getConnection().prepareStatement(versql.toString());

            for(int i = 0; i<longCt; i++) {
	        if ( log.isDebugEnabled() )
		    log.debug("doUPdate() - parms[" + (i+1) + "] = " + longParms[i]);
                stmt.setLong(i+1, longParms[i]);
            }
	 
			for(int i = 0; i<floatCt; i++) {
	        if ( log.isDebugEnabled() )
		    log.debug("DBHitLocatorHelper.doUpdate() - mesaures - parm[" + ((longCt + i)+1)+ "] = " + floatParms[i]);
                stmt.setFloat(longCt+i+1, floatParms[i]);
            }
	 
      if ( log.isDebugEnabled() )
            log.debug("DBHitLocatorHelper.doUpdate() - id parm[" + (longCt+floatCt+1) + "] = " + lHitID);
	    stmt.setLong(longCt+floatCt+1, lHitID);

        stmt.executeUpdate();

        getCmd().setHitsAdded((int)numHits );       

        if ( log.isDebugEnabled() )
            log.debug("DBHitLocatorHelper.doUpdate() - Setting hits added to " + numHits );

          }

          // This runs before insertKV so that duplicates of type 2 and 4 are removed and
          // sequence-0 tokens renumbered before the rows are written.
          updateKVList(lHitID);

          insertKV (lHitID, false);

      }
      
        catch (SQLException e )
        {
            if ( log.isDebugEnabled() )
              log.debug("DBHitLocatorHelper.doUpdate() - exception " + e.toString());
            throw e;
        }
    
        finally 
        {
          try
          {
            stmt.close();
          }
          
          catch ( Exception e )
          {
            stmt = null;
          }
      	
          
          if ( log.isEntryEnabled() ) 
            log.exit("Exit::DBHitLocatorHelper.doUpdate()");
                  
        }
  }

  /** 
  * performs the one time init or restart of internal state with in the class
  **/
  protected void reset()
  {
    // clean runs first so a subclass can release its own state before the fields are cleared.
    // Cached SQL and batch statements are left for resetCache.
    clean();
    bResIsPage = false;
    bFoundHit = false; 
    bHasHitID = false;    
    bHasCalendar= false; 
    bHasLocalDate = false;
    bHasLocalTime = false;
    bHasGMTTime = false;
    bHasGMTDate = false;
    bHasResource = false;
    bHasReferral = false;      
    bHasProtocol = false;
    bHasRefProtocol = false;
    bHasRC = false;  
    bHasHitOrder = false;
    bHasBytes = false;
    bHasImputedHits = false;
    bHasHTTPVersion = false;
    bHasJSStatus = false;
    bHasResetStatus = false;
    bHasCookieStatus = false;
    bHasCorrelationID = false;
    batched = false;
    
    lLocalDate = 0L;
    lLocalTime = 0L;
    lGMTTime = 0L;
    lGMTDate = 0L;
    lHitID = 0L;
    lResID = 0L;
    lRefID = 0L;    
    lSessionID = 0L;
    lProtocolID = 0L;
    lRefProtocolID = 0L;
    lRCID = 0L;
    lHTTPVersionID = 0L;
    lResetStatusID = 0L;
    lJSStatusID = 0L;
    lCookieStatusID = 0L;
    fBytes = 0L;
    fImputedHits = 0L;
	foundHits = 0;
	foundRecordType = 0;
    foundResetStatusID = 0L;
    dateTime = null;
    correlationID = null;
  }

  
  /** 
  * Builds the insert statement for the hit.
  * @exception SQLException throw when database API call reports problems
  */
  protected PreparedStatement getInsertStatement(Connection connect, long id) throws SQLException
  {
    if ( log.isEntryEnabled() )
      log.entry("Entry::DBHitLocatorHelper.getInsertStatement()");
      
    
    PreparedStatement stmt = null;
    String sql = getInsertSQL();
    
    try 
    {
      
      // Batched inserts reuse one statement across hits, so every position has to be bound again
      // for each hit.
      if ( batched ) {
        if ( statement == null ) {
          statement = getConnection().prepareStatement(sql);
        }
        stmt = statement;
      } else {
        stmt = getConnection().prepareStatement(sql);
      }
      
      if ( bHasCalendar )
      { 
      
	    // In batched mode doDateTime is not called here, so the date and time IDs are whatever the
	    // fields already hold.
	    if ( !batched ) this.doDateTime();
		stmt.setLong(2, this.lLocalDate);
		stmt.setLong(3, this.lLocalTime);
		stmt.setLong(5, this.lGMTTime);
		stmt.setLong(4, this.lGMTDate);
		stmt.setLong(20, this.dateTime.getTimeInMillis());
      } else {
	        // Without a calendar, the date and time IDs default to 1 and the hit timestamp to 0.
	        stmt.setLong(2,1L);
		stmt.setLong(3,1L);
		stmt.setLong(5,1L);
		stmt.setLong(4,1L);
		stmt.setLong(20,0L);
      }

      // A session ID of 0 means none was found, and it is stored as NULL.
      if ( getCmd().getSessionID() == 0 ) {
	    stmt.setNull(1, getBigIntSQLType());
      } else {
		stmt.setLong(1, getCmd().getSessionID());
      } 
	
      if ( bHasResource )
	    stmt.setLong(6, this.lResID);
      else {
        stmt.setNull(6, getBigIntSQLType());
      }
  
      if ( bHasReferral )
        stmt.setLong(7, this.lRefID);
      else
        stmt.setNull(7, getBigIntSQLType());
        
      if ( bHasProtocol )
	    stmt.setLong(8, this.lProtocolID);
      else
        stmt.setNull(8, getBigIntSQLType()); 
	
      if ( bHasRefProtocol )
	    stmt.setLong(9, this.lRefProtocolID);
      else
        stmt.setNull(9, getBigIntSQLType());
  
      if ( bHasRC )
	    stmt.setLong(10, this.lRCID);
      else
        stmt.setNull(10, getBigIntSQLType());
        
      if ( bHasHTTPVersion )
	    stmt.setLong(15, this.lHTTPVersionID);
      else {
        // A missing HTTP version or status is stored as 99. doUpdate never writes 99 over a stored
        // JS, cookie or reset status.
        stmt.setLong(15,99L);
      }
  
      if ( bHasResetStatus ) 
	    stmt.setLong(16,this.lResetStatusID);
      else {
	    stmt.setLong(16,99L);
      }
        
      if ( bHasJSStatus )
	    stmt.setLong(17,this.lJSStatusID);
      else {
        stmt.setLong(17,99L);
      }
        
      if ( bHasCookieStatus )
	    stmt.setLong(18,lCookieStatusID);
      else {	
		stmt.setLong(18,99L);
      }	

      if ( bHasCorrelationID  ) {
		stmt.setBytes(19, correlationID);
      } else {
		stmt.setNull(19, Types.VARBINARY);
      }

	  if ( bHasBytes )
	    stmt.setFloat(13, this.fBytes);
	  else
	    stmt.setFloat(13, 0.0f);
    
      // Without imputed hits the row counts as one hit.
      if ( bHasImputedHits )
	    stmt.setFloat(11, this.fImputedHits);
      else
	    stmt.setFloat(11,1.0f);

      if ( bResIsPage )
		stmt.setFloat(12, 1.0f); // same as hits
      else
	    stmt.setFloat(12, 0.0f);
	
	  // Elapsed time is not used, default to 0.0f
	  stmt.setFloat(14,0.0f);
       
      //set the hit type according to whether it's primary, journ, or prim and journ...
      stmt.setInt(21, iHitType);
  
      // Set the batch Id to a value of the long parameter if the inserts occur
      // during block dilivery
      if ( batched ) {
        // Position 22, the hit ID, is bound only for batched inserts, with the ID that nextId gave
        // doInsert.
        setBatchId(stmt, id);
      }
      
      if ( log.isDebugEnabled() )
        log.debug("DBHitLocatorHelper.getInsertStatement() - sql = " + sql);
    }
    
    catch ( SQLException e)
    {
        if ( log.isDebugEnabled() )
          log.debug("DBHitLocatorHelper.getInsertStatement() - exception " + e.toString());
        
        throw e;
    }
    
    if ( log.isEntryEnabled() )
      log.exit("Exit::DBHitLocatorHelper.getInsertStatement() ");

    return stmt;
  }
  
  protected PreparedStatement getInsertStatement(Connection connect) throws SQLException {
    return getInsertStatement(connect,0L);
  }
  
  // Sets the hit id of a batched insert; subclasses may override
  protected void setBatchId(PreparedStatement stmt, long id)
          throws SQLException {
	    stmt.setLong(22, id);
  }
  
  /**
   * 
   * Executes batch 
   * 
   */
  public void runBatch() throws Exception {
	  
    try {
      // Hit rows run before the HITPARMS rows queued in refStatement.
      statement.executeBatch();
      if ( refAdds ) {
        // This avoids running an executebatch that contains nothing
        refAdds = false;
        refStatement.executeBatch();
      }
    } catch ( BatchUpdateException e ) {
      // BatchUpdateException carries per-row counts; only how many there are is logged before it
      // is rethrown.
      int[] updateCounts = e.getUpdateCounts();
      log.logERROR("updateCounts.length = " + updateCounts.length);
      log.logERROR(e);
      if ( log.isDebugEnabled() )
        log.debug("runBatch() exception " + e.toString());
    
      throw e;
    } catch ( SQLException e )
    {
      log.logERROR(e);
      if ( log.isDebugEnabled() )
        log.debug("runBatch() exception " + e.toString());
    
      throw e;
    } catch ( Exception e )
    {
      log.logERROR(e);
      if ( log.isDebugEnabled() )
        log.debug("runBatch() exception " + e.toString());
      
      throw e;
    }

    if ( log.isEntryEnabled() )
      log.exit("runBatch()");
	
  }
 
  
  /**
   * 
   * Returns string representing parms from hitparms table
   * 
   */ 
  public String generateHitParmsSQL(long id) {
	  StringBuffer upSQL = new StringBuffer(getQueryKVSQL());
	  // The HIT_ID condition is added only when the KV list is non-empty, and updateKVList calls
	  // this only in that case. For schema S and hit 7 the result is SELECT PARMS_ID, PARMTYPE,
	  // ORDERING FROM S.HITPARMS WHERE HIT_ID = 7.
	  if ( ! mKVList.isEmpty() ) {
		  upSQL.append("HIT_ID = " + id);
	  }
	  return upSQL.toString();
  }
  
  
  /**
   * 
   * This method returns a PreparedStatement object which can be queried with
   * SQL statements that is based on the hit's attributes.
   * 
   */
  public PreparedStatement getQueryStatement() throws SQLException
  {
	if ( log.isEntryEnabled() )
	  log.entry("Entry::DBHitLocatorHelper.getQueryStatement()");
      
    PreparedStatement pStmt = null;
    
    StringBuffer verSQL = new StringBuffer(getQuerySQL());
  
    // doSearch calls this only with a correlation ID, so CORRELATIONKEY is then the single
    // placeholder.
    if (  bHasCorrelationID )
    {
		verSQL.append(" CORRELATIONKEY = ?");

		// Restrict the record types the hit may be correlated to
		switch (iHitType)
		{
		  // Hit types 1, 2 and 32 may match only stored records of type 16 or 4. Type 8 may also
		  // match type 8. Any other hit type matches every record type.
		  case 1:
		  case 2:
		  case 32:
	  		verSQL.append(" AND ( (RecordType = ").append(16).append(") OR (RecordType = ").append(4).append(") )");
	  		break;
		  case 8:
			verSQL.append(" AND ( (RecordType = ").append(16).append(") OR (RecordType = ").append(4).append(") OR (RecordType = ").append(8).append(") )");
			break;
		  default:
			break;
		}
	}
  
    
	   if ( log.isDebugEnabled() )
	        log.debug ( "DBHitLocatorHelper.getQueryStatement() - query = " + verSQL.toString());
            
	   pStmt = getConnection().prepareStatement(verSQL.toString());

      
      // Set the parm, must match the order set in the  buffer
      int parmCt = 0;
      
      if ( bHasCorrelationID  )
      {
          pStmt.setBytes(++parmCt, correlationID);

          if ( log.isDebugEnabled() )
            try
            {
              log.debug ( "DBHitLocatorHelper.getQueryStatement() - Correlation ID = "
                + new String (correlationID,"UTF8"));
  
            }
            catch ( UnsupportedEncodingException uee )
            {
              // IGNORE...  
            }
      }
      else
      {
        if ( bHasHitID )
            pStmt.setLong(++parmCt, getCmd().getHitID());
      }
      
    if ( log.isEntryEnabled() )
      log.exit("Exit::DBHitLocatorHelper.getQueryStatement()");
  
    return pStmt;
  }
    
  /**
   * This method will convert the calendar stored in dateTime to a 
   * local date ID and GMT date ID and their associated time ID's
   * These values are then stored in the instance variables
   * lLocalDate, lLocalTime, lGMTDate, lGMTTime
   */
  public void doDateTime() throws SQLException
  {
    
    if ( log.isEntryEnabled() )
      log.entry("doDateTime()");
    
    // setTokens clears these flags for each hit, so the IDs are computed once per hit however
    // often this is called. dateTime must be set, and only the calendar token sets it.
    if (bHasLocalDate && bHasLocalTime && bHasGMTDate && bHasGMTTime)
      return;
	
    bHasLocalDate = true;
    lLocalDate = DBUtilities.getDateID(dateTime);
    if ( log.isDebugEnabled() )
      log.debug("doDateTime() localDate = " + lLocalDate);
    
    bHasLocalTime = true;
    lLocalTime = DBUtilities.getTimeID(dateTime);
    
    if ( log.isDebugEnabled() )
      log.debug("doDateTime() localTime = " + lLocalTime);
    
    // Only the raw zone offset is tested; a zero offset reuses the local IDs instead of
    // converting.
    int offset = dateTime.get(Calendar.ZONE_OFFSET);
    if (offset == 0) {
      // no need to do GMT, it's the same as local....
      bHasGMTDate = true;
      lGMTDate = lLocalDate;

      bHasGMTTime = true;
      lGMTTime = lLocalTime;

      if ( log.isDebugEnabled() )
        log.debug("doDateTime() - no need to do GMT");
          
    } else {      
      Calendar gmtDateTime = MillisCalendar.toGMT(this.dateTime);
      
      bHasGMTDate = true;
      lGMTDate = DBUtilities.getDateID(gmtDateTime);
      if ( log.isDebugEnabled() )
        log.debug("doDateTime() cache gmtDate = " + lGMTDate);
      
      bHasGMTTime = true;
      lGMTTime = DBUtilities.getTimeID(gmtDateTime);
      if ( log.isDebugEnabled() )
        log.debug("doDateTime() gmtTime = " + lGMTTime);
    }    

    // Whenever a command is set, it receives the resulting IDs and timestamp.
    HitTimestampObj timestamp = new HitTimestampObj();
    
    timestamp.localDate=lLocalDate;
    timestamp.localTime=lLocalTime;
    timestamp.gmtDate=lGMTDate;
    timestamp.gmtTime=lGMTTime;
    timestamp.timeStamp=this.dateTime.getTimeInMillis();
    
    DBHitLocator cmd = getCmd();
    
    if ( cmd != null )
        cmd.setHitTimestamp(timestamp);
        
    if ( log.isEntryEnabled() )
     log.exit("doDateTime()");
  }

  /**
   * 
   * Formats a simple SQL statement as prefix + schema + "." + table clause
   * 
   */
  String format(String tableOne, String tableTwo, String columns) {
	  // For example, format("SELECT ID FROM ", "S", "CALENDAR WHERE ...") gives "SELECT ID FROM
	  // S.CALENDAR WHERE ...".
	  return tableOne + tableTwo + "." + columns;
  }
 
  
  /**
   * Builds schema + separator + "." + table + separator + column.
   * 
   * @param aSeparator
   * @param aSchema
   * @param aTable
   * @param aColumn
   * @return the formatted string
   */
  protected String format(String aSeparator, String aSchema, String aTable, String aColumn)
  {
      // The separator goes after both the schema and the table, so ("_", "S", "T", "C") gives
      // "S_.T_C".
      StringBuffer format = new StringBuffer(aSchema);
      format.append(aSeparator).append(".").append(aTable).append(aSeparator).append(aColumn);
      return format.toString();
  }
  
  //FORMAT FOR ORACLE SELECTed idS FROM THE DUAL TABLE
  /**
   * 
   * Concatenates SELECT string to sequence name
   * 
   */
  protected String getORLId(String aSequence) {
    // No dot is added after the schema, so aSequence must bring its own. Schema S with
    // ".SEQ.NEXTVAL" gives "SELECT S.SEQ.NEXTVAL FROM DUAL".
    StringBuffer tableQuery = new StringBuffer("SELECT ");
    tableQuery.append(getCmd().getDataSource().getSchema());
    tableQuery.append(aSequence).append(" FROM DUAL");
    return tableQuery.toString();
  }
  
  //FORMAT FOR INFORMIX 
  /**
   * 
   * Returns the query for the largest ID of the given table
   * 
   */
  protected String getInformixId(String aTable) {
	
	    StringBuffer tableQuery = new StringBuffer("SELECT MAX(ID) FROM ");
	    tableQuery.append(getCmd().getDataSource().getSchema());
	    tableQuery.append(".").append(aTable);
	    return tableQuery.toString();	  
  }
  
  /**
   * MAX(ID) is read from HIT_FACTS once, then IDs are counted up in memory. For a stored maximum
   * of 41, the IDs handed out are 42, 43 and so on. On an empty table MAX(ID) is NULL, getLong
   * gives 0, and the first ID is 1. The method is synchronized, so concurrent callers on this
   * object never receive the same ID.
   */
  private synchronized long nextId() throws SQLException {
    if ( currentId == 0 ) {
      ResultSet rs = null;
      PreparedStatement stmt = null;
      String maxId = getLargestIdSQL();
      
      stmt = getConnection().prepareStatement(maxId);
      try {
        rs = stmt.executeQuery();

        if ( rs.next() )
          currentId = rs.getLong(1);
      } finally {
        try {
          if ( rs != null )
            rs.close();
        } catch ( Exception e ) {
        }
        try {
          stmt.close();
        } catch ( Exception e ) {
        }
      }
    }

    return ++currentId;    
  }
  
  public void addBatch() throws SQLException {
      // This uses the hit ID that doInsert stored in the command. getInsertStatement binds every
      // value into the shared statement before the row is queued.
      long lID = getCmd().getHitID();
      
      // Create an insert statement open to being batched
      getInsertStatement(mConn,lID);
      statement.addBatch();
  }
  
  public void resetCache() {
    // With currentId at 0, nextId reads MAX(ID) again. With the statements cleared, the next
    // batched call prepares new ones.
    currentId = 0;
    statement = null;
    refStatement = null;

    mQuery = null;
    mInsert = null;
    mID = null;
    mUpdate = null;
    batched = false;
    
    mGetDate = null;
    mGetTime = null;
    mInsertKV = null;
    mUpdate = null;
    mGetSession = null;
    mQueryKV = null;
    mGetLargestId = null;
    refAdds = false;
  }
  
  
  public void setBatched(boolean value) {
    batched = value;
  }
    
  public boolean isCorrelated() {
    return bHasCorrelationID;
  }

  /**
   * 
   * Cleans up resources on failed block
   * 
   */  
  public void resetBlock() {
    // Close failures, including a statement that was never prepared, are ignored. Because the
    // connection is dropped too, setConnection must be called before further use.
    try { 
      this.statement.close();  
    } catch ( Exception e ) {

    }
    try { 
      this.refStatement.close();
    } catch ( Exception e ) {
      
    }
    this.statement = null;
    this.refStatement = null;
    this.mConn = null;
  }  
}
