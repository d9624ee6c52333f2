/*
 * Runnable that registers itself as an accessor of a MultiAccessQueue, then loops taking events
 * with its key and passing each to the LogListener.handleEvent overload for its type. It records
 * the time of each dispatch. setStopThread sets the stop flag and interrupts the accessor to end
 * the loop. The accessor is removed both on a normal exit and when a RuntimeException ends the
 * thread.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.MultiAccessQueue;

public class ListenerThread implements Runnable {
    
    // Stores the listener to send events to.
    private LogListener listener = null;
    
    // Stop indicator
    private boolean stopThread = false;
    
    // Stores the event queue to pull events from.
    private MultiAccessQueue events = null;
    /**
     * Accessor key from addAccessor, assigned only when run starts; setStopThread and cleanup use
     * it, so before that they pass the default 0.
     */
    private int eventKey;
    
    /**
     * Wall-clock milliseconds of the last dispatched event; stays 0 until the first one.
     */
    private long lastProcessed = 0L;
    
    private static final String GROUP_PREFIX = "wcp_";
    
    private static String CLASSNAME = null;
    
    private static final String METHOD_CTOR       = "ctor";
    private static final String METHOD_RUN        = "run";
    private static final String METHOD_DISPATCH   = "listener thread to dispatch event";
    private static final String METHOD_STOP       = "setStopThread";
    private static final String METHOD_CLEANUP    = "cleanup";
    private static final String METHOD_LASTPROCESSED    = "getLastProcessed";
    
    private static final String COPYRIGHT = 
            "Licensed Materials - Property of ExampleSoft"
            + "\n\n"
            + "5724-B88"
            + "\n\n"
            + "© Copyright "
            + "ExampleSoft Corp. "
            + " 2001, 2002";
 
	public ListenerThread(LogListener listener, MultiAccessQueue events) {
        if (CLASSNAME == null) CLASSNAME = this.getClass().getName();
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, listener);
        this.listener = listener;
        this.events = events;
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
	}
    
    public void run() {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_RUN);
        // Registration happens on the running thread, so the key belongs to this run.
        eventKey = events.addAccessor();
        Object event = null;
        while(!stopThread) {
            try {
                // A null result dispatches nothing and leaves lastProcessed unchanged.
                event = events.dequeue(eventKey);
                if (Logger.isTraceEnabled(Logger.AUDIT))
                    Logger.trace(Logger.AUDIT, CLASSNAME, METHOD_DISPATCH, String.valueOf(event));
                if (event != null) {
                    if (event instanceof ActionEvent) {
                        listener.handleEvent((ActionEvent)event);
                    }
                    else if (event instanceof AuditEvent) {
                        listener.handleEvent((AuditEvent)event);
                    }
                    else if (event instanceof CategoryEvent) {
                        listener.handleEvent((CategoryEvent)event);
                    }
                    else if (event instanceof CustomLogEvent) {
                        listener.handleEvent((CustomLogEvent)event);
                    }
                    else if (event instanceof PageViewEvent) {
                        listener.handleEvent((PageViewEvent)event);
                    }
                    else if (event instanceof RatingEvent) {
                        listener.handleEvent((RatingEvent)event);
                    }
                    else if (event instanceof RuleEvent) {
                        listener.handleEvent((RuleEvent)event);
                    }
                    else {
                        // An unknown event type reaches the RuntimeException handler below, which
                        // removes the accessor and ends the thread.
                        throw new IllegalArgumentException();
                    }                
                    lastProcessed = System.currentTimeMillis();
                }
            }
            catch (InterruptedException e) {
                // The loop re-checks stopThread after an interrupt, so an interrupt from
                // setStopThread ends it, while any other interrupt just continues dequeuing.
                if (Logger.isTraceEnabled(Logger.AUDIT))
                    Logger.trace(Logger.AUDIT, this.getClass().getName(), METHOD_RUN, "thread interrupted", e);
            }
            //need this to prevent endlessly looping
            //  on unexpected RuntimeExceptions
            catch (RuntimeException e) {
                e.printStackTrace();
                // Removing the accessor before rethrowing leaves no accessor registered for a
                // thread that no longer reads.
                cleanup();
                throw e;
            }
        }
        
        cleanup();
            
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_RUN);
    }
	
	/**
	 * Only the first call interrupts the accessor; later calls do nothing.
	 */
	protected void setStopThread() {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_STOP);
        if (!stopThread) {
            stopThread = true;
            // Wakes a dequeue that is blocked on this key, so run sees the flag without waiting
            // for another event.
            events.accessorInterrupt(eventKey);
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_STOP);
	}
    
    protected void cleanup() {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CLEANUP);
        events.removeAccessor(eventKey);
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CLEANUP); 
    }

    /**
     * Returns 0 if no event has been dispatched yet.
     */
    protected long getLastProcessed() {
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, METHOD_LASTPROCESSED);
            Logger.traceExit(CLASSNAME, METHOD_LASTPROCESSED, new Long(lastProcessed));
        }
        return lastProcessed;
    }
    
}
