/*
 * Serves as the base for one node being migrated: subclasses fill its properties from a database
 * connection or from SAX-style callbacks, and writeData writes them out as a system-view XML node
 * file. Properties live in three parallel collections: propMap holds non-null values, emptyProps
 * holds names whose value is null, and propTypeMap holds the type name for both. exportData fixes
 * the order loadSourceData, writeData, exportChildren. The path prefix written into every node
 * header is static, so updatePathPrefix on any instance changes it for all of them.
 */
package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.xerces.impl.dv.util.Base64;
import org.xml.sax.Attributes;

public abstract class MigrationObject {
	private static final String COPYRIGHT =  "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, " +
	"(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule Contract " +
	"with IBM Corp." ;
		
	/**
	 * Formats created dates as an XPath-style timestamp with a zero offset appended as literal
	 * text; the formatters are static and shared by every instance.
	 */
	public final static SimpleDateFormat XPATH_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS-'00:00'");
	public final static SimpleDateFormat PZN40_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Captured once when the class loads, so every object written in one run gets the same created
	 * timestamp.
	 */
	public final static Date CURRENT_DATE = new Date();
	
	/**
	 * Maps a property name to its non-null value; while values go through addProperty, a name is
	 * in this map or in emptyProps, not both.
	 */
	HashMap propMap = new HashMap();
	/**
	 * Maps a property name to its type name, such as pt:string, for valued and empty properties
	 * alike.
	 */
	HashMap propTypeMap = new HashMap();
	HashSet emptyProps = new HashSet();
	
	String name;
	/**
	 * Shared by all instances; it is set through updatePathPrefix or setPathPrefix.
	 */
	private static String pathPrefix;

	/**
	 * Static, so the value given to setVersion42 applies to every object in the run.
	 */
	public static boolean isVersion42 = false;
	PznMigrationConfig args; 
	String parentProject;
	
	/**
	 * Sets the path prefix before the default properties are added; name is still null at this
	 * point, so icm:title starts out in emptyProps.
	 */
	public MigrationObject(PznMigrationConfig argob, String project) {
		args = argob; 
		updatePathPrefix(project);
		addDefaultProperties();
	}


	/**
	 * Builds the prefix from the migration root, then the import node. The root can come from
	 * either spelling of the argument, and a trailing slash is dropped. If importNode is missing
	 * or empty, the project name is used, with a leading slash added. For example, root /root/
	 * with no importNode and project Proj gives /root/Proj, and no root with no project gives the
	 * empty string.
	 */
	public void updatePathPrefix(String project) {
		if (project == null) {
			parentProject = "";
		} else {
			parentProject = project;
		}
		String prefix = args.getArgument("migrationRoot");
		if (prefix == null) {
			prefix = args.getArgument("MigrationRoot");
		}
		
		if (prefix == null) {
			prefix = "";
		}
		
		if (prefix.endsWith("/")) {
			prefix = prefix.substring(0, prefix.length() -1);
		}
		
		String node = args.getArgument("importNode");
		
		if ((node == null) || node.equals("")) {
			node = parentProject;
		}		
		
		// An empty node adds nothing, so the prefix is then just the root.
		if (node.length() > 0) {
			if (!node.startsWith("/")) {
				node = "/" + node;
			}
		}
		
		prefix = prefix + node;
		setPathPrefix(prefix);
	}
	
	public String getParentProject () {
		return parentProject;
	}
	public void setName (String nameArg) {
		name = nameArg;
	}
	
	/**
	 * Seeds the properties every node carries; a null value registers the name as an empty
	 * property, and both created timestamps come from CURRENT_DATE.
	 */
	private void addDefaultProperties() {
		addProperty ("icm:title", name, STRING);
		addProperty ("icm:isdoc", Boolean.TRUE, BOOLEAN);
		addProperty ("jcr:isCheckedOut", Boolean.FALSE, BOOLEAN);
		addProperty ("jcr:versionHistory", null, STRING);
		addProperty ("jcr:baseVersion", null, STRING);
		addProperty ("icm:language", null, STRING);
		addProperty ("icm:searchable", Boolean.TRUE, BOOLEAN);
		addProperty ("icm:language", null, STRING);
		addProperty ("icm:language", null, STRING);
		addProperty ("icm:created", XPATH_DATE_FORMATTER.format(CURRENT_DATE), DATE);
		addProperty ("jcr:created", XPATH_DATE_FORMATTER.format(CURRENT_DATE), DATE);		
	}
		
	public String getName() {
		return name;
	}
	
	public static void setVersion42(boolean value) {
		MigrationObject.isVersion42 = value;
	}

	public String getPathPrefix() {
		return pathPrefix;
	}

