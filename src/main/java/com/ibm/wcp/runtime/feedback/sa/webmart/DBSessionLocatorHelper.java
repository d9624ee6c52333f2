/*
 * Builds and maintains session-fact rows for one web hit at a time, either with immediate JDBC
 * statements or by queuing DBTokenSession copies for a later batch. setTokens copies the hit's
 * token ids into this helper's fields and into the sessionToken mirror. doSearch then looks for a
 * live session by identifier and time window, in a TokenCache first when batching and otherwise in
 * the database. The caller then uses foundSession to choose doNew, which inserts a row, or
 * doUpdate, which extends the located one; doNew and the direct path of doUpdate also link the hit
 * through doUpdateHit. In batched mode work collects in sessionInserts and sessionUpdates until
 * runBatch sends it, and resetBlock closes the shared statements and drops the connection.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.TokenCache;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Subclasses supply the dialect SQL and DBUtilities; their insert SQL must take its parameters at
 * the positions named by the *_INDEX constants below, because getInsertStatement and batchInfo
 * bind by those numbers.
 */
public abstract class DBSessionLocatorHelper  {

	private static Logger log = new Logger(DBSessionLocatorHelper.class.getName(),"WebMart");

	/**
	 * Command object that supplies the session identifier, hit timestamp, hit id, session interval
	 * and schema, and receives the located or new session id; it must be set with setCmd before
	 * any search, insert or update.
	 */
	private DBSessionLocator theDBSessionLocator = null;

    private Connection mConn = null;
    /**
     * Raw token list of the current hit as passed to setTokens; reset nulls it.
     */
    private Vector mTokensList = null;
    private boolean mFoundSession = false;
    /**
     * Scratch values for getUpdateStatement's optional SET clauses, filled from slot 0 on each
     * call; the longest path (earlier hit with resource, referrer, IP, user agent and user id)
     * uses 11 of the 20 slots.
     */
    private long[] mParmsArray = new long[20];

    /**
     * JDBC parameter positions 1 to 19 of the insert SQL; ID_INDEX is bound only on the batched
     * path, where ids come from nextId.
     */
    private static final int LOCALDATE_INDEX		= 1;
    private static final int LOCALTIME_INDEX		= 2;
    private static final int GMTDATE_INDEX			= 3;
    private static final int GMTTIME_INDEX			= 4;
    private static final int RES_ENTRY_INDEX		= 5;
	private static final int RES_EXIT_INDEX			= 6;
	private static final int NETWORK_INDEX			= 7;
	private static final int USERAGENT_INDEX		= 8;
	private static final int USERID_INDEX			= 9;
	private static final int REF_INDEX				= 10;
	private static final int FIRSTHIT_TSMP_INDEX	= 11;
	private static final int LASTHIT_TSMP_INDEX		= 12;
	private static final int PV_INDEX				= 13;
	private static final int HITS_INDEX				= 14;
	private static final int DURATION_INDEX			= 15;
	private static final int SESSIONS_INDEX			= 16;
	private static final int SESSION_ID_INDEX		= 17;
	private static final int SESSIONTS_INDEX		= 18;
	private static final int ID_INDEX				= 19;

	protected HitTimestampObj mTimeObj = null;
	protected long lLocalDate	= 0L;
	protected long lLocalTime	= 0L;
	protected long lGMTTime		= 0L;
	protected long lGMTDate		= 0L;
	protected long lHitID			= 0L;
	protected long lResID			= 0L;
	protected long lRefID			= 0L;
	protected long lRefParmsID		= 0L;
	protected long lIPID			= 0L;
	protected long lUserAgentID	= 0L;
	protected long lUserID		= 0L;
	/**
	 * Bounds and user id of the located session, filled by doSearch from the cache or the database
	 * and read by getUpdateStatement to decide which columns change.
	 */
	protected long mCurrentFirstTimestamp = 0L;
	protected long mCurrentLastTimestamp = 0L;
	protected long mCurrentUserID = 0L;
	/**
	 * Token type (38 or 42) that supplied lRefParmsID; it is written to the ParmType column.
	 */
	protected int  iRefParmsType = 0;

	protected DBUtilities mDBUtil = null;

    /**
     * Lazily built SQL strings, each filled on first use from the current schema; resetCache nulls
     * them so they are rebuilt.
     */
    protected String mInsert = null;
    protected String mQuery = null;
    protected String mQuerySessionTime = null;
    protected String mUpdateHist = null;
    protected String mUpdateBegin = null;
    protected String mUpdateCorrelatedBegin = null;
    protected String mInsertRefParms = null;
    protected String mDeleteRefParms = null;
    protected String mGetLargestId = null;
    protected String mGetId = null;
    /**
     * Statements kept open across hits in batched mode: statement for inserts, statement2 for
     * updates, refstatement for parameter rows; resetBlock closes them.
     */
    protected PreparedStatement statement = null;
    protected PreparedStatement statement2 = null;
    protected PreparedStatement refstatement = null;
    /**
     * Session token cache, fetched lazily from TokenCache; once set it is consulted by doSearch on
     * every later search.
     */
    protected TokenCache cache = null;
    /**
     * Last session id handed out by nextId; 0 means it must be seeded from the table's largest id.
     */
    private long currentId = 0;


    protected abstract String getInsertSQL();
    protected abstract String getUpdateHitSQL();
    protected abstract String getUpdateBeginSQL();
    protected abstract String getUpdateCorrelatedBeginSQL();
    protected abstract String getUpdateWhereSQL();
    protected abstract String getIDSQL() throws InstantiationException, IllegalAccessException;
    protected abstract DBUtilities getDBUtil() throws InstantiationException, IllegalAccessException;

    /**
     * Decodes the identifier bytes as UTF-8 and binds them as a string at the given position, or
     * binds SQL NULL of type VARCHAR when there are none. UTF-8 support is required of every Java
     * platform, so the RuntimeException branch is not expected in practice.
     */
    protected void prepareSessionByteData(PreparedStatement statement, int index, byte[] sessionData) throws SQLException {
    	if (log.isEntryEnabled()) {
    		log.entry("prepareSessionByteData");
    	}
    	if (sessionData != null) {
    		String xml = null;
    		try {
    			xml = new String(sessionData, "UTF8");
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    			throw new RuntimeException("Invalid encoding on converting session data.");
    		}
    	  statement.setString(index, xml);	    				
    	} else {
    	  statement.setNull(index, Types.VARCHAR);	
    	}
    	
       	if (log.isEntryEnabled()) {
    		log.exit("prepareSessionByteData");
    	}    	
    }
    
	/**
	 * Built once per cache reset. Its three parameters are the identifier, a lower bound for the
	 * last hit and an upper bound for the first hit; ORDER BY ID DESC puts the highest matching id
	 * first, and doSearch reads only that row.
	 */
	protected String getQuerySessionTimeSQL() {
		if (mQuerySessionTime == null) {
			mQuerySessionTime = format("SELECT ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP,USER_ID  FROM ", getCmd().getDataSource().getSchema(), "SESSION_FACTS" + " WHERE SESSIONIDENTIFIER = ? AND LASTHITTIMESTMP > ? AND FIRSTHITTIMESTMP <= ? ORDER BY ID DESC");
		}
		return mQuerySessionTime;
	}

	/**
	 * Three parameters (Parms_ID, Session_ID, ParmType), bound by doNewRefParms.
	 */
	protected String getInsertRefParmsSQL() {
		if (mInsertRefParms == null) {
			mInsertRefParms = format("INSERT INTO ", getCmd().getDataSource().getSchema(), "SESSIONPARMS" + "(Parms_ID, Session_ID, ParmType) VALUES(?,?,?)");
		}
		return mInsertRefParms;
	}

	 /**
	  * Removes every parameter row of one session, so doUpdateRefParms can replace them.
	  */
	 protected String getDeleteRefParmsSQL() {
		if (mDeleteRefParms == null) {
			mDeleteRefParms = format("DELETE FROM ", getCmd().getDataSource().getSchema(), "SESSIONPARMS" + " WHERE Session_ID = ?");
		}
		return mDeleteRefParms;
	}


