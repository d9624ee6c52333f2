package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogSettings;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;

import javax.sql.DataSource;

/**
 * <p>
 * Database helper routines used by the web mart.
 */
public class DBUtilities
{

    /**
     * Together these build "LOCK TABLE <tableName> IN EXCLUSIVE MODE".
     */
    private static final String LOCKTABLE_1 = "LOCK TABLE ";
    private static final String LOCKTABLE_2  = " IN EXCLUSIVE MODE";
    private static final String UNDERSCORE = "_";
    /**
     * Platform values that make is390DB2 return true. They are matched exactly and
     * case-sensitively.
     */
    private static final String FEEDBACK390 = "390_feedback";
    private static final String FBK_390 = "390";
    private static final String FEEDBACK390_UNICODE = "390_FEEDBACK_UNICODE";
    
    

    // variable containing the name of the class this method is contained
    // within
    protected static String CLASSNAME = null;
    
    // variable containing the name of this method, to be re-used within this
    // file
    private static final String METHOD_LOCK_TABLE = "lockTable";

    // variable containing the name of this method, to be re-used within this
    // file
    private static final String METHOD_DETERMINE_DB = "determineDB";

    private static final String	COPYRIGHT = "Licensed Materials - Property of Acme\n\n"
            + "5724-B88\n\n"
            + "\u00a9 Copyright Acme Inc.  2001, 2002";
    

    /**
     * Mapping of java.sql.Types to BigInt type used for a specific database.
     */
    public int  mapBigInt()
    {
        // The base class uses BIGINT; DBUtilitiesDB2390 returns DECIMAL. Callers get the right
        // mapping by using the instance that getInstance returns.
        return Types.BIGINT;
    }
    /**
     * Allows a connection to lock a table exclusively in the database
     * @param con
     * @param tableName
     * @throws SQLException
     */
    public void lockTable(Connection con, String tableName) 
    throws SQLException
    {
        if( Logger.isTraceEnabled( Logger.ENTRY ) )
        {
            Logger.traceEntry( CLASSNAME, METHOD_LOCK_TABLE, tableName );
        }

        Statement stmt = null;

        String sql = LOCKTABLE_1 + tableName + LOCKTABLE_2;

        try
        {

            if( Logger.isTraceEnabled( Logger.AUDIT ) )
            {
                Logger.trace( Logger.AUDIT, CLASSNAME,
                              METHOD_LOCK_TABLE,
                              METHOD_LOCK_TABLE + "()- SQL= " + sql );
            }

            stmt = con.createStatement(); 

            stmt.execute( sql );

        }
        finally
        {        
            // Runs in finally, so the statement is closed and exit is traced even when execute
            // throws.
            try
            {
                // closing statement
                if (stmt != null)
                    stmt.close();
            }
            catch(SQLException se)
            {
                se.printStackTrace();
            }

            if( Logger.isTraceEnabled( Logger.EXIT ) )
            {
                Logger.traceExit( CLASSNAME, METHOD_LOCK_TABLE );
            }
        }
    }

        
    
    /**
     * Convenience function. Given a driver name, this method will return the
     * key of the database it belongs to.
     */
    public static Integer determineDB(String driver)
    {
        if( Logger.isTraceEnabled( Logger.ENTRY ) )
            Logger.traceEntry( CLASSNAME, METHOD_DETERMINE_DB, driver );
              
        Integer keyReturn = WebMartConstants.KEY_DB2;
        
        if(is390DB2())
            keyReturn = WebMartConstants.KEY_DB2390;
        else if(driver != null)
        {
            Integer mapping = (Integer)WebMartConstants.DRIVERS_TO_DB.get(driver.toUpperCase());
            if(mapping != null)
            {
                keyReturn = mapping;
            }
        }           
        if( Logger.isTraceEnabled( Logger.EXIT ) )
            Logger.traceExit( CLASSNAME, METHOD_DETERMINE_DB, keyReturn);         
        return keyReturn;
    }
    
    
    /**
     * determineDB - overload of determineDB using DataSource
     *
     * @param ds DataSource
     * @return Integer
     */
    public static Integer determineDB(DataSource ds)
    {
        if( Logger.isTraceEnabled( Logger.ENTRY ) )
            Logger.traceEntry( CLASSNAME, METHOD_DETERMINE_DB, ds );
              
        Integer keyReturn = null;
        
        if(is390DB2())
            keyReturn = WebMartConstants.KEY_DB2390;
        else
        {
            Connection con = null;
            try
            {
                // A null ds skips the lookup and falls back to KEY_DB2. close is still attempted
                // in finally, and the empty catch absorbs what it throws when con is null.
                if( ds != null )
                {
                  // Opens a connection only to read metadata. The finally block closes it.
                  con = ds.getConnection();
                  DatabaseMetaData dbmd  = con.getMetaData();   
                  
                  String driver = dbmd.getDriverName();
                  if(driver != null)
                  {            
                      //try looking up driver name first
                      keyReturn = (Integer)WebMartConstants.DRIVERS_TO_DB.get(driver.toUpperCase());            
                  }
                                  
                  //if no driver name match, then determine the DB by connect string
                  if(keyReturn == null)
                  {
                      String connect = dbmd.getURL();
                      if(connect != null)
                      {
                          int start = connect.indexOf(":");
                          int end = connect.indexOf(":", start + 1);                        
                                                                   
                          if(start > 0 && end > 0)
                          {
                              String drivermapping = new String(connect.substring(start + 1, end));
                              keyReturn = (Integer)WebMartConstants.DRIVERS_TO_DB.get(drivermapping.toUpperCase());
                          }
                      }
                  }                  
                }            
            }
            catch(Exception ex)
            {
                // Any failure is printed and the result falls back to KEY_DB2.
                ex.printStackTrace();                        
           }            
            finally
            {
                try
                {
                     con.close();
                }
                catch(Exception e)
                {
                }
            }
        }
            
         
        //if we can't map, fall back to DB2
        if(keyReturn == null)
        {
            keyReturn = WebMartConstants.KEY_DB2;
        }
                
        if( Logger.isTraceEnabled( Logger.ENTRY ) )
            Logger.traceExit( CLASSNAME, METHOD_DETERMINE_DB, keyReturn);         
        
        return keyReturn;
        
    }

