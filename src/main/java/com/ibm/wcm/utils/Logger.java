/*
 * Static front end to WebSphere JRAS logging: a static initializer builds one message logger and
 * one trace logger, and every static method forwards to one of them. The trace, traceEntry and
 * traceExit overloads go to the trace logger with a bit-mask level, while log and logMsg go to the
 * message logger. The error method checks the trace logger's level and falls back to System.err
 * when error tracing is off. No call order is needed, because both loggers exist once the class is
 * loaded.
 */
package com.ibm.wcm.utils;

import com.ibm.websphere.ras.Manager;
import com.ibm.websphere.ras.WsJrasMessageLogger;
import com.ibm.websphere.ras.WsJrasTraceLogger;

/**
 * Logger class for WebSphere Portal Personalization. This provides
 * a single output point for all trace and message logs.
 */
public class Logger
{
  private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final String copyright = "Licensed Materials - "
    + "Property of IBM\n\n"
    + "5724-B88\n\n"
    + "\u00a9 Copyright IBM Corp.  2001, 2002";

  /**
   * Both loggers are shared by all callers and assigned only in the static initializer; if that
   * initializer throws, loading the class fails and every method here becomes unusable.
   */
  static WsJrasTraceLogger traceLogger = null;
  static WsJrasMessageLogger msgLogger = null;
  /**
   * These four names are passed unchanged to both logger factory calls, so the two loggers carry
   * the same identity.
   */
  static String svOrg = "IBM";
  static String svProd = "Lotus";
  static String svComp = "WebSphere Portal Personalization";
  static String svClassName = "FeedbackLogger";
  

  /**
   * Runs after the name fields above, which come earlier in the file; GROUP_NAME is declared later
   * but is a compile-time constant, so its value is already available here.
   */
  static
  {
     Manager manager = Manager.getManager();
     msgLogger = (WsJrasMessageLogger) manager.createRASMessageLogger(svOrg, svProd, svComp, svClassName);
     traceLogger = (WsJrasTraceLogger) manager.createRASTraceLogger(svOrg, svProd, svComp, svClassName);
     // Only the message logger gets a message file, and logMsg passes message ids to that logger.
     msgLogger.setMessageFile("com.ibm.wcm.CMStrings");
     
     // Only the trace logger joins the group; the message logger is never added.
     manager.addLoggerToGroup(traceLogger, Logger.GROUP_NAME);
  }

  /**
   * All state is static, so instances carry nothing of their own.
   */
  public Logger()
  {
  }

  public static final String GROUP_NAME = "IBM WebSphere Portal Personalization";

  //
  // Trace levels supported. Note that these are 
  // bits in an 8byte mask
  //
  public static long L1 = 2048L;
  /**
   * L1, L2 and L3 are the single bits 2^11, 2^12 and 2^13, so they can be combined in one mask.
   */
  public static long L2 = 4096L;
  public static long L3 = 8192L;
  /**
   * ENTRYEXIT, ENTRY and EXIT all hold 4, the same value as ERROR. None of these fields is final,
   * so reassigning one changes the level used by every later call.
   */
  public static long ENTRYEXIT = 4L;
  public static long ENTRY = 4L;
  public static long EXIT = 4L;

  //
  // Message Logging Levels
  //
  public static long AUDIT = 1L;
  /**
   * These levels are passed to the message logger by the log overloads, and ERROR is also tested
   * as a trace level by error.
   */
  public static long WARNING = 2L;
  public static long ERROR = 4L;


  /**
   * Asks the trace logger whether the given mask is enabled, for example isTraceEnabled(L2) with
   * mask 4096.
   */
  public static boolean isTraceEnabled(long level)
  {
    return traceLogger.isLoggable(level);
  }

  /**
   * Uses level L1 with null class and method, so the entry has no source.
   */
  public static void trace(String msg)
  {
    traceLogger.trace(L1, null, null, msg);
  }

  /**
   * The overloads without a level argument default to L1; the others pass the caller's level
   * unchanged.
   */
  public static void trace(String srcClass, String method, String trace)
  {
    traceLogger.trace(L1, srcClass, method, trace);
  }

  public static void trace(Object srcObj, String method, String trace)
  {
    traceLogger.trace(L1, srcObj, method, trace);
  }

  public static void trace(long level, String srcClass, String method, String trace)
  {
    traceLogger.trace(level, srcClass, method, trace);
  }

  public static void trace(long level, Object srcObj, String method, String trace)
  {
    traceLogger.trace(level, srcObj, method, trace);
  }

  public static void trace(long level, String srcClass, String method, String trace, Object p1)
  {
    traceLogger.trace(level, srcClass, method, trace, p1);
  }

  public static void trace(long level, Object srcObj, String method, String trace, Object p1)
  {
    traceLogger.trace(level, srcObj, method, trace, p1);
  }

  public static void trace(long level, String srcClass, String method, String trace, Object[] parms)
  {
    traceLogger.trace(level, srcClass, method, trace, parms);
  }

  public static void trace(long level, Object srcObj, String method, String trace, Object[] parms)
  {
    traceLogger.trace(level, srcObj, method, trace, parms);
  }

  public static void trace(long level, String srcClass, String method, String trace, Object p1, Object p2)
  {
    traceLogger.trace(level, srcClass, method, trace, p1, p2);
  }