	private static final String SESSION_FACTS = "SESSION_FACTS";
	/**
	 * Tables returned schema-qualified by getLockTables.
	 */
	protected static final String[] lockTables = { SESSION_FACTS };

	protected static final String DELETE_FROM = "DELETE FROM ";
	protected static final String DELETE_SESSIONPARMS = "SESSIONPARMS WHERE Session_ID = ?";
	protected static final String INSERT_SESSIONPARMS = "SESSIONPARMS(Parms_ID, Session_ID, ParmType) VALUES(?,?,?)";
	protected static final String SELECT_SESSION_FACTS = "SELECT ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP,USER_ID  FROM ";
	protected static final String WHERE_CLAUSE_SESSION_FACTS = "SESSION_FACTS WHERE SESSIONIDENTIFIER = ? AND LASTHITTIMESTMP > ? AND FIRSTHITTIMESTMP <= ? ORDER BY ID DESC";
	protected static final String WHERE_CLAUSE_SESSION_COOKIE = "SESSION_FACTS WHERE SESSIONIDENTIFIER = ? ORDER BY ID DESC";

    /**
     * Returns the lock tables qualified with the data source schema.
     */
    protected String[] getLockTables() {
		// Example: schema "WM" gives "WM.SESSION_FACTS" for each entry.
		String[] rc = new String[lockTables.length];
		String schema = getCmd().getDataSource().getSchema();
		for (int i=0;i<lockTables.length;i++)
			rc[i] = schema + "." + lockTables[i];
		return rc;
	}

    /**
     * Largest existing session id, read once by nextId to seed in-memory id assignment.
     */
    protected String getLargestIdSQL() {
        if (mGetLargestId == null) {
            mGetLargestId =   format("SELECT MAX(ID) FROM ", getCmd().getDataSource().getSchema(), SESSION_FACTS);
        }
        return mGetLargestId;
    }



    /**
	 * Constructor for DBSessionLocatorHelper.
	 */
	public DBSessionLocatorHelper() {
		super();
	}

	/**
     * 	Clean up any resources associated with this execution.
     *
     */
    protected void clean() {

    }

    /**
	 * Reset the contents of the class such that it may be reused
	 */
	public void reset() {
		// Clean up...
		clean();

		// Reset local variables...
		mFoundSession = false;
		// Only per-hit state is cleared here; cached SQL, shared statements, the token cache,
		// currentId and the queued batches survive, and the l* id fields stay but are ignored
		// while their flags are false.
		mTokensList = null;
		mConn = null;
		mTimeObj = null;
		mCurrentFirstTimestamp = 0;
		mCurrentLastTimestamp = 0;
        bHasTimestamp = false;
        bHasResource = false;
        bHasReferral = false;
        bHasReferralParms = false;
        bHasIP = false;
        bHasUserAgent = false;
        bHasUserID = false;
        isUpdate = false;
        bResIsPage = false;
        mInsert = null;
    }


	/**
	 * Sets the HitTimestamp.
	 * @param timestamp The HitTimestamp to set
	 */
	public void setHitTimestamp(HitTimestampObj timestamp) {
		// Both the helper and the sessionToken mirror get the timestamp so a batched insert
		// carries the same time as a direct one.
		mTimeObj = timestamp;
		sessionToken.mTimeObj = timestamp;
		bHasTimestamp = true;
		sessionToken.bHasTimestamp = true;

	}

	/**
	 * Did we find a session for this hit
	 * @return true or false
	 */
	public boolean foundSession() {
		return mFoundSession;
	}

	/**
	 * Lets the caller override the search result, for example to force a new session.
	 */
	public void setFoundSession(boolean found) {
		mFoundSession = found;

	}

	/**
	 * Must run before doSearch for each hit, since it loads the timestamp and all ids that search,
	 * insert and update read.
	 */
	public void setTokens(Vector tokensList) {

		if (log.isEntryEnabled()) {
			log.entry("setTokens()");
		}

		// Flags are cleared first so a token present in an earlier hit but absent now does not
		// leak into this hit's row.
		mFoundSession = false;
		bHasTimestamp = false;
		bHasResource = false;
		bHasReferral = false;
		bHasReferralParms = false;
		bHasIP = false;
		bHasUserAgent = false;
		bHasUserID = false;
		bResIsPage = false;
		// The mirror starts empty for each hit; it becomes both the cache lookup key and the
		// template cloned for a batched insert.
		sessionToken.reset();

		mTokensList = tokensList;
		ListIterator tokens = mTokensList.listIterator();

		DBToken token = null;

		// The timestamp may be null; then bHasTimestamp stays false, inserts write placeholder
		// date values, and doSearch's time-window query returns without searching.
		mTimeObj = getCmd().getHitTimestamp();
		sessionToken.mTimeObj = mTimeObj;
 		if (mTimeObj != null) {
 			bHasTimestamp = true;
 			sessionToken.bHasTimestamp = true;
 			if (log.isDebugEnabled()) {
		        log.debug("setTokens() - timeObj local date = " + mTimeObj.localDate);
				log.debug("setTokens() - timeObj local time = " + mTimeObj.localTime);
				log.debug("setTokens() - timeObj gmt date = " + mTimeObj.gmtDate);
				log.debug("setTokens() - timeObj gmt time = " + mTimeObj.gmtTime);
				log.debug("setTokens() - timeObj ts = " + mTimeObj.timeStamp);
			}
        }

		while (tokens.hasNext())
		{
			token = (DBToken)tokens.next();
			int type = token.getTokenType();
			long id = token.getID();	// Might be (0) null

			if (log.isDebugEnabled()) {
				log.debug("setTokens() - tokenType = " + type +" - tokenID = " + id);
			}

			// A zero id is skipped for every type except 31, which passes this check but is then
			// discarded in the switch.
			if (id == 0 && type != 31) {
				// Skip this id, since it is invalid
				continue;
			}

			// Each recognized type sets the helper field and the matching sessionToken field
			// together, so direct and batched paths see the same values; a later token of the same
			// type in the list overwrites an earlier one.
			switch(type) {
				case 0:
					lIPID = id;
					bHasIP = true;
					sessionToken.lIPID = id;
					sessionToken.bHasIP = true;
					break;
				case 5:
					lUserAgentID = id;
					bHasUserAgent = true;
					sessionToken.lUserAgentID = id;
					sessionToken.bHasUserAgent = true;
					break;
				case 54:
					lRefID = id;
					bHasReferral = true;
					sessionToken.lRefID = id;
					sessionToken.bHasReferral = true;
					break;
				// Types 1 and 34 both set the resource; the token object must be an
				// IDResourceTokenObj or the cast throws. Entry and exit get the same id because a
				// new session starts and ends at this hit, and the mirror's page count grows once
				// per page resource token.
				case 1:
				case 34:
					lResID = id;
					bHasResource = true;
					// resource type 2 is a page
					bResIsPage = ((IDResourceTokenObj)token.getTokenObject()).resourceType == 2;
					sessionToken.lEntryResID = id;
					sessionToken.lExitResID = id;
					sessionToken.bHasResource = true;
					sessionToken.bResIsPage = bResIsPage;
					if (sessionToken.bResIsPage) {
						sessionToken.lPageViews++;
					}
					break;
				case 8:
					lUserID = id;
					bHasUserID = true;
					sessionToken.lUserID = id;
					sessionToken.bHasUserID = true;
					break;
				// Types 38 and 42 both carry the parameter id; the type itself is kept for the
				// ParmType column.
				case 38:
				case 42:
					iRefParmsType = type;
					lRefParmsID = id;
					bHasReferralParms = true;
					sessionToken.iRefParmsType = type;
					sessionToken.lRefParmsID = id;
					sessionToken.bHasReferralParms = true;
					break;
			// Discard anything else, since we don't need this info for the Session Fact Table
				case 2:
				case 3:
				case 6:
				case 14:
				case 15:
				case 16:
				case 18:
				case 20:
				case 21:
				case 31:
				case 32:
				case 35:
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
					break;

				// Anything else is only logged.
				default:
					// Log and ignore unknown tokens
					if (log.isDebugEnabled()) {
						log.debug("setTokens() - unknown Token, id = "+ token.getID() + " type = " + token.getTokenType());
					}
					break;
			}

		}

		if (log.isDebugEnabled()) {
			log.debug(" res ="+lResID);
			log.debug(" ref ="+lRefID);
			log.debug(" ref parms ="+lRefParmsID);
			log.debug(" ip  ="+lIPID);
			log.debug(" user agent ="+lUserAgentID);
			log.debug(" userid ="+lUserID);
			log.debug(" ref kv ="+lRefParmsID);
		}

		if (log.isEntryEnabled()) {
			log.exit("setTokens() exit");
		}

	}