    /**
     * Convenience function. Given a connection, this method will return the
     * key of the database it is connected to.
     */
    public static Integer determineDB(Connection con)
    {
        if( Logger.isTraceEnabled( Logger.ENTRY ) )
            Logger.traceEntry( CLASSNAME, METHOD_DETERMINE_DB );
              
        Integer keyReturn = WebMartConstants.KEY_DB2;
        
        if(is390DB2())
            keyReturn = WebMartConstants.KEY_DB2390;
        else
        {
            try
            {
                DatabaseMetaData dbmd  = con.getMetaData();   
                
                String driver = dbmd.getDriverName();
                if( Logger.isTraceEnabled( Logger.AUDIT ) )
                  Logger.trace( Logger.AUDIT, CLASSNAME, METHOD_DETERMINE_DB, "driver = " + driver );

                driver = driver.toUpperCase();    
                Integer keyMapping = (Integer)WebMartConstants.DRIVERS_TO_DB.get(driver);
                
                if(keyMapping != null)
                    keyReturn = keyMapping;
                else
                {
                    // Tested in this order, so a name containing both "DB2" and "ORACLE" maps to
                    // DB2.
                    if(driver.indexOf("DB2") >= 0)
                        keyReturn = WebMartConstants.KEY_DB2;
                    else if(driver.indexOf("ORACLE") >= 0)
                        keyReturn = WebMartConstants.KEY_ORL;
                    else if(driver.indexOf("INFORMIX") >= 0)
                        keyReturn = WebMartConstants.KEY_INFORMIX;
                }
            }
            catch(Exception ex)
            {
                Logger.trace( Logger.ERROR, CLASSNAME, METHOD_DETERMINE_DB,  ex.toString()  );
            }            
        }
        
        if( Logger.isTraceEnabled( Logger.EXIT ) )
            Logger.traceExit( CLASSNAME, METHOD_DETERMINE_DB, keyReturn);         
        return keyReturn;
    }    
    /*
     * This routine will return an ID to represent the given date. The date ID is used throughout the
     * datamart as a measure of time comparison.
     * 
     * <p> @param Gregorian Calendar object defining the current date
     * 
     * <p> @return long ID for the given date
     */
    public static long getDateID(Calendar cal)
    {
        int year = cal.get(Calendar.YEAR);
        
        //pull out all the leap years, leap years fall exactly divisable by four in this.
        //please note 4 year leap years are reset every 100 years+1
        int numVars;
        numVars = (year - 1992)/4;
        
        return ((year - 1995) * 365) + cal.get(Calendar.DAY_OF_YEAR) + (numVars);
    }
    
    /*  This routine will return an ID to represent the given time. The time ID is used throughout the
    *  datamart as a measure of time comparison.
    * 
    *  <p> @param Gregorian Calendar object defining the current date
    * 
    *  <p> @return long ID for the given time
    */
    public static long getTimeID(Calendar cal)
    {
        return (cal.get(Calendar.HOUR_OF_DAY) * 3600) +
                (cal.get(Calendar.MINUTE) * 60) + cal.get(Calendar.SECOND);
    }
    
    
    /**
     * Factory to return a DBUtil subclass instance dependenning on the DataBase platform
     * @param dbIdentifier
     * @return
     */
    public static DBUtilities getInstance(int dbIdentifier) 
    	throws InstantiationException, IllegalAccessException
    {
        DBUtilities dbUtil = null;
        if (dbIdentifier == WebMartConstants.KEY_ID_DB2390) 
        {
            dbUtil =  new DBUtilitiesDB2390();
        }
        else
        {
            dbUtil =  new DBUtilities();            
        }
        
        return dbUtil;
    }
    
    
    /**
     * getInstance. Overload to pass in a connection instead of dbIdentifier.
     * It will determine the dbIdentifier and return an instance of DBUtilities
     * subclass accordingly.
     *
     * @param con Connection - JDBC connection
     * @return DBUtilities
     * 
     */
    public static DBUtilities getInstance(Connection con) 
	throws InstantiationException, IllegalAccessException
    {
        // The subclass is chosen only when determineDB's key has the same int value as
        // KEY_ID_DB2390.
        Integer dbIdentifier = DBUtilities.determineDB(con);     
        return getInstance(dbIdentifier.intValue());
    }
    
    /**
     * Joins owner and name with "_", so "WCP" and "HITS" give "WCP_HITS". A null part becomes
     * "null".
     */
    public static String getORLSequence(String owner, String name)
    {
        return owner + UNDERSCORE + name;
    }
    
       
    /**
     * Reads the platform from LogSettings on every call. Every determineDB overload checks this
     * first. A null platform gives false.
     */
    public static boolean is390DB2()
    {
        //checking to see what DB platform we're connecting to               
        boolean boolret = false;
        String platform = LogSettings.getInstance().getDBPlatform();
        
        if(platform != null)                   
        {       
            if(platform.equals(FEEDBACK390))                
                boolret = true;

            else if(platform.equals(FBK_390))
                boolret = true;
        }
    
        return boolret;
    }

}
