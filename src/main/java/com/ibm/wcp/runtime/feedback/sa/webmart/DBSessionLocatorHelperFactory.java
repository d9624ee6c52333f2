/*
 * Turns an integer database key into a newly created session locator helper for that database, so
 * callers choose the SQL dialect once and then work only through the returned
 * DBSessionLocatorHelper.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBSessionLocatorHelperFactory
{

   private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, " +
                                           "(C) Copyright Sample Vendor Inc. 2001, 2004 - All Rights reserved. US " +
                                           "Government Users Restricted Rights - Use, duplication or disclosure " +
                                           "restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

   private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperFactory", "WebMart");




   /**
    * Builds a new helper on every call with no caching, so callers that want to reuse one helper
    * must keep it themselves.
    */
   public static DBSessionLocatorHelper getDBSessionLocator(int dbKey)
   {
       if (logger.isEntryEnabled())
           logger.entry("Entry::DBSessionLocatorHelperFactory.getDBSessionLocator()-dbKey=" + dbKey);
       // Every branch, including the default, assigns this, so the method never returns null.
       DBSessionLocatorHelper dbSessionLocator = null;
       // dbKey: 0 DB2, 1 DB2/390, 2 Oracle, 3 SQL Server, 4 Informix, 5 Cloudscape
       switch (dbKey){
         case 0:  dbSessionLocator= new DBSessionLocatorHelperDB2();
            break;
         case 1:dbSessionLocator=new DBSessionLocatorHelperDB2390();
            break;
         case 2:dbSessionLocator=new DBSessionLocatorHelperORL();
            break;
         case 3: dbSessionLocator=new DBSessionLocatorHelperMSSQL();
            break;
         case 4: dbSessionLocator=new DBSessionLocatorHelperIFX();
            break;
         case 5: dbSessionLocator=new DBSessionLocatorHelperCS();
            break;
         // Any key outside 0 to 5, for example -1 or 6, falls back to the DB2 helper instead of
         // failing.
         default:dbSessionLocator =  new DBSessionLocatorHelperDB2();

       };
       // Tracing runs only when entry logging is enabled, which avoids building the message string
       // otherwise.
       if (logger.isEntryEnabled())
           logger.exit("Exit::DBSessionLocatorHelperFactory.getDBSessionLocator()-helper=" + dbSessionLocator);
       return dbSessionLocator;
   }


}
