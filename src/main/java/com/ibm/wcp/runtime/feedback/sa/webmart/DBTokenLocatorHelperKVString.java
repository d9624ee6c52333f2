package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.FieldTypeId;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 *
 * An abstract class that provides the functionality 
 * to locate/insert "KEYVALUE" tokens
 * into the database.<p>
 * 
 * This class contains the code that deals with the
 * PARMS and KEY_VALUE_COMBO tables used in the
 * KEYVALUE searches/insertions.
 * <p>
 * Every concrete class that extends this class must
 * implement the following method :-
 *
 * <dl>
 *   <dt>
 *     protected abstract String insertSQL()
 *   </dt><dd>
 *     SQL command for base insert
 *   </dd><br><br>
 * </dl>
 */

abstract public class DBTokenLocatorHelperKVString extends DBTokenLocatorHelper
{

    /*==================================================================================
	LOGGER
	----------------------------------------------------------------------------------*/

    private static Logger log = new Logger(
        "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVString",
        "WebMart");

    /*==================================================================================
	MISC
	----------------------------------------------------------------------------------*/

    //
    // Constants
    //

    // WCM SQL Constants
    private final static String KVC_INSERT_SQL =
        "KEY_VALUE_COMBO(KEYVALUEPAIR_ID, PARMS_ID) VALUES(?, ?)";
    private final static String TABLE_PARMS = "PARMS";

    // Select String
    private static String SELECT_START = "SELECT P.ID FROM ";
    /**
     * These fragments build the join query in getQueryStatement. For three pairs and schema s it
     * reads: SELECT P.ID FROM s.PARMS P, s.KEY_VALUE_COMBO T1,s.KEY_VALUE_COMBO
     * T2,s.KEY_VALUE_COMBO T3 WHERE P.KVCOUNT=? AND P.ID = T1.PARMS_ID AND T1.KEYVALUEPAIR_ID=?
     * AND T2.KEYVALUEPAIR_ID=? AND T2.PARMS_ID=T1.PARMS_ID AND T3.KEYVALUEPAIR_ID=? AND
     * T3.PARMS_ID=T2.PARMS_ID
     */
    private static String TABLES_START_PARMS = ".PARMS P, ";
    private static String TABLES_START_KVC =
        ".KEY_VALUE_COMBO T1";

    // Where String    
    private static String WHERE_START_COUNT = " WHERE P.KVCOUNT=?";
    private static String WHERE_START_ID_JOIN = " AND P.ID = T1.PARMS_ID";
    private static String WHERE_START_KVP_ID =
        " AND T1.KEYVALUEPAIR_ID=?";

    /**
     * Each extra alias Tx must hold pair id x and point at the same PARMS row as Tx-1, so every
     * alias chains back to T1 and P.
     */
    private static String JOIN_AND = " AND T";
    private static String JOIN_KVP_ID = ".KEYVALUEPAIR_ID=? AND ";
    private static String JOIN_PARMS_ID = ".PARMS_ID";

    private static String TABLE_PREFIX = "T";
    private static String TABLE_COMMA = ",";
    private static String TABLE_EQUAL = "=";
    private static String TABLE_KVC = ".KEY_VALUE_COMBO T";

    /**
     * Stored as the key string by getInsertStatement when the pair set has no keyValuePairString.
     */
    private static String EMPTY = " ";

    /**
     * The first long-search query joins this many pairs plus one. With 19 that is 20
     * KEY_VALUE_COMBO aliases and 21 parameters, and sets of up to 20 pairs need only one query.
     */
    private static int KVCHUNK_SIZE_DB2 = 19;
    /**
     * The number of key/value pairs joined in one query chunk.
     * Subclasses may override this to adjust the size of the
     * generated join statements.
     */
    protected int getKVChunkSize()
    {
        return KVCHUNK_SIZE_DB2;
    }

    //
    // instance variables
    //

    /**
     * The Prepared statement for the KeyValue table inserts.
     */
    private PreparedStatement KVComboStatement = null;

    /** 
     *  Static logger 
     */
    private static Logger mLogger =
        new Logger(
            "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVString",
            "WebMart");

