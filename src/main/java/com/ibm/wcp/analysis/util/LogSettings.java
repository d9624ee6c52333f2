/*
 * Holds one process-wide set of feedback-logging settings, read once from a properties resource on
 * the class path, and keeps the listeners registered with LogManager in step with the
 * logging-enabled flag. getInstance creates the object and runs loadProperties, which reads each
 * key through getTrimmedOrNullProperty and passes usable values to the matching setter, so the
 * field initializers act as defaults when a key is absent. Turning logging on installs a
 * FeedbackListener and tries to load LMListener by name, and turning it off removes every
 * listener. Custom listener classes named in the properties are added after the built-in ones. The
 * class also resolves the feedback DataSource through JNDI and caches transaction ids read from
 * ILmLogApi.
 */
package com.ibm.wcp.analysis.util;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.FeedbackListener;
import com.ibm.wcp.analysis.event.LMListener;
import com.ibm.wcp.analysis.event.LogListener;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.likeminds.ILmLogApi;
import com.ibm.wcp.analysis.likeminds.LmTrxType;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Keeps track of the log settings. Singleton.
 */
public class LogSettings {
	/**
	 * Stays null unless the "dbPlatform" property is present, so getDBPlatform can return null.
	 */
	private String dbPlatform = null;
	/**
	 * Default work manager name, replaced only when the "workManager" property is non-null.
	 */
	private String workManager = "wm/default";
	/**
	 * The three record-cache fields start from LogConstants defaults and are overwritten by
	 * loadProperties only for keys that are present.
	 */
	private String recordCacheName = LogConstants.DEF_RECORDCACHE_NAME;
		
	private int recordCacheTimeout = LogConstants.DEF_RECORDCACHE_TIMEOUT;
    
	private int recordCachePriority = LogConstants.DEF_RECORDCACHE_PRIORITY;
	
    /**
     * The single instance, created lazily under the class lock in getInstance and never replaced
     * afterwards.
     */
    private static LogSettings settings = null;
	/**
	 * Default schema, kept unless the "schemaName" property supplies another value.
	 */
	private String schemaName = "FEEDBACK";
    private boolean isEnabled = LogConstants.SS_DEF_ENABLE;
    private String reportServer = LogConstants.SS_DEF_RPT_SVR;
    private boolean isSSL = LogConstants.SS_DEF_RPT_SSL;
    private boolean reportingInstalled = true;
    /**
     * Kept at 10000 when "logBufferSize" is missing or not an integer, because loadProperties
     * catches the parse failure.
     */
    private int bufferSize = 10000;
    /**
     * Percent-full level for the buffer warning; 75 stays when "logWarningLevel" cannot be parsed.
     */
    private int bufferWarn = 75;
    private long lastRefresh = 0;
    /**
     * Default kept when "requestFlushInterval" is missing or not an integer.
     */
    private int flushInterval = 10000;
    /**
     * Default kept when "inactiveListenerInterval" is missing or not an integer.
     */
    private int inactiveDelay = 120000;
    /**
     * Bit mask that only grows: addLogInterest ORs new bits in, and no shown code clears them.
     */
    private int logInterest = 0;
    private boolean clientLogging = false;
    /**
     * Map from transaction name to Integer id. It stays null until the first getTransactionId call
     * made while logging is enabled, and after that it is never rebuilt.
     */
    private HashMap transactionTypes = null;
    /**
     * Always set by loadProperties, either from the property or from the "jdbc/wpdbDS" fallback.
     */
    private String feedbackDataSourceName = null;
    private String feedback4DataSourceName = null;
	private static final String SELECT_FROM = "SELECT * FROM ";
	private static final String UPDATE = "UPDATE ";
	private static final String CLASSNAME = "com.ibm.wcp.analysis.util.LogSettings";
	/**
	 * MessageFormat pattern in which {0} is the property name and {1} its value; traceGetPropValue
	 * also uses it.
	 */
	private static final String DEBUG_PROP_VALUE = "Value of property {0} is {1}.";
	private static final String DEBUG_INVALID_PARM = "Value of {0} parameter, {1}, is invalid; default value {2} used.";
	private static final String DEBUG_CLASS_ERROR = "Unable to load custom listener class {0}.";
	private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor"
			+ "\n\n5724-B88"
			+ "\n\n\u00a9 Copyright Sample Vendor Inc.  2001, 2002";

