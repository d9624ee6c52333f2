/*
 * Supplies the SQL Server statements for protocol tokens: an INSERT into PROTOCOLS that binds only
 * the name, and SELECT @@IDENTITY to read the generated key. getInsertStatement replaces the
 * inherited version, so every insert is prepared fresh and none goes through the batched path.
 * getLatestID runs the identity query on getConnection(). @@IDENTITY is session-scoped, so the key
 * returned belongs to the new row only when the insert ran on that same connection.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperProtocolMSSQL extends DBTokenLocatorHelperProtocol
{
   /**
    * Only NAME is listed, so ID is generated by the database and the token is the single
    * placeholder. insertSQL adds the INSERT INTO prefix and the schema.
    */
   private final static String INSERT_SQL = "PROTOCOLS(NAME) VALUES (?)";
   private final static String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
   
   /**
    * Static and set on first construction from that object's runtime class; later instances keep
    * that name for tracing.
    */
   private static String CLASSNAME = null;
   
	private static final String METHOD_CTOR = "DBTokenLocatorHelperProtocolMSSQL";
	private static final String METHOD_INSERT_SQL = "insertSQL";
	private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
	private static final String METHOD_GET_ID_STMT = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID = "getLatestID";

	private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperProtocolMSSQL","WebMart");

   public DBTokenLocatorHelperProtocolMSSQL() {
      super();
      if (CLASSNAME == null) {
         CLASSNAME = getClass().getName();
      }
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,"DBTokenLocatorHelperProtocolMSSQL");
         com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,"DBTokenLocatorHelperProtocolMSSQL");
      }
   }
   
	protected String insertSQL()
	{
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,"insertSQL");
      }

		// Built again from the current schema on every call instead of being cached in mInsert.
		String rc = format( "INSERT INTO ",
		   					getTokenLocator().getDataSource().getSchema(),
						   	INSERT_SQL );

      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
         com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,"insertSQL", rc);
      }
      return rc;
	}
	
	/**
	 * <p>Gets a <code>java.sql.PreparedStatement</code> which can be used to insert 
	 * tokens into the database.</p>  
	 * 
	 * @return java.sql.PreparedStatement.
	 * @param cnx java.sql.Connection
	 * @param batchID long
	 * @throws java.sql.SQLException
	 */
   protected PreparedStatement getInsertStatement( Connection cnx, long batchID ) throws SQLException
   {
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,"getInsertStatement");
      }

      // Bypasses the batched branch of DBTokenLocatorHelperProtocol.getInsertStatement.
      // insertStatement is not reused, setBatchId is not called, addedToBatch is left unchanged
      // and batchID is ignored. The token goes to placeholder 1, and the caller has to close the
      // returned statement.
      PreparedStatement rc = setStringColumn( cnx.prepareStatement( insertSQL() ), 1, getToken() );
      
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
         com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,"getInsertStatement", rc);
      }
      return rc;
   }

	protected String getIDStmt()
	{
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT)) {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,"getIDStmt");
         com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,"getIDStmt", GET_ID_SQL);
      }
	   return GET_ID_SQL;    
	}	
   
	protected long getLatestID() throws SQLException
	{
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,"getLatestID");
      }
      
	   // Stays 0 when no result set or no row comes back, and when @@IDENTITY is SQL NULL, because
	   // getLong maps NULL to 0.
	   long rc = 0;
	   
	   // Prepared before the try; it is released in the finally block.
	   PreparedStatement ps = getConnection().prepareStatement( getIDStmt() );
	   
	   ResultSet rs = null;
	   
	   try {
	   	
			// excute the query
			if( ps.execute() )
			{
				rs = ps.getResultSet();
				
				// Reads only the first column of the first row.
				if( rs.next() )
					rc = rs.getLong( 1 );
			};
			
	   } finally {
	   	// Each close is wrapped on its own, so an exception from rs, including rs still being null
	   	// after execute() returned false, does not keep ps from being closed.
	   	try { rs.close(); } catch (Exception e) { };
	   	try { ps.close(); } catch (Exception e) { };
	   };

	   if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
	      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,"getLatestID", new Long(rc));
	   }
	   return rc;
	}
}