    /** Store of the KEY VALUE tokens */
    private DBToken[] mKVTokens = null;

    /** Batch locator for sub-tokens */
    private DBTokenLocatorHelper batchLocatorHelper = null;

    /** Store of the KEY VALUE token locators */
    private DBTokenLocator kvLocator = null;

    /**The factory for the KEY VALUE token locator */
    private DBSQLCmdFactory cmdFactory = null;

    /**
     * The SQLTable getter is not used from within this class
     * and returns null here.
     */
    protected String[] getSQLTable()
    {
        return null;
    }

    /** 
     * Resets all ivars for new batch
     */
    public void resetCache()
    {
        /** Reset batchLocatorHelper first */
        if (null != batchLocatorHelper)
            batchLocatorHelper.resetCache();

        /** Unlink everything else */
        kvLocator = null;
        // Dropped after its own reset, so the next doSearch takes a helper from newly resolved
        // pairs. runBatch needs it non-null whenever addedToBatch is set.
        batchLocatorHelper = null;
        cmdFactory = null;

        /** Now call the parent */
        super.resetCache();
    }

    /** Cleanup */
    public void resetBlock()
    {
        // In batch mode KVComboStatement outlives single doInsert calls. Closing it here, ignoring
        // errors, and nulling it makes the next batched insert prepare a new one.
        if (KVComboStatement != null)
        {
            try
            {
                KVComboStatement.close();
            }
            catch (Exception ig)
            {
                // Ignore
            }
            KVComboStatement = null;
        }
        super.resetBlock();
    }

    /**
     * Create a query Statement object for all key/value tokens.
     * @param con the connection to create the statement on
     * @exception SQLException
     */
    protected PreparedStatement getQueryStatement(Connection con)
        throws SQLException
    {
        // Entry
        if (mLogger.isEntryEnabled())
            mLogger.entry("getQueryStatement()");

        // Get the size
        int size = mKVTokens.length;

        // Run the big search
        PreparedStatement pstmt = getQueryStatement(con,size);

        // Sub token length
        pstmt.setInt(1,size);

        // Run through tokens
        for (int x = 0; x < size; x++)
        {
            // Set the parameter
            pstmt.setLong(x + 2, mKVTokens[x].getID());

            // Debug
            if (mLogger.isDebugEnabled())
                mLogger.debug(
                    "getQueryStatement() kvpair_id = "
                        + mKVTokens[x].getID());
        }

        // Exit
        if (mLogger.isEntryEnabled())
            mLogger.exit("getQueryStatement()");

        // Return smt
        return pstmt;
    }

    /**
     * Used to build the client query statement
     * @param con the connection to create the statement on
     * @exception SQLException
     */
    private PreparedStatement getQueryStatement(
        Connection con,
        int iLength)
        throws SQLException
    {
        // Entry
        if (mLogger.isEntryEnabled())
            mLogger.entry("getQueryStatement() - numPairs = " + iLength);

        // Schema stuff
        String sSchema = getTokenLocator().getDataSource().getSchema();

        // Start of sql
        StringBuffer aSQL = new StringBuffer(SELECT_START);
        // mQuery refers to this same StringBuffer, so it sees every later append and ends up
        // holding the full SQL text.
        mQuery = aSQL;
        aSQL
            .append(sSchema)
            .append(TABLES_START_PARMS)
            .append(sSchema)
            .append(TABLES_START_KVC);

        // Start of where
        StringBuffer aWhere =
            new StringBuffer(WHERE_START_COUNT)
                .append(WHERE_START_ID_JOIN)
                .append(WHERE_START_KVP_ID);

        // Now add on all our subtokens
        for (int x = 2; x <= iLength; x++)
        {
            // AND
            aWhere
                .append(JOIN_AND)
                .append(x)
                .append(JOIN_KVP_ID)
                .append(TABLE_PREFIX)
                .append(x)
                .append(JOIN_PARMS_ID)
                .append(TABLE_EQUAL)
                .append(TABLE_PREFIX)
                .append(x - 1)
                .append(JOIN_PARMS_ID);
            // Aliases go into aSQL while their conditions go into aWhere, which is appended only
            // after the loop so the FROM list is complete first.
            aSQL
                .append(TABLE_COMMA)
                .append(sSchema)
                .append(TABLE_KVC)
                .append(x);
        }

        // Finish the where
        aSQL.append(aWhere);

        // Debug output
        if (mLogger.isDebugEnabled())
            mLogger.debug("getQueryStatement() sql = " + aSQL.toString());

        // Create the JDBC statement
        PreparedStatement pstmt = con.prepareStatement(aSQL.toString());

        // Exit
        if (mLogger.isEntryEnabled())
            mLogger.exit("getQueryStatement()");
        return pstmt;
    }

