/*
 * Hands out personalization Logger wrappers by name or class, reusing a logger already held by the
 * global LogManager. Unknown names get a new wrapper around one shared core logger, which is then
 * registered; an existing plain java.util.logging logger is wrapped rather than returned.
 */
package com.ibm.websphere.personalization.log;

import java.util.logging.LogManager;

/**
 * A factory for obtaining <code>Logger</code> instances.
 */
public class LogFactory
{
        private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, " +
                "5724-E76 and 5724-E77, " +
                "(C) Copyright Example Corp. 2001, 2004 - All Rights reserved. " +
                "US Government Users Restricted Rights - " +
                "Use, duplication or disclosure restricted " +
                "by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * A null resource bundle name means the core logger localizes no messages.
	 */
	private static class PersonalizationCoreLogger extends java.util.logging.Logger
	{
		private PersonalizationCoreLogger()
		{
			super("com.ibm.websphere.personalization", null);
		}
	}

	private static final java.util.logging.Logger CORE_LOGGER_INSTANCE = new PersonalizationCoreLogger();

	private LogFactory() {}
        
    public static final Logger getProfilingLog()
    {
            return getLog("com.ibm.websphere.pzn.profiling");
    }

    public static final Logger getEvaluationLog()
    {
            return getLog("com.ibm.websphere.pzn.rule.evaluation");
    }

	public static final synchronized Logger getLog(Class c)
	{
            // A null class maps to the empty name, which LogManager uses for the root logger.
            return getLog( (c != null) ? c.getName() : "");
	}

	/**
	 * Synchronized on the class, so lookup and registration by different callers through this
	 * factory are not interleaved.
	 */
	public static final synchronized Logger getLog(String name)
	{
            Logger l = null;
            if( l == null )
            {
                java.util.logging.Logger lp = LogManager.getLogManager().getLogger(name);
                if(lp == null)
                {
                    // The wrapper copies the core logger's name, level, filter, parent and handler
                    // flag, not the requested name.
                    l = new Logger(CORE_LOGGER_INSTANCE);
                    LogManager.getLogManager().addLogger(l);
                }
                else
                {
                    if(lp instanceof Logger)
                        l = (Logger)lp;
                    else
                        l = new Logger(lp);
                }
            }
            
            return l;
	}
}
