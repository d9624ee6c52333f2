/*
 * Wraps a driver PreparedStatement and passes parameter binding, execution, batching, result
 * access and statement settings straight to it, so the wrapper can go to code that expects a plain
 * PreparedStatement. The wrapper keeps no state beyond the reference given to the constructor;
 * parameters, batches, open results and limits all live in the wrapped statement. close() leaves
 * that statement open and myClose() closes it, so code that receives the wrapper cannot end the
 * statement through close(). The methods up to getConnection are declared final.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;

public class SAPreparedStatement implements PreparedStatement {
	/**
	 * The delegate that every forwarding method calls; it is assigned once in the constructor and
	 * never replaced.
	 */
	private PreparedStatement myPS = null;
	

   private final static String COPYRIGHT = CopyRight.TEXT;


   /**
    * Stores ps without a null check, so a null argument only shows up later, as a
    * NullPointerException from the first forwarded call.
    */
   public SAPreparedStatement(PreparedStatement ps)
   {
      myPS = ps;  
   }

   /**
    * Like every setter here, parameterIndex counts from 1 in JDBC, and the value stays bound on
    * the wrapped statement until it is replaced or clearParameters() runs.
    */
   public final void setDate(int parameterIndex, java.sql.Date x) throws java.sql.SQLException
   {
      myPS.setDate(parameterIndex, x);
   }
   
   /**
    * The driver uses the Calendar's time zone to build the SQL DATE; without it, the driver uses
    * the virtual machine's default time zone.
    */
   public final void setDate(int parameterIndex, java.sql.Date x, java.util.Calendar cal) throws java.sql.SQLException 
   {
      myPS.setDate(parameterIndex, x, cal);
   }

   public final void setTime(int parameterIndex, java.sql.Time x) throws java.sql.SQLException
   {
      myPS.setTime(parameterIndex, x);
  	}
    
   public final void setTime(int parameterIndex, java.sql.Time x, java.util.Calendar cal) throws java.sql.SQLException
   {
      myPS.setTime(parameterIndex, x, cal);
   }
  
   public final void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws java.sql.SQLException
   {
      myPS.setTimestamp(parameterIndex, x);
   }
   
   public final void setTimestamp(int parameterIndex, java.sql.Timestamp x, java.util.Calendar cal) throws java.sql.SQLException 
   {
      myPS.setTimestamp(parameterIndex, x, cal);
   }

   /**
    * length is the number of bytes to take from the stream; the driver may read the stream only
    * when the statement runs, so it has to stay readable until then.
    */
   public final void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws java.sql.SQLException
   {
      myPS.setAsciiStream(parameterIndex, x, length);
   }
      
   public final void setDouble(int parameterIndex, double x) throws java.sql.SQLException
   {
      myPS.setDouble(parameterIndex, x);
   }

   public final void setBigDecimal(int parameterIndex, BigDecimal x) throws java.sql.SQLException
   {
      myPS.setBigDecimal(parameterIndex, x);
   }
     
   public final void setString(int parameterIndex, String x) throws java.sql.SQLException
   {
      myPS.setString(parameterIndex, x);
   }
    
   public final void setBytes(int parameterIndex, byte x[]) throws java.sql.SQLException
   {
      myPS.setBytes(parameterIndex, x);
   }
    
   /**
    * targetSqlType is a java.sql.Types constant; the driver converts x to that SQL type before
    * sending it.
    */
   public final void setObject(int parameterIndex, Object x, int targetSqlType) throws java.sql.SQLException
   {
      myPS.setObject(parameterIndex, x, targetSqlType);
   }
    
   public final void setCharacterStream(int parameterIndex, java.io.Reader reader,int length) throws java.sql.SQLException 
   {
      myPS.setCharacterStream(parameterIndex, reader, length);
   }
    

   /**
    * i is the 1-based parameter index, as parameterIndex is in the other setters.
    */
   public final void setArray(int i, java.sql.Array x) throws java.sql.SQLException 
   {
	   myPS.setArray(i, x);
   }

    
   public final void setObject(int parameterIndex, Object x) throws java.sql.SQLException
   {
      myPS.setObject(parameterIndex, x);
   }
    
   /**
    * Returns true when the first result is a ResultSet and false for an update count or no result;
    * either way the result is read afterwards through getResultSet() or getUpdateCount(), which
    * also go to the wrapped statement.
    */
   public final boolean execute() throws java.sql.SQLException
   {
	   return myPS.execute();
   }

   public final boolean execute(String aString) throws java.sql.SQLException
   {
	   return myPS.execute(aString);
   }

   /**
    * Adds the parameter values currently bound to the wrapped statement's batch; the values stay
    * bound, so the next row only needs the parameters that change.
    */
   public final void addBatch() throws java.sql.SQLException
   {
      myPS.addBatch();
   }

   public final void addBatch(String sql) throws java.sql.SQLException
   {
      myPS.addBatch(sql);
   }

   public final void setRef(int i, Ref x) throws java.sql.SQLException
   {
      myPS.setRef(i, x);
   }

   public final void setBlob(int i, Blob x) throws java.sql.SQLException
   {
      myPS.setBlob(i, x);
   }


   public final void setClob(int i, Clob x) throws java.sql.SQLException
   {
      myPS.setClob(i, x);
   }


   /**
    * The column metadata comes straight from the driver; JDBC allows it to be null when the driver
    * cannot describe the result before execution.
    */
   public final ResultSetMetaData getMetaData() throws java.sql.SQLException
   {
      return myPS.getMetaData();
   }

   /**
    * sqlType is a java.sql.Types constant; the three-argument form adds typeName for user-defined
    * and REF parameters.
    */
   public final void setNull(int parameterIndex, int sqlType) throws java.sql.SQLException
   {
      myPS.setNull(parameterIndex, sqlType);
   }

   public final void setNull(int parameterIndex, int sqlType, String typeName) throws java.sql.SQLException
   {
      myPS.setNull(parameterIndex, sqlType, typeName);
   }
 
   public final void setLong(int parameterIndex, long x) throws java.sql.SQLException
   {
      myPS.setLong(parameterIndex, x);
   }
 
   public final void setFloat(int parameterIndex, float x) throws java.sql.SQLException
   {
      myPS.setFloat(parameterIndex, x);
   }

   /**
    * The returned ResultSet is the driver's own object, not wrapped, so its getStatement() yields
    * the wrapped statement rather than this wrapper.
    */
   public final ResultSet executeQuery() throws java.sql.SQLException
   {
      return myPS.executeQuery();
   }
    

   public final ResultSet executeQuery(String sql) throws java.sql.SQLException
   {
      return myPS.executeQuery(sql);
   }

   public final void setBinaryStream(int parameterIndex, InputStream x,int length) throws java.sql.SQLException 
   {
      myPS.setBinaryStream(parameterIndex, x, length);
   }

   /**
    * Unbinds the current parameter values on the wrapped statement, which otherwise stay bound
    * across executions.
    */
   public final void clearParameters() throws java.sql.SQLException 
   {
      myPS.clearParameters();
   }

    
   /**
    * scaleOrLength is the number of digits after the decimal point for DECIMAL and NUMERIC
    * targets, and the data length for stream or reader values; other types ignore it.
    */
   public final void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws java.sql.SQLException
   {
      myPS.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
   }

   /**
    * Returns the row count for INSERT, UPDATE or DELETE, and 0 for statements that return nothing.
    */
   public final int executeUpdate() throws java.sql.SQLException
   {
      return myPS.executeUpdate();
   }
	    
   public final int executeUpdate(String sql) throws java.sql.SQLException
   {
      return myPS.executeUpdate(sql);
   }

   public final void setShort(int parameterIndex, short x) throws java.sql.SQLException
   {
      myPS.setShort(parameterIndex, x);
   }
    
   public final void setBoolean(int parameterIndex, boolean x) throws java.sql.SQLException
   {
      myPS.setBoolean(parameterIndex, x);
   }
    
   public final void setByte(int parameterIndex, byte x) throws java.sql.SQLException
   {
      myPS.setByte(parameterIndex, x);
   }
    
   public final void setUnicodeStream(int parameterIndex, java.io.InputStream x,int length) throws java.sql.SQLException
   {
      myPS.setUnicodeStream(parameterIndex, x, length);
   }
    
   public final void setInt(int parameterIndex, int x) throws java.sql.SQLException
   {
      myPS.setInt(parameterIndex, x);
   }
    
   public final void close() throws java.sql.SQLException
   {
		// Intentionally left open; the statement is closed through myClose().

   }

   /**
    * Closing the wrapped statement also closes any ResultSet it has open, and later forwarded
    * calls reach a closed statement, on which JDBC drivers throw SQLException.
    */
   public final void myClose() throws java.sql.SQLException
   {
		myPS.close();
   }

    
   public final int getMaxFieldSize() throws java.sql.SQLException
   {
      return myPS.getMaxFieldSize();
   }
    
   public final void setMaxFieldSize(int max) throws java.sql.SQLException
   {
      myPS.setMaxFieldSize(max);
   }
    
   /**
    * A limit of 0 means no row limit; the same holds for setMaxRows.
    */
   public final int getMaxRows() throws java.sql.SQLException
   {
      return myPS.getMaxRows();
   }

   public final void setMaxRows(int max) throws java.sql.SQLException
   {
      myPS.setMaxRows(max);
   }
    
   public final void setEscapeProcessing(boolean enable) throws java.sql.SQLException
   {
      myPS.setEscapeProcessing(enable);
   }
    
   public final int getQueryTimeout() throws java.sql.SQLException
   {
      return myPS.getQueryTimeout();
   }
    
   /**
    * The number of seconds the driver waits for an execution to finish; 0 means no limit.
    */
   public final void setQueryTimeout(int seconds) throws java.sql.SQLException
   {
      myPS.setQueryTimeout(seconds);
   }
    
   /**
    * Can be called from another thread while an execute call on the wrapped statement is still
    * running.
    */
   public final void cancel() throws java.sql.SQLException
   {
      myPS.cancel();
   }
    
   public final SQLWarning getWarnings() throws java.sql.SQLException
   {
      return myPS.getWarnings();
   }
    
   public final void clearWarnings() throws java.sql.SQLException
   {
      myPS.clearWarnings();
   }
    
   public final void setCursorName(String name) throws java.sql.SQLException
   {
      myPS.setCursorName(name);
   }
    
   /**
    * Null when the current result is an update count or there are no more results.
    */
   public final ResultSet getResultSet() throws java.sql.SQLException
   {
      return myPS.getResultSet();
   }
    
   public final int getUpdateCount() throws java.sql.SQLException
   {
      return myPS.getUpdateCount();
   }
    
   /**
    * Moving to the next result closes the ResultSet obtained from getResultSet().
    */
   public final boolean getMoreResults() throws java.sql.SQLException
   {
      return myPS.getMoreResults();
   }
    
   public final void setFetchDirection(int direction) throws java.sql.SQLException
   {
      myPS.setFetchDirection(direction);
   }
    
   public final int getFetchDirection() throws java.sql.SQLException
   {
      return myPS.getFetchDirection();   
   }
    
   /**
    * A hint for how many rows the driver fetches per round trip; 0 lets the driver choose.
    */
   public final void setFetchSize(int rows) throws java.sql.SQLException
   {
      myPS.setFetchSize(rows);   
   }
    
   public final int getFetchSize() throws java.sql.SQLException
   {
      return myPS.getFetchSize();
   }
    
   public final int getResultSetConcurrency() throws java.sql.SQLException
   {
      return myPS.getResultSetConcurrency();
   }
    
   public final int getResultSetType() throws java.sql.SQLException
   {
      return myPS.getResultSetType();
   }
    
   public final void clearBatch() throws java.sql.SQLException
   {
      myPS.clearBatch();
   }
    
   /**
    * Update counts come back in the order the rows were added with addBatch(), one entry per row.
    */
   public final int[] executeBatch() throws java.sql.SQLException
   {
      return myPS.executeBatch();   
   }
    
   /**
    * The connection comes from the wrapped statement; nothing here wraps or tracks it.
    */
   public final Connection getConnection() throws java.sql.SQLException
   {
      return myPS.getConnection();   
   }
    
    


