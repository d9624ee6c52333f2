/*
 * Collects analytics events into per-session groups and writes each finished group out through a
 * per-thread SchemaLogApi. When logging is enabled, each handleEvent overload wraps its event in a
 * matching record and passes it to addRecordForRequest. That method keys the shared record cache
 * by session id and keeps one RequestRecords group for the session's latest request id. When a
 * different request id arrives, the old group is flushed and a new one is started. checkState runs
 * before every add: it obtains and clears the cache, starts or restarts a RecordMonitor on an
 * alarm, and releases all of this when logging is off.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.SchemaLogApi;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;
import com.ibm.websphere.personalization.workmanager.Alarm;
import com.ibm.websphere.personalization.workmanager.ThreadAdapterException;
import com.ibm.websphere.personalization.workmanager.ThreadFactory;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.naming.NamingException;

public class FeedbackListener extends LogAdapter {

    /**
     * Alarm that schedules the current RecordMonitor; it is cancelled before any replacement
     * monitor is scheduled and whenever logging is found disabled.
     */
    private Alarm recordMonitorAlarm;

    // use a thread local to hold the SchemaLogApi object.
    private static ThreadLocal logApi = null;

    /**
     * Session id to the RequestRecords of that session's latest request; fetched from
     * RecordCache.getInstance in checkState, shared with the RecordMonitor, and reset to null when
     * logging is disabled.
     */
    private Map recordCache = null;
    /**
     * Monitor built with this listener and the cache; null until checkState first runs with
     * logging enabled, and after stopHandlingEvents.
     */
    private RecordMonitor recordMonitor = null;

    /**
     * Trace source name, set by the first constructor from the runtime class, so a subclass
     * instance created first fixes the name for all instances.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR               = "FeedbackListener";
    private static final String METHOD_STOP               = "stopHandlingEvents";
    private static final String METHOD_HANDLEACTION       = "handleEvent( ActionEvent )";
    private static final String METHOD_HANDLECATEGORY     = "handleEvent( CategoryEvent )";
    private static final String METHOD_HANDLECUSTOM       = "handleEvent( CustomLogEvent )";
    private static final String METHOD_HANDLEPAGEVIEW     = "handleEvent( PageViewEvent )";
    private static final String METHOD_HANDLERATING       = "handleEvent( RatingEvent )";
    private static final String METHOD_HANDLERULE         = "handleEvent( RuleEvent )";
    
    
    private static final String METHOD_ADDRECORD  = "addRecordForRequest";
    private static final String METHOD_GETRECORDS = "getRecordsForRequest";
    private static final String METHOD_FLUSH      = "flushRequest";
    private static final String METHOD_CHECKSTATE = "checkState";
    
    private static final String METHOD_ADDPARMS   = "addRequestParameters";
    
    private static final String STRING_TOKENS = "Calling mapper with tokens = ";
    private static final String STRING_DELIM  = "; ";

    /**
     * Resolved once at class load; if that fails, the exception is printed, FACTORY stays null,
     * and checkState builds a factory on each call instead.
     */
    private static String WORKMANAGER_NAME = null; // WAS Workmanager name
    private static ThreadFactory FACTORY = null;

    static {
        try {
            WORKMANAGER_NAME = LogSettings.getInstance().getWorkManager();
            FACTORY = new ThreadFactory(WORKMANAGER_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String COPYRIGHT =
            "Licensed Materials - Property of ExampleSoft"
            + "\n\n"
            + "5724-B88"
            + "\n\n"
            + "© Copyright "
            + "ExampleSoft Corp. "
            + " 2001, 2002";

    public FeedbackListener() {
        if (CLASSNAME == null) CLASSNAME = this.getClass().getName();
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
        // Each construction replaces the static thread local, so SchemaLogApi objects cached under
        // an earlier instance are no longer reached and are created again on the next flush.
        logApi = new ThreadLocal();
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }

    /**
     * Only signals the monitor and drops the reference; the next checkState with logging enabled
     * then cancels the old alarm and schedules a new monitor.
     */
    public void stopHandlingEvents() {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_STOP);
        if (recordMonitor != null) {
            recordMonitor.setStopThread();
            recordMonitor = null;
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_STOP);
    }

    public void handleEvent(ActionEvent anEvent) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_HANDLEACTION, anEvent);
        // The enabled flag is read here and again in checkState, which also tears down the cache
        // and monitor when it is false.
        if (LogSettings.getInstance().isLoggingEnabled()) {
            addRecordForRequest(new ActionRecord(anEvent));
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_HANDLEACTION);
    }

    public void handleEvent(CategoryEvent anEvent) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_HANDLECATEGORY, anEvent);
        if (LogSettings.getInstance().isLoggingEnabled()) {
            addRecordForRequest(new CategoryRecord(anEvent));
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_HANDLECATEGORY);
    }

    public void handleEvent(CustomLogEvent anEvent) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_HANDLECUSTOM, anEvent);
        if (LogSettings.getInstance().isLoggingEnabled()) {
            addRecordForRequest(new CustomLogRecord(anEvent));
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_HANDLECUSTOM);
    }

    public void handleEvent(PageViewEvent anEvent) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_HANDLEPAGEVIEW, anEvent);
        if (LogSettings.getInstance().isLoggingEnabled()) {
            addRecordForRequest(new PageViewRecord(anEvent));
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_HANDLEPAGEVIEW);
    }

    public void handleEvent(RatingEvent anEvent) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_HANDLERATING, anEvent);
        if (LogSettings.getInstance().isLoggingEnabled()) {
          addRecordForRequest(new RatingRecord(anEvent));
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_HANDLERATING);
    }

    public void handleEvent(RuleEvent anEvent) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_HANDLERULE, anEvent);
        Logger.trace(CLASSNAME, "handleEvent()", "handling rule event: " + anEvent);
        if (LogSettings.getInstance().isLoggingEnabled()) {
            addRecordForRequest(new RuleRecord(anEvent));
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_HANDLERULE);
    }

    /**
     * Example for session S: a PageView with request 1 starts a group [PageView]; an Action with
     * request 1 is appended; a Rating with request 2 removes and flushes the request-1 group, then
     * starts [synthetic PageView, Rating].
     */
    private void addRecordForRequest(LogRecord aRecord) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_ADDRECORD, new Object[] {aRecord} );
        if (checkState()) {
            LogEvent anEvent = aRecord.getEvent();
            Integer newRequestId = anEvent.getRequestId();
            String sessionId = anEvent.getSessionId();
            // This lookup is not synchronized, so the entry is looked up again under the cache
            // lock before appending, in case the monitor removed it in between.
            RequestRecords requestRecords = (RequestRecords) recordCache.get(sessionId);
            if (requestRecords == null) {
                Logger.trace(CLASSNAME, "addRecordForRequest()", "First logged request of session");
                addNewRequestRecord(aRecord);
            }
            else {
                Logger.trace(CLASSNAME, "addRecordForRequest()", "not first logged request of session.  request records: " + requestRecords);

                //Determine if the ids are equal
                if (newRequestId.equals(requestRecords.getRequestId())) {
                    Logger.trace(CLASSNAME, "addRecordForRequest()", "continuing to process records from last request");

                    synchronized (recordCache) {
                        //If the requestRecords object is still in the cache then add
                        // it - otherwise the Monitor thread has already removed
                        // the entry and sent the information to the database.
                        if (recordCache.get(sessionId) != null) {
                            Logger.trace(CLASSNAME, "addRecordForRequest()", "request records are still present.  adding: " + aRecord);

                            //If this is a PageView Make sure we don't add
                            //  a new one - we already have one
                            if (aRecord instanceof PageViewRecord) {
                                //do nothing
                            }
                            //for any other type of record add it to the collection
                            else {
                                requestRecords.addRecord(aRecord);
                            }
                        }
                        else {
                            // The record that arrived here is not added to any group and is not
                            // logged.
                            Logger.trace(CLASSNAME, "addRecordForRequest()", "request has already been flushed by record monitor");
                            requestRecords = null;
                        }
                    }
                }
                //Ids are not equal so this is a new request
                else {
                    Logger.trace(CLASSNAME, "addRecordForRequest()", "Request with id " + newRequestId +" is different than last request with id " + requestRecords.getRequestId() + " - must be new");
                    // The old group is removed before the flush, so it no longer counts toward the
                    // buffer size check in addNewRequestRecord.
                    recordCache.remove(sessionId);
                    if (requestRecords != null) flushRequest(requestRecords); //send collection to be logged - only if we have something
                    requestRecords = null;
                    addNewRequestRecord(aRecord);
                }
            }
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_ADDRECORD);
    }

    /**
     * Builds a group for the record's request id that always starts with one page view: the record
     * itself, or a PageViewRecord made from the same event. The group is cached under the session
     * id only while the cache holds fewer sessions than the buffer size.
     */
    private void addNewRequestRecord(LogRecord record) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, "addNewRequestRecord", new Object[] {record} );

        RequestRecords requestRecords = new RequestRecords();
        requestRecords.setRequestId(record.getEvent().getRequestId());

        //If this is a PageView Make sure we don't add
        //  a new one - we already have one
        if (record instanceof PageViewRecord) {
            //do nothing
        }
        //for any other type of record add a new PageViewRec
        else {
            requestRecords.addRecord(new PageViewRecord(record.getEvent()));
        }

        //add the current record
        requestRecords.addRecord(record);

        // If the cache has exceeded the maximum buffersize (in terms
        // of requests) then we have to drop the event.
        int cacheSize = recordCache.keySet().size();
        Logger.trace(CLASSNAME, "addNewRequestRecord", "recordCache size: " + cacheSize);
        if ( cacheSize >= LogSettings.getInstance().getBufferSize()) {
          Logger.trace(Logger.ERROR,
                       CLASSNAME,
                       "addNewRequestRecord",
                       "Feedback record cache has exceeded buffersize set in FeedbackService.properties.  Discarding logged data.");

          if (Logger.isTraceEnabled(Logger.EXIT))
              Logger.traceExit(CLASSNAME, "addNewRequestRecord");

          return;
        }
        // Replaces any existing group for the session; callers reach this only when none is cached
        // or after removing it.
        recordCache.put(record.getEvent().getSessionId(), requestRecords);
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, "addNewRequestRecord");

    }

    /**
     * Builds one vector in a fixed order and passes it to SchemaLogApi.logInfo: cookies, then
     * query parameters, then referral parameters, each only if non-null, then every record's
     * tokens in the order the records were added.
     */
    protected void flushRequest(RequestRecords aRequest) {

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_FLUSH, aRequest.toString());

        Vector v = new Vector();

        WsaParsedField cookies = aRequest.getCookies();
        WsaParsedField queryParms = aRequest.getQueryParms();
        WsaParsedField referralParms = aRequest.getReferralParms();
        Enumeration records = aRequest.getRecords().elements();

        if ( cookies != null) {
            v.add(cookies);
        }

        if ( queryParms != null ) {
            v.add(queryParms);
        }

        if ( referralParms != null) {
            v.add(referralParms);
        }


        if (records != null) {
            while (records.hasMoreElements()) {
                v.addAll(((LogRecord) records.nextElement()).getTokens());
            }
        }

        SchemaLogApi api = null;
        // One SchemaLogApi per thread, created on that thread's first flush from the configured
        // data source and schema name.
        api = (SchemaLogApi)logApi.get();

        if ( api == null ) {
            try {
                LogSettings settings = LogSettings.getInstance();
                api = new SchemaLogApi(settings.getSSDataSource(), settings.getSchemaName());
                logApi.set(api);
            } catch (NamingException e) {
                e.printStackTrace();
                Logger.trace(Logger.ERROR, CLASSNAME, METHOD_FLUSH, e.toString());
                LogSettings.getInstance().setLoggingEnabled(false);
            }
        }

        if (api != null) {
            api.logInfo(v);
        }


	if (Logger.isTraceEnabled(Logger.EXIT)) {
	    Logger.traceExit(CLASSNAME, METHOD_FLUSH);
	}
    }

    /**
    * Ensure that the map and FeedbackListener are in the correct state.
    */
    private boolean checkState()  {

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CHECKSTATE);

        //Start the Record Monitor, if it isn't already started
        boolean return_val = LogSettings.getInstance().isLoggingEnabled();
        if (return_val) {
            // On first use, or after logging was disabled, it takes the shared cache, empties it,
            // and stops any leftover monitor so a fresh one is scheduled below.
            if (recordCache == null) {
                recordCache = RecordCache.getInstance();
                recordCache.clear();
                if (recordMonitor != null) {
                    recordMonitor.setStopThread();
                    recordMonitor = null;
                }
            }

            ThreadFactory factory = null;
            try {
                // A failure to build a factory here is rethrown as a RuntimeException, which
                // propagates out of the handleEvent call that triggered it.
                factory = FACTORY;
                if (factory == null) {
                    factory = new ThreadFactory(LogSettings.getInstance().getWorkManager());
                }
            } catch (ThreadAdapterException e) {
                e.printStackTrace();
                throw new RuntimeException("Could not create thread factory", e);
            }

            // Any previous alarm is cancelled and the cache is cleared before the new monitor is
            // scheduled to run after the configured flush interval.
            if ( recordMonitor == null ) {
                Logger.trace(CLASSNAME, "checkState()", "recordMonitor is null - starting");
                if ( recordMonitorAlarm != null ) {
                    recordMonitorAlarm.cancel();
                }

                recordCache.clear();
                recordMonitor = new RecordMonitor(this, recordCache);
                recordMonitorAlarm = factory.createAlarm(recordMonitor,
                        null, 
                        LogSettings.getInstance().getFlushInterval());
            }
            else if (!recordMonitor.isRunning()) {
                Logger.trace(Logger.WARNING,
                         CLASSNAME,
                         "checkState()",
                         "WARNING: Load may be too high for feedback listener to handle.  Try setting logBufferSize to a lower number in FeedbackService.properties.");
                Logger.trace(CLASSNAME, "checkState()", "dropping " + recordCache.keySet().size() + " records.");
                recordCache.clear();
                Logger.trace(CLASSNAME, "checkState()", "recordMonitor is not running - restarting");
                recordMonitor.setStopThread();
                if ( recordMonitorAlarm != null ) {
                    recordMonitorAlarm.cancel();
                }
                recordMonitor = new RecordMonitor(this, recordCache);
                recordMonitorAlarm = factory.createAlarm(recordMonitor,
                        null, 
                        LogSettings.getInstance().getFlushInterval());
            }
        }
        else {
            Logger.trace(CLASSNAME, "checkState()", "stopping recordMonitor");
            if (recordMonitor != null) recordMonitor.setStopThread();
            if ( recordMonitorAlarm != null ) {
                recordMonitorAlarm.cancel();
            }
            if (recordCache != null) recordCache.clear();
            recordMonitor = null;
            recordMonitorAlarm = null;
            recordCache = null;
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CHECKSTATE, new Boolean(return_val));

        return return_val;
    }

}