	public void setPathPrefix(String pathArg) {
		MigrationObject.pathPrefix = pathArg;
	}
	
	public String getPznNamespace () {
		return "ibmpersonalization:";
	}
	
	/**
	 * This reads the source data into
	 * properties on this object.
	 * 
	 * @throws SQLException
	 */
	public abstract void loadSourceData(Connection con) throws SQLException;
	
	/**
	 * No-op hooks called by a SAX handler for each element start, element end and run of text;
	 * subclasses that parse XML override them.
	 */
	public void elementStart (String name, Attributes attribs) {}
	public void elementEnd (String name) {}
	public void characters (String text) {}
	
	/**
	 * Writes a header with only the system-view node and its namespace declarations; writeData
	 * uses writeHeader6 instead.
	 */
	private void writeHeader51(StringBuffer buffer) {
		buffer.append("<?xml version=\"1.0\"?><sv:node sv:name=\"");
		buffer.append(getName());
		buffer.append("\" xmlns:jcr=\"http://www.jcp.org/jcr/1.0\" " +
				"xmlns:nt=\"http://www.jcp.org/jcr/nt/1.0\" " +
				"xmlns:pv=\"http://www.jcp.org/jcr/pv/1.0\" " +
				"xmlns:sv=\"http://www.jcp.org/jcr/sv/1.0\" " +
				"xmlns:myapp=\"http://www.ibm.com/jcr\">");				
	}
	
