package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * DB2 for z/OS form. It reuses every SQL string from the DB2 helper and changes only the utilities
 * key and how session bytes are bound.
 */
public class DBSessionLocatorHelperDB2390 extends DBSessionLocatorHelperDB2
{
  private Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperDB2390", "WebMart");


  private static final String qid =
    "SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1 AS SATEMPDB";

  private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n\n5724-B88\n\n\u00a9 Copyright Sample Vendor Inc.  2001, 2002";

  /**
   * Constructor
   */
  public DBSessionLocatorHelperDB2390()
  {
  }

  /**
   * getIDSQL [DBSessionLocatorHelper for DB2/390]
   *  get the sql that reads the ID generated for the last inserted row
   * @return String - the sql
   */
  protected String getIDSQL() throws InstantiationException,IllegalAccessException
  {
    if (mGetId == null)
    {
       mGetId   =  qid  ;

    }
    return mGetId;
  }
  /** return a helper - will create if necessary
   * getDBUtil
   * @return
   */

  protected DBUtilities getDBUtil() throws InstantiationException,IllegalAccessException
  {
    if (mDBUtil == null)
    {
      mDBUtil = DBUtilities.getInstance(WebMartConstants.KEY_ID_DB2390);
    }
    return mDBUtil;
  }

  protected void prepareSessionByteData(PreparedStatement ps, int i, byte[] data) throws SQLException{
      if(data != null){

          // The bytes are decoded with the platform default charset and bound as a string. If data
          // is null, an SQL NULL of type VARCHAR is bound instead.
          ps.setString(i,new String(data));


      }
     else
         ps.setNull(i,Types.VARCHAR);


  }


}