    /**
     * Static retrieval method to get the log settings
     */
    public static synchronized LogSettings getInstance() {
        // The method is synchronized on the class, so only one thread can construct and load the
        // instance. The field is assigned before loadProperties runs, so a re-entrant getInstance
        // call on the same thread (for example from a listener constructor) gets this partly
        // loaded object instead of building a second one.
        if (settings == null) {
            settings = new LogSettings();
            settings.loadProperties();
        }
        return settings;
    }
    
    // don't allow instantiation
    private LogSettings() {        
    }
    
    /**
     * Reads every key and applies them in a fixed order. setLoggingEnabled runs before the custom
     * listeners are added, so a custom FeedbackListener named in "logListeners" replaces the
     * built-in one that enabling has just installed. Any exception thrown here escapes from
     * getInstance. The field then already holds a partly loaded instance, so later calls return it
     * without loading again.
     */
    private void loadProperties() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, "loadProperties");
		
		String dataSourceName;
		String loggingStatus;
		Properties props = new Properties();
		if (Logger.isTraceEnabled(Logger.AUDIT)) {
			Logger.trace(Logger.AUDIT, CLASSNAME, "loadProperties", 
					MessageFormat.format(DEBUG_PROP_VALUE,
					(Object[]) new String[]{"Properties file", "config/services/FeedbackService.properties"}));
		}
		// The resource is located through this class's loader. An IOException is wrapped in a
		// RuntimeException, so getInstance fails instead of continuing with defaults.
		try {
		    props.load(this.getClass().getClassLoader()
		                .getResourceAsStream("config/services/FeedbackService.properties"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		dataSourceName = getTrimmedOrNullProperty(props, "feedbackDataSourceName");
		// The value is already trimmed, so a value made only of spaces becomes "" and falls back
		// to the default name just as a missing key does.
		if ("".equals(dataSourceName) || dataSourceName == null) {
			dataSourceName = "jdbc/wpdbDS";
		}
		feedbackDataSourceName = dataSourceName;
		if (Logger.isTraceEnabled(Logger.AUDIT)) {
			Logger.trace(Logger.AUDIT, CLASSNAME, "loadProperties", 
				"Feedback Data Source = " + dataSourceName);
		}
		
				
		dataSourceName = getTrimmedOrNullProperty(props, "schemaName");
		if (dataSourceName != null){
		    setSchemaName(dataSourceName);
		    }
		dataSourceName = getTrimmedOrNullProperty(props, "workManager");
		if(dataSourceName != null){
		    setWorkManager(dataSourceName);

		}			
		// Only "true", "yes" or "on" enable logging, in any letter case, so "Yes " becomes "Yes"
		// after trimming and counts as enabled. Any other value or a missing key disables logging,
		// and setLoggingEnabled(false) removes all listeners from LogManager.
		loggingStatus = getTrimmedOrNullProperty(props, "loggingEnabled");
		if (loggingStatus != null) {
			loggingStatus.trim();
			if (loggingStatus.equalsIgnoreCase("true")
					|| loggingStatus.equalsIgnoreCase("yes")
					|| loggingStatus.equalsIgnoreCase("on")) {
				setLoggingEnabled(true);
			} else {
				setLoggingEnabled(false);
			}
		} else {
			setLoggingEnabled(false);
		}

		String recordCacheValue;

		recordCacheValue = getTrimmedOrNullProperty(props, LogConstants.PROP_RECORDCACHE_NAME);

		if(recordCacheValue != null)
		    setRecordCacheName(recordCacheValue);
		
		// Integer.parseInt is not inside a try here, so a non-numeric timeout or priority leaves
		// loadProperties with a NumberFormatException.
		recordCacheValue = getTrimmedOrNullProperty(props, LogConstants.PROP_RECORDCACHE_TIMEOUT);

		if(recordCacheValue != null)
		    setRecordCacheTimeout(Integer.parseInt(recordCacheValue));
		
		recordCacheValue = getTrimmedOrNullProperty(props, LogConstants.PROP_RECORDCACHE_PRIORITY);

		if(recordCacheValue != null)
		    setRecordCachePriority(Integer.parseInt(recordCacheValue));

		String dbPlatform;
		dbPlatform = getTrimmedOrNullProperty(props, "dbPlatform");
		if (dbPlatform != null) {
			setDbPlatform(dbPlatform);
		}
		// Integer.parseInt(null) also throws NumberFormatException, so a missing key reaches the
		// catch block, keeps the default and logs an ERROR trace just as a malformed value does.
		String strVal = getTrimmedOrNullProperty(props, "logBufferSize");
		try {
		    setBufferSize(Integer.parseInt(strVal));
		} catch (Exception e) {
		    // We have a problem
		    Logger.trace(Logger.ERROR, CLASSNAME, "loadProperties"
			    , "invalid buffer size specified, falling back to default of 10000", e);
		}
		strVal = getTrimmedOrNullProperty(props, "logWarningLevel");
		try {
		    setBufferWarn(Integer.parseInt(strVal));
		} catch (Exception e) {
		    // We have a problem
		    Logger.trace(Logger.ERROR, CLASSNAME, "loadProperties"
			    , "invalid buffer warning size specified, falling back to default of 75", e);
		}
		strVal = getTrimmedOrNullProperty(props, "requestFlushInterval");
		try {
		    setFlushInterval(Integer.parseInt(strVal));
		} catch (Exception e) {
		    // We have a problem
		    Logger.trace(Logger.ERROR, CLASSNAME, "loadProperties"
			    , "invalid flush interval specified, falling back to default of 10000", e);
		}
		// The fallback message reads getInactiveDelay, so it reports whatever value the field
		// holds at that moment, which is 120000 on first load.
		strVal = getTrimmedOrNullProperty(props, "inactiveListenerInterval");
		try {
		    setInactiveDelay(Integer.parseInt(strVal));
		} catch (Exception e) {
		    // We have a problem
		    Logger.trace(Logger.ERROR, CLASSNAME, "loadProperties"
			    , "invalid inactive listener interval specified, falling back to default of " 
			    + getInactiveDelay(), e);
		}
		
		String rptServer;
		
		rptServer = getTrimmedOrNullProperty(props, "reportServer");
		if (rptServer != null) {
			setReportServer(rptServer);
		}
		
		String strSSL;
		
		strSSL = getTrimmedOrNullProperty(props, "reportSSL");
		
		// Boolean.parseBoolean returns true only for "true" in any case; a null or any other value
		// gives false, so a missing "reportSSL" key turns SSL off whatever the field's default
		// was.
		setReportSSL(Boolean.parseBoolean(strSSL));
		
		// try to load all listener classes specified in property file
        String listeners = getTrimmedOrNullProperty(props, "logListeners");
		// Class names are separated by ";" and each token is trimmed; for example "a.B; c.D" loads
		// "a.B" and then "c.D". Failing to load one stops the loop with a RuntimeException, and
		// the listeners already added stay registered.
		if (listeners != null) {
			StringTokenizer st = new StringTokenizer(listeners, ";");
			while (st.hasMoreTokens()) {
				String listener = st.nextToken().trim();
				try {
					addCustomListener(listener);
                } catch (Exception e) {
                    throw new RuntimeException("could not load custom log listener", e);
                }
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, "loadProperties");
	}

    /**
     * @param props - must be non-null.
     * @param propertyName  - must be non-null.
     * @return null if this propertyName is mapped to null, or trimmed value.
     */
    
    private String getTrimmedOrNullProperty(Properties props, String propertyName) {
        // Returns null only for a missing key; a value of spaces comes back as "". Callers mostly
        // check only for null, so an empty string reaches their setters. Every lookup is traced at
        // AUDIT level.
        if (props == null) {
            throw new IllegalArgumentException("props cannot be null");
        }
		if (propertyName == null) {
		    throw new IllegalArgumentException("propertyName cannot be null");
		}
		String trimmedPropVal = null;
		if (props.getProperty(propertyName) != null) {
			trimmedPropVal = props.getProperty(propertyName).trim();
		}
		traceGetPropValue(propertyName, trimmedPropVal);
		return trimmedPropVal;
	}
    
	/**
     * 
     * @return - String with the datasource name needed to open a connection to the feedback DB
     */
    public String getFeedbackDataSourceName() {
        // loadProperties always stores a non-null value, so this throws only when it is reached
        // before that assignment has run.
        if (feedbackDataSourceName == null) throw new IllegalStateException("feedbackDataSource property has not been initialized correctly.  Check FeedbackService.properties");
        return feedbackDataSourceName;
    }
    /**
     * @return a data source that can be used to open a connection to the feedback DB
     * in a Server Services environment.
     */
    public DataSource getSSDataSource() throws NamingException {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
	   	    Logger.traceEntry(CLASSNAME, "getSSDataSource");
	    }
        
        // Builds a fresh InitialContext with a fixed initial context factory class on every call.
        // A NamingException from the lookup propagates to the caller, and a bound object that is
        // not a DataSource causes a ClassCastException.
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
        InitialContext ic = new InitialContext(p);

        DataSource ds = (DataSource)ic.lookup(getFeedbackDataSourceName());
	     
        
        if(Logger.isTraceEnabled(Logger.EXIT)){
       	    Logger.traceExit(CLASSNAME, "getSSDataSource", ds);
        }
        return ds;
   }
   
    
    /**
     * @return the schemaName
     */
	public String getSchemaName(){
	    traceEntryExit("getSchemaName", schemaName); 
	    return this.schemaName;
	}
    
    /**
     * Writes the entry and exit records together for plain getters, and only when ENTRYEXIT
     * tracing is enabled.
     */
    private void traceEntryExit(String method, Object val){

        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
            Logger.traceEntry(CLASSNAME, method);
            Logger.traceExit(CLASSNAME, method, val);
        }
     }
    /**
     * @param schemaName the schemaName to set
     */
    public void setSchemaName(String schemaName) {
        traceEntry("setSchemaName",schemaName);           
        this.schemaName = schemaName;
        traceExit("setSchemaName");
    }
    
    private void traceExit(String method) {
        if(Logger.isTraceEnabled(Logger.EXIT)){
       	    Logger.traceExit(CLASSNAME, method);
        }

    }

    /**
     * The second parameter is named schemaName, but it carries any string value; the workManager
     * and dbPlatform setters trace through this method too.
     */
    private void traceEntry(String method, String schemaName) {
        if(Logger.isTraceEnabled(Logger.ENTRY)){
      	    Logger.traceEntry(CLASSNAME, method, schemaName);
        }
    }

    /**
     * Determine whether logging is turned on
     */
    public boolean isLoggingEnabled() {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "isLoggingEnabled");
	    }
	    if (Logger.isTraceEnabled(Logger.EXIT)) {
   		    Logger.traceExit(CLASSNAME, "isLoggingEnabled", new Boolean(isEnabled));
	    }
        return isEnabled;
    }
    
    /**
     * Turn logging on and off.
     */
    public void setLoggingEnabled(boolean enabled) {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "setLoggingEnabled", new Boolean(enabled));
	    }

        // Updating the flag and syncing the listeners happen under the instance lock, so two
        // concurrent toggles cannot interleave and leave the listener set out of step with the
        // flag. setReportServer and setReportSSL use the same monitor.
        synchronized(this) {
            isEnabled = enabled;
            synchLogStatusWithListeners();
        }
	    if (Logger.isTraceEnabled(Logger.EXIT)) {
   		    Logger.traceExit(CLASSNAME, "setLoggingEnabled");
	    }
    }

    /**
     * Repeated calls are harmless. When enabled it adds a FeedbackListener only if none is
     * registered, and an LMListener only if none with that exact class name is present. Disabling
     * removes every listener, custom ones included, and enabling again restores only the two
     * built-in kinds.
     */
    private void synchLogStatusWithListeners() {
        if (isLoggingEnabled()) {
            if (!feedbackListenerIsInstalled()) {
                LogManager.getInstance().addListener(new FeedbackListener());
            }
            if (!likemindsListenerIsInstalled()) {
            addLikeMindsListenerIfInstalled();
            }
        }
        else {
            LogManager.getInstance().removeAllListeners();
        }
    }

    private FeedbackListener getFirstFeedbackListener() {
        LogListener[] listeners = LogManager.getInstance().getListeners();
        FeedbackListener fbListener = null;
        
        // The loop stops at the first match. The test uses instanceof, so a subclass of
        // FeedbackListener added through addCustomListener counts as the active one.
        for (int i = 0; (i < listeners.length) && (fbListener == null); i++) {
            if (listeners[i] instanceof FeedbackListener) {
                fbListener = (FeedbackListener)listeners[i];
            }
        }
        
        return fbListener;
    }
   
    public FeedbackListener getActiveFeedbackListener() {
        return getFirstFeedbackListener();
    }
   
    private LogListener getFirstLikeMindsListener() {
        LogListener[] listeners = LogManager.getInstance().getListeners();
        LogListener result = null;
        for (int i = 0; (i < listeners.length) && (result == null); i++) {
            String className = listeners[i].getClass().getName();
            // Compares the exact runtime class name, so a subclass of LMListener does not count as
            // installed.
            if (className.equals("com.ibm.wcp.analysis.event.LMListener")) {
                result = listeners[i];
            }
        }
        return result;
    }
   
   /**
    * Fetch the name of the reporting server.
    */
   public String getReportServer() {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "getReportServer");
	    }
       if (Logger.isTraceEnabled(Logger.EXIT)) {
    	    Logger.traceExit(CLASSNAME, "getReportServer", reportServer);
        }
       return reportServer;
   }
   
   /**
    * Set the name of the reporting server.
    */
   public void setReportServer(String server) {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "setReportServer", server);
	    }

      synchronized(this) {
          this.reportServer = server;
      }
	    if (Logger.isTraceEnabled(Logger.EXIT)) {
   		    Logger.traceExit(CLASSNAME, "setReportServer");
	    }

    }
    
    /**
     * Determines whether the reporting server is using SSL. 
     */
    public boolean isReportSSL() {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "isReportSSL");
	    }
     if (Logger.isTraceEnabled(Logger.EXIT)) {
   	    Logger.traceExit(CLASSNAME, "isReportSSL", new Boolean(isSSL).toString());
     }

     return isSSL;
    }
    
    /**
     * Set the flag indicating whether the reporting server is using SSL.
     */
    public void setReportSSL(boolean ssl) {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "setReportSSL", new Boolean(ssl).toString());
	    }
      synchronized(this) {
          isSSL = ssl;
      }
	    if (Logger.isTraceEnabled(Logger.EXIT)) {
   		    Logger.traceExit(CLASSNAME, "setReportSSL");
	    }
    }
    
    /**
     * Get the size of the logging buffer.
     */
    public int getBufferSize() {
	    if (Logger.isTraceEnabled(Logger.ENTRYEXIT)){
   		    Logger.traceEntry(CLASSNAME, "getBufferSize");
   		    Logger.traceExit(CLASSNAME, "getBufferSize", new Integer(bufferSize).toString());
	    }
      return bufferSize;
    }
    
    /**
     * Set the size of the logging buffer.
     */
    public void setBufferSize(int size) {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "setBufferSize", new Integer(size).toString());
	    }
      bufferSize = size;
	    if (Logger.isTraceEnabled(Logger.EXIT)) {
   		    Logger.traceExit(CLASSNAME, "setBufferSize");
	    }
    }
    
    public boolean getClientLogging() {
	    if (Logger.isTraceEnabled(Logger.ENTRYEXIT)){
   		    Logger.traceEntry(CLASSNAME, "getClientLogging");
   		    Logger.traceExit(CLASSNAME, "getClientLogging", new Boolean(clientLogging).toString());
	    }
        return clientLogging;
    }
    
    public void setClientLogging(boolean state) {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "setClientLogging", new Boolean(state).toString());
	    }
        clientLogging = state;
	    if (Logger.isTraceEnabled(Logger.EXIT)) {
   		    Logger.traceExit(CLASSNAME, "setClientLogging");
	    }
    }
    
    /**
     * Get the percent-full warning level for the logging buffer.
     */
    public int getBufferWarn() {
	    if (Logger.isTraceEnabled(Logger.ENTRYEXIT)){
   		    Logger.traceEntry(CLASSNAME, "getBufferWarn");
   		    Logger.traceExit(CLASSNAME, "getBufferWarn", new Integer(bufferWarn).toString());
	    }
      return bufferWarn;
    }
    
    /**
     * Set the percent-full warning level for the logging buffer.
     */
    public void setBufferWarn(int percent) {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "setBufferWarn", new Integer(percent).toString());
	    }
      bufferWarn = percent;
	    if (Logger.isTraceEnabled(Logger.EXIT)) {
   		    Logger.traceExit(CLASSNAME, "setBufferWarn");
	    }
    }
    
    public int getFlushInterval() {
	    if (Logger.isTraceEnabled(Logger.ENTRYEXIT)){
   		    Logger.traceEntry(CLASSNAME, "getFlushInterval");
   		    Logger.traceExit(CLASSNAME, "getFlushInterval", new Integer(flushInterval).toString());
	    }
       return flushInterval;
    }
    
    public void setFlushInterval(int interval) {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "setFlushInterval", new Integer(interval).toString());
	    }
       flushInterval = interval;
	    if (Logger.isTraceEnabled(Logger.EXIT)) {
   		    Logger.traceExit(CLASSNAME, "setFlushInterval");
	    }
    }
    
    public int getInactiveDelay() {
	    if (Logger.isTraceEnabled(Logger.ENTRYEXIT)){
   		    Logger.traceEntry(CLASSNAME, "getInactiveDelay");
   		    Logger.traceExit(CLASSNAME, "getInactiveDelay", new Integer(inactiveDelay).toString());
	    }
       return inactiveDelay;
    }
    
    public void setInactiveDelay(int interval) {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    // Traces the new value on exit rather than on entry.
   		    Logger.traceEntry(CLASSNAME, "setInactiveDelay");
	    }
       inactiveDelay = interval;
	    if (Logger.isTraceEnabled(Logger.EXIT)){
   		    Logger.traceExit(CLASSNAME, "setInactiveDelay", new Integer(inactiveDelay).toString());
	    }
    }
    
    /**
     * Return the transaction id associated with the named transaction
     */
    public Integer getTransactionId(String name) {
	    if (Logger.isTraceEnabled(Logger.ENTRY)){
   		    Logger.traceEntry(CLASSNAME, "getTransactionId", name);
	    }

        Integer trxId = null;

        // The map is built once, on the first call made while logging is enabled. If loading or
        // querying LmLogApi throws an Exception, the empty map stays in place and no retry
        // happens. Later calls then return null, because the size check below skips the lookup.
        if (isLoggingEnabled() && transactionTypes == null) {
            transactionTypes = new HashMap();
            
            try {
                ILmLogApi api = (ILmLogApi)Class.
                    forName("com.ibm.wcp.analysis.likeminds.LmLogApi").newInstance();
                Enumeration trxTypes = api.getLmTrxTypes().elements();
                
                // Add the transaction types to the transaction HashMap
                synchronized(transactionTypes) {
                    while (trxTypes.hasMoreElements()) {
                        LmTrxType trxType = (LmTrxType)trxTypes.nextElement();
                        transactionTypes.put(trxType.getName(), 
                            new Integer(trxType.getId()));
                    }
                }
            } catch (Exception e) {
               // Unable to load LM class
            }
        }
        
        // Now get the transaction id
        if (transactionTypes != null && transactionTypes.size() > 0) {
            // Unknown names give null; for example, if the types loaded were {"view" -> 3}, then
            // getTransactionId("view") returns 3 and getTransactionId("buy") returns null.
            trxId = (Integer)transactionTypes.get(name);
        }

	    if (Logger.isTraceEnabled(Logger.EXIT)) {
   		    Logger.traceExit(CLASSNAME, "getTransactionId", trxId);
	    }
        return trxId;
    }

    /**
     * Returns boolean indicating whether there is a log listener interested in
     * any of the types of messages specified
     */
    public boolean queryLogInterest(int interest) {
        
        // The interest argument is only traced; the result depends solely on the logging-enabled
        // flag, not on it or on logInterest.
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, "queryLogInterest", new Integer(interest));
        }
   
        // the answer is the current logging enabled status
        boolean interestingBool = isLoggingEnabled();
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, "queryLogInterest", new Boolean(interestingBool));
        }
 
        return interestingBool;
    }

    /**
     * Called when a log listener has expressed interest in any of the types of
     * messages specified
     */
    public void addLogInterest(int interest) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, "addLogInterest", new Integer(interest));
        }

        // Bitwise OR accumulates flags; for example, calls with 1 and then 4 leave logInterest at
        // 5.
        logInterest |= interest;

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, "addLogInterest");
        }
    }

    /**
     * Adds a LikeMinds listener if its class can be loaded.
     */
    private void addLikeMindsListenerIfInstalled() {
      // The class is loaded by name with initialization through this class's loader.
      // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch. Both
      // failure paths only trace at AUDIT level, under the method name "init", so logging stays
      // enabled with just the feedback listener.
      try {
        // if LikeMinds jars are on the classpath, then system component automatically begins collecting LikeMinds events
        LMListener lmListener = (LMListener)Class.
            forName("com.ibm.wcp.analysis.event.LMListener", true, getClass().getClassLoader()).newInstance();
        LogManager.getInstance().addListener(lmListener);
      }
      catch (NoClassDefFoundError e) {
        //can't find class on classpath
        if (Logger.isTraceEnabled(Logger.AUDIT)) {
            Logger.trace(Logger.AUDIT, CLASSNAME, "init", e.toString());
        }
      }
		catch (Exception e) {
          if (Logger.isTraceEnabled(Logger.AUDIT)) {
		 	 	Logger.trace(Logger.AUDIT, CLASSNAME, "init", e.toString());
          }
		}
    }

    private boolean feedbackListenerIsInstalled() {
        return (getActiveFeedbackListener() != null ? true : false);
    }

    private boolean likemindsListenerIsInstalled() {
        return (getFirstLikeMindsListener() != null ? true : false);
    }

    //-------------------------------------------------------------------------
    /**
     * Create custom log listeners and add them to the system component agent.
     */
    public void addCustomListener(String className) throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        // get new listener
        LogListener listener = (LogListener) Class.forName(className, true,
                getClass().getClassLoader()).newInstance();
        // The class is created through its no-argument constructor. A class that is not a
        // LogListener fails the cast with an unchecked ClassCastException. Only a FeedbackListener
        // or its subclass replaces an existing listener, and only the first one found. Other types
        // are appended, so the same class can be registered more than once.
        LogManager lm = LogManager.getInstance();
        // remove old feedback listener if adding a new feedback listener
        if (listener instanceof FeedbackListener) {
            FeedbackListener oldListener = getActiveFeedbackListener();
            if (oldListener != null) {
                lm.removeListener(oldListener);
            }
        }
        lm.addListener(listener);
    }

	/**
	 * Always reports the method name "loadProperties"; a null value is formatted as the text
	 * "null".
	 */
	private void traceGetPropValue (String propertyName, String value) {
		if (Logger.isTraceEnabled(Logger.AUDIT)) {
			Logger.trace(Logger.AUDIT, CLASSNAME, "loadProperties",
					MessageFormat.format(DEBUG_PROP_VALUE, (Object[]) new String[] {
							propertyName, value }));
		}
	}

	/**
	 * @return the workManager
	 */
	public String getWorkManager() {
		traceEntryExit("getWorkManager", workManager);
		return workManager;
	}

	/**
	 * @param workManager
	 *            the workManager to set
	 */
	public void setWorkManager(String workManager) {
		traceEntry("setWorkManager",workManager);
		this.workManager = workManager;
        traceExit("setWorkManager");
	}

	/**
	 * @return the dbPlatform
	 */
	public String getDBPlatform() {
		traceEntryExit("getDBPlatform", dbPlatform);
		return dbPlatform;
	}
	/**
	 * @param dbPlatform the dbPlatform to set
	 */
	public void setDbPlatform(String dbPlatform) {
        traceEntry("setDBPlatform",dbPlatform);
        this.dbPlatform = dbPlatform;
        traceExit("setDBPlatform");
	}

	public String getRecordCacheName() {
		// Unlike the other accessors, the record-cache getters and setters call Logger directly,
		// without first checking whether tracing is enabled.
		Logger.traceEntry(LogSettings.class.getName(), "getRecordCacheName");
		Logger.traceExit(LogSettings.class.getName(), "getRecordCacheName", recordCacheName);

		return this.recordCacheName;		
	}
	public int getRecordCachePriority() {
		Logger.traceEntry(LogSettings.class.getName(), "getRecordCachePriority");
		Logger.traceExit(LogSettings.class.getName(), "getRecordCachePriority", new Integer(recordCachePriority));

		return this.recordCachePriority;
	}
	public int getRecordCacheTimeout() {
		Logger.traceEntry(LogSettings.class.getName(), "getRecordCacheTimeout");
		Logger.traceExit(LogSettings.class.getName(), "getRecordCacheTimeout", new Integer(recordCacheTimeout));

		return this.recordCacheTimeout;		
	}
	public void setRecordCacheName(String rcName) {
		Logger.traceEntry(LogSettings.class.getName(), "setRecordCacheName", rcName);
		
		this.recordCacheName = rcName;
		
		Logger.traceExit(LogSettings.class.getName(), "setRecordCacheName");
	}
	/**
	 * @param recordCachePriority The recordCachePriority to set.
	 */
	public void setRecordCachePriority(int recordCachePriority) {
		Logger.traceEntry(LogSettings.class.getName(), "setRecordCachePriority", new Integer(recordCachePriority));

		this.recordCachePriority = recordCachePriority;
		
		Logger.traceExit(LogSettings.class.getName(), "setRecordCachePriority");
	}
	/**
	 * @param recordCacheTimeout The recordCacheTimeout to set.
	 */
	public void setRecordCacheTimeout(int recordCacheTimeout) {
		Logger.traceEntry(LogSettings.class.getName(), "setRecordCacheTimeout", new Integer(recordCacheTimeout));

		this.recordCacheTimeout = recordCacheTimeout;
		
		Logger.traceExit(LogSettings.class.getName(), "setRecordCacheTimeout");
	}

}
