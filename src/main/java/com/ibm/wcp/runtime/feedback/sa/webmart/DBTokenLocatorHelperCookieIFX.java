package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Informix cookie helper. The non-batched insert writes 0 for ID instead of binding one.
 */
public class DBTokenLocatorHelperCookieIFX extends DBTokenLocatorHelperCookie {

	private static Logger logger				=
		new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookie",
		           "WebMart");

  /** Cookie insert statement when we're not batching */
	private static final String NON_BATCHED_INSERT = "SESSIONID(ID, Name) VALUES (0, ?)";
  /** Cookie insert statement for batching mode */
	private static final String BATCHED_INSERT = "SESSIONID(ID, Name) VALUES (?, ?)";
  /** Table used to look up the id of a token that was just inserted but not committed */
	private static final String GET_ID = "SESSIONID";

  // maximum length for a cookie string
	private byte[]   maxCookieString = new byte[50];

	public Logger getLogger() {
		return logger;
	}

	/**
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperCookie#insertSQL()
	 */
	@Override
	protected String insertSQL() {

	  // Cached on the first call, so the batched flag is read only once.
	  if(null == mInsert)
     { 
      if(batched)
      {
        mInsert = format("INSERT INTO ", 
                         getTokenLocator().getDataSource().getSchema(),
                         BATCHED_INSERT);
      } else
        mInsert = format("INSERT INTO ", 
                         getTokenLocator().getDataSource().getSchema(),
                         NON_BATCHED_INSERT);
    }

	  return mInsert;
	}

	@Override
	public String getIDStmt() {
		// Built once from the SESSIONID table name by getInformixId and cached in mID.
		if(null == mID)
			mID = getInformixId(GET_ID);

		return mID; 
	}
}
