package com.ibm.websphere.personalization.workmanager;

/**
 * Thrown when a thread cannot be had or started.
 */
public class ThreadAdapterException extends Exception {

    /**
     * Keeps the cause, e.g. the IllegalThreadStateException of a second start.
     */
    public ThreadAdapterException(String message, Throwable cause) {
        super(message, cause);
    }
}
