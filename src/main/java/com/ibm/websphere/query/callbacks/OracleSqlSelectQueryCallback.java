package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.QueryException;

/**
 * SQL for Oracle, which has no row-limit clause: the limit becomes a ROWNUM condition
 * of the WHERE clause, ahead of ORDER BY (Oracle numbers the rows before it sorts them).
 */
public class OracleSqlSelectQueryCallback extends SqlSelectQueryCallback {

	public static final String SQL_QUERY_ROWNUM = "ROWNUM <= ";

	public void buildLimit(ISelectQuery selectQuery, StringBuffer sb) throws QueryException {
		ILimit limit = selectQuery.getLimit();

		if( limit != null ) {
			StringBuffer rownum = new StringBuffer();
			// WHERE when there is no predicate yet, otherwise AND, so the condition joins what sb
			// already holds.
			rownum.append(selectQuery.getPredicate() == null ? SQL_QUERY_WHERE : SQL_QUERY_AND);
			rownum.append(SQL_QUERY_ROWNUM);
			limit.buildString(this, rownum);
			// The trailing space keeps the condition apart from a following ORDER BY.
			rownum.append(SQL_QUERY_SPACE);

			// the predicate and ORDER BY are already in sb: the condition goes between them
			int orderBy = selectQuery.getOrderBy() == null ? -1 : sb.lastIndexOf(SQL_QUERY_ORDERBYHEAD);
			// Without an ORDER BY the condition goes at the end. With one, it lands just before
			// the last ORDER BY head in sb.
			sb.insert(orderBy == -1 ? sb.length() : orderBy, rownum.toString());
		}
	}
}
