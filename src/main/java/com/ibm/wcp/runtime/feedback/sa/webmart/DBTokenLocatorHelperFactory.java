/*
 * Picks the token locator helper for a database key and a token type with a two-level switch. The
 * database key selects one of six private methods, and each of those maps the token type to a
 * newly created helper class for that database. All six methods use the same grouping of token
 * types, so several types share one helper, and any type not listed falls to the KVString helper
 * for that database. No state is kept between calls apart from the static logger. An unrecognised
 * database key yields null, which callers must handle.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Class to produce the appropriate DBTokenLocatorHelper object type
 * depending on the database and token type
 */
public class DBTokenLocatorHelperFactory
{
	/**
	 * Shared by all methods; each trace call is guarded by isEntryEnabled, so the concatenated
	 * message strings are built only when entry tracing is on.
	 */
	private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperFactory","WebMart");

	private static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright Example Vendor Corp.  2001, 2002" ;

	/**
	 * Method to get the appropriate DBTokenLocatorHelper object type
	 * depending on the database and token type.
	 *
	 * @return DBTokenLocatorHelper to be used, or null for an unknown database
	 */
	public static DBTokenLocatorHelper getTokenLocatorHelper(int dbKey, int tokentype)
	{
		// Stays null when no database case below matches, which is how an unknown key returns null
		// instead of throwing.
		DBTokenLocatorHelper helper = null;
		if (logger.isEntryEnabled())
			logger.entry("Entry::DBTokenLocatorHelperFactory.getDBTokenLocatorHelper()"+"-"+"dbKey="+dbKey+","+"tokenType="+tokentype);

		// Keys 0 to 5 each delegate to one per-database method. For example, key 2 with token type
		// 40 goes to the ORL method, where 40 shares a branch with 36 and yields a new
		// DBTokenLocatorHelperRefHostORL. There is no default branch, so a key such as 6 or -1
		// leaves helper null.
		switch (dbKey)
		{
			case 0:
				helper = getDBTokenLocatorHelperDB2(tokentype);
				break;
			case 1:
				helper = getDBTokenLocatorHelperDB2390(tokentype);
				break;
			case 2:
				helper = getDBTokenLocatorHelperORL(tokentype);
				break;
			case 3:
				helper = getDBTokenLocatorHelperMSSQL(tokentype);
				break;
			case 4:
				helper = getDBTokenLocatorHelperIFX(tokentype);
				break;
			case 5:
				helper = getDBTokenLocatorHelperCS(tokentype);
				break;
		}


		// The exit trace reports the chosen helper, which prints as null for an unknown key.
		if (logger.isEntryEnabled())
			logger.exit("Exit::DBTokenLocatorHelperFactory.getDBTokenLocatorHelper()"+"-"+"helper="+helper);
		return helper;
	}

	/**
	 * Method to get the appropriate DBTokenLocatorHelper object type
	 * depending on DB2 and token type
	 */
	private static DBTokenLocatorHelper getDBTokenLocatorHelperDB2(int tokentype)
	{
		// This method writes entry and exit traces around its switch, as the IFX and CS methods
		// do, while the DB2390, ORL and MSSQL methods write none.
		if (logger.isEntryEnabled())
			logger.entry("Entry::DBTokenLocatorHelperFactory.getDBTokenLocatorHelperDB2 "+"-"+"tokenType="+tokentype);
		DBTokenLocatorHelper helper = null;

		// The default branch gives a non-null helper for every token type, so only the database
		// key can make the factory return null.
		switch (tokentype)
		{
			// These types are listed explicitly but land on the same KVString helper as case 6 and
			// the default, so they get the same class as any unlisted type.
			case -1:
			case 2:
			case 16:
			case 38:
			case 42:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
				helper = new DBTokenLocatorHelperKVStringDB2();
				break;
			case 0:
				helper = new DBTokenLocatorHelperIPDB2();
				break;
			// Type 34 shares the Resource helper with type 1.
			case 1:
			case 34:
				helper = new DBTokenLocatorHelperResourceDB2();
				break;
			case 3:
				helper = new DBTokenLocatorHelperRCDB2();
				break;
			case 5:
				helper = new DBTokenLocatorHelperAgentDB2();
				break;
			case 6:
				helper = new DBTokenLocatorHelperKVStringDB2();
				break;
			case 8:
				helper = new DBTokenLocatorHelperUseridDB2();
				break;
			case 9:
				helper = new DBTokenLocatorHelperPlatformDB2();
				break;
			case 10:
				helper = new DBTokenLocatorHelperBrowserDB2();
				break;
			case 14:
				helper = new DBTokenLocatorHelperHTTPDB2();
				break;
			// Three token types share the Protocol helper; the pairs 36/40 and 37/41 below are
			// grouped the same way.
			case 32:
			case 35:
			case 39:
				helper = new DBTokenLocatorHelperProtocolDB2();
				break;
			case 36:
			case 40:
				helper = new DBTokenLocatorHelperRefHostDB2();
				break;
			case 37:
			case 41:
				helper = new DBTokenLocatorHelperRefURLDB2();
				break;
			case 51:
				helper = new DBTokenLocatorHelperKeyDB2();
				break;
			case 52:
				helper = new DBTokenLocatorHelperValueDB2();
				break;
			case 53:
				helper = new DBTokenLocatorHelperKVDB2();
				break;
			case 54:
				helper = new DBTokenLocatorHelperReferrerDB2();
				break;
			// Any unlisted type, for example 99, gets a new DBTokenLocatorHelperKVStringDB2.
			default:
				helper = new DBTokenLocatorHelperKVStringDB2();
				break;
		}
		if (logger.isEntryEnabled())
			logger.exit("Exit::DBTokenLocatorHelperFactory.getDBTokenLocatorHelperDB2 "+"-"+"helper ="+helper);

		// Every call returns a fresh instance, so this factory never hands the same helper object
		// to two callers.
		return helper;
	}

