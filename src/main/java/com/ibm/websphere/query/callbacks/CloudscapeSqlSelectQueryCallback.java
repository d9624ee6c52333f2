package com.ibm.websphere.query.callbacks;

/**
 * SQL for Cloudscape, run here as its successor Apache Derby, which limits rows with
 * FETCH FIRST n ROWS ONLY as DB2 does.
 */
public class CloudscapeSqlSelectQueryCallback extends DB2SqlSelectQueryCallback {
}
