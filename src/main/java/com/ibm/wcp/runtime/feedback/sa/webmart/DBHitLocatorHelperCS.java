/*
 * Supplies the Cloudscape-specific SQL text that the DBHitLocatorHelper base class runs to find,
 * insert and update HIT_FACTS rows and to look up calendar and time-of-day dimension IDs. Each
 * getter builds its statement once, on first call, from a fixed fragment and the schema of the
 * command's data source, and keeps it in an inherited field. Because the schema comes from
 * getCmd(), setCmd must run before any getter, as DBHitLocator.getHelper does right after the
 * factory creates the helper. The insert lets the database assign the row ID, which getIDStmt
 * reads back afterward.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This class represents database-specific functionality for the correlator.
 * 
 * 
 */
public class DBHitLocatorHelperCS extends DBHitLocatorHelper
{
	/**
	 * Lists 22 columns; LASTUPDATED takes the server's current timestamp and the other 21 line up,
	 * in order, with the 21 placeholders. No ID column is given, so the database supplies it.
	 */
	private static final String INSERT_SQL =
		"HIT_FACTS (LASTUPDATED, SESSION_ID, LOCALDATE_ID, LOCALTIMEOFDAY_ID, GMTDATE_ID, GMTTIMEOFDAY_ID, RESOURCE_ID, REFERRER_ID, PROTOCOL_ID, REFPROTOCOL_ID, RETURNCODE_ID, HITS, PAGEVIEWS, BYTES, TIMETAKEN, HTTPVERSION_ID, STATUS_ID, JS_ID, COOKIESSTATUS_ID, CORRELATIONKEY, HITTIMESTMP, RECORDTYPE " +
		") VALUES ( " +
		"CURRENT TIMESTAMP" + //Place holder for LASTUPDATED
		",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
		" )";
	/**
	 * Returns the identity value most recently generated on the connection, so it must run on the
	 * same connection as the insert whose ID is wanted.
	 */
	private static final String GET_ID_SQL1 =
		"VALUES IDENTITY_VAL_LOCAL()";
	/**
	 * Sets only LASTUPDATED; getUpdateSQL adds the schema-qualified UPDATE prefix.
	 */
	private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET LASTUPDATED = CURRENT TIMESTAMP";

	/**
	 * The quoted column names must match exactly, case included; parameters bind month, day and
	 * year in that order.
	 */
	private static final String CALENDAR_SQL =
		"CALENDAR WHERE \"MONTH\" = ? AND \"DAY\" = ? AND \"YEAR\" = ?";
	/**
	 * Parameters bind hour, minute and second in that order, against quoted column names.
	 */
	private static final String TIMEOFDAY_SQL =
		"TIMEOFDAY WHERE \"HOUR\" = ? AND \"MINUTE\" = ? AND \"SECOND\" = ?";

	/**
	 * Not final: the first instance constructed fills it in, and every instance then shares it for
	 * trace output.
	 */
	private static String CLASSNAME = null;
	private static final String METHOD_CTOR = "DBHitLocatorHelperCS";
	private static final String METHOD_GET_LOGGER = "getLogger";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_INSERT_SQL = "getInsertSQL";
	private static final String METHOD_GET_UPDATE_SQL = "getUpdateSQL";
	private static final String METHOD_GET_DATE_SQL = "getDateSQL";
	private static final String METHOD_GET_TIME_SQL = "getTimeSQL";

	private String update_sql = null;

    private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperCS","WebMart");

	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM\n\n"+
	"5724-B88\n\n"+
	"\u00a9 Copyright IBM Corp.  2001, 2002";

	/**
	 * Public CTOR
	 */
	public DBHitLocatorHelperCS()
	{
		if (CLASSNAME == null) {
			CLASSNAME = getClass().getName();
		}
		// Entry and exit are traced back to back, and only when entry/exit tracing is on.
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}
	/**
	 * Method to return the id SQL
	 * @return String - SQL
	 */
	protected String getIDStmt()
	{
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
		}
		
		// Built once; later calls return the cached string.
		if (mID == null) {
		    mID = GET_ID_SQL1;
		}
		
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);
		}
		
		return mID;
	}

	/**
	 * Method to return the insert SQL
	 * @return String - SQL
	 */	
	protected String getInsertSQL()
	{
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_SQL);
		}
		
		if (mInsert == null) {
			// The schema is read on first use only, so a schema changed afterward is not seen
			// while mInsert stays set.
			mInsert = format("INSERT INTO ", getCmd().getDataSource().getSchema(), INSERT_SQL);
		}
		
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_SQL, mInsert);
		}
		
		return mInsert;
	}

	/**
	 * Method to return the update SQL
	 * @return String - SQL
	 */	
	protected String getUpdateSQL()
	{
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_SQL);
		}
		
		if (mUpdate == null) {
			mUpdate = format("UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_HIT_FACTS);
		}
		
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_UPDATE_SQL, mUpdate);
		}
		
		return mUpdate;
	}

	/**
	 * Method to set the batch id on the statement - does nothing here
	 * @param stmt - prepared statement
	 * @param bid - batch id
	 */	
	protected void setBatchId(PreparedStatement stmt, long bid)
		throws SQLException
	{
		// Leaves the batch id unbound, since this insert has no ID column to receive it.
		return;
	}

	/**
	 * Method to return the calendar dimension sql select
	 * @return String - SQL
	 */	
	protected String getDateSQL()
	{
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_DATE_SQL);
		}
		
		if (mGetDate == null) {
			// Selects the calendar row ID for one date, cached after the first call like the other
			// statements.
			mGetDate = format("SELECT ID FROM ", getCmd().getDataSource().getSchema(), CALENDAR_SQL);
		}
		
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_DATE_SQL, mGetDate);
		}
		
		return mGetDate;
	}

	/**
	 * Method to return the time dimension sql select
	 * @return String - SQL
	 */
	protected String getTimeSQL()
	{
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_TIME_SQL);
		}
		
		if (mGetTime == null) {
			// Selects the time-of-day row ID for one second of the day, cached after the first
			// call.
			mGetTime = format("SELECT ID FROM ", getCmd().getDataSource().getSchema(), TIMEOFDAY_SQL);
		}
		
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_TIME_SQL, mGetTime);
		}
		
		return mGetTime;
	}

}
