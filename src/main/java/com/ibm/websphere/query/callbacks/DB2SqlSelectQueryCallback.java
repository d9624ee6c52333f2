package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.QueryException;

/**
 * SQL for DB2 Universal Database: the row limit is FETCH FIRST n ROWS ONLY, after ORDER BY.
 */
public class DB2SqlSelectQueryCallback extends SqlSelectQueryCallback {

	public static final String SQL_QUERY_FETCHFIRST = "FETCH FIRST ";

	public static final String SQL_QUERY_ROWSONLY = " ROWS ONLY";

	/**
	 * Appends at the end of sb, after any ORDER BY already there, e.g. FETCH FIRST 10 ROWS ONLY
	 * when the limit renders as 10. Appends nothing when there is no limit.
	 */
	public void buildLimit(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		ILimit limit = selectQuery.getLimit();

		if( limit != null ) {
			sb.append(SQL_QUERY_FETCHFIRST);
			limit.buildString(this, sb);
			sb.append(SQL_QUERY_ROWSONLY);
		}
	}
}