@Override
public ParameterMetaData getParameterMetaData() throws SQLException {
	return null;
}


@Override
public void setURL(int parameterIndex, URL x) throws SQLException {
	
}


@Override
public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
	return false;
}


@Override
public boolean execute(String sql, int[] columnIndexes) throws SQLException {
	return false;
}


@Override
public boolean execute(String sql, String[] columnNames) throws SQLException {
	return false;
}


@Override
public int executeUpdate(String sql, int autoGeneratedKeys)
		throws SQLException {
	return 0;
}


@Override
public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
	return 0;
}


@Override
public int executeUpdate(String sql, String[] columnNames) throws SQLException {
	return 0;
}


@Override
public ResultSet getGeneratedKeys() throws SQLException {
	return null;
}


@Override
public boolean getMoreResults(int current) throws SQLException {
	return false;
}


@Override
public int getResultSetHoldability() throws SQLException {
	return 0;
}


@Override
public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException {
	myPS.setRowId(parameterIndex, x);
}


@Override
public void setNString(int parameterIndex, String value) throws SQLException {
	myPS.setNString(parameterIndex, value);
}


@Override
public void setNCharacterStream(int parameterIndex, java.io.Reader value, long length) throws SQLException {
	myPS.setNCharacterStream(parameterIndex, value, length);
}