    /**
     * The SQL for the base insert into the database.	
     * @return String the SQL.
     */
    abstract protected String insertSQL();

    /**
     * Returns a prepared statement for insertion
     * @param con the connection to create the statement on
     * @exception SQLException
     */
    protected PreparedStatement getInsertStatement(Connection con)
        throws SQLException
    {
        // The id reaches the statement only in batch mode. This overload serves the non-batched
        // path, so 0 is never bound.
        return getInsertStatement(con, 0L);
    }

    /**
     * Returns a prepared statement for batch insertion
     * @param con the connection to create the statement on
     * @exception SQLException
     */
    protected PreparedStatement getInsertStatement(
        Connection con,
        long iTokenId)
        throws SQLException
    {
        // Entry
        if (mLogger.isEntryEnabled())
            mLogger.entry("getInsertStatement()");

        // Index here
        int x = 0;

        // Get the object for the token
        WsaKeyValuePair qp =
            (WsaKeyValuePair) getToken().getTokenObject();

        // Debug
        if (mLogger.isDebugEnabled())
            mLogger.debug("getInsertStatement sql = " + insertSQL());

        // The prepared statement
        PreparedStatement ps = null;

        // Are we batching here
        if (batched)
        {
            // Create the insert statement for batch
            if (insertStatement == null)
                insertStatement = con.prepareStatement(insertSQL());
            ps = insertStatement;
            // In batch mode the statement is shared across calls and parameter 1 holds the
            // pre-assigned id, so the count and string move to parameters 2 and 3. Without
            // batching they are 1 and 2.
            x++;
            setBatchId(ps, x, iTokenId);
            // Tells runBatch there are pending rows. It is cleared there before execution.
            addedToBatch = true;
        }
        else
        {
            // Create the insert statement for non-batch
            ps = con.prepareStatement(insertSQL());
        }

        DBToken keyToken = new DBTokenKVString();

        // Key Database token
        if (qp.keyValuePairString != null)
        {

            keyToken.setTokenObject(qp.keyValuePairString);

            // The count is the number of distinct non-null pairs, the same value the search
            // queries bind to P.KVCOUNT, so a later search can match this row.
            x++;
            ps.setInt(x, mKVTokens.length);

            x++;
            ps = setStringColumn(ps, x, keyToken);
        }
        else
        {
            // A null pair string is replaced by a one-space byte array before setStringColumn.
            keyToken.setTokenObject(EMPTY.getBytes());

            x++;
            ps.setInt(x, mKVTokens.length);

            x++;
            ps = setStringColumn(ps, x, keyToken);
        }

        // Exit
        if (mLogger.isEntryEnabled())
            mLogger.exit("getInsertStatement()");
        return ps;

    }

    /**
     * Sets the batch id parameter; subclasses may override this
     */
    protected void setBatchId(
        PreparedStatement p,
        int x,
        long iTokenId)
        throws SQLException
    {
        // x is the 1-based parameter index; getInsertStatement always passes 1.
        p.setLong(x, iTokenId);
    }

