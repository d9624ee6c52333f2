package com.ibm.websphere.query.callbacks;

/**
 * SQL for DB2 for OS/390 (z/OS), which limits rows with FETCH FIRST n ROWS ONLY as DB2 UDB does.
 */
public class DB2390SqlSelectQueryCallback extends DB2SqlSelectQueryCallback {
}