@Override
public void setNCharacterStream(int parameterIndex, java.io.Reader value) throws SQLException {
	myPS.setNCharacterStream(parameterIndex, value);
}


@Override
public void setNClob(int parameterIndex, java.sql.NClob value) throws SQLException {
	myPS.setNClob(parameterIndex, value);
}


@Override
public void setNClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
	myPS.setNClob(parameterIndex, reader, length);
}


@Override
public void setNClob(int parameterIndex, java.io.Reader reader) throws SQLException {
	myPS.setNClob(parameterIndex, reader);
}


@Override
public void setClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
	myPS.setClob(parameterIndex, reader, length);
}


@Override
public void setClob(int parameterIndex, java.io.Reader reader) throws SQLException {
	myPS.setClob(parameterIndex, reader);
}


@Override
public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
	myPS.setBlob(parameterIndex, inputStream, length);
}


@Override
public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
	myPS.setBlob(parameterIndex, inputStream);
}


@Override
public void setSQLXML(int parameterIndex, java.sql.SQLXML xmlObject) throws SQLException {
	myPS.setSQLXML(parameterIndex, xmlObject);
}


@Override
public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
	myPS.setAsciiStream(parameterIndex, x, length);
}


@Override
public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
	myPS.setAsciiStream(parameterIndex, x);
}