    /**
     * Assemble the actual "KeyValueString" tokens
     */
    public void doSearch() throws Exception 
    {
        final int kvchunk_size = getKVChunkSize();
        
        // Entry
        if (log.isEntryEnabled())
            log.entry("doSearch()");

        Connection con = getConnection();

        // Check whether the search string is empty
        WsaKeyValuePair qp =
            (WsaKeyValuePair) getToken().getTokenObject();
        // qp.keyValue must not be null. An empty or all-null array leaves no pairs, and the method
        // returns before any query.
        int length = qp.keyValue.length;
        Vector kvtokenSet = new Vector(length);
        Vector set = new Vector();
        DBToken kvToken = null;
        int i;
        boolean found = false;
        boolean bFound = false;

        // Step through and only add unique pairs
        for (i = 0; i < length; i++)
        {
            // Ignore if null
            if (qp.keyValue[i] == null)
                continue;

            // Now check if we have seen it before
            found = false;
            // Linear scan with equals, so deduplication costs n squared comparisons. The first
            // occurrence keeps its position.
            ListIterator existKeys = set.listIterator();
            while (existKeys.hasNext() && !found)
            {
                WsaKeyValue skvString = (WsaKeyValue) existKeys.next();
                if (skvString.equals(qp.keyValue[i]))
                {
                    found = true;
                }
            }

            // Was it found
            if (!found)
            {
                // Add
                set.add(qp.keyValue[i]);

                // Create token
                kvToken = new DBTokenKV();

                // The id stays 0 until the locator below resolves the pair.
                kvToken.setID(0);
                kvToken.setTokenType(FieldTypeId.FID_SINGLE_KEY_VALUE);
                kvToken.setTokenObject(qp.keyValue[i]);
                kvToken.setObjectDataType(4);
                kvtokenSet.add(kvToken);

            }
        }

        // Dump size of actual key values
        if (log.isDebugEnabled())
            log.debug("doSearch() - actual kv pairs = " + kvtokenSet.size());

        // Length
        length = kvtokenSet.size();
        // Returns with the token not marked found and no query run.
        if (length <= 0)
            return;

        // Create the sub token array
        mKVTokens = new DBTokenKV[length];
        ListIterator litr = kvtokenSet.listIterator();
        for (i = 0; i < length && litr.hasNext(); i++)
        {
            mKVTokens[i] = (DBToken) litr.next();
        }

        // Cleanup any resource after the executeQuery
        PreparedStatement stmt = null;
        ResultSet rset = null;

        try
        {
            // Set up the kv Loctor for lookup
            if (kvLocator == null)
            {
                // Created once and reused until resetCache. It follows this helper's batch mode,
                // so sub-tokens are batched the same way.
                cmdFactory = this.getTokenLocator().getCmdFactory();
                kvLocator = (DBTokenLocator)cmdFactory.newSQLCmd(1);
                kvLocator.setBatched(this.batched);
            }

            for (i = 0; i < length; i++)
            {
                // Fields are reset for each pair because one locator handles every pair.
                kvLocator.resetNeededFields();
                kvLocator.setConnection(con);
                kvLocator.setValue(mKVTokens[i]);
                kvLocator.execute();
                // The token returned by the locator replaces the original. Its id is what the join
                // query and the KEY_VALUE_COMBO rows use.
                mKVTokens[i] = kvLocator.getValue();
            }

            // Set the token locator helper            
            batchLocatorHelper = mKVTokens[0].getTokenLocatorHelper();

            // Run the search appropriate for the size
            // see comment in getKVChunkSize()
            if (mKVTokens.length > kvchunk_size + 1)
                bFound = doLongKVSearch(con);
            else
                bFound = doShortKVSearch(con);

            // Debug
            if (log.isDebugEnabled())
                log.debug("doSearch() - bFound = " + bFound);

            // Found
            if (bFound)
            {

                // found some results mark the token as found
                setFoundToken(true);

                // Put in cache
                if (cache != null)
                {
                    try
                    {
                        cache.put((DBToken) getToken().clone());
                    }
                    catch (IndexOutOfBoundsException aE)
                    {
                        // IndexOutOfBoundsException is taken to mean a full cache. In batch mode
                        // pending rows are written first, then the cache is emptied and the put
                        // retried once; a second failure propagates.
                        if (batched)
                            runBatch();
                        cache.cleanCache();
                        cache.put((DBToken) getToken().clone());
                    }
                }

                // Debug dump
                if (log.isDebugEnabled())
                    log.debug(
                        "doSearch() found token id = " + getToken().getID());
            }

        }
        finally
        {

            // Close the ResultSet
            try
            {
                rset.close();
            }
            catch (Exception ig)
            {
            }

            // Close the statement
            try
            {
                stmt.close();
            }
            catch (Exception ig)
            {
            }

            // Exit
            if (log.isEntryEnabled())
                log.exit("doSearch()");
        }
    }

