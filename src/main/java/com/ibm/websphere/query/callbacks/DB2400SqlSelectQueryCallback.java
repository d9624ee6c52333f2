package com.ibm.websphere.query.callbacks;

/**
 * SQL for DB2 UDB for iSeries (AS/400), which limits rows with FETCH FIRST n ROWS ONLY as DB2 UDB does.
 */
public class DB2400SqlSelectQueryCallback extends DB2SqlSelectQueryCallback {
}