	/**
	 * Method to get the appropriate DBTokenLocatorHelper object type
	 * depending on DB2390 and token type
	 */
	private static DBTokenLocatorHelper getDBTokenLocatorHelperDB2390(int tokentype)
	{
		// Reached by database key 1. It uses the same token-type grouping as the DB2 method, with
		// DB2390 classes in every branch except type 3.
		DBTokenLocatorHelper helper = null;

		switch (tokentype)
		{
			case -1:
			case 2:
			case 16:
			case 38:
			case 42:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
				helper = new DBTokenLocatorHelperKVStringDB2390();
				break;
			case 0:
				helper = new DBTokenLocatorHelperIPDB2390();
				break;
			case 1:
			case 34:
				helper = new DBTokenLocatorHelperResourceDB2390();
				break;
			// Type 3 is served by DBTokenLocatorHelperRCDB2, the same class the DB2 method returns
			// for that type.
			case 3:
				helper = new DBTokenLocatorHelperRCDB2();
				break;
			case 5:
				helper = new DBTokenLocatorHelperAgentDB2390();
				break;
			case 6:
				helper = new DBTokenLocatorHelperKVStringDB2390();
				break;
			case 8:
				helper = new DBTokenLocatorHelperUseridDB2390();
				break;
			case 9:
				helper = new DBTokenLocatorHelperPlatformDB2390();
				break;
			case 10:
				helper = new DBTokenLocatorHelperBrowserDB2390();
				break;
			case 14:
				helper = new DBTokenLocatorHelperHTTPDB2390();
				break;
			case 32:
			case 35:
			case 39:
				helper = new DBTokenLocatorHelperProtocolDB2390();
				break;
			case 36:
			case 40:
				helper = new DBTokenLocatorHelperRefHostDB2390();
				break;
			case 37:
			case 41:
				helper = new DBTokenLocatorHelperRefURLDB2390();
				break;
			case 51:
				helper = new DBTokenLocatorHelperKeyDB2390();
				break;
			case 52:
				helper = new DBTokenLocatorHelperValueDB2390();
				break;
			case 53:
				helper = new DBTokenLocatorHelperKVDB2390();
				break;
			case 54:
				helper = new DBTokenLocatorHelperReferrerDB2390();
				break;
			// An unlisted type gets a new DBTokenLocatorHelperKVStringDB2390, so this method never
			// returns null.
			default:
				helper = new DBTokenLocatorHelperKVStringDB2390();
				break;
		}

		return helper;
	}

