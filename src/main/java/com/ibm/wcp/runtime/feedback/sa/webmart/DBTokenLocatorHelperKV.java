/*
 * Resolves a key/value pair token to a row id in the KEY_VALUE_PAIR table. doSearch splits the
 * token's WsaKeyValue into a key token and a value token, resolves each through its own locator
 * from the command factory, then queries the pair table by the two resulting ids and stores any
 * match on the parent token. Insert statements bind the same two ids, and in batched mode one
 * cached statement is reused with the row id bound first. resetCache and runBatch pass through to
 * the key and value helpers before the superclass; subclasses supply the insert SQL.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.FieldTypeId;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
   * Implementation for Key Value pairs
   */
public abstract class DBTokenLocatorHelperKV extends DBTokenLocatorHelper {
  private static Logger log = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKV", "WebMart");
  private static final String WHERE_CLAUSE = "KEY_VALUE_PAIR where KEY_ID = ? AND VALUE_ID = ?";
  private static final String TABLE_NAME          = "KEY_VALUE_PAIR";
  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKV", "WebMart");
  /**
   * doSearch replaces both tokens with the values its locators return, and resetCache swaps in
   * fresh instances, so callers of getKeyToken and getValueToken should not hold on to the result.
   */
  private DBTokenKey mKeyToken = new DBTokenKey();
  private DBTokenValue mValueToken = new DBTokenValue();
  /**
   * These are created together with cmdFactory, so a null cmdFactory means that all three still
   * need building.
   */
  private DBTokenLocator keyLocator = null, valueLocator = null;
  private DBSQLCmdFactory cmdFactory = null;
  private static final String COPYRIGHT =
 "Licensed Materials - Property of Example Vendor\n\n" +
 "5724-B88\n\n" +
 "\u00a9 Copyright Example Vendor.  2001, 2002";
 				
  protected abstract String insertSQL();

  /*
   * @see DBTokenLocatorHelper#getSQLTable()
   */
  protected String[] getSQLTable() {
    return null;
  }
  
  protected PreparedStatement getQueryStatement(Connection con) throws SQLException {
    final String methodName = "getQueryStatement()";
    if (mLogger.isEntryEnabled())
      mLogger.entry(methodName);

    // Cached SQL statement to check if object already exists in table
    long id = getToken().getID();
    // A positive id on the parent token narrows the search to that row; zero or -1 leaves it as a
    // plain key/value match.
    boolean idSet = false;
    if(mQuery==null){
      mQuery=new StringBuffer(format("SELECT ID FROM ",getTokenLocator().getDataSource().getSchema()
        , WHERE_CLAUSE));
    }
    // The cached SQL is copied so the optional id clause never ends up in mQuery. With id 42, the
    // query ends in "KEY_ID = ? AND VALUE_ID = ? AND id = ?", and its parameters are the key id,
    // the value id and 42.
    StringBuffer query = new StringBuffer(mQuery.toString());
    if (id > 0) {
      query.append(" AND id = ?");
      idSet = true;
    }
    if (mLogger.isDebugEnabled()) {
      mLogger.debug(methodName + " sql = " + query.toString());
      mLogger.debug(methodName + " key = " + mKeyToken.getID() + " value = " + mValueToken.getID());
    }
    PreparedStatement pstatement = con.prepareStatement(query.toString());

    // get key and value IDs to search the key_value_pair table for a match
    pstatement.setLong(1, mKeyToken.getID());
    pstatement.setLong(2, mValueToken.getID());

    // If this ID is set and it is greater than zero then we obtain an
    // SQL statement to search the KEY_VALUE_PAIR table. If the key_value_pair
    // row we are looking for does not have the ID param in it we should
    // not find anything, otherwise if ID == -1 or not already set we
    // return a statement that will find the first match to our criteria.
    if (idSet) {
      pstatement.setLong(3, id);
    }
    if (mLogger.isEntryEnabled())
      mLogger.exit(methodName);

    return pstatement;
  }

  protected PreparedStatement getInsertStatement(Connection con)   throws SQLException {
    // Binds 0 as the row id when the statement is batched.
    return getInsertStatement(con,0);
  }

  protected PreparedStatement getInsertStatement(Connection con, long id) throws SQLException {
    final String methodName = "getInsertStatement()";
    if (mLogger.isEntryEnabled())
      mLogger.entry(methodName);

    // counter keeps the parameter index in step with the subclass SQL: batched binds id, key and
    // value at 1, 2 and 3; non-batched binds key and value at 1 and 2.
    int counter=0;
    if (mLogger.isDebugEnabled())
      mLogger.debug("getInsertStatement sql = " + insertSQL());
    PreparedStatement pstatement=null;
    if(batched){
      // reuse same prepared statement if running in batch mode
      if(insertStatement==null){
        // Prepared once and reused on each call in batch mode, with its parameters overwritten
        // each time; addedToBatch then lets runBatch do its work.
        insertStatement = con.prepareStatement(insertSQL());
      }
      pstatement = insertStatement;
      setBatchId(pstatement,++counter,id);
      addedToBatch=true;
    }else{
      pstatement = con.prepareStatement(insertSQL());
    }

    pstatement.setLong(++counter,mKeyToken.getID());
    pstatement.setLong(++counter,mValueToken.getID());
    mLogger.debug("id="+id+", key="+mKeyToken.getID()+", value="+mValueToken.getID());

    if (mLogger.isEntryEnabled())
      mLogger.exit(methodName);
    return pstatement;
  }

