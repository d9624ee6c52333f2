package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Shared logic for IP address tokens stored in the NETWORKS table. Subclasses supply the
 * database-specific insert SQL.
 */
public abstract class DBTokenLocatorHelperIP extends DBTokenLocatorHelper
{
    private static final String WHERE_CLAUSE = "NETWORKS where IP_ADDRESS = ? ";
    private static final String NETWORKS      = "NETWORKS";
    private static Logger       logger    = new Logger(DBTokenLocatorHelperIP.class.getName(), "WebMart");

    /**
     * Gets the SQL to insert a token in the db
     * 
     * @return The SQL to insert a token.
     */
    abstract protected String insertSQL();

    

    /**
     * Helper method for getting a top sql table to which we should
     * limit queries.
     * 
     * @return The table name
     */
    protected String[] getSQLTable()
    {
        // null means queries are not limited to a top table.
        return null;
    }


    /**
     * Gets a statement for finding a string.
     * 
     * The query will be of the form:
     * SELECT ID FROM schema.NETWORKS where IP_ADDRESS = ?
     * 
     * @param pConnection Db connection
     * @return The PreparedStatement
     */
    protected PreparedStatement getQueryStatement(Connection pConnection) throws SQLException
    {
        int              nextParam = 1;     // start with first param
        DBToken          token     = getToken();
        PreparedStatement stmt = null;
        long             id        = 0L;
        boolean          idSet     = false;
        
        // get the ID
        id = token.getID();        
        
                
        // construct SQL statement
        if (super.mQuery == null)
        {
            // Only the base query is cached. It is copied below so the optional ID clause is never
            // added to the cache.
            super.mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE));
        }
        
        StringBuffer query = new StringBuffer(super.mQuery.toString());
        // Parameter order follows the SQL: the address binds at 1, and the ID binds at 2 only when
        // it is positive. For example, ID 0 binds one value, while ID 42 appends " AND id = ?" and
        // binds 42 at index 2.
        if (id > 0)
        {
            query.append(" AND id = ?");
            idSet = true;
        }
        
        // show query in log
        if (logger.isDebugEnabled())
            logger.debug("DBTokenLocatorHelper.getQueryStatement - query = " + query);
        
        stmt = setStringColumn(pConnection.prepareStatement(query.toString()), nextParam++, token);
        
        if (idSet)
            stmt.setLong(nextParam, id); 
  
       
        
        return stmt; 
    }

    /**
     * Gets the NETWORKS PreparedStatement for inserting a row.
     * 
     * @param pConnection Connection to db
     * @return PreparedStatement
     */
    protected PreparedStatement getInsertStatement (Connection pConnection) throws SQLException
    {
    	return getInsertStatement(pConnection,0);
    }
    /**
     * Gets the PreparedStatement for inserting a row into the NETWORKS table
     * 
     * @param pConnection Connection to db
     * @param pBatch 
     * @return PreparedStatement 
     */
    protected PreparedStatement getInsertStatement(Connection pConnection,
            long pBatch) 
    throws SQLException
    {
        int       nextParam = 1;     // start with first param
        DBToken   token     = getToken();
        
        PreparedStatement pstmt = null;
        
        
        if (batched)
        {
            // One statement is prepared and reused for the whole batch. The batch ID binds at 1
            // and the address at 2, matching "(?, ?)" in the batched inserts.
            if (insertStatement == null)
            {
                // only create on first add to batch
                insertStatement =  pConnection.prepareStatement(insertSQL());
            }
            pstmt =  insertStatement;
            
            // set the batch parameters
            setBatchId(pstmt, nextParam++, pBatch);

            addedToBatch = true;
        }
        else
        {
            // Outside batch mode a new statement is prepared on each call, and the caller must
            // close it.
            pstmt =  pConnection.prepareStatement(insertSQL());            
        }
        
        // show insert statement
        if (logger.isDebugEnabled())
            logger.debug("DBTokenLocatorHelperIP.getInsertStatement() - insertSQL = " + insertSQL());
        
        // set the string column
        return setStringColumn(pstmt, nextParam++, token);

    }
    protected void setBatchId(PreparedStatement pPstmt, int pNextParam, long pBatch)
    throws SQLException
   
   
    {
        // batch: set the column
        pPstmt.setLong(pNextParam++, pBatch);
    }

    /**
     * Returns the SQL to get MAX(ID).
     * 
     * @return The SQL.
     */
    public String getLargestIdSQL()
    {
        if (mGetLargestId == null)
        {
            // Cached after the first call, so the schema is read only once.
            mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), NETWORKS);
        }
        
        return mGetLargestId;     
    }
     
    /**
     * Batching is always disabled for IP tokens.
     */
    public void setBatched(boolean pB)
    {
        // The argument is ignored; calling this always leaves batched false.
        batched = false;        
    }
      
}
