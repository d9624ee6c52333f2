package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.workmanager.Alarm;
import com.ibm.websphere.personalization.workmanager.AlarmListener;

import java.util.Map;

/**
 * This is the alarm listener that manages completed requests and removes them
 * from the cache. The alarm is reset every time it finishes an iteration, as
 * long as the thread has not been stopped.
 */
public class RecordMonitor implements AlarmListener {

	/**
	 * Holds the time when the cache was last processed.
	 */
	private long lastProcessed = System.currentTimeMillis();

	/**
	 * If this flag is set, the alarm is not reset on its next firing. This
	 * variable is checked on each run.
	 */
	private boolean stopThread = false;

	private FeedbackListener listener = null;

	private Map recordCache = null;

	private static String CLASSNAME = null;

	private static final String METHOD_CTOR = "ctor";
	private static final String METHOD_RUN = "run";
	private static final String METHOD_STOP = "setStopThread";

	private static final String MSG_CHECKING = "Checking for completed request records";

	/**
	 * @param listener
	 *            receives the completed requests
	 * @param recordCache
	 *            the cache of request records, keyed by session id
	 */
	public RecordMonitor(FeedbackListener listener, Map recordCache) {
		super();
		// CLASSNAME is static and set by the first instance; getClass() returns the runtime class,
		// so a subclass created first would put its own name in the trace.
		if (CLASSNAME == null) {
			CLASSNAME = getClass().getName();
		}

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, new Object[] {
					listener.toString(), recordCache.toString() });
		}

		this.listener = listener;
		this.recordCache = recordCache;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Set the flag to stop running and clear the cache.
	 */
	protected void setStopThread() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_STOP);
		}

		if (!this.stopThread) {
			this.stopThread = true;
		}

		// Bundles still in the cache are thrown away here rather than passed to the listener.
		if (recordCache != null) {
			recordCache.clear();
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_STOP);
		}
	}

	public void fired(Alarm alarm) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, "fired");
		}

		// The whole pass holds the map's monitor. Any code that synchronizes on the same map waits
		// until the scan, the listener calls and the alarm reset finish.
		synchronized (recordCache) {
			// The flag is checked before the scan. Returning without resetting lets the alarm
			// lapse, and that is how stopping takes effect.
			if (stopThread) {
				if (Logger.isTraceEnabled(Logger.AUDIT)) {
					Logger.trace(CLASSNAME, "fired",
							"stopping record monitor");
				}
				return;
			}

			// run request capture activity
			findCompletedRequests();

			if (Logger.isTraceEnabled(Logger.AUDIT)) {
				Logger.trace(CLASSNAME, "fired",
						"resetting record monitor alarm");
			}

			// reset the alarm
			setLastProcessed(System.currentTimeMillis());

			try {
				// Re-arms for one flush interval, read fresh from LogSettings. An
				// IllegalStateException is only traced, so the pass still ends normally.
				alarm.reset(getFlushInterval());
			} catch (IllegalStateException ex) {
				Logger
						.trace(RecordMonitor.class.getName(), "fired",
								"error reseting alarm, RecordMonitor may be stopped.");
				Logger.trace(RecordMonitor.class.getName(), "fired",
						"exception: " + ex);
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, "fired");
		}
	}

	/**
	 * Goes through the cache and finds out if any request log has become
	 * inactive. If that is the case, the records are handed to the listener
	 * for processing.
	 */
	private void findCompletedRequests() {

		Logger.trace(Logger.AUDIT, CLASSNAME, METHOD_RUN, MSG_CHECKING);

		// get all Session's request log
		Object[] keys = recordCache.keySet().toArray();

		Logger.trace(getClass().getName(), "findCompletedRequests",
				"requestRecords bundles in cache: " + keys.length);

		// for each request bundle, check to see if it
		// 1. not null
		// 2. has not been updated for longer than the flush interval
		for (int i = 0; i < keys.length; i++) {
			String sessionId = (String) keys[i];
			RequestRecords records = (RequestRecords) recordCache.get(sessionId);

			Logger.trace(getClass().getName(), "findCompletedRequests",
					"checking request with sessionid: " + sessionId);
			Logger.trace(getClass().getName(), "findCompletedRequests",
					"requestRecords: " + records);

			// drop empty entries
			if (records == null) {
				Logger.trace(getClass().getName(), "findCompletedRequests",
						"found null request.  Removing.");

				recordCache.remove(sessionId);

				Logger.trace(getClass().getName(), "findCompletedRequests",
						"removed null request record.  remaining RequestRecords bundles in cache: "
								+ recordCache.keySet().size());
			} else if (requestIsComplete(records)) {
				Logger.trace(getClass().getName(), "findCompletedRequests",
						"found completed request: " + records);

				// The listener is only called when this remove actually took the entry out of the
				// map.
				RequestRecords removed = (RequestRecords) recordCache.remove(sessionId);

				Logger.trace(getClass().getName(), "findCompletedRequests",
						"removed request record.  remaining RequestRecords bundles in cache: "
								+ recordCache.keySet().size());

				// process completed request
				if (removed != null) {
					listener.flushRequest(records);
				}
			}
		}
	}

	/**
	 * Returns true if the input request has been idle for long enough. This
	 * verification is made by comparing the request's last update with the
	 * flush interval, or if the monitor is being stopped.
	 * 
	 * @param records
	 *            the request to check
	 * @return true if the request is inactive
	 */
	private boolean requestIsComplete(RequestRecords records) {
		Logger.traceEntry(CLASSNAME, "requestIsComplete()");

		Logger.trace(CLASSNAME, "requestIsComplete()", "current time: "
				+ System.currentTimeMillis());
		Logger.trace(CLASSNAME, "requestIsComplete()",
				"request last updated: " + records.getLastUpdated());
		Logger.trace(CLASSNAME, "requestIsComplete()", "difference: "
				+ (System.currentTimeMillis() - records.getLastUpdated()));
		Logger.trace(CLASSNAME, "requestIsComplete()", "flush interval: "
				+ getFlushInterval());
		Logger.trace(CLASSNAME, "requestIsComplete()",
				"stopThread: " + stopThread);

		// The comparison is strict and in milliseconds. With an interval of 60000, a bundle idle
		// for 60000 ms stays and one idle for 60001 ms is flushed. Once stopThread is set, every
		// bundle counts as complete whatever its age.
		boolean complete = (System.currentTimeMillis()
				- records.getLastUpdated() > getFlushInterval())
				|| stopThread;

		Logger.traceExit(CLASSNAME, "requestIsComplete()", new Boolean(complete));
		return complete;
	}

	/**
	 * Returns the configured flush interval.
	 */
	private int getFlushInterval() {
		// This is read on every call, so a changed setting applies at the next check or reset.
		return LogSettings.getInstance().getFlushInterval();
	}

	/**
	 * Returns true if the request monitor has been executed recently.
	 */
	public boolean isRunning() {
		Logger.traceEntry(CLASSNAME, "isRunning()");

		Logger.trace(CLASSNAME, "isRunning()", "current time: "
				+ System.currentTimeMillis());
		Logger.trace(CLASSNAME, "isRunning()", "last processed: "
				+ getLastProcessed());
		Logger.trace(CLASSNAME, "isRunning()", "difference: "
				+ (System.currentTimeMillis() - getLastProcessed()));
		Logger.trace(CLASSNAME, "isRunning()", "inactivity threshold: "
				+ getInactivityThreshold());

		// With a 60000 ms flush interval the threshold is 180000 ms. lastProcessed starts at
		// construction time, so a new monitor reports running for three intervals even before its
		// first pass.
		boolean running = System.currentTimeMillis() - getLastProcessed() < getInactivityThreshold();

		Logger.traceExit(CLASSNAME, "isRunning()", new Boolean(running));
		return running;
	}

	private long getInactivityThreshold() {
		// inactivity threshold is set to three times the flush threshold.
		return 3 * getFlushInterval();
	}

	private long getLastProcessed() {
		return this.lastProcessed;
	}

	private void setLastProcessed(long l) {
		this.lastProcessed = l;
	}
}
