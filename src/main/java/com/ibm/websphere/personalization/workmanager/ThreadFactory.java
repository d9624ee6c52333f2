package com.ibm.websphere.personalization.workmanager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Hands out threads and alarms for the work of one named work manager
 * (e.g. wm/default), on plain Java threads.
 */
public class ThreadFactory {

    private String name;
    private ScheduledExecutorService timer;
    private int count = 0;

    /**
     * @param name the work manager's name, which names the threads
     * @throws ThreadAdapterException when the work manager can't be had (never, on plain threads)
     */
    public ThreadFactory(String name) throws ThreadAdapterException {
        this.name = name;
        // One daemon timer thread serves every alarm of this factory. Alarms fire one after
        // another and never hold the JVM open.
        timer = Executors.newSingleThreadScheduledExecutor(new java.util.concurrent.ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, ThreadFactory.this.name + " alarm");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * @return an adapter that runs the work on a new thread when started
     */
    public synchronized ThreadAdapter createThreadAdapter(Runnable work) {
        // Threads are named with the work manager name and a count from 1, e.g. "wm/default 1",
        // then "wm/default 2". Synchronized so no two share a number.
        return new ThreadAdapter(work, name + " " + (++count));
    }

    /**
     * @return an alarm that tells the listener once, delay milliseconds from now
     * (the context is not used here)
     */
    public Alarm createAlarm(AlarmListener listener, Object context, int delay) {
        return new Alarm(timer, listener, delay);
    }
}