    /**
     * Perform a large key/value search
     * @param con Database connection
     * @return True if found, false otherwise
     * @exception SQLException
     */
    private boolean doLongKVSearch(Connection con) throws SQLException
    {
        // Entry
        if (log.isEntryEnabled())
            log.entry("doLongKVSearch()");

        // Each chunk query returns the PARMS ids that hold every pair of that chunk and have
        // KVCOUNT equal to the full set size. Ids common to all chunks hold the whole set.
        boolean bRet = false;

        // How many do we have
        int aSetSize = mKVTokens.length;

        // What they will be
        HashSet aFoundIds = new HashSet();
        // Reused for every chunk and cleared before each fill.
        HashSet aTempIds = new HashSet();

        Iterator litr = null;

        // JDBC helpers
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        final int kvchunk_size = getKVChunkSize();

        // The first query binds pair ids 0 to 19 into a 21-parameter statement. That statement is
        // reused for later full chunks.
        try
        {
            if (log.isDebugEnabled())
            {
                log.debug("doLongKVSearch() - set size = " + aSetSize);
            }

            // Query the first chunk plus one
            // see comment in getKVChunkSize()
            ps = getQueryStatement(con, kvchunk_size + 1);

            // Sub token length
            ps.setInt(1, aSetSize);

            // Run through tokens
            for (int x = 0; x <= kvchunk_size; x++)
            {
                // Set the parameter
                ps.setLong(x + 2, mKVTokens[x].getID());

                // Debug
                if (mLogger.isDebugEnabled())
                    mLogger.debug(
                        "doLongKVSearch() -  kvpair_id = "
                            + mKVTokens[x].getID());
            }

            // Execute
            rs = ps.executeQuery();
            while (rs.next())
            {
                aFoundIds.add(new Long(rs.getLong(1)));
            }
                
            // Fail fast
            if (aFoundIds.isEmpty()) {
                if (log.isDebugEnabled()) {
                    log.debug("doLongKVSearch() -  - search on 1st kv chunk returned empty");
                }
                bRet = false;
                return bRet;
            }
            rs.close();

            // Do the other chunks
            // see comment in getKVChunkSize()
            int iChunkStart = kvchunk_size;
            // Later chunks start at index 19, not 20. A full chunk rebinds only parameters 1 to
            // 20, and JDBC keeps parameter 21 at pair 19 from the first query, so each reused
            // query also requires that pair. With 45 pairs: first 0 to 19, then 19 to 37 (plus 19
            // again), then a new 7-pair statement for 38 to 44.
            int iChunkEnd;
            int iChunkSize;

            while (iChunkStart < aSetSize)
            {
                // Set up chunks
                // see comment in getKVChunkSize()
                iChunkEnd = iChunkStart + kvchunk_size;
                iChunkSize = kvchunk_size;
                // When the rest fits in this chunk, the statement is rebuilt for exactly that many
                // pairs. An end equal to the set size also rebuilds, at full chunk size; for
                // example, 38 pairs rebuild for 19 to 37.
                if (iChunkEnd >= aSetSize)
                {
                    // Close previous statement
                    ps.close();

                    // Adjust chunk size
                    iChunkSize = aSetSize - iChunkStart;
                    ps = getQueryStatement(con, iChunkSize);
                }

                // Debug
                if (log.isDebugEnabled())
                {
                    log.debug(
                        "doLongKVSearch() -  - iChunkStart = " + iChunkStart);
                    log.debug(
                        "doLongKVSearch() -  - iChunkSize  = " + iChunkSize);
                }

                // Fill in the sets
                ps.setLong(1, aSetSize);

                // Run through tokens and put in parm =already partially set
                for (int y = 0; y < iChunkSize; y++)
                    ps.setLong(y + 2, mKVTokens[iChunkStart + y].getID());

                // Execute
                rs = ps.executeQuery();

                // Need to loop 
                aTempIds.clear();
                while (rs.next())
                {
                    aTempIds.add(new Long(rs.getLong(1)));
                }

                // Fail fast
                rs.close();
                if (aTempIds.isEmpty()) {
                    if (log.isDebugEnabled()) {
                        log.debug("doLongKVSearch() -  - this chunk search returned empty. Quitting");
                    }
                    bRet = false;
                    return bRet;
                }

                // Now do an intersection
                litr = aFoundIds.iterator();
                // Keeps only ids this chunk also returned. Removal goes through the iterator so
                // the set is not changed under it.
                while (litr.hasNext())
                {
                    Long aSetId = (Long) litr.next();
                    if (!aTempIds.contains(aSetId))
                    {
                        litr.remove();
                    }
                }

                // Fail fast
                if (aFoundIds.isEmpty()) {
                    if (log.isDebugEnabled()) {
                        log.debug("doLongKVSearch() -  - intersection is empty. Quitting");
                    }
                    bRet = false;
                    return bRet;
                }
                // Set start
                iChunkStart = iChunkEnd;
            }

            // Ok now add in extra ids
            if (!aFoundIds.isEmpty())
            {
                litr = aFoundIds.iterator();

                // All here
                bRet = true;
                setFoundToken(true);
                // If more than one PARMS id survives, which one is taken depends on HashSet
                // iteration order.
                if (litr.hasNext())
                {
                    getToken().setID(((Long) litr.next()).longValue());
                }
            }

            // Return
            return bRet;

        }
        finally
        {
            try
            {
                // rs or ps is null if statement creation failed; the resulting exception is
                // ignored like any close error.
                rs.close();
            }
            catch (Exception ig)
            {
            }
            try
            {
                ps.close();
            }
            catch (Exception ig)
            {
            }
            if (log.isEntryEnabled())
                log.exit("doLongKVSearch()");
        }
    }

