package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.wcp.analysis.util.MultiAccessQueue;
import com.ibm.websphere.personalization.workmanager.Alarm;
import com.ibm.websphere.personalization.workmanager.AlarmListener;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used by the Nanny alarm to monitor the
 * listeners and ensure none of them appear to get hung-up.
 */
public class LogMonitor implements AlarmListener
{
    /**
     * This is the same Hashtable that LogManager adds to and removes from, so its changes show up
     * here on the next check.
     */
    private Hashtable listeners;
    private MultiAccessQueue eventQueue;
    /**
     * Once set, this flag is never cleared here. fired then returns without resetting the alarm,
     * so monitoring ends.
     */
    private boolean stopThread = false;
    /**
     * Holds threads that were found unresponsive on one check. A second consecutive unresponsive
     * check restarts the listener.
     */
    private Vector dilinquentThreads;

    private static String CLASSNAME = null;

    // Stock trace / log constants + methods
    private static final String METHOD_CTOR = "ctor";
    private static final String METHOD_RUN = "run";
    private static final String METHOD_STOP = "setStopThread";


    private static final String MSG_CHECKLISTENERS = "Checking for inactive listeners.";

    private static final String ERROR_INACTIVE = "Logging facility has detected an unresponsive listener of {0}.  It will be removed from the active listeners set.";

    private static final String ERROR_RESTART = "Logging facility unable to restart listener of {0}.";

    private static final String ERROR_BUFFER_WARN = "Feedback log buffer is nearing capacity.  It is currently {0}% full.";

    private static final String ERROR_OVERFLOW = "Feedback log buffer has exceeded capacity.  Data will be lost!";

    /**
     * Starts at construction time, so a new monitor reports running for its first six minutes
     * before any check completes.
     */
    private long lastProcessed = System.currentTimeMillis(); 




    /**
     * Creates a LogMonitor.
     */
    public LogMonitor(Hashtable tableOfListeners, MultiAccessQueue eventQueue)
    {
        if (CLASSNAME == null)
        {
            CLASSNAME = this.getClass().getName();
        }

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, new Object[] {tableOfListeners, 
                              eventQueue});

