// Stand-in for Workplace's trace logger, com.ibm.workplace.util.logging.LogMgr, handing on to
// java.util.logging: entry/exit at FINER, events at FINE, debug at FINEST.
package com.ibm.workplace.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogMgr {
    private Logger logger;

    LogMgr(Logger logger) {
        this.logger = logger;
    }

    public boolean isTraceEntryExitEnabled() {
        return logger.isLoggable(Level.FINER);
    }

    public boolean isTraceEventEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isTraceDebugEnabled() {
        return logger.isLoggable(Level.FINEST);
    }

    public void traceEntry(String className, String methodName, Object[] parms) {
        logger.entering(className, methodName, parms);
    }

    public void traceEntryExit(Object source, String methodName, String text) {
        logger.logp(Level.FINER, source.getClass().getName(), methodName, text);
    }

    public void traceEvent(String className, String methodName, String text) {
        logger.logp(Level.FINE, className, methodName, text);
    }

    public void traceDebug(String text) {
        logger.finest(text);
    }

    public void traceDebug(String className, String methodName, String text) {
        logger.logp(Level.FINEST, className, methodName, text);
    }
}