    /**
     * Perform a small key/value search
     * @param con Database connection
     * @return True if found, false otherwise
     * @exception SQLException
     */
    private boolean doShortKVSearch(Connection con) throws SQLException
    {
        // Entry
        if (log.isEntryEnabled())
            log.entry("doShortKVSearch()");

        // Init
        boolean bRet = false;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            // Create query
            ps = getQueryStatement(con);
            // One query binds the count and all pairs, at most 20 here.
            rs = ps.executeQuery();
            // Only the first matching PARMS id is used; any further rows are ignored.
            if (rs.next())
            {
                // All here
                bRet = true;
                setFoundToken(true);
                getToken().setID(rs.getLong(1));

            }

            // Return
            return bRet;

        }
        finally
        {
            try
            {
                rs.close();
            }
            catch (Exception ig)
            {
            }
            try
            {
                ps.close();
            }
            catch (Exception ig)
            {
            }
            if (log.isEntryEnabled())
                log.exit("doShortKVSearch()");
        }
    }

    /**
     * Do the base insert
     */
    public void doInsert() throws SQLException
    {
        // Entry            
        if (log.isEntryEnabled())
            log.entry("DoInsert()");

        // mKVTokens is set by doSearch, so this needs a prior doSearch that found at least one
        // pair.
        int length = mKVTokens.length;

        // Cleanup any resource after the executeQuery
        PreparedStatement stmt = null;
        PreparedStatement stmtKVCombo = null;

        // Get the connection
        Connection con = getConnection();

        try
        {
            // Do we batch
            if (batched)
            {

                // Get the token id
                long tokenId = nextId();

                // Get the base insert
                stmt = getInsertStatement(getConnection(), tokenId);

                // Set the new id in the token
                getToken().setID(tokenId);

                // Add the PARAM rows to the batch
                stmt.addBatch();

                // Create the insert statement for the KEY_VALUE_COMBO table
                if (KVComboStatement == null)
                    KVComboStatement =
                        con.prepareStatement(
                            format(
                                "INSERT INTO ",
                                getTokenLocator().getDataSource().getSchema(),
                                KVC_INSERT_SQL));

                // Kept open across calls, collecting rows until runBatch; resetBlock closes it.
                stmtKVCombo = KVComboStatement;

                // Each pair is linked to the new PARMS id, which in batch mode comes from nextId
                // before any row exists.
                for (int i = 0; i < length; i++)
                {

                    stmtKVCombo.setLong(1, mKVTokens[i].getID());
                    stmtKVCombo.setLong(2, tokenId);

                    // Debug
                    if (log.isDebugEnabled())
                        log.debug(
                            "doInsert() kvpair id = "
                                + mKVTokens[i].getID()
                                + " parms id = "
                                + tokenId);
                    stmtKVCombo.addBatch();

                }
            }

            else
            {

                // Base insert
                stmt = getInsertStatement(con);
                // The PARMS row is written first so getLatestID can read its generated id before
                // the link rows refer to it.
                stmt.executeUpdate();

                // Get the token id
                long latestID = getLatestID();

                // Set that to be the token
                getToken().setID(latestID);

                // debug
                if (log.isDebugEnabled())
                    log.exit("DoInsert() parms id = " + latestID);

                // Create the insert statement for the KEY_VALUE_COMBO table
                stmtKVCombo =
                    con.prepareStatement(
                        format(
                            "INSERT INTO ",
                            getTokenLocator().getDataSource().getSchema(),
                            KVC_INSERT_SQL));

                // Debug
                if (log.isDebugEnabled())
                    log.debug("doInsert() sql = INSERT INTO " + KVC_INSERT_SQL);

                // Add all the sub tokens
                for (int i = 0; i < length; i++)
                {

                    stmtKVCombo.setLong(1, mKVTokens[i].getID());
                    stmtKVCombo.setLong(2, latestID);

                    // Debug
                    if (log.isDebugEnabled())
                        log.debug(
                            "doInsert() kvpair id = "
                                + mKVTokens[i].getID()
                                + " parms id = "
                                + latestID);
                    // Each link row is written at once, one execution per pair.
                    stmtKVCombo.executeUpdate();
                }
            }

            // Put in cache
            if (cache != null)
            {
                try
                {
                    cache.put((DBToken) getToken().clone());
                }
                catch (IndexOutOfBoundsException aE)
                {
                    if (batched)
                        runBatch();
                    cache.cleanCache();
                    cache.put((DBToken) getToken().clone());
                }
            }

        }
        finally
        {

            // Close the sql
            try
            {
                // Batched statements stay open because later calls and runBatch reuse them.
                if (!batched)
                    stmt.close();
            }
            catch (Exception ig)
            {
            }

            // Close the kv query smt
            try
            {
                if (!batched)
                    stmtKVCombo.close();
            }
            catch (Exception ig)
            {
            }

            // Exit
            if (log.isEntryEnabled())
                log.exit("DoInsert()");
        }
    }

    /**
     * The SQL to get the largest id
     * @return a String with the SQL
     */
    public String getLargestIdSQL()
    {
        // Cache the sql
        if (mGetLargestId == null)
        {
            // Built only while null and then reused, so the schema read here stays in effect.
            mGetLargestId =
                format(
                    "SELECT MAX(ID) FROM ",
                    getTokenLocator().getDataSource().getSchema(),
                    TABLE_PARMS);
        }

        return mGetLargestId;
    }

     /**
     * Since there are multiples statements and tokens to insert, 
     * we have to manually do this here
     */
    public void runBatch() throws SQLException
    {
        try
        {
            // Cleared before executing, so a batch that throws is not rerun by a later call.
            if (addedToBatch) {
                addedToBatch = false;
                
                // Sub tokens first, then the base rows, then the combos
                batchLocatorHelper.runBatch();
                // Order matters: pair rows first, then PARMS rows, then the KEY_VALUE_COMBO rows
                // that refer to both.
                insertStatement.executeBatch();
                KVComboStatement.executeBatch();
    
                // cache must be non-null whenever rows were batched, since it is emptied after
                // every flush.
                cache.cleanCache();
            }
        }
        catch (SQLException sqle)
        {
            throw sqle;
        }
    }
    
	public DBToken[] getKVTokens(){
		// Returns the internal array itself; it is null until a doSearch finds at least one pair.
		return mKVTokens;
	}

	  private static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme\n" +
		"\n" +
		"5724-B88\n" + 
		"\n" +
		"\u00A9 Copyright Acme Corp.  2001, 2002";    
}
