package com.ibm.websphere.personalization.workmanager;

/**
 * Runs one piece of work on a thread of its own.
 */
public class ThreadAdapter {

    private Thread thread;

    ThreadAdapter(Runnable work, String name) {
        thread = new Thread(work, name);
        // A daemon thread, so unfinished work never keeps the JVM from exiting.
        thread.setDaemon(true);
    }

    /**
     * Starts the work.
     * @throws ThreadAdapterException if it was already started
     */
    public void start() throws ThreadAdapterException {
        try {
            // A Thread starts only once; a second start throws IllegalThreadStateException.
            thread.start();
        } catch (IllegalThreadStateException e) {
            throw new ThreadAdapterException("thread " + thread.getName() + " already started", e);
        }
    }
}