	/**
	 * Method to get the appropriate DBTokenLocatorHelper object type
	 * depending on ORACLE and token type
	 */
	private static DBTokenLocatorHelper getDBTokenLocatorHelperORL(int tokentype)
	{
		// Reached by database key 2 and mapped like the DB2 method, using ORL classes. For
		// example, type 52 gives a new DBTokenLocatorHelperValueORL, and the unlisted type 7 gives
		// a new DBTokenLocatorHelperKVStringORL.
		DBTokenLocatorHelper helper = null;

		switch (tokentype)
		{
			case -1:
			case 2:
			case 16:
			case 38:
			case 42:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
				helper = new DBTokenLocatorHelperKVStringORL();
				break;
			case 0:
				helper = new DBTokenLocatorHelperIPORL();
				break;
			case 1:
			case 34:
				helper = new DBTokenLocatorHelperResourceORL();
				break;
			case 3:
				helper = new DBTokenLocatorHelperRCORL();
				break;
			case 5:
				helper = new DBTokenLocatorHelperAgentORL();
				break;
			case 6:
				helper = new DBTokenLocatorHelperKVStringORL();
				break;
			case 8:
				helper = new DBTokenLocatorHelperUseridORL();
				break;
			case 9:
				helper = new DBTokenLocatorHelperPlatformORL();
				break;
			case 10:
				helper = new DBTokenLocatorHelperBrowserORL();
				break;
			case 14:
				helper = new DBTokenLocatorHelperHTTPORL();
				break;
			// Types 32, 35 and 39 all produce the same ORL Protocol helper.
			case 32:
			case 35:
			case 39:
				helper = new DBTokenLocatorHelperProtocolORL();
				break;
			case 36:
			case 40:
				helper = new DBTokenLocatorHelperRefHostORL();
				break;
			case 37:
			case 41:
				helper = new DBTokenLocatorHelperRefURLORL();
				break;
			case 51:
				helper = new DBTokenLocatorHelperKeyORL();
				break;
			case 52:
				helper = new DBTokenLocatorHelperValueORL();
				break;
			case 53:
				helper = new DBTokenLocatorHelperKVORL();
				break;
			case 54:
				helper = new DBTokenLocatorHelperReferrerORL();
				break;
			// The default keeps the result non-null for any token type.
			default:
				helper = new DBTokenLocatorHelperKVStringORL();
				break;
		}

		return helper;
	}

	/**
	 * Method to get the appropriate DBTokenLocatorHelper object type
	 * depending on IFX and token type
	 */
	private static DBTokenLocatorHelper getDBTokenLocatorHelperIFX(int tokentype)
	{
		// Reached by database key 4, which is traced on entry and exit like the DB2 method.
		if (logger.isEntryEnabled())
			logger.entry("Entry::DBTokenLocatorHelperFactory.getDBTokenLocatorHelperIFX "+"-"+"tokenType="+tokentype);
		DBTokenLocatorHelper helper = null;

		// The grouping matches the DB2 method, with IFX classes in every branch, including type 3.
		switch (tokentype)
		{
			case -1:
			case 2:
			case 16:
			case 38:
			case 42:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
				helper = new DBTokenLocatorHelperKVStringIFX();
				break;
			case 0:
				helper = new DBTokenLocatorHelperIPIFX();
				break;
			case 1:
			case 34:
				helper = new DBTokenLocatorHelperResourceIFX();
				break;
			case 3:
				helper = new DBTokenLocatorHelperRCIFX();
				break;
			case 5:
				helper = new DBTokenLocatorHelperAgentIFX();
				break;
			case 6:
				helper = new DBTokenLocatorHelperKVStringIFX();
				break;
			case 8:
				helper = new DBTokenLocatorHelperUseridIFX();
				break;
			case 9:
				helper = new DBTokenLocatorHelperPlatformIFX();
				break;
			case 10:
				helper = new DBTokenLocatorHelperBrowserIFX();
				break;
			case 14:
				helper = new DBTokenLocatorHelperHTTPIFX();
				break;
			case 32:
			case 35:
			case 39:
				helper = new DBTokenLocatorHelperProtocolIFX();
				break;
			case 36:
			case 40:
				helper = new DBTokenLocatorHelperRefHostIFX();
				break;
			case 37:
			case 41:
				helper = new DBTokenLocatorHelperRefURLIFX();
				break;
			case 51:
				helper = new DBTokenLocatorHelperKeyIFX();
				break;
			case 52:
				helper = new DBTokenLocatorHelperValueIFX();
				break;
			case 53:
				helper = new DBTokenLocatorHelperKVIFX();
				break;
			case 54:
				helper = new DBTokenLocatorHelperReferrerIFX();
				break;
			// Unlisted types fall back to the IFX KVString helper.
			default:
				helper = new DBTokenLocatorHelperKVStringIFX();
				break;
		}

		// The exit trace shows the helper actually created, which helps tell a default fallback
		// apart from an explicit match.
		if (logger.isEntryEnabled())
			logger.exit("Exit::DBTokenLocatorHelperFactory.getDBTokenLocatorHelperIFX "+"-"+"helper ="+helper);

		return helper;
	}