  public static void trace(long level, Object srcObj, String method, String trace, Object p1, Object p2)
  {
    traceLogger.trace(level, srcObj, method, trace, p1, p2);
  }

  /**
   * Every entry overload uses the ENTRY mask, so entry and exit tracing switch on together with
   * ERROR-level tracing.
   */
  public static void traceEntry(String srcClass, String method)
  {
    traceLogger.entry(ENTRY, srcClass, method);
  }

  public static void traceEntry(Object srcObj, String method)
  {
    traceLogger.entry(ENTRY, srcObj, method);
  }

  public static void traceEntry(String srcClass, String method, Object p1)
  {
    traceLogger.entry(ENTRY, srcClass, method, p1);
  }

  public static void traceEntry(Object srcObj, String method, Object p1)
  {
    traceLogger.entry(ENTRY, srcObj, method, p1);
  }

  public static void traceEntry(String srcClass, String method, Object[] parms)
  {
    traceLogger.entry(ENTRY, srcClass, method, parms);
  }

  public static void traceEntry(Object srcObj, String method, Object[] parms)
  {
    traceLogger.entry(ENTRY, srcObj, method, parms);
  }

  public static void traceEntry(String srcClass, String method, Object p1, Object p2)
  {
    traceLogger.entry(ENTRY, srcClass, method, p1, p2);
  }

  public static void traceEntry(Object srcObj, String method, Object p1, Object p2)
  {
    traceLogger.entry(ENTRY, srcObj, method, p1, p2);
  }

  public static void traceExit(String srcClass, String method)
  {
    traceLogger.exit(EXIT, srcClass, method);
  }

  public static void traceExit(Object srcObj, String method)
  {
    traceLogger.exit(EXIT, srcObj, method);
  }

  public static void traceExit(String srcClass, String method, Object p1)
  {
    traceLogger.exit(EXIT, srcClass, method, p1);
  }

  public static void traceExit(Object srcObj, String method, Object p1)
  {
    traceLogger.exit(EXIT, srcObj, method, p1);
  }

  /**
   * Passes the caller's level and message straight to the message logger; either a class name or
   * an object can name the source.
   */
  public static void log(long level, String srcClass, String method, String msg)
  {
    msgLogger.message(level, srcClass, method, msg);
  }

  public static void log(long level, String srcClass, String method, String msg, Object p1)
  {
    msgLogger.message(level, srcClass, method, msg, p1);
  }

  public static void log(long level, String srcClass, String method, String msg, Object[] p1)
  {
    msgLogger.message(level, srcClass, method, msg, p1);
  }

  public static void log(long level, String srcClass, String method, String msg, Object p1, Object p2)
  {
    msgLogger.message(level, srcClass, method, msg, p1, p2);
  }

  public static void log(long level, Object srcObj, String method, String msg)
  {
    msgLogger.message(level, srcObj, method, msg);
  }

  public static void log(long level, Object srcObj, String method, String msg, Object p1)
  {
    msgLogger.message(level, srcObj, method, msg, p1);
  }

  public static void log(long level, Object srcObj, String method, String msg, Object[] p1)
  {
    msgLogger.message(level, srcObj, method, msg, p1);
  }

  public static void log(long level, Object srcObj, String method, String msg, Object p1, Object p2)
  {
    msgLogger.message(level, srcObj, method, msg, p1, p2);
  }

  /**
   * Every logMsg overload sends level 1, which matches AUDIT's initial value but ignores any
   * reassignment of AUDIT.
   */
  public static void logMsg(String srcClass, String method, String msgId)
  {
    msgLogger.textMessage(1L, srcClass, method, msgId);
  }

  public static void logMsg(Object srcObj, String method, String msgId)
  {
    msgLogger.textMessage(1L, srcObj, method, msgId);
  }

  public static void logMsg(String srcClass, String method, String msgId, Object p1)
  {
    msgLogger.textMessage(1L, srcClass, method, msgId, p1);
  }

  public static void logMsg(Object srcObj, String method, String msgId, Object p1)
  {
    msgLogger.textMessage(1L, srcObj, method, msgId, p1);
  }

  public static void logMsg(String srcClass, String method, String msgId, Object[] parms)
  {
    msgLogger.textMessage(1L, srcClass, method, msgId, parms);
  }

  public static void logMsg(Object srcObj, String method, String msgId, Object[] parms)
  {
    msgLogger.textMessage(1L, srcObj, method, msgId, parms);
  }

  public static void logMsg(String srcClass, String method, String msgId, Object p1, Object p2)
  {
    msgLogger.textMessage(1L, srcClass, method, msgId, p1, p2);
  }

  public static void logMsg(Object srcObj, String method, String msgId, Object p1, Object p2)
  {
    msgLogger.textMessage(1L, srcObj, method, msgId, p1, p2);
  }

  /**
   * With ERROR (4) tracing enabled, the throwable goes to the trace logger as the single
   * parameter. Otherwise it goes to standard error; for example, error("A", "run", "failed", null)
   * prints only "A.run: failed".
   */
  public static void error(String clazz, String method, String msg, Throwable t)
  {
    if (isTraceEnabled(Logger.ERROR))
      trace(Logger.ERROR, clazz, method, msg, t);
    else 
    {
      System.err.println(clazz + "." + method + ": " + msg);
      // A null throwable is allowed; only the message line is printed then.
      if (t != null)
        t.printStackTrace(System.err);
    }
  }

}