  /**
   * Subclasses can override how the batch row id is bound.
   */
  protected void setBatchId(PreparedStatement pstatement, int counter, long id) throws SQLException{
    pstatement.setLong(counter,id);
  }

  /*
   * @see DBTokenLocatorHelper#doSearch()
   */
  public void doSearch() throws Exception {
    final String methodName = "doSearch()";
    if (log.isEntryEnabled())
      log.entry(methodName);
    Connection con = getConnection();
    WsaKeyValue keyValue = (WsaKeyValue) getToken().getTokenObject();
    // Each token is reset with id 0 so that its locator searches afresh instead of reusing the id
    // from the previous pair.
    mKeyToken.reset();
    mKeyToken.setID(0);
    mKeyToken.setTokenType(FieldTypeId.FID_KEY);
    mKeyToken.setTokenObject(keyValue.key);
    mKeyToken.setObjectDataType(1);
    
    mValueToken.reset();
    mValueToken.setID(0);
    mValueToken.setTokenType(FieldTypeId.FID_VALUE);
    mValueToken.setTokenObject(keyValue.value);
    mValueToken.setObjectDataType(1);
    PreparedStatement statement = null;
    ResultSet rs = null;
    try {
      // The factory and both locators are built only once per cache lifetime.
      if (cmdFactory == null) {
        cmdFactory = getTokenLocator().getCmdFactory();
        keyLocator = (DBTokenLocator) cmdFactory.newSQLCmd(1);
        keyLocator.setBatched(batched);
        valueLocator = (DBTokenLocator) cmdFactory.newSQLCmd(1);
        valueLocator.setBatched(batched);
      }
      keyLocator.resetNeededFields();
      keyLocator.setConnection(con);
      keyLocator.setValue(mKeyToken);
      valueLocator.resetNeededFields();
      valueLocator.setConnection(con);
      valueLocator.setValue(mValueToken);
      // Key and value must be resolved first, because getQueryStatement binds their ids.
      keyLocator.execute();
      mKeyToken = (DBTokenKey)keyLocator.getValue();
      valueLocator.execute();
      mValueToken = (DBTokenValue)valueLocator.getValue();
      
      statement = getQueryStatement(getConnection());
      rs = statement.executeQuery();
      // If several rows match, the id of the last one read is kept.
      while (rs.next()) {
        setFoundToken(true);
        getToken().setID(rs.getLong(1));
        if (log.isDebugEnabled())
          log.debug(methodName + " found token id = " + getToken().getID());
      }
    } finally {
      // rs or statement is still null when an earlier step throws; the resulting exception is
      // swallowed here.
      try { rs.close(); } catch (Exception niet) { } /* quiet return */
      try { statement.close(); } catch (Exception niet) { } /* quiet return */
      if (log.isEntryEnabled())
        log.exit(methodName);
    }
  }

  /*
   * @see DBTokenLocatorHelper#resetCache()
   */
  public void resetCache() {
    // The nested helpers' caches are cleared first, and the factory and locators are then dropped
    // so the next doSearch rebuilds them.
    if (mKeyToken != null) {
      mKeyToken.getHelper().resetCache();
    }
    if (mValueToken != null) {
      mValueToken.getHelper().resetCache();
    }
    cmdFactory = null;
    keyLocator = null;
    valueLocator = null;
    mValueToken = new DBTokenValue();
    mKeyToken = new DBTokenKey();
    super.resetCache();
  }

  public DBTokenKey getKeyToken() {
    return mKeyToken;
  }

  public DBTokenValue getValueToken() {
    return mValueToken;
  }

  /* 
   * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getLargestIdSQL()
   */
  public String getLargestIdSQL() {
    if (mGetLargestId == null) {
      mGetLargestId = format("SELECT MAX(ID) FROM ",getTokenLocator().getDataSource().getSchema(),TABLE_NAME);
    }
    return mGetLargestId;
  }
  
  /*
   * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#runBatch()
   */
  public void runBatch() throws SQLException {
    // The value and key helpers' batches run before this table's own batch in super.runBatch.
    if(addedToBatch){
       mValueToken.getHelper().runBatch();
       mKeyToken.getHelper().runBatch();
       super.runBatch();
    }
  }
}