	/**
	 * Method to get the appropriate DBTokenLocatorHelper object type
	 * depending on MSSQL and token type
	 */
	private static DBTokenLocatorHelper getDBTokenLocatorHelperMSSQL(int tokentype)
	{
		// Reached by database key 3. For example, getTokenLocatorHelper(3, 99) ends in the default
		// branch and returns a new DBTokenLocatorHelperKVStringMSSQL.
		DBTokenLocatorHelper helper = null;

		switch (tokentype)
		{
			case -1:
			case 2:
			case 16:
			case 38:
			case 42:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
				helper = new DBTokenLocatorHelperKVStringMSSQL();
				break;
			case 0:
				helper = new DBTokenLocatorHelperIPMSSQL();
				break;
			// Types 1 and 34 both give the MSSQL Resource helper.
			case 1:
			case 34:
				helper = new DBTokenLocatorHelperResourceMSSQL();
				break;
			case 3:
				helper = new DBTokenLocatorHelperRCMSSQL();
				break;
			case 5:
				helper = new DBTokenLocatorHelperAgentMSSQL();
				break;
			case 6:
				helper = new DBTokenLocatorHelperKVStringMSSQL();
				break;
			case 8:
				helper = new DBTokenLocatorHelperUseridMSSQL();
				break;
			case 9:
				helper = new DBTokenLocatorHelperPlatformMSSQL();
				break;
			case 10:
				helper = new DBTokenLocatorHelperBrowserMSSQL();
				break;
			case 14:
				helper = new DBTokenLocatorHelperHTTPMSSQL();
				break;
			case 32:
			case 35:
			case 39:
				helper = new DBTokenLocatorHelperProtocolMSSQL();
				break;
			case 36:
			case 40:
				helper = new DBTokenLocatorHelperRefHostMSSQL();
				break;
			case 37:
			case 41:
				helper = new DBTokenLocatorHelperRefURLMSSQL();
				break;
			case 51:
				helper = new DBTokenLocatorHelperKeyMSSQL();
				break;
			case 52:
				helper = new DBTokenLocatorHelperValueMSSQL();
				break;
			case 53:
				helper = new DBTokenLocatorHelperKVMSSQL();
				break;
			case 54:
				helper = new DBTokenLocatorHelperReferrerMSSQL();
				break;
			// The default keeps this method from returning null.
			default:
				helper = new DBTokenLocatorHelperKVStringMSSQL();
				break;
		}

		return helper;
	}

	/**
	 * Method to get the appropriate DBTokenLocatorHelper object type
	 * depending on CS and token type
	 */
	private static DBTokenLocatorHelper getDBTokenLocatorHelperCS(int tokentype)
	{
		// Reached by database key 5, with entry and exit traces like the DB2 and IFX methods.
		if (logger.isEntryEnabled())
			logger.entry("Entry::DBTokenLocatorHelperFactory.getDBTokenLocatorHelperCS "+"-"+"tokenType="+tokentype);
		DBTokenLocatorHelper helper = null;

		// The mapping matches the other five methods, with CS classes in every branch.
		switch (tokentype)
		{
			case -1:
			case 2:
			case 16:
			case 38:
			case 42:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
				helper = new DBTokenLocatorHelperKVStringCS();
				break;
			case 0:
				helper = new DBTokenLocatorHelperIPCS();
				break;
			case 1:
			case 34:
				helper = new DBTokenLocatorHelperResourceCS();
				break;
			case 3:
				helper = new DBTokenLocatorHelperRCCS();
				break;
			case 5:
				helper = new DBTokenLocatorHelperAgentCS();
				break;
			case 6:
				helper = new DBTokenLocatorHelperKVStringCS();
				break;
			case 8:
				helper = new DBTokenLocatorHelperUseridCS();
				break;
			case 9:
				helper = new DBTokenLocatorHelperPlatformCS();
				break;
			case 10:
				helper = new DBTokenLocatorHelperBrowserCS();
				break;
			case 14:
				helper = new DBTokenLocatorHelperHTTPCS();
				break;
			case 32:
			case 35:
			case 39:
				helper = new DBTokenLocatorHelperProtocolCS();
				break;
			case 36:
			case 40:
				helper = new DBTokenLocatorHelperRefHostCS();
				break;
			case 37:
			case 41:
				helper = new DBTokenLocatorHelperRefURLCS();
				break;
			case 51:
				helper = new DBTokenLocatorHelperKeyCS();
				break;
			case 52:
				helper = new DBTokenLocatorHelperValueCS();
				break;
			case 53:
				helper = new DBTokenLocatorHelperKVCS();
				break;
			case 54:
				helper = new DBTokenLocatorHelperReferrerCS();
				break;
			// An unlisted type gets a new DBTokenLocatorHelperKVStringCS.
			default:
				helper = new DBTokenLocatorHelperKVStringCS();
				break;
		}
		if (logger.isEntryEnabled())
			logger.exit("Exit::DBTokenLocatorHelperFactory.getDBTokenLocatorHelperCS "+"-"+"helper ="+helper);

		// The result is never null here; a null from the factory can only come from an unknown
		// database key.
		return helper;
	}

}