	/**
	 * Wraps the node in an icm:node element that carries the target path and the workspace
	 * argument. A trailing slash is dropped unless the prefix is one character long, so / stays /.
	 */
	private void writeHeader6(StringBuffer buffer) {
		
		String path = getPathPrefix();
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() -1);
		}
		
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><icm:node xmlns:icm=\"http://www.ibm.com/software/data/cm/icm\" " +
				"icm:path=\"" + path + "\" " +
				"icm:workspace=\"" + args.getArgument("workspace") + "\">" +
				"<sv:node sv:name=\"");
		buffer.append(getName());
		buffer.append("\" xmlns:ibmcmnt=\"http://www.ibm.com/software/portal/content/management/ibmcmnt/1.0\" " +
				"xmlns:pzn=\"http://www.ibm.com/software/data/cm/pzn\" " +
				"xmlns:myapp=\"http://www.ibm.com/jcr\" " +
				"xmlns:icmdefault=\"http://www.ibm.com/software/data/cm/icmdefault\" " +
				"xmlns:ibmpzn=\"http://www.ibm.com/software/portal/personalization/ibmpzn/1.0\" " +
				"xmlns:jcrnt=\"http://www.jcp.org/jcrnt/1.0\" " +
				"xmlns:icm=\"http://www.ibm.com/software/data/cm/icm\" " +
				"xmlns:jcr=\"http://www.jcp.org/jcr/1.0\" " +
				"xmlns:nt=\"http://www.jcp.org/jcr/nt/1.0\" " +
				"xmlns:ibmcm=\"http://www.ibm.com/software/portal/content/management/ibmcm/1.0\" " +
				"xmlns:ibmpznnt=\"http://www.ibm.com/software/portal/personalization/ibmpznnt/1.0\" " +
				"xmlns:sv=\"http://www.jcp.org/jcr/sv/1.0\" " +
				"xmlns:pv=\"http://www.jcp.org/jcr/pv/1.0\" " +
				"xmlns:pt=\"http://www.jcp.org/jcr/pt/1.0\">");
				
	}
	
	
	/**
	 * Writes one node to a new, uniquely named pzn*.node temp file in exportDir, encoded as UTF-8.
	 * The whole document is built in memory first and printed in one call.
	 */
	public void writeData(File exportDir) throws IOException, SQLException {
		File xmlFile = File.createTempFile("pzn", ".node", exportDir);
		PrintWriter print = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(xmlFile), "UTF-8"));
		
		
		StringBuffer buffer = new StringBuffer();
		
		if (args.debugEnabled()) {
			System.out.println("Writing to " + exportDir.getAbsolutePath());
		}

		if (args.debugEnabled()) {
			System.out.println("Export root ");
		}
		
		writeHeader6(buffer);
		
		// If the title was still empty when the defaults were set and a name has been given since,
		// it becomes a real value here. addProperty also removes it from emptyProps, so it is not
		// written twice.
		if (emptyProps.contains("icm:title") && getName() != null) {
			addProperty ("icm:title", getName(), STRING);
		}
		
		// HashMap iteration gives no fixed property order in the output.
		Iterator it = propMap.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			if (propMap.get(key)!=null) {				
				buffer.append("<sv:property sv:name=\"");
				buffer.append(key);
				buffer.append("\" sv:type=\"");
				buffer.append(propTypeMap.get(key));
				buffer.append("\">");
				buffer.append("<sv:value>");
				// Binary values must be Strings; their bytes in the platform default charset are
				// Base64-encoded. Other values go through String.valueOf and are escaped.
				if (propTypeMap.get(key).equals(TYPE_BINARY)) {
					buffer.append(Base64.encode(((String)propMap.get(key)).getBytes()));					
				} else 
					buffer.append(escapeXml(String.valueOf(propMap.get(key))));
				buffer.append("</sv:value>");
				buffer.append("</sv:property>");
			}
		}
		
		// Properties without a value are written as empty elements
		it = emptyProps.iterator();
		while (it.hasNext()) {
			Object key = it.next();
			buffer.append("<sv:property sv:name=\"");
			buffer.append(key);
			buffer.append("\" sv:type=\"");
			buffer.append(propTypeMap.get(key));
			buffer.append("\"/>");
		}
		
		// Has to match the header: writeClose6 closes both the sv:node and the wrapping icm:node.
		writeClose(buffer);
		
		print.print(buffer.toString());
		print.close();		
	}
	
	/**
	 * A subclass can override this to append to the buffer before closing; by default it closes
	 * the element pair opened by writeHeader6.
	 */
	protected void writeClose(StringBuffer buffer) {
		writeClose6(buffer);
	}
	
	/**
	 * Replaces &, <, > and the double quote with entities, so a<b becomes a&lt;b; every other
	 * character, apostrophes included, is copied as is.
	 */
	private static String escapeXml(String text) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	private void writeClose51(StringBuffer buffer) {
		buffer.append("</sv:node>");
	}
	
	private void writeClose6(StringBuffer buffer) {
		buffer.append("</sv:node></icm:node>");
	}

	public abstract void exportChildren(Connection con, File exportDir) throws SQLException, IOException;
	
	
	/**
	 * Loads the properties, writes this node, then lets the subclass export its children with the
	 * same connection and directory.
	 */
	public void exportData(Connection con, File exportDir) throws SQLException, IOException {
		loadSourceData(con);
		writeData(exportDir);
		exportChildren(con, exportDir);
	}
	
	
	/**
	 * Integer type codes accepted by addProperty; nameFromValue turns each one into the matching
	 * pt: type name.
	 */
	public static final int STRING = 1;
	public static final int BINARY = 2;
	public static final int LONG = 3;
	public static final int DOUBLE = 4;
	public static final int DATE = 5;
	public static final int BOOLEAN = 6;		
	public static final String TYPE_STRING = "pt:string";
	public static final String TYPE_BINARY = "pt:binary";
	public static final String TYPE_LONG = "pt:long";
	public static final String TYPE_DOUBLE = "pt:double";
	public static final String TYPE_DATE = "pt:date";
	public static final String TYPE_BOOLEAN = "pt:boolean";

	/**
	 * An unknown code gives an empty type name, which writeData then writes as sv:type="".
	 */
	private String nameFromValue(int type) {
		switch (type) {
		case STRING:
			return TYPE_STRING;
		case LONG:
			return TYPE_LONG;
		case DOUBLE:
			return TYPE_DOUBLE;
		case DATE:
			return TYPE_DATE;
		case BOOLEAN:
			return TYPE_BOOLEAN;	
		case BINARY:
			return TYPE_BINARY;				
		}
		
		return "";
	}
	
	/**
	 * A non-null value is stored and its name dropped from the empty set; a null does the reverse.
	 * The type is recorded either way, so a later call with the same name replaces both value and
	 * type.
	 */
	public void addProperty(String path, Object value, int type) {
		if (value != null) {
			propMap.put(path, value);
			emptyProps.remove(path);
		} else {
			emptyProps.add(path);
			propMap.remove(path);
		}
		
		propTypeMap.put(path, nameFromValue(type));
	}
	
	/**
	 * This copies a property from the source Object to this Object
	 */
	public void copyProperty(String path, MigrationObject source) {

		// Copies value and type only when the source has both; otherwise it prints diagnostics to
		// standard error and leaves this object unchanged. An empty property of the source is not
		// in its propMap, so it is never copied.
		if ((path != null) && source.propMap.containsKey(path) && source.propTypeMap.containsKey(path)) {
			propMap.put(path, source.propMap.get(path));
			propTypeMap.put(path, source.propTypeMap.get(path));
		} else {
			if (path != null)
				System.err.println("Problem adding key " + path + " map has key: " + source.propMap.containsKey(path) + " type map has key: " +  propTypeMap.containsKey(path));
			else 
				System.err.println("Tried to copy with null key");
				
			if (path == null) {
				return;
			}
			System.err.println("Key " + path + " map " + propMap.get(path) + " type map " + propTypeMap.get(path));
		}
	}
}
