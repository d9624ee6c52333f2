package com.ibm.wcp.runtime.feedback.sa.logging;

import com.ibm.wcp.runtime.feedback.sa.admin.share.AdminException;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * FOR INTERNAL USE ONLY.<br>
 * This class wraps around the WCM logger to better control the messages that are logged.
 */
public class Logger {

	private final static String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final static String INFO = "INFO";
	private final static String WARNING = "WARNING";
	private final static String ERROR = "ERROR";
	private final static String FATAL = "FATAL";
	
	public final static String ACCESSMGR_GRP = "AccessMgr";
	public final static String CATEGORIZATION_GRP = "Categorization";
	public final static String LAUNCHER_GRP = "Launcher";
	public final static String LOGPROCESSOR_GRP = "LogProcessor";
	public final static String IDMAPPER_GRP = "NewIDMapper";
	public final static String WASDBREADER_GRP = "WASDBReader";
	public final static String UTIL_GRP = "Utilities";
	public final static String WEBMART_GRP = "WebMart";
	
	/**
	 * SimpleDateFormat is not thread-safe and this instance is shared, so every use must
	 * synchronize on it, as log does.
	 */
	static SimpleDateFormat formatter =
		new SimpleDateFormat("yy.MM.dd kk:mm:ss:SSS z");
	
	/**
	 * Both arguments are ignored; output goes to the static WCM logger, so all instances behave
	 * alike.
	 */
	public Logger(String sClass,String sComponent) {}
	
	/**
	 * return true if "entry" tracing is enabled.
	 */
	public final boolean isEntryEnabled () {
		return com.ibm.wcm.utils.Logger.isTraceEnabled (
			com.ibm.wcm.utils.Logger.ENTRY
		);
	}	
	
	/**
	 * return true if "debug" tracing is enabled.
	 */
	public final boolean isDebugEnabled () {
		return com.ibm.wcm.utils.Logger.isTraceEnabled (
			com.ibm.wcm.utils.Logger.L3
		);
	}
	
	/**
	 * write string to the log at "entry" level.
	 * @param message log message to display
	 */
	public final void entry(String message) {
		// Entry, exit and debug make the same trace call; callers check the level with
		// isEntryEnabled or isDebugEnabled.
		com.ibm.wcm.utils.Logger.trace(message);
	}

	/**
	 * write string to the log at "exit" level.
	 * @param message log message to display
	 */	
	public final void exit(String message) {
		com.ibm.wcm.utils.Logger.trace(message);
	}

	/**
	 * write string to the log at "debug" level.
	 * @param message log message to display
	 */
	public final void debug(String message) {
		com.ibm.wcm.utils.Logger.trace(message);
	}
	
	/**
	 * write string and exception to the log at "debug" level.
	 * @param message log message to display
	 */
	public final void debug(String message,Throwable ex) {
		// Non-Exception throwables get only the message traced; their stack trace goes to
		// System.err through logERROR.
		if (ex instanceof Exception)
			debug(message, (Exception)ex);
		else {
			com.ibm.wcm.utils.Logger.trace(message);
			logERROR(ex);
		}
	}
	
	/**
	 * writes the exception to the log at "debug" level.
	 * in addition, the exception is re-routed to "error".
	 */
	public final void debug(Exception ex) {
		
		StringWriter strWriter = new StringWriter();
		ex.printStackTrace(new PrintWriter(strWriter));
		StringBuffer sb = new StringBuffer();
		
		if (ex instanceof AdminException)
			sb.append(((AdminException) ex).getMessage(Locale.US));
		else
			sb.append(ex.getMessage());
		
		sb.append(RETURN_STRING);
		sb.append(strWriter.toString());
		
		com.ibm.wcm.utils.Logger.trace(sb.toString());
		// No level check guards this, so every exception passed to debug also gets its stack trace
		// printed on System.err.
		logERROR(ex);
	}
	
	/**
	 * writes the exception to the log at "debug" level.
	 * in addition, the exception is re-routed to "error".
	 */
	public final void debug(String message,Exception ex) {
		com.ibm.wcm.utils.Logger.trace(message);
		debug(ex);
	}

	public void logERROR (String sLogMsg) {
  	 	log (ERROR, sLogMsg, System.err);
	}
  
	public void logERROR (Throwable t) {
		if (t instanceof AdminException)
			log(ERROR, ((AdminException) t).getMessage(Locale.US), System.err);
		else
  	 		log (ERROR, t.getMessage(), System.err);
  	
  	 	t.printStackTrace(System.err);
	}

	private static final String RETURN_STRING = System.getProperty("line.separator");

	private void log (String MsgType, String sLogMsg, PrintStream fOut) {
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		
		// Other streams get a timestamp, a hex thread hash and a line separator; System.out gets
		// the short form without one.
		if (fOut != System.out) {
			String threadId = Integer.toHexString(Thread.currentThread().hashCode());
			String stamp;
			synchronized (formatter) {
				stamp = formatter.format(new Date());
			}
			sb.append("[").append(stamp).append("] ").append(threadId).append(" ").append(MsgType).
			append(" ").append(sLogMsg).append(RETURN_STRING);
		}
		else {
			sb.append(" ").append(MsgType).append(" ").append(sLogMsg);
		}
	
		// Nothing is printed to System.err here; ERROR text reaches only the trace.
		if (fOut != System.err)
			fOut.print(sb);

		com.ibm.wcm.utils.Logger.trace(sb.toString());
	}	
	
}
