package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.runtime.feedback.sa.admin.share.IDNamePatternCombo;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBDataSource;

import java.util.ArrayList;
import java.util.Vector;

import javax.sql.DataSource;

/**
 * Entry point that maps, stores and sessionizes parsed hit information through the ID mapper.
 */

public class SchemaLogApi implements ISchemaLogApi
{		
	private static final String COPYRIGHT = 
	"Licensed Materials - Property of Examplesoft, 5724-E76 and 5724-E77, " +
	"(C) Copyright Examplesoft 2001, 2004 - All Rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private static final String copyright =
	"Licensed Materials - Property of Examplesoft\n\n" +
	"5724-B88\n\n" +
	"© Copyright Examplesoft  2001, 2002";
	
	// all instances of this object will share the browsers pattern array and platforms pattern array
	private static ArrayList browsers;
	/**
	 * Both lists are static, so every init() call, from any instance, replaces them for all
	 * instances.
	 */
	private static ArrayList platforms;
	private NewIDMapper idmapper;
	
	private static final String MAPIDS_ERROR = "Error mapping IDs.  mapIDs() exception. Exeception getMessage is: ";
	private static final String ADDHIT_ERROR = "Error adding hits.  addHit() exception. Exeception getMessage is: ";
	
	private static final int NUMBROWSERS = 21;
	private static final int NUMPLATFORMS = 35;
	private static final String UNKNOWN_MATCH = "*";
	private static final String DEFAULT_UNKNOWN = "Unknown";
	private String unknownBrowser;
	private String unknownPlatform;
	/**
	 * Set once, from the runtime class of the first instance constructed; later instances reuse
	 * that name in their traces.
	 */
	private static String CLASSNAME = null;
	private static final String METHOD_CTOR                = "SchemaLogApi";
	private static final String METHOD_INIT                = "init";
	private static final String METHOD_LOGINFO             = "logInfo";
	private static final String METHOD_GENERATECORID       = "generateCorrelationId";
	private static final String METHOD_INITBROWSERS        = "initBrowsers";
	private static final String METHOD_INITPLATFORMS       = "initPlatforms";	
	private static final String METHOD_LOOKUPBROWSER       = "lookupUnknownBrowser";
	private static final String METHOD_LOOKUPPLATFORM      = "lookupUnknownPlatform";
	
	private static final long DEBUG;
	
