package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.wcp.analysis.util.MultiAccessQueue;
import com.ibm.websphere.personalization.workmanager.ThreadAdapter;
import com.ibm.websphere.personalization.workmanager.ThreadAdapterException;
import com.ibm.websphere.personalization.workmanager.ThreadFactory;

import java.util.Hashtable;

/**
 * Manges LogListener implementors.  This is responsible for
 * starting listeners in their own thread when they are added
 * and stopping them (with the removeListener method).
 *
 * Binds listeners in ListenerThreads to the event queue.
 */
public class LogManager
{
    // singleton instance
    private static LogManager logManager = null;

    // Hashtable keyed on listeners, with ListenerThreads as values
    private Hashtable listeners = null;

    // all events are placed on this queue.  All listeners
    // dequeue events from this queue when processing them.
    private MultiAccessQueue eventQueue = null;

    // monitor that watches the listeners and resets its own alarm.
    private LogMonitor nanny = null;

    // reusable factory for creating ThreadAdapter objects,
    // created lazily on first use.
    private ThreadFactory threadFactory;


    // Stock trace / log constants + methods
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "LogManager";
    private static final String METHOD_ADDLISTENER = "addListener";
    private static final String METHOD_REMOVELISTENER = "removeListener";
    private static final String METHOD_GETLISTENERS = "getListeners";
    private static final String METHOD_PROCESSEVENT = "processEvent";


    // -------------------------------------------------------------------------

    /**
     * Gets LogManager implementation.
     */
    public static LogManager getInstance() 
    {
        // Lazy singleton. The first call builds the event queue and listener table that every
        // later caller shares.
        if (logManager == null)
        {
            logManager = new LogManager();
        }

        return logManager;
    } // getInstance


    /**
     * Instantiates LogManager object.  Ensures the eventQueue
     * is created before any listeners.
     */
    private LogManager() 
    {
        // CLASSNAME is static and is taken from the first instance's runtime class, so trace
        // output keeps that name from then on.
        if (CLASSNAME == null)
        {
            CLASSNAME = this.getClass().getName();
        }

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);

