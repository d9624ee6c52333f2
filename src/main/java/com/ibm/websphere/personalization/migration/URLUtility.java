/*
 * Builds a JDBC connection URL from a driver class name by matching substrings of that name. It
 * returns an empty string when no pattern matches.
 */
package com.ibm.websphere.personalization.migration;

public class URLUtility {
    /** The COPYRIGHT variable.
     */
    
    private static final String COPYRIGHT = 
    "Licensed Materials - Property of Example Company, 5724-E76 and 5724-E77, " + 
    "(C) Copyright Example Company 2001, 2004 - All Rights reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Example Company.";
    
    /**
     * The checks do not exclude each other: a later match overwrites the URL set by an earlier
     * one. driver is dereferenced at once, so it must not be null. For example,
     * "com.ibm.db2j.jdbc.DB2jDriver" matches only "db2j" and yields "jdbc:db2j:<databaseName>".
     */
    public static String buildURL(String user, String password, String databaseName, String driver, String host, String port, String serverName) {
        String url = "";
        // Here host and port are each optional, with localhost used when host is empty, and the
        // database name is wrapped in double quotes.
        if (driver.indexOf("jcc") != -1) {      
	       	if ((host!=null) && !host.equals("") && (port!=null) && !port.equals("")) {
	       		url = "jdbc:db2j:net://" + host
	        		+ ":" + port + "/\"" + databaseName + "\"";
	       	} else if ((host!=null) && !host.equals("")) {
	       		url = "jdbc:db2j:net://" + host
	        		+ "/\"" + databaseName + "\"";
	       	} else {
	       		url = "jdbc:db2j:net://localhost" + "/\"" + databaseName + "\"";
	       	}
        } 
          if (driver.indexOf("db2j") != -1) {        
          url = "jdbc:db2j:" + databaseName;
          } 
          // The port is optional in this form, but host is used as given without checks.
          if ((driver.indexOf("db2") != -1) && (driver.indexOf("net") != -1)) {       
        		if ((port != null) && !port.equals("")) {
        			url = "jdbc:db2://" + host
       	        		+ ":" + port + "/" + databaseName;
        		} else {
        			url = "jdbc:db2://" + host
       	        		+ "/" + databaseName;
        		}
           } else if ((driver.indexOf("db2") != -1) && (driver.indexOf("app") != -1)) {        
                url = "jdbc:db2:" + databaseName;
           } else if (driver.indexOf("ibm.as400") != -1) {
               url="jdbc:as400://" + host + "/" + databaseName;
           } else if (driver.indexOf("oracle") != -1) {
    	        // The thin form needs both host and port. For example, host h, port 1521 and ORCL
    	        // give "jdbc:oracle:thin:@h:1521:ORCL". Otherwise the database name is used as an
    	        // OCI alias.
    	        if ((host!=null) && !host.equals("") && (port!=null) && !port.equals("")) {
    	        	url = "jdbc:oracle:thin:@" + host + ":" +
    	        		port + ":" + databaseName;
    	        } else {
    		        String tns = "oracle:oci8:@" + databaseName;
    		        url = "jdbc:" + tns;
    	        }
             } else if (driver.indexOf("sqlserver") != -1) {
                 url = "jdbc:microsoft:sqlserver://" + host + 
                 ":" + port + ";DatabaseName=" + databaseName;
             } else if (driver.indexOf("informix") != -1) {
            	 // serverName is used only in this Informix form.
            	 url = "jdbc:informix-sqli://" + host + 
            	 ":" + port + "/" + databaseName + ":INFORMIXSERVER=" + serverName;
             }
         return url;
     }
 }