	static
	{
		// Loading the class runs its static initializers. A failure is ignored, and DEBUG gets the
		// same level either way.
		try
		{
			Class.forName("com.ibm.wcp.runtime.feedback.sa.webmart.WebMartConstants");
		}
		catch (Exception e)
		{
			// ignore if the class is not available
		}
		DEBUG = Logger.L3;
	}
	
	
	/**
	 * Creates a new <code>SchemaLogApi</code> object without an ID mapper.
	 */
	private SchemaLogApi()
	{		
		// This constructor leaves idmapper null and skips init(), so logInfo() does nothing and
		// generateCorrelationId() returns null for such an instance.
		CLASSNAME = (CLASSNAME == null) ? getClass().getName() : CLASSNAME;
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Creates a new <code>SchemaLogApi</code> object
	 * @param theSource the data source used by the ID mapper
	 */
	public SchemaLogApi(DBDataSource theSource)
	{
		CLASSNAME = (CLASSNAME == null) ? getClass().getName() : CLASSNAME;
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, theSource);
		}
		idmapper = new NewIDMapper(theSource);
		init();
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}
	/**
	 * Creates a new <code>SchemaLogApi</code> object
	 * @param theSource the data source used by the ID mapper
	 * @param searchName passed on to the ID mapper
	 */
	public SchemaLogApi(DataSource theSource, String searchName)
	{
		CLASSNAME = (CLASSNAME == null) ? getClass().getName() : CLASSNAME;
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, theSource);
		}
		idmapper = new NewIDMapper(theSource, searchName);
		init();
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Builds the hard coded browser and platform lists and hands them to the ID mapper.
	 */
	public void init()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_INIT);
		}
		// Both lists are rebuilt before the mapper receives them. With no mapper, they are still
		// rebuilt in the shared static fields.
		initBrowsers();
		initPlatforms();
		if (idmapper != null)
		{
			idmapper.setBrowsers(browsers);
			idmapper.setPlatforms(platforms);
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_INIT);
		}

	}
	
	/**
	 * Logs the incoming parsed hit information.
	 * @param info the parsed hit information
	 */
	public void logInfo(Vector info)
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_LOGINFO, info);
		}
		IDMapperReturnObject map    = null;
		HitReturnObject      hit    = null;
		boolean              runOk  = true;
		// The same value is passed to both mapIDs() and addHit().
		int                  perCys = 32768;
								   
		// Three stages run in order: map, add, sessionize. A failure in one stage stops the later
		// ones. Every exception is swallowed and only traced at DEBUG, so the caller is never
		// told.
		try
		{
			if (idmapper != null)
				map = idmapper.mapIDs(perCys, info);
		}
		catch (Exception e)
		{
			if (Logger.isTraceEnabled(DEBUG))
				Logger.trace(CLASSNAME, METHOD_LOGINFO, MAPIDS_ERROR + e.getMessage());
			runOk = false;
		}
		if (runOk)
		{
			try
			{
				// add the hit
				if (idmapper != null && map != null)
					hit  = idmapper.addHit(perCys, map.vecOfMappedTokens);
				
				// The hit results are copied into the map object because sessionizeHit() is given
				// only the map.
				if (hit != null)
				{
					map.hitTimestampObj = hit.hitTimestampObj;
					map.lHitID          = hit.lHitID;
					map.lSessionID      = hit.lSessionID;
					map.iHitType        = hit.iHitType;
					map.bHitCorrelated  = hit.bHitCorrelated;
				}
			}
			catch (Exception e)
			{
				if (Logger.isTraceEnabled(DEBUG))
					Logger.trace(CLASSNAME, METHOD_LOGINFO, ADDHIT_ERROR + e.getMessage());
				runOk = false;
			}
		}
		// sessionize the hit
		try
		{
			// Runs only when both earlier stages succeeded and each returned a result.
			if (runOk && (idmapper != null && map != null && hit != null))
				idmapper.sessionizeHit(map);
		}
		catch (Exception e)
		{
			if (Logger.isTraceEnabled(DEBUG))
				Logger.trace(CLASSNAME, METHOD_LOGINFO, ADDHIT_ERROR + e.getMessage());
			runOk = false;
		}
		
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_LOGINFO);
		}
		
	}
	
	/**
	 * Generates a correlation identifier through the ID mapper.
	 * @return byte array of the correlation ID, or null without an ID mapper.
	 */
	public byte[] generateCorrelationId()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_GENERATECORID);
		}
		byte[] b = null;
		if (idmapper != null)
			b = idmapper.generateCorrelationId();
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_GENERATECORID);
		}
		return b;
	}
	
	/**
	 * Init the browser list.
	 */
	private void initBrowsers()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_INITBROWSERS);
		}
		// Capacity is 21: table rows 0 to 19 plus the wildcard entry. The table needs at least
		// NUMBROWSERS - 1 rows, or the loop throws ArrayIndexOutOfBoundsException. Column 0 of
		// each row is the first constructor argument and column 1 the second.
		browsers = new ArrayList(NUMBROWSERS);
		// Always DEFAULT_UNKNOWN. The wildcard entry below uses the constant directly, not this
		// field.
		unknownBrowser = lookupUnknownBrowser();
		// dont include the unknown browser in [][]
		for (int i = 0; i < NUMBROWSERS - 1; i++)
		{
			browsers.add(new IDNamePatternCombo(browserNamePatterns[i][0],
			                                    browserNamePatterns[i][1]));
		}
		// put unknown browser at the end of the list
		// this IDNamePatternCombo uses a wildcard
		browsers.add(new IDNamePatternCombo(DEFAULT_UNKNOWN, UNKNOWN_MATCH));
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_INITBROWSERS);
		}

	}


	/**
	 * Init the platform list.
	 */
	private void initPlatforms()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_INITPLATFORMS);
		}
		// Same layout as the browsers: 34 table rows, then the wildcard entry, 35 in all.
		platforms = new ArrayList(NUMPLATFORMS);
		unknownPlatform = lookupUnknownPlatform();
		// dont include the unknown platform in [][]
		for (int i = 0; i < NUMPLATFORMS - 1; i++)
		{
			platforms.add(new IDNamePatternCombo(platformNamePatterns[i][0],
			                                     platformNamePatterns[i][1]));
		}
		// put unknown platform at the end of the list
		// this IDNamePatternCombo uses a wildcard
		platforms.add(new IDNamePatternCombo(DEFAULT_UNKNOWN, UNKNOWN_MATCH));
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_INITPLATFORMS);
		}
	}

	/**
	 * lookUp unknown browser
	 */
	private String lookupUnknownBrowser()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_LOOKUPBROWSER);
		}
		String s = DEFAULT_UNKNOWN;
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_LOOKUPBROWSER);
		}
		return s;
	}

	/**
	 * lookup unknown platform
	 */
	private String lookupUnknownPlatform()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_LOOKUPPLATFORM);
		}
		String s = DEFAULT_UNKNOWN;
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_LOOKUPPLATFORM);
		}
		return s;
	}



}
