package com.ibm.websphere.personalization.log;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Defines a class which represents a single <code>Logger</code> instance. Two levels of logging
 * are supported, method and fine-grained logging. In addition, several convenience methods
 * are provided for issuing log messages.
 */
public class Logger
extends java.util.logging.Logger
{
        private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, " +
                "5724-E76 and 5724-E77, " +
                "(C) Copyright Example Corp. 2001, 2004 - All Rights reserved. " +
                "US Government Users Restricted Rights - " +
                "Use, duplication or disclosure restricted " +
                "by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * All records and level checks go to this logger; the inherited state is kept only as a
	 * mirror.
	 */
	private java.util.logging.Logger _logger = null;

	/**
	 * Creates a wrapper instance for the core logger used for Personalization.
 	 *
	 * @param coreLogger The core Logger used for Personalization logging.
                           
	 */
	public Logger(java.util.logging.Logger coreLogger)
	{
		// Records are not handled by this object's own handlers; log() forwards each one to the
		// wrapped logger, so its handlers and level decide the output.
		super(coreLogger.getName(), coreLogger.getResourceBundleName());
		
		_logger = coreLogger;
		//Copy all of the core logger's settings onto this logger
		super.setLevel(coreLogger.getLevel());
		super.setFilter(coreLogger.getFilter());
		if(coreLogger.getParent() != null)
		  super.setParent(coreLogger.getParent());
		super.setUseParentHandlers(coreLogger.getUseParentHandlers());
	}

	@Override
	public void log(LogRecord record) 
	{
		// Records built by the inherited logp methods arrive here and are passed on whole.
		_logger.log(record);
	}

	@Override	
	public Level getLevel()
	{
		return _logger.getLevel();
	}

	@Override		
	public java.util.logging.Logger getParent() 
	{
		return _logger.getParent();
	}

	@Override	
	public boolean isLoggable(Level level) 
	{
		// Level checks follow the wrapped logger, so setting a level on it directly also affects
		// this wrapper.
		return _logger.isLoggable(level);
	}

	@Override	
	public void setFilter(Filter filter) throws SecurityException 
	{
		// Each setter writes both loggers so the inherited state stays in step with the wrapped
		// one.
		_logger.setFilter(filter);
		super.setFilter(filter);
	}

	@Override	
	public void setLevel(Level level) throws SecurityException 
	{
		_logger.setLevel(level);
		super.setLevel(level);
	}

	@Override	
	public void setParent(java.util.logging.Logger parent) 
	{
		_logger.setParent(parent);
		super.setParent(parent);
	}

	@Override	
	public synchronized void setUseParentHandlers(boolean b) 
	{
		_logger.setUseParentHandlers(b);
		super.setUseParentHandlers(b);
	}

	/**
	 * Returns whether entry/exit logging is enabled. 
	 *
	 * @return the true if FINER logging is enabled.
	 */
	
	public final boolean isEntryExitEnabled()
	{
		// Callers guard entering and exiting with this check, because the message text is built
		// before the level test.
		return(isLoggable(Level.FINER));
	}

	/**
	 * Returns whether fine-grained logging is enabled.
	 *
	 * @return the true if fine-grained logging is enabled.
	 */
	public final boolean isDebugEnabled() 
	{
		return( isLoggable(Level.FINEST) );
	}

	/**
	 * Returns whether warning level logging is enabled. 
	 * This is typically used with infrequent logging such as 
	 * specific error handling.
	 *
	 * @return the true if warning logging is enabled.
	 */
	public final boolean isWarningEnabled()
	{
		return( isLoggable(Level.WARNING) );
	}

	/**
	 * Issue debug logging regarding a specific method and with 
	 * additional parameters. This may be used for detailed method logging.
	 *
	 * @param clazz The name of the class issuing the log message.
	 * @param methodName The name of the method being traced.
	 * @param args Additional information about the method being 
	 * traced.
	 */
	public final void debug(String clazz, String methodName, Object[] args)
	{
		logp(Level.FINEST, getName(), clazz, methodName, args);
	}


	/**
	 * Mark a position in the method about a particular exception
	 *
	 * @param clazz The name of the class where the problem occured
	 * @param methodName The name of the method where the problem occured
	 * @param exception The exception that was generated
	 */
	public final void debug(String clazz, String methodName, Throwable exception)
	{
		if (exception == null) 
		{
			logp(Level.FINEST, getName(), clazz, methodName);
		}
		else 
		{
			logp(Level.FINEST, getName(), clazz, methodName, exception);
		}
	}

	/**
	 * Issue warning logging regarding some type of error such as 
	 * specific error handling.
	 *
	 * @param clazz The name of the class where the problem occured.
	 * @param methodName The name of the method where the problem occured.
	 */
	public final void warning(String clazz, String methodName)
	{
		logp(Level.WARNING, getName(), clazz, methodName);
	}

	public final void error(String clazz, String methodName, String message, Throwable t)
	{
		// When WARNING is off, a throwable is still printed to stderr and a message without one is
		// dropped.
		if (isLoggable(Level.WARNING)) 
		{
			if (t == null) 
			{
				logp(Level.WARNING, clazz, methodName, message);
			}
			else 
			{
				logp(Level.WARNING, clazz, methodName, message, t);
			}
		}
		else if (t != null)
		{
			// If this Logger instance is not enabled for the warning level, 
			// at least print the error stack to stderr.
			t.printStackTrace();
		}    
	}

	/**
	 * Issue debug logging regarding a specific method and with 
	 * additional parameters.
	 *
	 * @param clazz The name of the class issuing the log message.
	 * @param methodName The name of the method being traced.
	 * @param param Additional information about the method being traced.
	 */
	public final void debug(String clazz, String methodName, Object param)
	{
		debug(clazz, methodName, new Object[]
		{param});
	}

	/**
	 * Issue debug logging regarding a specific method. No 
	 * arguments are logged.
	 *
	 * @param clazz The name of the class issuing the log message.
	 * @param methodName The name of the method being traced.
	 */
	public final void debug(String clazz, String methodName)
	{
		logp(Level.FINEST, getName(), clazz, methodName);
	}
	
	@Override
	public void entering(String sourceClass, String sourceMethod, Object param1)
	{
		// The parameter is wrapped in an array, so for a key "EJPVP10001E" the message reads ENTRY
		// ["EJPVP10001E"].
		logp(Level.FINER, sourceClass, sourceMethod, "ENTRY", new Object[] {param1});
	}

	@Override
	public void entering(String sourceClass, String sourceMethod, Object[] params)
	{
		logp(Level.FINER, sourceClass, sourceMethod, "ENTRY", params);
	}

	@Override
	public void entering(String sourceClass, String sourceMethod)
	{
		logp(Level.FINER, sourceClass, sourceMethod, "ENTRY");
	}


	@Override
	public void exiting(String sourceClass, String sourceMethod, Object result)
	{
		// For a String result "abc" the message reads EXIT "abc"; a null result gives EXIT null.
		logp(Level.FINER, sourceClass, sourceMethod, "EXIT", result);
	}

	@Override
	public void exiting(String sourceClass, String sourceMethod)
	{
		logp(Level.FINER, sourceClass, sourceMethod, "EXIT");
	}

	@Override
	public void throwing(String sourceClass, String sourceMethod, Throwable thr) 
	{
        // The stack trace always goes to stderr, whatever the level, before the FINER record is
        // logged.
        thr.printStackTrace();
        super.throwing(sourceClass, sourceMethod, thr);
	}

        @Override
        public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object param)
        {
                // The rendered parameter is appended to the message text, and the raw parameter
                // still rides on the record for handlers.
                super.logp(level, sourceClass, sourceMethod, format(msg, param), param);
        }

        @Override
        public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object[] params)
        {
                super.logp(level, sourceClass, sourceMethod, format(msg, params), params);
        }

        @Override
        public void logp(Level level, String sourceClass, String sourceMethod, String msg, Throwable t)
        {
                // A throwable is attached to the record as is, with no rendering added to the
                // message.
                super.logp(level, sourceClass, sourceMethod, msg, t);
        }	


        /**
         * Appends a string form of the parameter to the message.
         */
        protected static String format(String msg, Object param)
        {
            try
            {
                if(msg != null)
                        return msg + " " + toString(param);
                else
                   return toString(param);
            }
            catch (OutOfMemoryError oome)
            {
                // Rendering a huge argument can exhaust memory; the message then degrades to a
                // marker instead of failing the logging call.
                return msg + " object too large";
            }
        }

        /**
         * If there are any collection or array types it will make sure that if there are too many objects
         * to log then no more than 100 will be logged.
         *
         * @param param The objects to convert to a string.
         *
         * @return An unwrapping of the objects into a string.  The string is of the format
         * "[object1,object2,...]".  No more than 100 objects will be unwrapped for each list/array.
         */
        protected static String toString(Object param)
        {
                Iterator iter = null;
                StringBuffer sb = new StringBuffer();
                int size = -1;
                if (param instanceof Collection)
                {
                        int i = 1;
                        size = ((Collection)param).size();
                        iter = ((Collection)param).iterator();
                        sb.append("[");
                        if(iter.hasNext())
                                quoteString(iter.next(), sb);
                        // At most MAX_LIST_LENGTH elements are shown. For example, a 105-element
                        // list prints 100 elements and then "5 additional objects...".
                        while(iter.hasNext() && i++ < MAX_LIST_LENGTH)
                        {
                                sb.append(",");
                                quoteString(iter.next(), sb);
                        }
                        if(iter.hasNext())
                        {
                                sb.append(",");
                                quoteString(  ((size > -1)? Integer.toString(size - MAX_LIST_LENGTH) + " " : "")  + "additional objects...", sb);
                        }
                        sb.append("]");
                }
                else if(param == null)
                {
                        sb.append(param);
                }
                else if(param.getClass().isArray())
                {
                    // A primitive array is appended through Object.toString, which gives its type
                    // and hash, not its elements.
                    if(!(param.getClass().getComponentType().isPrimitive()))
                    {
                        Object[] params = (Object[])param;
                        int i = 1;
                        sb.append("[");
                        if(params.length > 0)
                                quoteString(params[0], sb);
                        while(i < params.length && i < MAX_LIST_LENGTH)
                        {
                                sb.append(",");
                                quoteString(params[i++], sb);
                        }
                        // For example, an array of 150 elements shows 100 elements and then "50
                        // additional objects...".
                        if(params.length > MAX_LIST_LENGTH)
                        {
                                sb.append(",");
                                quoteString((params.length - MAX_LIST_LENGTH)  + " additional objects...", sb);
                        }
                        sb.append("]");
                    }
                    else
                    {
                        sb.append(param);
                    }
                }
                else
                {
                   quoteString(param, sb);
                }
                return sb.toString();
        }

        private static final int MAX_LIST_LENGTH = 100;

        /**
         * Helper method used to make sure that if a String was passed in that the
         * string will be quoted.
         *
         * @param param the object to be quoted.
         */
        protected static void quoteString(Object param, StringBuffer sb)
        {
                // Strings are quoted so that empty or space-padded values stay visible, and a
                // Calendar prints as its Date.
                if (param instanceof String)
                {
                        sb.append("\"");
                        sb.append(param);
                        sb.append("\"");
                }
                else if(param instanceof Calendar)
                {
                        sb.append(((Calendar)param).getTime());
                }
                else
                {
                        sb.append(param);
                }
        }

        @Override
        public String toString()
        {
                StringBuffer sb = new StringBuffer();
                sb.append("[Logger coreLogger=");
                sb.append(_logger);
                sb.append(" level=" + getLevel());
                sb.append("]");
                return sb.toString();
        }
}