@Override
public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
	myPS.setBinaryStream(parameterIndex, x, length);
}


@Override
public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
	myPS.setBinaryStream(parameterIndex, x);
}


@Override
public void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
	myPS.setCharacterStream(parameterIndex, reader, length);
}


@Override
public void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException {
	myPS.setCharacterStream(parameterIndex, reader);
}


/**
 * Reflects only the wrapped statement, so the result does not change on close() here; it turns
 * true after myClose() or any other close of the wrapped statement.
 */
@Override
public boolean isClosed() throws SQLException {
	return myPS.isClosed();
}


/**
 * Only a hint to whatever statement pool the driver or container keeps.
 */
@Override
public void setPoolable(boolean poolable) throws SQLException {
	myPS.setPoolable(poolable);
}


@Override
public boolean isPoolable() throws SQLException {
	return myPS.isPoolable();
}


/**
 * Lets the wrapped statement close itself once all its result sets are closed, which bypasses the
 * close() here that leaves it open.
 */
@Override
public void closeOnCompletion() throws SQLException {
	myPS.closeOnCompletion();
}


@Override
public boolean isCloseOnCompletion() throws SQLException {
	return myPS.isCloseOnCompletion();
}


/**
 * Resolved by the wrapped statement, which lets callers reach the driver's own interfaces behind
 * this wrapper.
 */
@Override
public <T> T unwrap(Class<T> iface) throws SQLException {
	return myPS.unwrap(iface);
}


/**
 * Answers only for the wrapped statement's interfaces; this class's own type is not checked here.
 */
@Override
public boolean isWrapperFor(Class<?> iface) throws SQLException {
	return myPS.isWrapperFor(iface);
}
}