        // The queue and the table both exist before any addListener call can bind a ListenerThread
        // to the queue.
        listeners = new Hashtable();
        eventQueue = new MultiAccessQueue();

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
    } // LogManager
    

    /**
     * Adds LogListener implementors.  This is responsible for instantiated
     * the ListenerThread delegator and binding the delegator to the
     * eventQueue.  Also manges the interested log "types" that will
     * be sent to this LogListener.
     */
    public synchronized void addListener(LogListener listener)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_ADDLISTENER, (Object) listener);

        // create the ListenerThread and run it.
        ListenerThread listenerThread = new ListenerThread(listener, eventQueue);
        // The thread factory is built on first use; see getThreadFactory.
        ThreadAdapter ta = getThreadFactory().createThreadAdapter(listenerThread);
        
        try
        {
            // The thread starts before the listener is registered. If the start fails, the
            // RuntimeException leaves the listener table and the log interests unchanged.
            ta.start();
        }
        catch (ThreadAdapterException tae)
        {
            tae.printStackTrace();
            throw new RuntimeException("Could not start listener thread", tae);
        }

        // add to list of listeners.
        listeners.put(listener, listenerThread);

        // add this listener's types of events it's interested in.
        LogSettings logSettings = LogSettings.getInstance();
        // Listeners are matched by exact runtime class name. A subclass of a named listener falls
        // through to the last branch and registers interest 63.
        String listenerClassName = listener.getClass().getName();
        
        if ("com.ibm.wcp.analysis.event.FeedbackListener".equals(listenerClassName))
        {
            logSettings.addLogInterest(63);
        }
        else if ("com.ibm.wcp.analysis.event.LMListener".equals(listenerClassName))
        {
            logSettings.addLogInterest(17);
        }
        else if ("com.ibm.wcm.audit.AuditLogListener".equals(listenerClassName))
        {
            // Do nothing.
        }
        else if ("com.ibm.wcp.analysis.event.FeedbackListener".equals(listenerClassName))
        {
            // Already handled above.
        }
        else
        {
            // custom firehose listener for all events.
            logSettings.addLogInterest(63);
        }

        /*
         * If the nanny is not running AND the listener being
         * added is the FeedbackListener, start the nanny.
         */
        if (!nannyIsRunning() && "com.ibm.wcp.analysis.event.FeedbackListener".equals(listenerClassName))
        {
            // Only a FeedbackListener starts the monitor, and only when no monitor is running. The
            // monitor shares this same listener table and queue. Its first check comes after
            // 120000 ms, which is two minutes.
            nanny = new LogMonitor(listeners, eventQueue);
            getThreadFactory().createAlarm(nanny, null, 120000);
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, "addListener");
    } // addListener


    private ThreadFactory getThreadFactory() {
        // A failed creation leaves threadFactory null, so the next call tries again.
        if (threadFactory != null) {
          return threadFactory;
        }
        try {
          threadFactory = new ThreadFactory(LogSettings.getInstance().getWorkManager());
        } catch (ThreadAdapterException tae) {
          tae.printStackTrace();
          throw new RuntimeException("Could not create thread factory", tae);
        }
        return threadFactory;
    } // getThreadFactory


    private boolean nannyIsRunning()
    {
        // A monitor counts as running only while its last full check is under six minutes old; see
        // LogMonitor.isRunning.
        return nanny != null && nanny.isRunning();
    } // nannyIsRunning


    /**
     * Removes a LogListener.  This needs to be used to
     * ensure the listener's ListenerThread is stopped.
     */
    public synchronized void removeListener(LogListener listener)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_REMOVELISTENER, (Object) listener);

        // The listener is told to stop even if it is not registered. Its thread is unmapped and
        // stopped only when the table holds it.
        listener.stopHandlingEvents();
        ListenerThread listenerThread = (ListenerThread) listeners.get(listener);

        if (listenerThread != null)
        {
            listeners.remove(listener);
            listenerThread.setStopThread();
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_REMOVELISTENER);
    } // removeListener


    /**
     * Returns LogListener implementors or an empty array
     * if there are none.
     */
    public synchronized LogListener[] getListeners()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_GETLISTENERS);

        // This is a snapshot. Later adds or removes do not change the returned array, and an empty
        // table gives a zero-length array.
        LogListener[] l = (LogListener[]) listeners.keySet().toArray(new LogListener[] {});

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_GETLISTENERS, l);

        return l;
    } // getListeners


    /**
     * Places the event on the event queue if any listeners exist.
     */
    public void processEvent(Event e)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_PROCESSEVENT, e);

        // With no listeners the event is dropped, not queued. This method is not synchronized and
        // relies on Hashtable's own per-call locking.
        if (!listeners.isEmpty())
        {
            // for now, just enqueue event.
            // listeners should pull events from the
            // queue and do magical stuff.
            try
            {
                // An Event of any other subtype raises IllegalArgumentException, which has a null
                // message. It is caught below with every other RuntimeException, traced at ERROR,
                // and never reaches the caller.
                if (e instanceof ActionEvent)
                    eventQueue.enqueue((ActionEvent) e);
                else if (e instanceof AuditEvent)
                    eventQueue.enqueue((AuditEvent) e);
                else if (e instanceof CategoryEvent)
                    eventQueue.enqueue((CategoryEvent) e);
                else if (e instanceof CustomLogEvent)
                    eventQueue.enqueue((CustomLogEvent) e);
                else if (e instanceof PageViewEvent)
                    eventQueue.enqueue((PageViewEvent) e);
                else if (e instanceof RatingEvent)
                    eventQueue.enqueue((RatingEvent) e);
                else if (e instanceof RuleEvent)
                    eventQueue.enqueue((RuleEvent) e);
                else
                    throw new IllegalArgumentException();
            }
            catch (RuntimeException re)
            {
                Logger.trace(Logger.ERROR, CLASSNAME, METHOD_PROCESSEVENT, 
                             re.getMessage());
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_PROCESSEVENT);
    } // processEvent


    /**
     * Removes all listeners.
     */
    public void removeAllListeners() 
    {
        // Looping over a snapshot lets removeListener change the table during the loop.
        LogListener[] ll = this.getListeners();
        for (int i = 0; i < ll.length; ++i) 
        {
            removeListener(ll[i]);
        }
    } // removeAllListeners


    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

} // LogManager