	/**
	 * Returns the tokens of the current hit.
	 * @return Vector
	 */
	public Vector getTokens() {
		return mTokensList;
	}


	/**
	 * Sets the Connection.
	 * @param conn The Connection to set
	 */
	public void setConnection(Connection conn) {
		// Every statement in this helper is prepared on this connection; reset and resetBlock drop
		// it.
		mConn = conn;
	}


	/**
	 * Returns the Connection.
	 * @return Connection
	 */
	public Connection getConnection() {
		return mConn;
	}


	/**
	 * Sets the DBSessionLocator.
	 * @param cmd The DBSessionLocator to set
	 */
	public void setCmd(DBSessionLocator cmd) {
		theDBSessionLocator = cmd;
	}


	/**
	 * Returns the DBSessionLocator.
	 * @return DBSessionLocator
	 */
	public DBSessionLocator getCmd() {
		return theDBSessionLocator;
	}

  	/**
     * 	Execute DB Query for the Session information
     * 	given the current Session Cookie and hit timestamp.
     *
	 * @exception SQLException
     */
	public void doSearch() throws SQLException {
		// Searches with the time window rather than by identifier alone.
		doSearch(false);
	}

    /**
     * With bySessionOnly false, a session matches when its identifier equals this hit's and the
     * hit falls inside its activity window; with true, the newest row for the identifier matches
     * from the database, whatever its times. Results go to mFoundSession, the command's session id
     * and the mCurrent* fields.
     */
    public void doSearch(boolean bySessionOnly) throws SQLException {
        if (log.isEntryEnabled())
			log.entry("Entry::DBSessionLocatorHelper.doSearch()");

        // Without an identifier nothing is searched and mFoundSession keeps the false set by
        // setTokens or reset.
        byte[] sessionCookie = getCmd().getSessionIdentifier();
        if (sessionCookie == null) {
			if (log.isEntryEnabled())
				log.exit("Exit::DBSessionLocatorHelper.doSearch() - sessionCookie=null");
        	return;
        }
 		if (log.isDebugEnabled())
			log.debug("DBSessionLocatorHelper.doSearch() - sessionCookie=" + new String(sessionCookie).toString());

 		DBToken foundToken = null;
 		// Only batched mode fetches the cache here; addToBatchInsert may also fetch it.
 		if (isBatched() && cache == null) {
 			if (cache == null) {
			 	cache = TokenCache.getInstance(WebMartConstants.DB_TOKEN_SESSION);
			 	if (cache == null) {
			 		if (log.isDebugEnabled())
			 			log.debug("DBSessionLocatorHelper.doSearch() - getInstance did not return a cache");
			 	}
			 }
 		}
 		if (cache != null) {
 			// sessionToken serves as the lookup key once its token object holds the identifier
 			// bytes and data type 1.
 			sessionToken.setTokenObject(sessionCookie);
 			sessionToken.setObjectDataType(1);
 			foundToken = cache.get(sessionToken);
 			if (foundToken == null) {
 				if (log.isDebugEnabled())
 					log.debug("DBSessionLocatorHelper.doSearch() - did not find token in cache");
 			}
 		}
 		// Cache hit: the stored times decide the match without any database query; this path reads
 		// mTimeObj without a null check.
 		if (foundToken != null) {
 			//we found the session so check the times
 			long sessionInterval = mTimeObj.timeStamp - (getCmd().getSessionInterval() * 60 * 1000);
 			foundTokenSession = (DBTokenSession) foundToken;

 			// A cached token not waiting in a batch stands for a row already in the database, so
 			// isUpdate tells doUpdate to queue it for a batched update.
 			if (!foundTokenSession.isCurrentlyBatched()) {
 				foundTokenSession.isUpdate = true;
 			}
 			if (log.isDebugEnabled()) {
 				log.debug("mTimeObj.timeStamp = " + mTimeObj.timeStamp);
 				log.debug("timeInterval = " + sessionInterval);
 				log.debug("foundTokenSession.mCurrentLastTimestamp = " + foundTokenSession.mCurrentLastTimestamp);
 			}
 			// The session interval is multiplied by 60,000 before being subtracted from the hit
 			// time. Example: interval 30, hit at 10,000,000 gives a bound of 8,200,000, so a
 			// cached session last hit at 8,000,000 is rejected. With bySessionOnly true a cached
 			// token never marks the session found and no database query follows.
 			if (foundTokenSession.mCurrentLastTimestamp > sessionInterval) {  //previous updates may make this invalid
 				if (!bySessionOnly && (foundTokenSession.mCurrentFirstTimestamp <= mTimeObj.timeStamp)) {
 					setFoundSession(true);
 					getCmd().setSessionID(foundTokenSession.getID());
 					mCurrentFirstTimestamp = foundTokenSession.mCurrentFirstTimestamp;
 					mCurrentLastTimestamp = foundTokenSession.mCurrentLastTimestamp;
 					mCurrentUserID = foundTokenSession.mCurrentUserID;
 					if (log.isDebugEnabled())
 						log.debug("DBSessionLocatorHelper.doSearch() -  found sessionid = " + getCmd().getSessionID() + " first ts = " + mCurrentFirstTimestamp + " last ts = " + mCurrentLastTimestamp + " user id = " + mCurrentUserID);
 				}
 				else {
 					if (log.isDebugEnabled())
 						log.debug("DBSessionLocatorHelper.doSearch() - found session in cache, but time is prior to first timestamp");
 				}
 			}
 			else {
 				if (log.isDebugEnabled())
 					log.debug("DBSessionLocatorHelper.doSearch() - found session in cache, but exceeded time interval");
 			}
 		}
 		else {
 		    // Cache miss, or no cache: query the database.
 		    PreparedStatement stmt = null;
 		    ResultSet rs = null;

 			try {
	 			// Identifier-only query; the newest row for this identifier wins.
	 			if (bySessionOnly) {
	 				stmt = getConnection().prepareStatement(getQuerySQL());
	 				prepareSessionByteData(stmt, 1, sessionCookie);
	 				if (log.isDebugEnabled())
	 					log.debug("DBSessionLocatorHelper.doSearch() - sql = " + getQuerySQL());
	 			}
	 			else {
	 				// The time-window search needs a timestamp; without one the method returns
	 				// with no session found.
	 				if (mTimeObj == null){
	 					if (log.isDebugEnabled())
	 						log.debug("mTimeObj = null");
	 					if (log.isEntryEnabled())
	 						log.exit("Exit::DBSessionLocatorHelper.doSearch() - mTimeObj=null");
	 					return;
	 				}
	 				long sessionInterval = mTimeObj.timeStamp - (getCmd().getSessionInterval() * 60 * 1000);
	 				if (log.isDebugEnabled())
	 					log.debug("DBSessionLocatorHelper.doSearch() -  session interval = " + sessionInterval);
	 				stmt = getConnection().prepareStatement(getQuerySessionTimeSQL());
	 				prepareSessionByteData(stmt, 1, sessionCookie);
	 				// The row must have a last hit after now minus the interval and a first hit no
	 				// later than now, i.e. the session was active recently and began no later than
	 				// this hit.
	 				stmt.setLong(2, sessionInterval);
	 				stmt.setLong(3, mTimeObj.timeStamp);
	 				if (log.isDebugEnabled())
	 					log.debug("DBSessionLocatorHelper.doSearch() - sql = " + getQuerySessionTimeSQL());
	 			}

				rs = stmt.executeQuery();
				// Only the first row is read, which is the highest id because of the ORDER BY.
				if (rs.next()) {
					setFoundSession(true);
					getCmd().setSessionID(rs.getLong(1));
					mCurrentFirstTimestamp = rs.getLong(2);
					mCurrentLastTimestamp = rs.getLong(3);
					mCurrentUserID = rs.getLong(4);
					if (log.isDebugEnabled())
						log.debug("DBSessionLocatorHelper.doSearch() -  found sessionid = " + getCmd().getSessionID() + " first ts = " + mCurrentFirstTimestamp + " last ts = " + mCurrentLastTimestamp + " user id = " + mCurrentUserID);
					// In batch mode the database result is cached so later hits of the same
					// session skip the query. A clone is stored because sessionToken is reset on
					// the next setTokens; isUpdate marks that the row already exists, and doUpdate
					// later modifies this same clone.
					if (cache != null) {
						sessionToken.setID(getCmd().getSessionID());
						sessionToken.mCurrentFirstTimestamp = mCurrentFirstTimestamp;
						sessionToken.mCurrentLastTimestamp = mCurrentLastTimestamp;
						sessionToken.mCurrentUserID = mCurrentUserID;
						sessionToken.isUpdate = true;
						foundTokenSession = (DBTokenSession)sessionToken.clone();
						if (log.isDebugEnabled())
							log.debug("DBSessionLocatorHelper.doSearch() - foundTokenSession, tokenObject=" + new String((byte[])foundTokenSession.getTokenObject()).toString());
	 	               // An IndexOutOfBoundsException from put is treated as a full cache: the
	 	               // cache is cleaned and the put retried once; a second failure propagates.
	 	               try {
	 	                  cache.put(foundTokenSession);
	 	               }
	 	               catch (IndexOutOfBoundsException e) {
	 	                  cache.cleanCache();
	 	                  cache.put(foundTokenSession);
	 	               }

						if (log.isDebugEnabled())
							log.debug("DBSessionLocatorHelper.doSearch() - put token in cache");

					}
				}

			} finally {
			// Close failures are ignored so they cannot hide an exception from the query.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception ex) {
				//Nothing to do here...
	        }

			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception ex) {
				//Nothing to do here...
	        }
		}
    }
 			if (log.isEntryEnabled())
			log.exit("Exit::DBSessionLocatorHelper.doSearch()");
 		}

	/**
	 * No-op here; subclasses may override it to lock tables.
	 */
	public void doLocks() throws Exception {

	}


  	/**
     * Insert a new session record
     *
	 * @exception Exception
     */
	public void doNew() throws Exception {
        // Creates a session for the current hit, stores its id on the command, adds the hit's
        // parameter row if any, and links the hit to the session.
        if (log.isEntryEnabled())
			log.entry("Entry::DBSessionLocatorHelper.doNew()");


		PreparedStatement ins = null;
		long id = 0;

        try {
			if (log.isDebugEnabled())
					log.debug("DBSessionLocatorHelper.doNew() creating new session");

			// Batched: the id is assigned in memory and the row queued; addToBatchInsert also
			// caches the token so later hits of the same session find it before runBatch writes
			// it.
			if (isBatched()) {
				id = nextId();
				sessionToken.setID(id);
				addToBatchInsert();
			}
			else {
				// Direct: the row is inserted now and its id read back through the subclass's
				// getIDSQL.
				ins = getInsertStatement();
				if (log.isDebugEnabled())
					log.debug("insert stmt ins = " + ins.toString());

				ins.executeUpdate();
				id = getLastID();
			}

			if (log.isDebugEnabled())
				log.debug("DBSessionLocatorHelper.doNew() - session id = " + id);

			// New Session: Update Counts
			DBSessionLocator dbCmd = getCmd();
			// The id must reach the command before doNewRefParms, which binds getSessionID as the
			// session key.
			dbCmd.setSessionID(id);
			dbCmd.setSessionsAdded(1);

			//If there are refParms tokens.
			if(bHasReferralParms) {
				doNewRefParms();
			}

			// update hit_to_session
		doUpdateHit(id);

        }
        catch( Exception ex)  {
			if (log.isDebugEnabled())
					log.debug("DBSessionLocatorHelper.doNew() - exception " + ex.toString(), ex);
            throw ex;
        }
        finally {

            // Close statements
            try {
            	ins.close();
            }
            catch (Exception ex) {
                //Nothing to do here...
            }
 			if (log.isEntryEnabled())
            	log.exit("Exit::DBSessionLocatorHelper.doNew()");
         }

    }

  	/**
      * Update the located session, either directly in the database
      * or in the pending batch.
  	 * @throws SQLException
      */
	public void doUpdate() throws SQLException {

        if (log.isEntryEnabled())
			log.entry("Entry::DBSessionLocatorHelper.doUpdate()");

        PreparedStatement us = null;

       	// In batched mode nothing is written here: foundTokenSession, set by doSearch for this
       	// hit, is changed in memory, and doUpdateHit is not called on this path.
       	if (isBatched()) {
       		// The identifier is reattached so the token still carries its key bytes when batchInfo
       		// binds it.
       		foundTokenSession.setTokenObject(getCmd().getSessionIdentifier());
   			foundTokenSession.setObjectDataType(1);
       		// The list keeps a reference to the same object, so once queued, later hits change the
       		// queued row simply by updating foundTokenSession.
       		if (foundTokenSession.isUpdate()) { //session is currently in db
       			addToBatchUpdates();
       			foundTokenSession.isUpdate = false;  //further updates go to the batched copy
       			updateSessionInfo();
       		}
       		else {  // session is currently in batch
       			updateSessionInfo();

	   		}
       	}
       	else {

	        try {
	        	// Direct: the dynamic UPDATE runs first, then the hit is linked to the command's
	        	// session id.
	        	us = getUpdateStatement();
				us.executeUpdate();
				doUpdateHit(getCmd().getSessionID());
	        } catch (SQLException ex) {

		        if (log.isDebugEnabled())
					log.debug("DBSessionLocatorHelper.doUpdate() - exception " + ex.toString(), ex);

				throw ex;

			} finally {
	            try {
	            	us.close();
	            } catch (Exception ex) {
	            	//Nothing to do here...
	             }
				}
			}

       	if (log.isEntryEnabled())
			log.exit("Exit::DBSessionLocatorHelper.doUpdate() ");


    }   // doUpdate()


    /*
     *  Create the hit_to_session record and do the update
     *
     */
     protected void doUpdateHit(long session_id) throws SQLException {
     	// Binds the session id at position 1 and the command's hit id at position 2 of the
     	// subclass's getUpdateHitSQL and executes at once, whether or not batching is on, on a new
     	// statement each call.
     	if (log.isEntryEnabled())
			log.entry("Entry::DBSessionLocatorHelper.doUpdateHit()-sessionId=" + session_id);

        PreparedStatement us = null;
        try {
			if (log.isDebugEnabled()) {
				log.debug("DBSessionLocatorHelper.doUpdateHit() sql = " + getUpdateHitSQL());
				log.debug("DBSessionLocatorHelper.doUpdateHit() session_ID = " + session_id + " hit_id = " + getCmd().getHitID());
			}

			us = getConnection().prepareStatement(getUpdateHitSQL());

			us.setLong(1, session_id);
			us.setLong(2, getCmd().getHitID());

			us.executeUpdate();

        }
        catch( SQLException ex)  {
			if (log.isDebugEnabled())
				log.debug("DBSessionLocatorHelper.doUpdateHit() - exception " + ex.toString(), ex);
			throw ex;
        }
        finally {

            // Close statements
            try {
            	us.close();
            }
            catch (Exception ex) {
                //Nothing to do here...
            }

			if (log.isEntryEnabled()) {
            	log.exit("Exit::DBSessionLocatorHelper.doUpdateHit()");
			}
        }

    }   // doUpdateHit()


  	/**
     * Get a prepared INSERT statement given
     * the session values.
  	 * @throws SQLException, Exception
     */
	protected PreparedStatement getInsertStatement() throws SQLException, Exception {
		// Batch id 0 is passed; setBatchId binds it only when batching.
		return getInsertStatement(0);
	}

	/**
	 * Fills one insert row from the helper's current-hit fields: sessions and hits 1, duration 0,
	 * and the hit time as first, last and session timestamps.
	 */
	protected PreparedStatement getInsertStatement(long batchId) throws SQLException, Exception {

        if (log.isEntryEnabled())
			log.entry("Entry::DBSessionLocatorHelper.getInsertStatement()");

        PreparedStatement stmt = null;
		DBUtilities du = getDBUtil();
		String sql = getInsertSQL();

        try {
		    if (isBatched()) {
		    	if (statement == null) {
		    		statement = getConnection().prepareStatement(sql);
		    	}
		    	stmt = statement;
		    }
		    stmt = getConnection().prepareStatement(sql);

			// The identifier is bound as a UTF-8 string at position 17.
			prepareSessionByteData(stmt, SESSION_ID_INDEX, getCmd().getSessionIdentifier());
		  	// A new session starts and ends at this hit, so its time fills first, last and session
		  	// timestamps; without one, date and time ids get 1 and timestamps 0.
		  	if (bHasTimestamp) {
		  		stmt.setLong(LOCALDATE_INDEX, mTimeObj.localDate);
				stmt.setLong(LOCALTIME_INDEX, mTimeObj.localTime);
				stmt.setLong(GMTTIME_INDEX, mTimeObj.gmtTime);
				stmt.setLong(GMTDATE_INDEX, mTimeObj.gmtDate);
				stmt.setLong(SESSIONTS_INDEX, mTimeObj.timeStamp);
				stmt.setLong(FIRSTHIT_TSMP_INDEX, mTimeObj.timeStamp);
				stmt.setLong(LASTHIT_TSMP_INDEX, mTimeObj.timeStamp);
		  	}
		  	else {
		  		stmt.setLong(LOCALDATE_INDEX, 1L);
				stmt.setLong(LOCALTIME_INDEX, 1L);
				stmt.setLong(GMTTIME_INDEX, 1L);
				stmt.setLong(GMTDATE_INDEX, 1L);
				stmt.setLong(SESSIONTS_INDEX, 0L);
				stmt.setLong(FIRSTHIT_TSMP_INDEX, 0L);
				stmt.setLong(LASTHIT_TSMP_INDEX, 0L);
		  	}
		  	// Entry and exit are the same resource in a one-hit session.
		  	if (bHasResource) {
				stmt.setLong(RES_ENTRY_INDEX, lResID);
				stmt.setLong(RES_EXIT_INDEX, lResID);
		  	}
		  	else {
				// Missing ids bind SQL NULL, mostly with DBUtilities' BIGINT type mapping.
				stmt.setNull(RES_ENTRY_INDEX, Types.BIGINT);
				stmt.setNull(RES_EXIT_INDEX, du.mapBigInt());
		  	}
		  	if (bHasReferral) {
				stmt.setLong(REF_INDEX,	lRefID);
		  	}
		  	else {
				stmt.setNull(REF_INDEX,	du.mapBigInt());
		  	}
		  	if (bHasIP) {
				stmt.setLong(NETWORK_INDEX, lIPID);
		  	}
		  	else {
				stmt.setNull(NETWORK_INDEX, du.mapBigInt());
		  	}
		  	if (bHasUserAgent) {
				stmt.setLong(USERAGENT_INDEX, lUserAgentID);
		  	}
		  	else {
				stmt.setNull(USERAGENT_INDEX, du.mapBigInt());
		  	}
		  	if (bHasUserID) {
				stmt.setLong(USERID_INDEX, lUserID);
		  	}
		  	else {
				stmt.setNull(USERID_INDEX, du.mapBigInt());
		  	}
			// Initial measures of a one-hit session; page views are 1 only when the resource is a
			// page.
			stmt.setFloat(SESSIONS_INDEX, 1);
			stmt.setFloat(DURATION_INDEX, 0);
			if (bResIsPage) {
				stmt.setFloat(PV_INDEX, 1); //pg views
			}
			else {
				stmt.setFloat(PV_INDEX, 0); //pg views
			}
			stmt.setFloat(HITS_INDEX, 1);
			// Position 19 is bound only in batched mode, where ids come from nextId.
			if (isBatched()) {
				setBatchId(stmt, batchId);
			}
			if (log.isDebugEnabled()) {
				log.debug("DBSessionLocatorHelper.getInsertStatement() - sql = " + sql);
			}
        }
        catch( SQLException ex)  {
			if (log.isDebugEnabled())
				log.debug("DBSessionLocatorHelper.getInsertStatement() - exception " + ex.toString(), ex);
			throw ex;
        }

		if (log.isEntryEnabled())
			log.exit("Exit::DBSessionLocatorHelper.getInsertStatement()");

        return stmt;
    }   // getInsertStatement()

	/**
	 * Separate so a subclass can bind the batch id differently.
	 */
	protected void setBatchId(PreparedStatement stmt, long id) throws SQLException {
		stmt.setLong(ID_INDEX, id);
	}

  	/**
     * Get a prepared UPDATE statement for the session
  	 * @throws SQLException
     */
	protected PreparedStatement getUpdateStatement() throws SQLException {

        if (log.isEntryEnabled())
			log.entry("Entry::DBSessionLocatorHelper.getUpdateStatement()");

        // Builds the UPDATE text as a begin clause, optional SET items whose values collect in
        // mParmsArray, an optional DURATION, a page view increment, and the subclass's WHERE
        // clause whose one parameter is the session id.
        int mapIndex = 0;
        boolean dateChanged = false;
        StringBuffer  mUpdate = null;
        float duration = 0;
        PreparedStatement stmt = null;

        // Correlated hits use their own begin clause and do not add page views.
        if (getCmd().wasCorrelated()) {
        	mUpdate =  new StringBuffer(getUpdateCorrelatedBeginSQL());
        } else {
        	mUpdate =  new StringBuffer(getUpdateBeginSQL());
        }


  		if (log.isDebugEnabled())
			log.debug("DBSessionLocatorHelper.getUpdateStatement() - sql=" + mUpdate.toString());

  		// Requires mTimeObj; a hit without a timestamp fails here.
  		long currentTSMP = mTimeObj.timeStamp;
  		// Three cases: after the last hit the end moves; before the first hit the start and every
  		// start-related column move; in between no time column changes. Example: first 1,000,000,
  		// last 1,600,000, hit 1,900,000 sets LASTHITTIMESTMP to 1,900,000 and duration (1,900,000
  		// − 1,000,000) / 1000 = 900.
  		if (currentTSMP > mCurrentLastTimestamp) {
  			mUpdate.append(", LASTHITTIMESTMP = ?");
  			mParmsArray[mapIndex] = currentTSMP;
  			mapIndex++;
  			if (bHasResource) {
  				mUpdate.append(", EXITRESOURCE_ID = ?");
  				mParmsArray[mapIndex] = lResID;
  				mapIndex++;
  			}
  			// recalculate duration
  			duration = (currentTSMP - mCurrentFirstTimestamp) / 1000;
  			if (log.isDebugEnabled())
  				log.debug("DBSessionLocatorHelper.getUpdateStatement() - new duration = " + duration + " session begin = " + mCurrentFirstTimestamp + " new session end = " + currentTSMP);
  		}
  		else if (currentTSMP < mCurrentFirstTimestamp) {
  			// A moved start also replaces the session's parameter rows, done before the statement
  			// is prepared.
  			dateChanged = true;
  			mUpdate.append(", FIRSTHITTIMESTMP = ?");
  			mParmsArray[mapIndex] = currentTSMP;
  			mapIndex++;
  			mUpdate.append(", LOCALDATE_ID = ?");
  			mParmsArray[mapIndex] = mTimeObj.localDate;
  			mapIndex++;
  			mUpdate.append(", LOCALTIMEOFDAY_ID = ?");
  			mParmsArray[mapIndex] = mTimeObj.localTime;
  			mapIndex++;
  			mUpdate.append(", GMTDATE_ID = ?");
  			mParmsArray[mapIndex] = mTimeObj.gmtDate;
  			mapIndex++;
  			mUpdate.append(", GMTTIMEOFDAY_ID = ?");
  			mParmsArray[mapIndex] = mTimeObj.gmtTime;
  			mapIndex++;
  			mUpdate.append(", SESSIONTIMESTMP = ?");
  			mParmsArray[mapIndex] = mTimeObj.timeStamp;
  			mapIndex++;
  			if (bHasResource) {
  				mUpdate.append(", ENTRYRESOURCE_ID = ?");
  				mParmsArray[mapIndex] = lResID;
  				mapIndex++;
  			}
  			if (bHasReferral) {
  				mUpdate.append(", REFERRER_ID = ?");
  				mParmsArray[mapIndex] = lRefID;
  				mapIndex++;
  			}
  			if (bHasIP) {
  				mUpdate.append(", NETWORK_ID = ?");
  				mParmsArray[mapIndex] = lIPID;
  				mapIndex++;
  			}
  			if (bHasUserAgent) {
  				mUpdate.append(", USERAGENT_ID = ?");
  				mParmsArray[mapIndex] = lUserAgentID;
  				mapIndex++;
  			}
  			// recalculate duration
  			duration = (mCurrentLastTimestamp - currentTSMP) / 1000;
  			if (log.isDebugEnabled())
  				log.debug("DBSessionLocatorHelper.getUpdateStatement() - new duration = " + duration + " new session begin = " + currentTSMP + " session end = " + mCurrentLastTimestamp);
  		}

		// Zero token ids are skipped in setTokens, so lUserID is nonzero here and the test reduces
		// to the stored id differing from the hit's.
		if (bHasUserID && (mCurrentUserID == 0 || mCurrentUserID != lUserID)) {
			// the user id was null or has changed, so update it with the current user id
			if (log.isDebugEnabled())
				log.debug("DBSessionLocatorHelper.getUpdateStatement() - updating user ID currentID = " + mCurrentUserID + " lUser ID = " + lUserID);
			mUpdate.append(", USER_ID = ?");
			mParmsArray[mapIndex] = lUserID;
			mapIndex++;
		}

		// Duration is written only when positive; whole-second division makes a sub-second change
		// 0, leaving the column as it was.
		if (duration > 0 )
			mUpdate.append(", DURATION = ? ");

        // Page views are counted in SQL so concurrent counts add rather than overwrite.
        if (bResIsPage && !getCmd().wasCorrelated())
            mUpdate.append(", PAGEVIEWS = PAGEVIEWS+1 ");

        mUpdate.append(getUpdateWhereSQL());

        if (log.isDebugEnabled())
            log.debug("DBSessionLocatorHelper.getUpdateStatement() sql = " + mUpdate.toString());

        try {
        	if (dateChanged) {
        		doUpdateRefParms();
        	}
		    stmt = getConnection().prepareStatement(mUpdate.toString());

		    // Positions follow append order, then duration, then the session id last. Example:
		    // later hit with a resource: 1 LASTHITTIMESTMP, 2 EXITRESOURCE_ID, 3 DURATION, 4
		    // session id.
		    for (int i=0; i < mapIndex; i++) {
		    	stmt.setLong(i + 1, mParmsArray[i]);
		    }
		    if (duration > 0) {
		    	stmt.setFloat((++mapIndex), duration);
		    }

       	    stmt.setLong((++mapIndex), getCmd().getSessionID());
        } catch (SQLException ex) {
            if (log.isDebugEnabled()) {
                log.debug("DBSessionLocatorHelper.getUpdateStmt() - exception " + ex.toString(), ex);
               
            }
            throw ex;
        }

        if (log.isEntryEnabled())
            log.exit("Exit::DBSessionLocatorHelper.getUpdateStatement()");


        return stmt;
    }   // getUpdateStatement()

    /**
     * Adds one parameter row for the command's session, from the current hit's id and type. In
     * batched mode it goes onto the shared refstatement and refAdds tells runBatch to execute it;
     * otherwise it executes at once.
     */
    private void doNewRefParms() throws SQLException {
    	if (log.isEntryEnabled()) {
    		log.entry("doNewRefParms()");
    	}
    	PreparedStatement ins = null;

    	try {
	    	if (isBatched()) {
	    		if (refstatement == null) {
	    			refstatement = getConnection().prepareStatement(getInsertRefParmsSQL());
	    		}
	    		ins = refstatement;
	    	}
	    	else {
	    		ins = getConnection().prepareStatement(getInsertRefParmsSQL());
	    	}
    		ins.setLong(1, lRefParmsID);
    		ins.setLong(2, getCmd().getSessionID());
			ins.setInt(3, iRefParmsType);

			if (log.isDebugEnabled()) {
				log.debug("doNewRefParms() sql = " + getInsertRefParmsSQL() + " parms id = " + lRefParmsID + " parms type = " + iRefParmsType );
			}
			if (isBatched()) {
				ins.addBatch();
				refAdds = true;
			}
			else {
				ins.executeUpdate();
			}
    	} finally {
			try {
				// the batched statement stays open until runBatch executes it
				if (!isBatched()) {
					ins.close();
				}
	        } catch (Exception ex) {
        	//Nothing to do here...
			}
    		if (log.isEntryEnabled()) {
    			log.exit("doNewRefParms()");
    		}
    	}
    }

    /**
     * Deletes all parameter rows of the session, then inserts the current hit's if it has one;
     * called when a hit becomes the new start of a session.
     */
    private void doUpdateRefParms() throws SQLException {
    	if (log.isEntryEnabled()) {
    		log.entry("doUpdateRefParms()");
    	}
    	PreparedStatement delete = null;

        try {
    		delete = getConnection().prepareStatement(getDeleteRefParmsSQL());
    	    if (log.isDebugEnabled()) {
    	    	log.debug("doUpdateRefParms() delete sql = " + getDeleteRefParmsSQL());
    	    }
    	    delete.setLong(1, getCmd().getSessionID());
    	    delete.executeUpdate();
        } catch (Exception ex) {
        	// a failed delete is ignored; the new parms are still inserted
        } finally {

        	try {
        		delete.close();
        	} catch (Exception ex) {
        		//Nothing to do here...
        	}
        }
        if (bHasReferralParms) {
        	doNewRefParms();
        }
		if (log.isEntryEnabled()) {
			log.exit("doUpdateRefParms()");
		}
    }

    /**
     * Prepends the first argument to the qualified table name; example: "SELECT MAX(ID) FROM ",
     * "WM", "SESSION_FACTS" gives "SELECT MAX(ID) FROM WM.SESSION_FACTS".
     */
    String format(String suffix, String schema, String table) {
        return suffix + schema + "." + table;
    }

    protected String format(String prefix, String schema, String table, String suffix) {
        StringBuffer buffer = new StringBuffer(schema);
        buffer.append(prefix).append(".").append(table).append(prefix).append(suffix);
        return buffer.toString();
    }


	//Long Running Server Methods follow...
	protected boolean bHasTimestamp = false;
    protected boolean bHasHitID = false;
    /**
     * Presence flags for the current hit, set by setTokens and cleared by reset; each l* id is
     * read only while its flag is true.
     */
    protected boolean bHasResource = false;
    protected boolean bHasReferral = false;
    protected boolean bHasReferralParms = false;
    protected boolean bHasIP = false;
    protected boolean bHasUserAgent = false;
    protected boolean bHasUserID = false;
    protected boolean bResIsPage = false;

    /**
     * Chooses queued writes and the token cache over immediate statements.
     */
    protected boolean batched = false;

    public void setBatched(boolean isBatching) {
    	batched = isBatching;
    }

	/**
	 * Synchronized so concurrent callers get distinct ids. The first call seeds from MAX(ID); an
	 * empty table yields NULL, which getLong returns as 0, so ids start at 1. Example: MAX 500
	 * gives 501, then 502. resetCache sets currentId to 0 to force a reseed.
	 */
	private synchronized long nextId() throws SQLException {
		if (currentId == 0) {
		    ResultSet rs = null;
		    String sql = getLargestIdSQL();
		    rs  = getConnection().prepareStatement(sql).executeQuery();
		    if (rs.next())
		    	currentId = rs.getLong(1);
		}
		return ++currentId;
	}


	/**
	 * Runs the subclass's id query and returns the first column of its first row, or 0 when no row
	 * comes back.
	 */
	protected long getLastID() throws Exception
	{
		long sessionID = 0;
		PreparedStatement query = null;
		ResultSet rs = null;
		Connection conn = getConnection();

		if (log.isEntryEnabled())
			log.entry("getLastID()");

		try
		{
			String sql = getIDSQL();
			if (log.isDebugEnabled())
				log.debug("getLastID() query = " + sql);

			query = conn.prepareStatement(sql);
			rs = query.executeQuery();

			if (rs.next())
				sessionID = rs.getLong(1);
		}

		finally
		{
			try {
				rs.close();
			} catch (Exception ex) {
				//Nothing to do here...
			}
			try {
				query.close();
			} catch (Exception ex) {
				//Nothing to do here...
			}

			if (log.isEntryEnabled())
				log.exit("getLatestID() id = " + sessionID );
		}

		return sessionID;

	}


	/**
	 * Identifier-only lookup used by doSearch(true), built once per cache reset.
	 */
	protected String getQuerySQL() {
        if (log.isEntryEnabled())
			log.entry("getQuerySQL");
        if (mQuery == null) {
            mQuery =  format("SELECT ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP,USER_ID  FROM ", getCmd().getDataSource().getSchema(), "SESSION_FACTS" + " WHERE SESSIONIDENTIFIER = ? ORDER BY ID DESC");
        }
		if (log.isDebugEnabled())
			log.debug("getQuerySQL() query = " + mQuery);
        if (log.isEntryEnabled())
			log.exit("getQuerySQL");
        return mQuery;
    }

    /**
     * Mirror of the current hit, filled by setTokens; reused as the cache key and cloned for
     * batched inserts.
     */
    private DBTokenSession sessionToken = new DBTokenSession();
    /**
     * Clones awaiting insert; each is an independent copy, so later hits change only the cached
     * copy that doSearch returns.
     */
    private ArrayList sessionInserts = new ArrayList();
    /**
     * Tokens awaiting update; they are the same objects held in the cache, so later in-memory
     * changes reach the batch.
     */
    private ArrayList sessionUpdates = new ArrayList();
    /**
     * Session found by doSearch in this hit, from the cache or a clone of a database row; doUpdate
     * and updateSessionInfo modify it.
     */
    private DBTokenSession foundTokenSession = null;
    protected boolean isUpdate = false;
    /**
     * True once a parameter row is queued on refstatement and not yet executed.
     */
    private boolean refAdds = false;

    /**
     * Drops cached SQL, the id counter and the token cache's contents so the next use rebuilds
     * against the current schema and reseeds ids.
     */
    public void resetCache() {
    	currentId = 0;

    	statement = null;
        statement2 = null;
        mDBUtil = null;
        mInsert = null;
        mQuery = null;
        mQuerySessionTime = null;
        mUpdateHist = null;
        mUpdateBegin = null;
        mUpdateCorrelatedBegin = null;
        mInsertRefParms = null;
        mDeleteRefParms = null;
        mGetLargestId = null;
    	if (cache != null) {
    		emptied++;
    		this.cache.emptyCache();
	    	if (log.isDebugEnabled())
	    		log.debug("emptied cache = " + emptied);
    	}
    }

    /**
     * Count of cache empties, for debug output only.
     */
    private int emptied = 0;
    /**
     * Needs sessionToken's timestamp, since the session's first and last hits are set to it. The
     * clone is flagged batched so a cache hit on it does not set isUpdate; remove before put
     * replaces any older token with the same key.
     */
    public void addToBatchInsert() {
    	if (log.isDebugEnabled())
    		log.debug("addToBatchInserts");
    	sessionToken.setTokenObject(getCmd().getSessionIdentifier());
    	sessionToken.mCurrentFirstTimestamp = sessionToken.mTimeObj.timeStamp;
    	sessionToken.mCurrentLastTimestamp = sessionToken.mTimeObj.timeStamp;
    	DBTokenSession clonedToken = (DBTokenSession)sessionToken.clone();
    	clonedToken.setIsBatched(true);
    	sessionInserts.add(clonedToken);
    	if (cache== null) {
		 	cache = TokenCache.getInstance(WebMartConstants.DB_TOKEN_SESSION);
		 	if (cache == null) {
		 		if (log.isDebugEnabled())
		 			log.debug("getInstance did not return a cache");
		 	}
		 }
    	if (cache != null) {
         try {
            cache.remove(clonedToken);
            cache.put(clonedToken);
         }
         catch (IndexOutOfBoundsException e) {
            cache.cleanCache();
            cache.put(clonedToken);
         }

         if (log.isDebugEnabled()) {
 				log.debug("put token in cache");
         }
    	}
    }

    /**
     * Queues the found session for the batched UPDATE; the flag keeps doSearch from marking it
     * isUpdate again.
     */
    public void addToBatchUpdates() {
    	if (log.isDebugEnabled())
    		log.debug("addToBatchUpdates");
    	foundTokenSession.setIsBatched(true);
    	sessionUpdates.add(foundTokenSession);
    }

    /**
     * Inserts run before updates and parameter rows, so rows queued in the same block exist before
     * they are referenced. Updates are bound through batchInfo at the insert's positions, so the
     * subclass's begin and where SQL must use those positions too. The lists are cleared only
     * after every batch succeeds; on failure they stay queued.
     */
    public void runBatch() throws Exception {
	  String sql = null;
		try {
			sql = getInsertSQL();
			if (log.isDebugEnabled()) {
				log.debug("sql - " + sql);
			}
			statement = mConn.prepareStatement(sql);
			if (log.isDebugEnabled()) {
				log.debug("number of sessions to insert = " + sessionInserts.size());
				log.debug("number of sessions to update = " + sessionUpdates.size());
			}
			for (int i = 0; i < sessionInserts.size(); i++) {
				DBTokenSession curToken = (DBTokenSession)sessionInserts.get(i);
				// must set isBatched to false, since after the batch finishes, we need to know whether the session
				// is in the database, or needs an update
				curToken.setIsBatched(false);
				statement = batchInfo(statement, curToken);
			}
			if (sessionInserts.size() > 0) {
				statement.executeBatch();
			}
			sql = getUpdateBeginSQL() + getUpdateWhereSQL();
			statement2 = mConn.prepareStatement(sql);
			if (log.isDebugEnabled()) {
				log.debug("sql - " + sql);
			}
			for (int i = 0; i < sessionUpdates.size(); i++) {
				DBTokenSession curToken = (DBTokenSession)sessionUpdates.get(i);
				curToken.setIsBatched(false);

				statement2 = batchInfo(statement2, curToken);
			}
			if (sessionUpdates.size() > 0) {
				statement2.executeBatch();
			}
			if (refAdds) {
				refstatement.executeBatch();
				refAdds = false;
			}
			sessionInserts.clear();
			sessionUpdates.clear();
		    return;
		} catch( SQLException ex) {
		  if (log.isDebugEnabled())
			log.debug("getInsertStatement() exception " + ex.toString(), ex);
		throw ex;
		} catch(Exception ex) {
		  if (log.isDebugEnabled())
			log.debug("getInsertStatement() exception " + ex.toString(), ex);

		  throw ex;
		}
    }

    /**
     * Binds one queued token at the insert positions and adds it to the statement's batch. Unlike
     * getInsertStatement, the identifier goes in as raw bytes, the timestamps are the token's
     * accumulated first and last hits, and duration, page views and hits come from the token's
     * running totals.
     */
    public PreparedStatement batchInfo(PreparedStatement stmt, DBTokenSession curToken) throws SQLException, Exception {
	 	DBUtilities du = getDBUtil();
		byte[] tempBin = (byte[])curToken.getTokenObject();
	    if (tempBin != null) {
	    		 stmt.setBytes(SESSION_ID_INDEX, tempBin);
	    } else {
	      stmt.setNull(SESSION_ID_INDEX, Types.BINARY);
	    }
	    if (curToken.bHasTimestamp) {
            stmt.setLong(LOCALDATE_INDEX, curToken.mTimeObj.localDate);
            stmt.setLong(LOCALTIME_INDEX, curToken.mTimeObj.localTime);
            stmt.setLong(GMTTIME_INDEX, curToken.mTimeObj.gmtTime);
            stmt.setLong(GMTDATE_INDEX, curToken.mTimeObj.gmtDate);
            stmt.setLong(SESSIONTS_INDEX, curToken.mTimeObj.timeStamp);
            stmt.setLong(FIRSTHIT_TSMP_INDEX, curToken.mCurrentFirstTimestamp);
            stmt.setLong(LASTHIT_TSMP_INDEX, curToken.mCurrentLastTimestamp);
	    }
	    else {
            stmt.setLong(LOCALDATE_INDEX, 1L);
            stmt.setLong(LOCALTIME_INDEX, 1L);
            stmt.setLong(GMTTIME_INDEX, 1L);
            stmt.setLong(GMTDATE_INDEX, 1L);
            stmt.setLong(SESSIONTS_INDEX, 0L);
            stmt.setLong(FIRSTHIT_TSMP_INDEX, 0L);
            stmt.setLong(LASTHIT_TSMP_INDEX, 0L);
	    }
	    if (curToken.bHasResource) {
			stmt.setLong(RES_ENTRY_INDEX, curToken.lEntryResID);
			stmt.setLong(RES_EXIT_INDEX, curToken.lExitResID);
	    }
	    else {
			stmt.setNull(RES_ENTRY_INDEX, du.mapBigInt());
			stmt.setNull(RES_EXIT_INDEX, du.mapBigInt());
	    }
	    if (curToken.bHasReferral) {
			stmt.setLong(REF_INDEX,	curToken.lRefID);
	    }
	    else {
			stmt.setNull(REF_INDEX,	du.mapBigInt());
	    }
	    if (curToken.bHasIP) {
			stmt.setLong(NETWORK_INDEX, curToken.lIPID);
	    }
	    else {
			stmt.setNull(NETWORK_INDEX, du.mapBigInt());
	    }
	    if (curToken.bHasUserAgent) {
			stmt.setLong(USERAGENT_INDEX, curToken.lUserAgentID);
	    }
	    else {
			stmt.setNull(USERAGENT_INDEX, du.mapBigInt());
	    }
	    if (curToken.bHasUserID) {
			stmt.setLong(USERID_INDEX, curToken.lUserID);
	    }
	    else {
			stmt.setNull(USERID_INDEX, du.mapBigInt());
	    }
		stmt.setFloat(SESSIONS_INDEX, 1);
		stmt.setFloat(DURATION_INDEX, curToken.fDuration);
		stmt.setFloat(PV_INDEX, curToken.lPageViews); //pg views
		stmt.setFloat(HITS_INDEX, curToken.fHits);
		stmt.setLong(ID_INDEX, curToken.getID());
		stmt.addBatch();

		if (log.isDebugEnabled())
			log.debug("finished executeBatch()");
	    return stmt;
    }
   /**
    * In-memory counterpart of getUpdateStatement for batched mode, applying the same three
    * timestamp cases and the same user id and page view rules to foundTokenSession.
    */
   public void updateSessionInfo() {
       if (log.isEntryEnabled())
   		   log.entry("Entry::DBSessionLocatorHelper.updateSessionInfo()");

		// count hits that were not correlated
		if (!getCmd().wasCorrelated()) {
			// Hits are counted only for uncorrelated hits.
			foundTokenSession.fHits++;
			if (log.isDebugEnabled()) {
				log.debug("foundCorrelatedHit, incremented hits");
			}
		}

  		long currentTSMP = mTimeObj.timeStamp;
  		if (log.isDebugEnabled()) {
            log.debug("DBSessionLocatorHelper.updateSessionInfo() - NewTimestamp = " + currentTSMP);
            log.debug("DBSessionLocatorHelper.updateSessionInfo() - foundToken.mCurrentLastTimestamp = " + foundTokenSession.mCurrentLastTimestamp);
            log.debug("DBSessionLocatorHelper.updateSessionInfo() - foundToken.mCurrentFirstTimestamp = " + foundTokenSession.mCurrentFirstTimestamp);
  		}


  		// Example: first 1,000,000, last 1,600,000, hit 1,900,000 sets the last hit to 1,900,000
  		// and fDuration to 900.
  		if (currentTSMP > foundTokenSession.mCurrentLastTimestamp) {
  			foundTokenSession.mCurrentLastTimestamp = currentTSMP;
  			if (bHasResource) {
  				// A session that had no resource gets this one as its entry too.
  				if (!foundTokenSession.bHasResource) {
  					foundTokenSession.lEntryResID = lResID;
  				}
  				foundTokenSession.lExitResID = lResID;
  				foundTokenSession.bHasResource = true;
  			}
  			// recalculate duration
  			foundTokenSession.fDuration = (currentTSMP - foundTokenSession.mCurrentFirstTimestamp) / 1000;
  			if (log.isDebugEnabled())
  				log.debug("DBSessionLocatorHelper.updateSessionInfo() - new duration = " + foundTokenSession.fDuration + " session begin = " + foundTokenSession.mCurrentFirstTimestamp + " new session end = " + currentTSMP);
  		}
  		else if (currentTSMP < foundTokenSession.mCurrentFirstTimestamp) {
  			// The token's time object is updated in place so batchInfo writes this hit's date and
  			// time ids as the session start.
  			foundTokenSession.mCurrentFirstTimestamp = currentTSMP;
  			foundTokenSession.mTimeObj.localDate = mTimeObj.localDate;
  			foundTokenSession.mTimeObj.localTime = mTimeObj.localTime;
  			foundTokenSession.mTimeObj.gmtDate = mTimeObj.gmtDate;
  			foundTokenSession.mTimeObj.gmtTime = mTimeObj.gmtTime;
  			foundTokenSession.mTimeObj.timeStamp = mTimeObj.timeStamp;
  			if (bHasResource) {
  				// A session that had no resource gets this one as its exit too.
  				if (!foundTokenSession.bHasResource) {
  					foundTokenSession.lExitResID = lResID;
  				}
  				foundTokenSession.lEntryResID = lResID;
  				foundTokenSession.bHasResource = true;
  			}
  			if (bHasReferral) {
  				foundTokenSession.lRefID = lRefID;
  				foundTokenSession.bHasReferral = true;
  			}
  			if (bHasIP) {
  				foundTokenSession.lIPID = lIPID;
  				foundTokenSession.bHasIP = true;
  			}
  			if (bHasUserAgent) {
  				foundTokenSession.lUserAgentID = lUserAgentID;
  				foundTokenSession.bHasUserAgent = true;
  			}
  			// recalculate duration
  			foundTokenSession.fDuration = (foundTokenSession.mCurrentLastTimestamp - currentTSMP) / 1000;
  			if (log.isDebugEnabled())
  				log.debug("DBSessionLocatorHelper.updateSessionInfo() - new duration = " + foundTokenSession.fDuration + " new session begin = " + currentTSMP + " session end = " + foundTokenSession.mCurrentLastTimestamp);
  		}

		// Unlike getUpdateStatement, the stored id is compared with the token's own
		// mCurrentUserID, which this method never changes.
		if (bHasUserID && (foundTokenSession.mCurrentUserID == 0 || foundTokenSession.mCurrentUserID != lUserID)) {
			foundTokenSession.bHasUserID = true;
			// the user id was null or has changed, so update it with the current user id
			if (log.isDebugEnabled())
				log.debug("DBSessionLocatorHelper.updateSessionInfo() - updating user ID currentID = " + mCurrentUserID + " lUser ID = " + lUserID);
			foundTokenSession.lUserID = lUserID;
		}

        if (bResIsPage && !getCmd().wasCorrelated())
        	foundTokenSession.lPageViews++;

        if (log.isEntryEnabled())
            log.exit("Exit::DBSessionLocatorHelper.updateSessionInfo()");
   }

	public boolean isBatched() {
		return batched;
	}

	/**
	 * Closes the three shared statements and drops them with the connection; a null or already
	 * closed statement just hits the ignored exception.
	 */
	public void resetBlock() {
		try {
	    	statement.close();
	        } catch (Exception ex) {
	        //Nothing to do here...
	    }
		try {
	    	statement2.close();
	        } catch (Exception ex) {
	        //Nothing to do here...
	    }
		try {
		    refstatement.close();
	        } catch (Exception ex) {
	        //Nothing to do here...
	    }
		statement = null;
		statement2 = null;
		refstatement = null;
		mConn = null;
		return;
	}
}
