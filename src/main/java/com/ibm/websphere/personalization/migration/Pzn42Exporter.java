/*
 * Exports personalization projects stored in a relational database. The constructor reads the
 * connection arguments and builds the JDBC URL; exportData opens the connection, and exportSource
 * selects the projects and exports each one through LegacyProject. A sourceVersion argument of
 * IS_WP42X switches to 4.2 mode: the project list filter is ignored, project names are not read,
 * and the mode is copied into the static flag of MigrationObject before any project is exported.
 */
package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Pzn42Exporter extends PznExporter{
	private static final String COPYRIGHT =  "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, " +
	"(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule Contract " +
	"with IBM Corp." ;
	
	String url = "jdbc:db2:wps50";
	String dbname = "wps50";
	String uid = "db2inst1";
	String pwd = "<db-password>";
	String dbdriver= "COM.ibm.db2.jdbc.app.DB2Driver";
	String hostname = "";
	String port = "";
	String servicename = "";
	
	/**
	 * Field initializers run after the superclass constructor, so args is already set when this is
	 * evaluated; the comparison ignores case.
	 */
	boolean isVersion42 = "IS_WP42X".equalsIgnoreCase(args.getArgument("sourceVersion"));


	/**
	 * A missing user, password, database name or driver is reported and clears paramsValid, but
	 * the URL is still built; host, port and service are optional.
	 */
	public Pzn42Exporter(PznMigrationConfig config) {
		super(config);
		uid = args.getArgument("dbuserid");
		if (uid == null) {
			System.err.println("Missing argument dbuserid");
			paramsValid = false;
		}
		pwd =  args.getArgument("dbpassword");
		if (pwd == null) {
			System.err.println("Missing argument dbpassword");
			paramsValid = false;
		}

		dbname = args.getArgument("dbname");
		if (dbname == null) {
			System.err.println("Missing argument dbname");
			paramsValid = false;
		}
		
		dbdriver = args.getArgument("dbdriver");
		if (dbdriver== null) {
			System.err.println("Missing argument dbdriver");
			paramsValid = false;
		}		
		hostname = args.getArgument("dbhost");
		port = args.getArgument("dbport");
		servicename = args.getArgument("dbservice");
		
		url = URLUtility.buildURL(uid, pwd, dbname, dbdriver, hostname, port, servicename);
	} 
	
	/**
	 * Loads the driver class, connects, and runs a query on the projects table whose result is
	 * discarded, so a database without that table fails here with an SQLException.
	 */
	private Connection getDbConnection() throws ClassNotFoundException, SQLException {
		Connection con = null;
		
			Class.forName(dbdriver);
			con = DriverManager.getConnection(url,  uid, pwd);
			Statement st = con.createStatement();
			
			st.executeQuery("select id, name, contextroot from projects");
			
			st.close();
		return con;		
	}
	
	
	private void getJcrConnection () {
		// No direct connection to the JCR is made
	}
	
	private void exportSource(PznMigrationConfig args, Connection con, File dir) throws SQLException, IOException {
		// Get a list of projects
		
		ArrayList ids = new ArrayList();
		ArrayList names = new ArrayList();
		
		// ProjectList is a comma-separated list of names: for A,B the query gets where name in
		// (?,?), with A and B bound as parameters 1 and 2. StringTokenizer drops empty tokens, so
		// A,,B still gives two names.
		String arg = args.getArgument("ProjectList");
		StringBuffer buff = new StringBuffer();
		ArrayList proj = new ArrayList();
		
		if ((arg != null) && (!arg.equals(""))) {
			
			StringTokenizer tokenizer = new StringTokenizer(arg, ",");
			while (tokenizer.hasMoreTokens()) {
				proj.add(tokenizer.nextToken());
			}
			
			if (proj.size() > 0 ) {
				// we have a list of project names, bound as parameters
				buff.append(" where name in (");
				for (int i=0; i<proj.size(); i++) {
						buff.append("?");
						if (i<proj.size()-1) {
							buff.append(",");
						}
				}				
				buff.append(")");
			}
		}
		
		String nameStr = null;
		String str = null;
		
		// In 4.2 mode every project is selected by id only, and names holds only nulls.
		if (isVersion42) {
			str = "select id from projects"; 
		} else {
			str = "select id, name from projects" + buff.toString();
		}
		
		PreparedStatement pstmt = con.prepareStatement(str);
		if (!isVersion42) {
			for (int i=0; i<proj.size(); i++) {
				pstmt.setString(i + 1, (String) proj.get(i));
			}
		}
		ResultSet rset = pstmt.executeQuery();
		
		while (rset.next()) {
			ids.add(rset.getString(1));
			if (!isVersion42)
				nameStr = rset.getString(2);
			names.add(nameStr);
		}
		
		// Set before any project is exported, since the flag is static and shared by every
		// MigrationObject.
		MigrationObject.setVersion42(this.isVersion42);
		
		// Start at the top level
		// Create folder list 
		File parent = LegacyFolder.createFolderList(args, dir, null, null);

		String importNode = args.getArgument("importNode");
		if ((importNode == null) || (importNode.equals(""))) {
			importNode = null;
		}
		
		// Outside 4.2 mode and without an import node, each project gets its own folder list named
		// after it, which becomes its parent. Otherwise all projects share the top-level parent.
		for (int i=0; i<ids.size(); i++) {
			// Create the project folder if necessary 
			if (!isVersion42) {
				if (!isVersion42 && (importNode == null)) {
					parent = LegacyFolder.createFolderList(args, dir, (String)names.get(i), "");
				}
			}
			
			// Create the project
			LegacyProject pj = new LegacyProject(args, (String)ids.get(i));
			// Loads and writes the project, then exports its children, as fixed by
			// MigrationObject.exportData.
			pj.exportData(con, parent);			
		}
	}
	
	/**
	 * Any failure, from a missing driver class to SQL or IO errors, is printed as a stack trace,
	 * and the method then returns normally.
	 */
	public void exportData(PznMigrationConfig args){
		getJcrConnection();
		try {
			File dir = getExportDirectory();
			Connection con = getDbConnection();
			
			exportSource(args, con, dir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
