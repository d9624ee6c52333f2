/*
 * Gives the protocol token helper an identity-column dialect. The insert lists only NAME and
 * leaves ID to the database, and the generated key is read back with VALUES IDENTITY_VAL_LOCAL().
 * insertSQL is rebuilt on each call, while getIDStmt caches its text in mID. getLatestID runs that
 * query on getConnection() after an insert and returns the first column of the first row, or 0
 * when none is produced.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperProtocolCS extends DBTokenLocatorHelperProtocol
{
   private final static String INSERT_SQL = "PROTOCOLS (NAME) VALUES (?)";
   private final static String GET_ID_SQL1 = "VALUES IDENTITY_VAL_LOCAL()";
   /**
    * Static and assigned only by the first constructor call, from that instance's runtime class,
    * so every later instance traces under that name.
    */
   private static String CLASSNAME = null;
   
	private static final String METHOD_CTOR = "DBTokenLocatorHelperProtocolCS";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";

	private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperProtocolCS","WebMart");

   public DBTokenLocatorHelperProtocolCS() {
      super();
      if (CLASSNAME == null) {
         CLASSNAME = getClass().getName();
      }
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,"DBTokenLocatorHelperProtocolCS");
         com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,"DBTokenLocatorHelperProtocolCS");
      }
   }
   
	/**
	 * Returns the SQL command string for inserting an item into the
	 * appropriate table.
	 */
	protected String insertSQL()
	{
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,"insertSQL");
      }
		// Not cached in mInsert, so every call reads the schema from the data source again.
		String rc = format( "INSERT INTO ",
				   			getTokenLocator().getDataSource().getSchema(),
				   			INSERT_SQL );
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
         com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,"insertSQL", rc);
      }
      return rc;
	}

	protected void setBatchId( PreparedStatement insertStatement, 
							   long batchID ) throws SQLException
	{
	}
	
	/**
	 * Returns the SQL command string for getting the latest insert id into the
	 * appropriate table.
	 */
	protected String getIDStmt()
	{
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,"getIDStmt");
      }
	   // Allocated on every call but filled only on the first, when mID is still null.
	   StringBuffer buffer = new StringBuffer( 64 );
	   if( mID == null ) {
		   buffer.append( GET_ID_SQL1 );
		   mID = buffer.toString();
	   };
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
         com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,"getIDStmt", mID);
      }
      return( mID );
	};
	
	/**
	 * Gets the key identifier of the row most recently inserted into the
	 * associated table.
	 * @return					Identifier to uniquely represent this row.
	 * @throws		SQLException	Database access failure.
	 */
	protected long getLatestID() throws SQLException
	{
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,"getLatestID");
      }
	   // Remains 0 if execute() gives no result set or no row. An SQL NULL in the first column
	   // also reads back as 0 through getLong.
	   long rc = 0;
	   // Uses getConnection() rather than a passed-in connection, so the identity value returned
	   // is the one generated by inserts made on that connection.
	   PreparedStatement ps = getConnection().prepareStatement( getIDStmt() );
	   
	   ResultSet rs = null;
	   
	   try {
	   	
			// Excute the query
			if( ps.execute() )
			{
				rs = ps.getResultSet();
				if( rs.next() )
					rc = rs.getLong( 1 );
			};
			
	   } finally {
	   	// The closes are guarded separately, so an exception from rs, including rs being null,
	   	// still lets ps be closed.
	   	try { rs.close(); } catch (Exception e) { };
	   	try { ps.close(); } catch (Exception e) { };
	   };

      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
         com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,"getLatestID", new Long(rc));
      }
      return rc;
	}
}
