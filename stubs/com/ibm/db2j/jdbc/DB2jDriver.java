// Stand-in for Cloudscape's JDBC driver (com.ibm.db2j.jdbc.DB2jDriver). It registers with
// DriverManager when loaded and hands each jdbc:db2j:<database> connection on to embedded
// Apache Derby, Cloudscape's successor, as jdbc:derby:<database>.
package com.ibm.db2j.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2jDriver implements Driver {

    static final String PREFIX = "jdbc:db2j:";
    static final String DERBY_PREFIX = "jdbc:derby:";

    static {
        try {
            DriverManager.registerDriver(new DB2jDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return (url != null) && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Unlike Cloudscape's driver, which opens the database itself, this one asks DriverManager
        // for a Derby connection, so Derby's embedded driver must be on the class path.
        return DriverManager.getConnection(DERBY_PREFIX + url.substring(PREFIX.length()), info);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        String derbyUrl = DERBY_PREFIX + url.substring(PREFIX.length());
        return DriverManager.getDriver(derbyUrl).getPropertyInfo(derbyUrl, info);
    }

    public int getMajorVersion() {
        return 5;
    }

    public int getMinorVersion() {
        return 1;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