        this.listeners = tableOfListeners;
        this.eventQueue = eventQueue;
        this.dilinquentThreads  = new Vector();


        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
    } // LogMonitor


    protected void setStopThread()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_STOP);

        if (!this.stopThread)
        {
            this.stopThread = true;
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_STOP);
    } // setStopThread


    /**
     * Checks the listener threads and restarts any that
     * stay inactive, then reschedules the alarm.
     */
    public void fired(Alarm arg0) 
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, "fired");

        // Branch order matters: stop, then initialization, then full buffer. Only the last branch
        // checks listeners and refreshes lastProcessed.
        if (stopThread)
        {
            if (Logger.isTraceEnabled(Logger.AUDIT))
                Logger.trace(CLASSNAME, "fired", "stopping log monitor");
            return;
        }
        else if (feedbackNotInitialized())
        {
            // wait for this to be initialized before continuing...
            if (Logger.isTraceEnabled(Logger.AUDIT))
                Logger.trace(CLASSNAME, "fired", "feedback not initialized");

            // While the inactive delay is zero, poll every 120000 ms. lastProcessed is not
            // refreshed on this path, so after six minutes isRunning turns false and adding
            // another FeedbackListener creates a second monitor.
            resetAlarm(arg0, 120000);
            return;
        }
        else if (logBufferIsFull())
        {
            // While the buffer is full, listener checks and the lastProcessed refresh are skipped.
            // The next try comes after the inactive delay.
            outputBufferFullWarning();

            // waiting on listeners to catch up.
            resetAlarm(arg0, getInactiveDelay());
            return;
        }
        else // everything is just live and grovy
        {
            // Warn if the buffer load is near capacity.
            if (loadFactorIsNearCapacity())
            {
                outputLoadFactorWarning();
            }

            if (Logger.isTraceEnabled(Logger.AUDIT))
                Logger.trace(Logger.AUDIT, CLASSNAME, METHOD_RUN, "Checking for inactive listeners.");

            // Listeners are judged only while events are waiting, so an idle period with an empty
            // queue never counts against them.
            if (eventQueue.size() > 0)  // only check the listeners if there are events pending processing.
            {
                handleDelinquentThreads();
            }
            // This runs even when the check above is skipped. It drops flags for threads that are
            // no longer in the table.
            removeInactiveDelinquents();

            // reset the last time the nanny ran.
            setLastProcessed(System.currentTimeMillis());

            resetAlarm(arg0, getInactiveDelay());
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, "fired");
    } // fired

    private void resetAlarm(Alarm arg0, int delay)
    {
        // reschedule the alarm after the given delay
        if (Logger.isTraceEnabled(Logger.AUDIT))
        {
            Logger.trace(CLASSNAME, "fired", "resetting log monitor alarm");
        }

        // Rescheduling is the only way the monitor runs again. Any path that returns without it
        // ends monitoring.
        arg0.reset(delay);
    } // resetAlarm


    private void removeInactiveDelinquents()
    {
        // remove any inactive threads that may be 
        // in the delinquent threads vector
        Enumeration delinquents = dilinquentThreads.elements();
        while (delinquents.hasMoreElements())
        {
            ListenerThread lt = (ListenerThread) delinquents.nextElement();

            // Hashtable.contains tests values, so this asks whether the ListenerThread is still
            // registered, not the listener.
            if (!listeners.contains(lt))
            {
                dilinquentThreads.remove(lt);
            }
        }
    } // removeInactiveDelinquents


    private void handleDelinquentThreads()
    {
        // Check to see if the ListenerThread
        // associated with this listener has been inactive longer
        // than the specified inactivity timeframe.
        Enumeration en = listeners.keys();
        while (en.hasMoreElements())
        {
            LogListener l = (LogListener) en.nextElement();
            ListenerThread thread = (ListenerThread) listeners.get(l);

            // The first unresponsive check only flags the thread. The next consecutive one
            // restarts it, and a responsive check in between clears the flag. With a 60000 ms
            // delay, a listener is replaced about two checks after it stalls.
            if (listenerLooksUnresponsive(thread))
            {
                // if the threaded is already marked unresponsive,
                // remove the listeners and inform the log
                // that we are restarting them.                    
                if (dilinquentThreads.contains(thread))
                {
                    restartDelinquientThreads(l, thread);
                }
                else
                {
                    // if not, mark it as unresponsive and
                    // continue monitoring
                    dilinquentThreads.add(thread);
                }
            }
            else
            {
                if (dilinquentThreads.contains(thread))
                {
                    dilinquentThreads.remove(thread);
                }
            }
        } // end while there are more listeners to check.
    } // handleDelinquentThreads


    private void restartDelinquientThreads(LogListener l, ListenerThread thread)
    {
        // unresponsive.
        // output details to the logs about how the
        // listeners was restarted.
        Logger.trace(Logger.ERROR,
                     CLASSNAME,
                     METHOD_RUN,
                     MessageFormat.format(ERROR_INACTIVE, 
                                          new Object[] {l.getClass()}));

        // shutdown the listener in this listener info. set
        LogManager.getInstance().removeListener(l);

        // removeListener already stops a mapped thread. This call also stops it when the table no
        // longer held it.
        thread.setStopThread();
        dilinquentThreads.remove(thread);

        // start/bind a new listener (instance) with this
        // listenerinfo List
        try
        {
            // The replacement is built with a public no-argument constructor. If that fails, the
            // old listener stays removed and only the error is logged. addListener re-registers
            // the log interests for the new instance.
            LogManager.getInstance().addListener((LogListener) l.getClass().newInstance());
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Logger.trace(Logger.ERROR,
                         CLASSNAME,
                         METHOD_RUN,
                         MessageFormat.format(ERROR_RESTART, 
                                              new Object[] {l.getClass()}));
        }
    } // restartDelinquientThreads


    // TODO - store some metrics about previously seen threads and
    // actual speed for listeners to save time in determining
    // their upness.
    private boolean listenerLooksUnresponsive(ListenerThread thread)
    {
        // NOTE - the below assumes that all of
        // the ListenerThread objects in this.listeners
        // are running in their own thread.
        long now = System.currentTimeMillis();
        long lastProcessed = thread.getLastProcessed();

        // The comparison is strict. With a 60000 ms delay, 60000 ms idle counts as responsive and
        // 60001 ms does not.
        return (now - lastProcessed) > getInactiveDelay();
    } // listenerLooksUnresponsive


    private boolean feedbackNotInitialized() 
    {
        // if inactive delay is zero, we have not
        // yet opened feedback to the public.
        return getInactiveDelay() == 0;
    } // feedbackNotInitialized


    private int getInactiveDelay() 
    {
        return LogSettings.getInstance().getInactiveDelay();
    } // getInactiveDelay


    private void outputLoadFactorWarning() 
    {
        Logger.log(Logger.WARNING,
                   CLASSNAME,
                   METHOD_RUN,
                   "logBufferWarning",
                   (new Long(getLoadFactor())).toString());

        if (Logger.isTraceEnabled(Logger.WARNING))
            Logger.trace(Logger.WARNING,
                         CLASSNAME, METHOD_RUN, ERROR_BUFFER_WARN, 
                         (new Long(getLoadFactor())).toString());
    } // outputLoadFactorWarning


    private boolean loadFactorIsNearCapacity()
    {
        // The comparison is strict. With bufferWarn 80, a load of exactly 80 gives no warning.
        return getLoadFactor() > LogSettings.getInstance().getBufferWarn();
    } // loadFactorIsNearCapacity


    private int getLoadFactor() 
    {
        // Multiplying before dividing keeps integer precision: 850 queued of 1000 gives 85, while
        // 850 / 1000 * 100 would give 0. fired reaches this only after logBufferIsFull is false,
        // which never happens with a bufferSize of zero, so that path never divides by zero.
        return (eventQueue.size() * 100 / LogSettings.getInstance().getBufferSize());
    } // getLoadFactor


    private void outputBufferFullWarning() 
    {
        if (Logger.isTraceEnabled(Logger.ERROR))
            Logger.trace(Logger.ERROR,
                         CLASSNAME, METHOD_RUN, ERROR_OVERFLOW);
    } // outputBufferFullWarning


    /**
     * The buffer is full once size reaches bufferSize, for example 1000 queued of 1000.
     */
    private boolean logBufferIsFull() 
    {
        // if event queue is equal to or has grown beyond
        // the expected size of the queue, it's full.
        // full = yes, return true.
        // not full = no, return false.
        return LogSettings.getInstance().getBufferSize() <= eventQueue.size();
    } // logBufferIsFull


    public boolean isRunning()
    {
        // Running means the last full check was strictly less than 360000 ms ago.
        return (System.currentTimeMillis() - getLastProcessed()) < getInactivityThreshold();
    } // isRunning


    private long getInactivityThreshold() 
    {
        // TODO - implement this so 
        // it may be tweaked at run-time?
        return 360000L; // six minutes
    } // getInactivityThreshold


    private long getLastProcessed() 
    {
        return lastProcessed;
    } // getLastProcessed


    private void setLastProcessed(long lastProcessed) 
    {
        this.lastProcessed = lastProcessed;
    } // setLastProcessed


    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

} // LogMonitor
